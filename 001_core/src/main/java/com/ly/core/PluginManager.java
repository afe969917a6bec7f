/*
 * Holds every plugin that SdkManager creates, plus the analytics, share and market services built
 * over them. The services are constructed first but read the plugin list only when init runs, so
 * SdkManager must add all plugins before calling init.
 */
package com.ly.core;

import com.ly.core.analytics.AnalyticsPluginService;
import com.ly.core.market.MarketPluginService;
import com.ly.core.share.SharePluginService;
import com.ly.sdkplugin.BasePlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 已加载的插件和插件服务
 */
public class PluginManager {
    private final List<BasePlugin> pluginList = new ArrayList<>();
    private final AnalyticsPluginService analyticsPluginService;
    private final SharePluginService sharePluginService;
    private final MarketPluginService marketPluginService;

    PluginManager(SdkManager sdkManager) {
        analyticsPluginService = new AnalyticsPluginService(sdkManager);
        sharePluginService = new SharePluginService(sdkManager);
        marketPluginService = new MarketPluginService(sdkManager);
    }

    /**
     * 所有 SDK 加载完后调用
     */
    void init() {
        // Runs the three service inits in a fixed order: analytics, share, market.
        analyticsPluginService.init();
        sharePluginService.init();
        marketPluginService.init();
    }

    /**
     * Returns the live list, not a copy; SdkManager appends each new plugin to it directly.
     */
    public List<BasePlugin> getPluginList() {
        return pluginList;
    }

    public AnalyticsPluginService getAnalyticsPluginService() {
        return analyticsPluginService;
    }

    public SharePluginService getSharePluginService() {
        return sharePluginService;
    }

    public MarketPluginService getMarketPluginService() {
        return marketPluginService;
    }
}
