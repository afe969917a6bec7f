package com.ly.core.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ly.core.SdkManager;
import com.ly.core.base.BasePluginService;
import com.ly.core.utils.ThreadUtil;
import com.ly.sdkplugin.market.BaseMarketPlugin;
import com.lyres.R;

/**
 * 应用商店管理类
 */
public class MarketPluginService extends BasePluginService<MarketPluginProxy> {
    /**
     * The single plugin every call delegates to, or null when none is loaded; only init assigns
     * it.
     */
    private MarketPluginProxy marketPlugin;

    /**
     * 应用商店管理类
     */
    public MarketPluginService(SdkManager sdkManager) {
        super(sdkManager, MarketPluginProxy.class, BaseMarketPlugin.class);
    }

    @Override
    public void init() {
        super.init();
        // Only the first proxy is used, and any further entries in pluginList are ignored here. An
        // empty list leaves the field null, so all calls fall back.
        marketPlugin = pluginList.isEmpty() ? null : pluginList.get(0);
    }

    /***************************** 退出游戏 **********************************/

    /**
     * 是否有退出界面
     */
    public boolean hasExitAppInterface() {
        // With a plugin, its own answer wins. Otherwise the property Sdk_UseDefaultExit decides,
        // with 0 passed as the fallback argument; only the value 1 gives true, so a value of 2
        // returns false.
        return marketPlugin != null ? marketPlugin.hasExitAppInterface() : sdkManager.getPropertyInt("Sdk_UseDefaultExit", 0) == 1;
    }

    /**
     * 打开退出游戏界面
     */
    public void openExitInterface(final Context context, final ExitAppCallback exitAppCallback) {
        // Both the plugin path and the default path report through this one forwarding object,
        // which passes the result on unchanged.
        ExitAppCallback innerCallback = new ExitAppCallback() {
            @Override
            public void onExitApp(boolean isExit) {
                exitAppCallback.onExitApp(isExit);
            }
        };
        if (marketPlugin != null) {
            marketPlugin.openExitInterface(context, innerCallback);
        } else {
            // openExitInterface does not consult hasExitAppInterface, so without a plugin the
            // default dialog is shown whatever the property holds.
            openDefaultExitApp(context, innerCallback);
        }
    }

