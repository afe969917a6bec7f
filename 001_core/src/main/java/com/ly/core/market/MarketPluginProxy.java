/*
 * Wraps one market plugin and forwards every call to it unchanged, including the callbacks
 * declared in MarketPluginService. Its constructor takes a BaseMarketPlugin, which is the shape
 * BasePluginService looks up by reflection when a proxy class differs from the plugin class.
 */
package com.ly.core.market;

import android.app.Activity;
import android.content.Context;

import com.ly.sdkplugin.market.BaseMarketPlugin;

/**
 * 应用商店插件代理，每个调用交给它包装的插件
 */
public class MarketPluginProxy {
    /**
     * Set once, so each proxy stays tied to one plugin for its whole lifetime.
     */
    private final BaseMarketPlugin plugin;

    public MarketPluginProxy(BaseMarketPlugin plugin) {
        this.plugin = plugin;
    }

    public boolean hasExitAppInterface() {
        return plugin.hasExitAppInterface();
    }

    public void openExitInterface(Context context, MarketPluginService.ExitAppCallback exitAppCallback) {
        plugin.openExitInterface(context, exitAppCallback);
    }

    public boolean canJumpToAppStore() {
        return plugin.canJumpToAppStore();
    }

    public boolean canJumpToGameCenter() {
        return plugin.canJumpToGameCenter();
    }

    public void jumpToAppStore(Activity activity, String userId, boolean isShowWaitingDialog,
                               MarketPluginService.JumpMarketCallback jumpMarketCallback) {
        plugin.jumpToAppStore(activity, userId, isShowWaitingDialog, jumpMarketCallback);
    }

    public void jumpToGameCenter(Activity activity, String userId, boolean isShowWaitingDialog,
                                 MarketPluginService.JumpMarketCallback jumpMarketCallback) {
        plugin.jumpToGameCenter(activity, userId, isShowWaitingDialog, jumpMarketCallback);
    }
}
