/*
 * Sends each analytics call to the analytics plugins whose SDK has reached init status 2, and
 * keeps two counters in the "ly_sdk_analytics" preferences file. init must run before
 * trackActivate or addPayAmount, because it opens that storage and loads both values, which are
 * stored as decimal strings.
 */
package com.ly.core.analytics;

import android.content.Context;

import com.ly.core.SdkManager;
import com.ly.core.base.BasePluginService;
import com.ly.sdkplugin.SdkStorage;
import com.ly.sdkplugin.analytics.BaseAnalyticsPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统计管理类：每个调用交给 SDK 已初始化成功的统计插件
 */
public class AnalyticsPluginService extends BasePluginService<BaseAnalyticsPlugin> {
    /**
     * 本次安装第一次 trackActivate 的时间（毫秒）
     */
    public long App_ActivateTime;
    /**
     * 用户累计支付金额
     */
    public long App_LTVSum;
    private SdkStorage storage;

    public AnalyticsPluginService(SdkManager sdkManager) {
        super(sdkManager, BaseAnalyticsPlugin.class, BaseAnalyticsPlugin.class);
    }

    @Override
    public void init() {
        super.init();
        storage = new SdkStorage(sdkManager.getApplication(), "analytics");
        // A missing key reads as "0", which marks that activation has not yet been recorded.
        App_ActivateTime = Long.parseLong(storage.getString("App_ActivateTime", "0"));
        App_LTVSum = Long.parseLong(storage.getString("App_LTVSum", "0"));
    }

    public void trackActivate(Map<String, String> params) {
        // Only the first activation in an install gets a timestamp; later calls keep the stored
        // time and still notify the plugins.
        if (App_ActivateTime == 0) {
            App_ActivateTime = System.currentTimeMillis();
            storage.setString("App_ActivateTime", String.valueOf(App_ActivateTime));
        }
        for (BaseAnalyticsPlugin plugin : getReadyPlugins()) {
            plugin.trackActivate(params);
        }
    }

    public void trackUserAction(String action, Map<String, String> params) {
        for (BaseAnalyticsPlugin plugin : getReadyPlugins()) {
            plugin.trackUserAction(action, params);
        }
    }

    public void profileSignIn(Context context, String accountId) {
        for (BaseAnalyticsPlugin plugin : getReadyPlugins()) {
            plugin.profileSignIn(context, accountId);
        }
    }

    public void profileSignIn(Context context, String provider, String accountId) {
        for (BaseAnalyticsPlugin plugin : getReadyPlugins()) {
            plugin.profileSignIn(context, provider, accountId);
        }
    }

    public void setEvent(Context context, String event_name, Map<String, String> params) {
        for (BaseAnalyticsPlugin plugin : getReadyPlugins()) {
            plugin.setEvent(context, event_name, params);
        }
    }

    /**
     * SDK 已初始化成功（状态 2）的统计插件
     */
    private List<BaseAnalyticsPlugin> getReadyPlugins() {
        List<BaseAnalyticsPlugin> plugins = new ArrayList<>();
        for (BaseAnalyticsPlugin plugin : pluginList) {
            if (plugin.getSdk().getInitStatus() == 2) {
                plugins.add(plugin);
            }
        }
        return plugins;
    }

    /**
     * 记录一笔支付金额，累加到 App_LTVSum
     */
    public void addPayAmount(long amount) {
        // The sum is written back at once: a total of 600 plus an amount of 300 leaves 900 in
        // memory and "900" in storage.
        App_LTVSum += amount;
        storage.setString("App_LTVSum", String.valueOf(App_LTVSum));
    }
}