    public void openDefaultExitApp(final Context context, final ExitAppCallback exitAppCallback) {
        // Building and showing the dialog are handed to ThreadUtil.runOnUiThread, and the method
        // returns before the user answers; the answer arrives only through the callback.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With cancelable off, the back key and outside taps cannot close the dialog. The
                // callback fires only from a button: true from the positive one, false from the
                // negative one.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.ly_exit_tips)
                        .setMessage(R.string.ly_exit_game)
                        .setPositiveButton(R.string.ly_exit_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                exitAppCallback.onExitApp(true);
                            }
                        }).setNegativeButton(R.string.ly_exit_no, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                exitAppCallback.onExitApp(false);
                            }
                        }).setCancelable(false)
                        .create();
                dialog.show();
            }
        });
    }

    /***************************** 应用商店跳转 **********************************/

    /**
     * 检查评价渠道
     * <p>
     * 0 全部，1应用商店，2游戏中心
     *
     * @param commentChannel 0 全部，1应用商店，2游戏中心
     */
    public boolean checkJumpMarket(int commentChannel) {
        // Channel 0 tries the app store first and checks the game center only when the store check
        // fails. For example, without a plugin the store check returns true, so channels 0 and 1
        // both give true while channel 2 gives false. Any other channel value gives false.
        if (commentChannel == 0) {
            if (checkJumpToAppStore()) {
                return true;
            }
            return checkJumpToGameCenter();
        } else if (commentChannel == 1) {
            return checkJumpToAppStore();
        } else if (commentChannel == 2) {
            return checkJumpToGameCenter();
        }
        return false;
    }

    /**
     * 检查是否可以跳转到应用商店评价
     */
    public boolean checkJumpToAppStore() {
        if (marketPlugin != null) {
            return marketPlugin.canJumpToAppStore();
        }
        // Without a plugin the store counts as reachable, because jumpToAppStore has its own
        // intent fallback.
        return true;
    }

    /**
     * 检查是否可以跳转到游戏中心评价
     */
    public boolean checkJumpToGameCenter() {
        if (marketPlugin != null) {
            return marketPlugin.canJumpToGameCenter();
        }
        // There is no built-in game-center fallback, so without a plugin this is false, matching
        // the immediate failure in jumpToGameCenter.
        return false;
    }

    /**
     * 跳转到应用商店
     * <p>
     * commentChannel 1应用商店，2游戏中心
     *
     * @param commentChannel 1应用商店，2游戏中心
     */
    public void jumpMarket(Activity activity, int commentChannel, String userId, boolean isShowWaitingDialog,
                           JumpMarketCallback jumpMarketCallback) {
        // Unlike checkJumpMarket, channel 0 is not accepted here. Only 1 or 2 lead to a jump; any
        // other value reports a fixed failure message when a callback is given.
        if (commentChannel == 1) {
            jumpToAppStore(activity, userId, isShowWaitingDialog, jumpMarketCallback);
        } else if (commentChannel == 2) {
            jumpToGameCenter(activity, userId, isShowWaitingDialog, jumpMarketCallback);
        } else {
            if (jumpMarketCallback != null) {
                jumpMarketCallback.onJumpFail("\u8df3\u8f6c\u5230\u5e94\u7528\u5546\u5e97\u5931\u8d25\uff0c\u672a\u77e5\u5e94\u7528\u5546\u5e97\u7c7b\u578b");
            }
        }
    }

    /**
     * 跳转到应用商店评价
     */
    public void jumpToAppStore(Activity activity, String userId, boolean isShowWaitingDialog, JumpMarketCallback jumpMarketCallback) {
        // userId and isShowWaitingDialog reach only the plugin; the intent fallback ignores them.
        if (marketPlugin != null) {
            marketPlugin.jumpToAppStore(activity, userId, isShowWaitingDialog, jumpMarketCallback);
        } else {
            try {
                //打开应用市场详情页
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // Success is reported as soon as startActivity returns, which means a store
                // activity was found, not that the user rated the app.
                if (jumpMarketCallback != null) {
                    jumpMarketCallback.onJumpSuccess();
                }
            } catch (ActivityNotFoundException e) {
                if (jumpMarketCallback != null) {
                    jumpMarketCallback.onJumpFail("\u60a8\u7684\u624b\u673a\u6ca1\u6709\u5b89\u88c5\u5e94\u7528\u5546\u5e97");
                }
            }
        }
    }

    /**
     * 跳转到游戏中心评价
     */
    public void jumpToGameCenter(Activity activity, String userId, boolean isShowWaitingDialog,
                                 JumpMarketCallback jumpMarketCallback) {
        if (marketPlugin != null) {
            marketPlugin.jumpToGameCenter(activity, userId, isShowWaitingDialog, jumpMarketCallback);
        } else if (jumpMarketCallback != null) {
            jumpMarketCallback.onJumpFail("\u60a8\u7684\u624b\u673a\u6ca1\u6709\u5b89\u88c5\u6e38\u620f\u4e2d\u5fc3");
        }
    }

    /**
     * 退出接口
     */
    public interface ExitAppCallback {
        /**
         * 退出完成回调
         *
         * @param isExitGame true退出游戏，false继续游戏
         */
        void onExitApp(boolean isExitGame);
    }

    /**
     * 应用商店评价回调
     */
    public interface JumpMarketCallback {
        /**
         * 跳转成功
         */
        void onJumpSuccess();

        /**
         * 跳转失败
         */
        void onJumpFail(String msg);
    }
}
