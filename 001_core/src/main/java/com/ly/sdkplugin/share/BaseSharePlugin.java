/*
 * Base for share plugins, with six capability flags that are all false by default and six share
 * methods that are all abstract. SharePluginProxy forwards both the flags and the share calls, so
 * a subclass advertises a share type by overriding its flag to return true.
 */
package com.ly.sdkplugin.share;

import android.content.Context;

import com.ly.core.share.SharePluginService.ShareFinishCallback;
import com.ly.sdkplugin.BasePlugin;
import com.ly.sdkplugin.BaseSdk;

/**
 * 分享插件基类，isShareXxx 为 true 的分享方式必须实现
 */
public abstract class BaseSharePlugin extends BasePlugin {
    public BaseSharePlugin(BaseSdk sdk) {
        super(sdk);
    }

    /**
     * A subclass must still implement every share method, including those whose flag stays false,
     * because all six are abstract.
     */
    public boolean isShareText() {
        return false;
    }

    public boolean isSharePicture() {
        return false;
    }

    public boolean isShareMusic() {
        return false;
    }

    public boolean isShareVideo() {
        return false;
    }

    public boolean isShareWebpage() {
        return false;
    }

    public boolean isShareMiniApp() {
        return false;
    }

    /**
     * Each share method reports its outcome through a callback type declared in
     * SharePluginService.
     */
    public abstract void shareText(Context context, String text, ShareFinishCallback shareResultCallback);

    public abstract void sharePicture(Context context, String pictureUrl, ShareFinishCallback shareResultCallback);

    public abstract void shareMusic(Context context, String shareTitle, String shareInfo, String linkUrl, String imageUrl,
                                    ShareFinishCallback shareResultCallback);

    public abstract void shareVideo(Context context, String shareTitle, String shareInfo, String linkUrl, String imageUrl,
                                    ShareFinishCallback shareResultCallback);

    public abstract void shareWebpage(Context context, String shareTitle, String shareInfo, String shareUrl, String imageUrl,
                                      ShareFinishCallback shareResultCallback);

    public abstract void shareMiniApp(Context context, String shareTitle, String shareInfo, String linkUrl, String imageUrl,
                                      String shareArgs, ShareFinishCallback shareResultCallback);
}
