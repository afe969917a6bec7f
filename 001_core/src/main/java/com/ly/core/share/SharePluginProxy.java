/*
 * Wraps one share plugin and forwards its name, its six capability flags and its six share calls
 * to it unchanged. Its constructor takes a BaseSharePlugin, which is the shape BasePluginService
 * looks up by reflection when a proxy class differs from the plugin class. Callers can read the
 * flags to pick a supported share type before calling the matching share method.
 */
package com.ly.core.share;

import android.content.Context;

import com.ly.sdkplugin.BaseSdk;
import com.ly.sdkplugin.share.BaseSharePlugin;

/**
 * 分享插件代理，每个调用交给它包装的插件
 */
public class SharePluginProxy {
    /**
     * 插件所属的 SDK
     */
    public final BaseSdk ownSdk;
    private final BaseSharePlugin plugin;

    public SharePluginProxy(BaseSharePlugin plugin) {
        this.plugin = plugin;
        // Captured once here, so callers can tell which SDK a share target belongs to without
        // reaching into the wrapped plugin.
        this.ownSdk = plugin.getSdk();
    }

    public String getName() {
        return plugin.getName();
    }

    /**
     * The flags default to false in BaseSharePlugin, so true means the plugin overrode the flag.
     */
    public boolean isShareText() {
        return plugin.isShareText();
    }

    public boolean isSharePicture() {
        return plugin.isSharePicture();
    }

    public boolean isShareMusic() {
        return plugin.isShareMusic();
    }

    public boolean isShareVideo() {
        return plugin.isShareVideo();
    }

    public boolean isShareWebpage() {
        return plugin.isShareWebpage();
    }

    public boolean isShareMiniApp() {
        return plugin.isShareMiniApp();
    }

    /**
     * The callback is passed through as is; the plugin decides when it fires and on which thread.
     */
    public void shareText(Context context, String text, SharePluginService.ShareFinishCallback shareResultCallback) {
        plugin.shareText(context, text, shareResultCallback);
    }

    public void sharePicture(Context context, String pictureUrl, SharePluginService.ShareFinishCallback shareResultCallback) {
        plugin.sharePicture(context, pictureUrl, shareResultCallback);
    }

    public void shareMusic(Context context, String shareTitle, String shareInfo, String linkUrl, String imageUrl,
                           SharePluginService.ShareFinishCallback shareResultCallback) {
        plugin.shareMusic(context, shareTitle, shareInfo, linkUrl, imageUrl, shareResultCallback);
    }

    public void shareVideo(Context context, String shareTitle, String shareInfo, String linkUrl, String imageUrl,
                           SharePluginService.ShareFinishCallback shareResultCallback) {
        plugin.shareVideo(context, shareTitle, shareInfo, linkUrl, imageUrl, shareResultCallback);
    }

    public void shareWebpage(Context context, String shareTitle, String shareInfo, String shareUrl, String imageUrl,
                             SharePluginService.ShareFinishCallback shareResultCallback) {
        plugin.shareWebpage(context, shareTitle, shareInfo, shareUrl, imageUrl, shareResultCallback);
    }

    public void shareMiniApp(Context context, String shareTitle, String shareInfo, String linkUrl, String imageUrl,
                             String shareArgs, SharePluginService.ShareFinishCallback shareResultCallback) {
        plugin.shareMiniApp(context, shareTitle, shareInfo, linkUrl, imageUrl, shareArgs, shareResultCallback);
    }
}
