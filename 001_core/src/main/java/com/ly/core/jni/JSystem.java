/*
 * Reports whether PackageManager returns package info for a package name. SdkManager.init must
 * have run first, because this uses its Application.
 */
package com.ly.core.jni;

import android.content.pm.PackageManager;

import com.ly.core.SdkManager;

/**
 * 系统信息
 */
public class JSystem {

  /**
   * PackageManager 知道此包名时为 true
   */
  public static boolean checkAppInstalled(String packageName) {
    try {
      SdkManager.getInstance().getApplication().getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
