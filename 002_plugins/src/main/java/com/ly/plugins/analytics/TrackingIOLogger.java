package com.ly.plugins.analytics;

import com.ly.sdkplugin.SdkSystem;

/**
 * TrackingIO 日志：TrackingIOSdk.init 设置的 SdkSystem
 */
public class TrackingIOLogger {
    public static SdkSystem sdkSystem;
}
