/*
 * Contract for app-store plugins: checks for an exit interface and for jumping to the app store or
 * game center, plus the actions themselves. The actions report through callbacks declared in
 * MarketPluginService. MarketPluginProxy forwards each of its methods to the matching one here.
 */
package com.ly.sdkplugin.market;

import android.app.Activity;
import android.content.Context;

import com.ly.core.market.MarketPluginService.ExitAppCallback;
import com.ly.core.market.MarketPluginService.JumpMarketCallback;
import com.ly.sdkplugin.BasePlugin;
import com.ly.sdkplugin.BaseSdk;

/**
 * 应用商店插件基类
 */
public abstract class BaseMarketPlugin extends BasePlugin {
    public BaseMarketPlugin(BaseSdk sdk) {
        super(sdk);
    }

    public abstract boolean hasExitAppInterface();

    public abstract void openExitInterface(Context context, ExitAppCallback exitAppCallback);

    public abstract boolean canJumpToAppStore();

    public abstract boolean canJumpToGameCenter();

    public abstract void jumpToAppStore(Activity activity, String userId, boolean isShowWaitingDialog,
                                        JumpMarketCallback jumpMarketCallback);

    public abstract void jumpToGameCenter(Activity activity, String userId, boolean isShowWaitingDialog,
                                          JumpMarketCallback jumpMarketCallback);
}
