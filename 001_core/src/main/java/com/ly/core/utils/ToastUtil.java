/*
 * Shows messages through one Toast that is created lazily from the SdkManager Application and
 * reused on every call by updating its text and duration.
 */
package com.ly.core.utils;

import android.app.Application;
import android.widget.Toast;

import com.ly.core.SdkManager;

/**
 * Toast 统一管理类
 */
public class ToastUtil {
  private static Toast toast = null;

  public static void show(String msg) {
    show(msg, Toast.LENGTH_SHORT);
  }

  public static void show(String msg, int duration) {
    Toast toast = getToast();
    if (toast != null) {
      toast.setDuration(duration);
      // String.valueOf turns a null msg into the text "null" instead of throwing.
      toast.setText(String.valueOf(msg));
      toast.show();
    }
  }

  /**
   * 获取Toast
   */
  private static Toast getToast() {
    if (toast == null) {
      Application application = SdkManager.getInstance().getApplication();

      synchronized (ToastUtil.class) {
        toast = Toast.makeText(application, "", Toast.LENGTH_SHORT);
      }
    }
    return toast;
  }
}
