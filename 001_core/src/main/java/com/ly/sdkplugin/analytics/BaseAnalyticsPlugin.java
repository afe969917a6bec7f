/*
 * Contract for analytics plugins. AnalyticsPluginService forwards each of its five calls to these
 * methods, and only for plugins whose SDK reports init status 2.
 */
package com.ly.sdkplugin.analytics;

import android.content.Context;

import com.ly.sdkplugin.BasePlugin;
import com.ly.sdkplugin.BaseSdk;

import java.util.Map;

/**
 * 统计插件基类
 */
public abstract class BaseAnalyticsPlugin extends BasePlugin {
    public BaseAnalyticsPlugin(BaseSdk sdk) {
        super(sdk);
    }

    public abstract void trackActivate(Map<String, String> params);

    public abstract void trackUserAction(String action, Map<String, String> params);

    public abstract void profileSignIn(Context context, String accountId);

    public abstract void profileSignIn(Context context, String provider, String accountId);

    public abstract void setEvent(Context context, String event_name, Map<String, String> params);
}
