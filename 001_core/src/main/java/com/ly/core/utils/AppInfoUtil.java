/*
 * Gives static, one-call access to app, device and SDK properties. Nearly every method forwards to
 * the system object held by the SdkManager singleton. Process queries go to AppUtils, activation
 * time and LTV sum are read from the analytics plugin service, and the install check goes to
 * JSystem. Nothing is cached here, so every call reads the current value from its source. The only
 * logic of its own is in getPropertyInt and getPropertyBoolean, which turn property text into
 * typed values with a fallback.
 */
package com.ly.core.utils;

import android.text.TextUtils;

import com.ly.core.SdkManager;
import com.ly.core.jni.JSystem;

public class AppInfoUtil {

  /*
  获取当前进程名
  */
  public static String getCurrentProcessName() {
    // Process information comes from AppUtils rather than SdkManager, so these two methods do not
    // go through the SDK system object.
    return AppUtils.getCurrentProcessName();
  }

  /*
    当前进程是否为主进程
  */
  public static boolean isMainProcess() {
    return AppUtils.isMainProcess();
  }

  /*
    是否存在指定property
  */
  public static boolean hasProperty(String name) {
    return SdkManager.getInstance().getSystem().hasProperty(name);
  }

  /*
    获取指定property
  */
  public static String getProperty(String name) {
    return SdkManager.getInstance().getSystem().getProperty(name);
  }

  /**
   * The property is parsed as a decimal integer. "42" gives 42, while a missing property (null),
   * "abc" or "1.5" makes parseInt throw, and def is returned.
   */
  public static int getPropertyInt(String name, int def) {
    try {
      return Integer.parseInt(getProperty(name));
    } catch (Throwable e) {
      return def;
    }
  }

  /**
   * A null or empty property returns def. Numeric text is read as an integer flag, so "0" gives
   * false and "2" gives true. Any other text goes to Boolean.parseBoolean, which ignores case:
   * "TRUE" gives true and "yes" gives false. The property is fetched again at each step, up to
   * three reads per call.
   */
  public static boolean getPropertyBoolean(String name, boolean def) {
    if (TextUtils.isEmpty(getProperty(name))) {
      return def;
    }
    try {
      return Integer.parseInt(getProperty(name)) != 0;
    } catch (Throwable e) {
      try {
        return Boolean.parseBoolean(getProperty(name));
      } catch (Throwable ignore) {
        return def;
      }
    }
  }

  /**
   * get isDebug
   */
  public static boolean isDebug() {
    return SdkManager.getInstance().getSystem().isDebug();
  }

  /**
   * is development device.
   */
  public static boolean isDevelopmentDevice() {
    return SdkManager.getInstance().getSystem().isDevelopmentDevice();
  }

  /**
   * get device id
   */
  public static String getDeviceId() {
    return SdkManager.getInstance().getSystem().getDeviceId();
  }

  /**
   * get device user id
   */
  public static String getDeviceUserId() {
    return SdkManager.getInstance().getSystem().getDeviceUserId();
  }

  /**
   * get device token
   */
  public static String getDeviceUserToken() {
    return SdkManager.getInstance().getSystem().getDeviceUserToken();
  }

  /**
   * get Wifi MAC
   */
  public static String getWifiMac() {
    return SdkManager.getInstance().getSystem().getWifiMac();
  }

  /**
   * 返回唯一设备ID
   */
  public static String getAndroidId() {
    return SdkManager.getInstance().getSystem().getAndroidId();
  }

  /**
   * 返回MEID码。
   */
  public static String getMeid() {
    return SdkManager.getInstance().getSystem().getMeid();
  }

  /**
   * 返回IMEI码。
   */
  public static String getImei() {
    return SdkManager.getInstance().getSystem().getImei();
  }

  /**
   * 返回IMSI。
   */
  public static String getImsi() {
    return SdkManager.getInstance().getSystem().getImsi();
  }

  /**
   * 返回OAID（开放匿名设备标识符）。
   */
  public static String getOAID() {
    return SdkManager.getInstance().getSystem().getOAID();
  }

  /**
   * 返回VAID（厂商应用标识符）。
   */
  public static String getVAID() {
    return SdkManager.getInstance().getSystem().getVAID();
  }

  /**
   * 返回AAID（应用匿名标识符）。
   */
  public static String getAAID() {
    return SdkManager.getInstance().getSystem().getAAID();
  }

  /**
   * 返回手机型号。
   */
  public static String getModel() {
    return SdkManager.getInstance().getSystem().getModel();
  }

  public static int getOSVersion() {
    return SdkManager.getInstance().getSystem().getOSVersion();
  }

  /**
   * 返回应用程序包名
   */
  public static String getPackageName() {
    return SdkManager.getInstance().getSystem().getPackageName();
  }

  /**
   * 返回应用程序名称
   */
  public static String getAppName() {
    return SdkManager.getInstance().getSystem().getAppName();
  }

  public static int getTargetSdkVersion() {
    return SdkManager.getInstance().getSystem().getTargetSdkVersion();
  }

  /**
   * 返回应用程序版本名
   */
  public static String getVersionName() {
    return SdkManager.getInstance().getSystem().getVersionName();
  }

  /**
   * 返回应用程序版本号
   */
  public static String getVersionCode() {
    // The version code is returned as a String, unlike getOSVersion and getTargetSdkVersion, which
    // return int.
    return SdkManager.getInstance().getSystem().getVersionCode();
  }

  /*
    获取应用程序id
  */
  public static String getAppId() {
    return SdkManager.getInstance().getSystem().getAppid();
  }

  /*
    获取项目id
  */
  public static String getAppProjectId() {
    return SdkManager.getInstance().getSystem().getProjectId();
  }

  /*
    获取渠道id
  */
  public static String getAppChannelId() {
    return SdkManager.getInstance().getSystem().getChannelId();
  }

  /*
    获取游戏用户id
  */
  public static String getUserId() {
    return SdkManager.getInstance().getSystem().getUserId();
  }

  /*
    获取激活时间
  */
  public static long getActivateTime() {
    // Both this value and the LTV sum below are read from public fields of the analytics plugin
    // service, so each holds whatever that service last stored there.
    return SdkManager.getInstance().getPluginManager()
        .getAnalyticsPluginService().App_ActivateTime;
  }

  /*
    获取用户LTV总额
  */
  public static long getLTVSum() {
    return SdkManager.getInstance().getPluginManager().getAnalyticsPluginService().App_LTVSum;
  }

  /*
   检查apk是否安装
 */
  public static boolean checkAppInstalled(String packageName) {
    // The install check goes to JSystem directly and does not use the SdkManager singleton.
    return JSystem.checkAppInstalled(packageName);
  }
}
