/*
 * Finds this process's name by matching its pid in the running-process list, and treats the
 * process whose name equals the package name as the main one. Both methods need SdkManager.init to
 * have run first.
 */
package com.ly.core.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.ly.core.SdkManager;

/**
 * 进程工具类
 */
public class AppUtils {

  /**
   * 当前进程名，找不到时为空
   */
  public static String getCurrentProcessName() {
    Application application = SdkManager.getInstance().getApplication();
    ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
      if (info.pid == Process.myPid()) {
        return info.processName;
      }
    }
    // No match gives an empty string, which never equals a package name, so isMainProcess then
    // returns false.
    return "";
  }

  /**
   * 主进程的进程名就是包名
   */
  public static boolean isMainProcess() {
    return SdkManager.getInstance().getApplication().getPackageName().equals(getCurrentProcessName());
  }
}
