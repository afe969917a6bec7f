/*
 * Routes share requests to the share plugin whose name matches the requested channel, and reports
 * every refusal through the caller's callback with error code 1. Each of the six share methods
 * follows the same path. It looks up the proxy with getPlugin, checks that the proxy supports that
 * kind of content, and checks that the proxy's owning SDK has init status 2. Only then does it
 * hand the call to the proxy, which reports the outcome itself. The support checks read pluginList
 * as init left it.
 */
package com.ly.core.share;

import android.content.Context;

import com.ly.core.SdkManager;
import com.ly.core.base.BasePluginService;
import com.ly.sdkplugin.share.BaseSharePlugin;

/**
 * 网络分享管理类
 */
public class SharePluginService extends BasePluginService<SharePluginProxy> {

    /**
     * 网络分享管理类
     */
    public SharePluginService(SdkManager sdkManager) {
        super(sdkManager, SharePluginProxy.class, BaseSharePlugin.class);
    }

    /**
     * Builds the inherited pluginList that isSupportShare and the share methods read; unlike the
     * market service, it does not call super.init().
     */
    public void init() {
        initPluginList();
    }

    /**
     * 是否有分享功能
     */
    public boolean isSupportShare() {
        // True when at least one share plugin was loaded, whatever kinds of content it supports.
        return pluginList.size() > 0;
    }

    /**
     * 是否支持此分享渠道
     */
    public boolean isSupportShare(String shareChannel) {
        // Returns true for the first proxy whose getName equals shareChannel; the match is exact
        // and case-sensitive.
        for (SharePluginProxy pluginProxy : pluginList) {
            if (pluginProxy.getName().equals(shareChannel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 分享纯文本
     */
    public void shareText(Context context, String shareChannel, String text, ShareFinishCallback shareResultCallback) {
        // A null result means there is no proxy for this channel; it is reported as code 1 before
        // any content check. The callback is used without a null check, so callers must pass one.
        SharePluginProxy baseShare = getPlugin(shareChannel);
        if (baseShare == null) {
            shareResultCallback.onShareFail(1, "\u5206\u4eab\u5931\u8d25\uff0c\u4e0d\u652f\u6301\u6b64\u5206\u4eab\u65b9\u5f0f");
            return;
        }
        // Three outcomes all use code 1 and differ only by message: unknown channel, unsupported
        // kind of content, or an SDK whose init status is not 2.
        if (baseShare.isShareText()) {
            // The status must equal exactly 2. Any other value, such as 1, fails immediately with
            // no retry, and the caller must try again later.
            if (baseShare.ownSdk.getInitStatus() == 2) {
                baseShare.shareText(context, text, shareResultCallback);
            } else {
                shareResultCallback.onShareFail(1, "\u5206\u4eab\u7ec4\u4ef6\u6b63\u5728\u521d\u59cb\u5316\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
            }
        } else {
            shareResultCallback.onShareFail(1, "\u4e0d\u652f\u6301\u6b64\u5206\u4eab");
        }
    }

    /**
     * 分享本地图片
     */
    public void sharePicture(Context context, String shareChannel, String pictureUrl, ShareFinishCallback shareResultCallback) {
        // Same lookup and checks as shareText, gated on isSharePicture; pictureUrl is passed to
        // the proxy unchanged.
        SharePluginProxy baseShare = getPlugin(shareChannel);
        if (baseShare == null) {
            shareResultCallback.onShareFail(1, "\u5206\u4eab\u5931\u8d25\uff0c\u4e0d\u652f\u6301\u6b64\u5206\u4eab\u65b9\u5f0f");
            return;
        }
        if (baseShare.isSharePicture()) {
            if (baseShare.ownSdk.getInitStatus() == 2) {
                baseShare.sharePicture(context, pictureUrl, shareResultCallback);
            } else {
                shareResultCallback.onShareFail(1, "\u5206\u4eab\u7ec4\u4ef6\u6b63\u5728\u521d\u59cb\u5316\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
            }
        } else {
            shareResultCallback.onShareFail(1, "\u4e0d\u652f\u6301\u6b64\u5206\u4eab");
        }
    }

    /**
     * 分享音乐消息
     */
    public void shareMusic(Context context, String shareChannel, String shareTitle, String shareInfo, String linkUrl, String imageUrl,
                           ShareFinishCallback shareResultCallback) {
        // Gated on isShareMusic; the title, info, link and image URL go to the proxy in that
        // order.
        SharePluginProxy baseShare = getPlugin(shareChannel);
        if (baseShare == null) {
            shareResultCallback.onShareFail(1, "\u5206\u4eab\u5931\u8d25\uff0c\u4e0d\u652f\u6301\u6b64\u5206\u4eab\u65b9\u5f0f");
            return;
        }
        if (baseShare.isShareMusic()) {
            if (baseShare.ownSdk.getInitStatus() == 2) {
                baseShare.shareMusic(context, shareTitle, shareInfo, linkUrl, imageUrl, shareResultCallback);
            } else {
                shareResultCallback.onShareFail(1, "\u5206\u4eab\u7ec4\u4ef6\u6b63\u5728\u521d\u59cb\u5316\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
            }
        } else {
            shareResultCallback.onShareFail(1, "\u4e0d\u652f\u6301\u6b64\u5206\u4eab");
        }
    }


    /**
     * 分享视频消息
     */
    public void shareVideo(Context context, String shareChannel, String shareTitle, String shareInfo, String linkUrl, String imageUrl,
                           ShareFinishCallback shareResultCallback) {
        // Same sequence as shareMusic, but gated on isShareVideo and handed to shareVideo with the
        // same four strings.
        SharePluginProxy baseShare = getPlugin(shareChannel);
        if (baseShare == null) {
            shareResultCallback.onShareFail(1, "\u5206\u4eab\u5931\u8d25\uff0c\u4e0d\u652f\u6301\u6b64\u5206\u4eab\u65b9\u5f0f");
            return;
        }
        if (baseShare.isShareVideo()) {
            if (baseShare.ownSdk.getInitStatus() == 2) {
                baseShare.shareVideo(context, shareTitle, shareInfo, linkUrl, imageUrl, shareResultCallback);
            } else {
                shareResultCallback.onShareFail(1, "\u5206\u4eab\u7ec4\u4ef6\u6b63\u5728\u521d\u59cb\u5316\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
            }
        } else {
            shareResultCallback.onShareFail(1, "\u4e0d\u652f\u6301\u6b64\u5206\u4eab");
        }
    }

    /**
     * 分享网页消息
     */
    public void shareWebpage(Context context, String shareChannel, String shareTitle, String shareInfo, String shareUrl, String imageUrl,
                             ShareFinishCallback shareResultCallback) {
        // Gated on isShareWebpage; the third string passed on is shareUrl, in the position where
        // the other methods pass linkUrl.
        SharePluginProxy baseShare = getPlugin(shareChannel);
        if (baseShare == null) {
            shareResultCallback.onShareFail(1, "\u5206\u4eab\u5931\u8d25\uff0c\u4e0d\u652f\u6301\u6b64\u5206\u4eab\u65b9\u5f0f");
            return;
        }
        if (baseShare.isShareWebpage()) {
            if (baseShare.ownSdk.getInitStatus() == 2) {
                baseShare.shareWebpage(context, shareTitle, shareInfo, shareUrl, imageUrl, shareResultCallback);
            } else {
                shareResultCallback.onShareFail(1, "\u5206\u4eab\u7ec4\u4ef6\u6b63\u5728\u521d\u59cb\u5316\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
            }
        } else {
            shareResultCallback.onShareFail(1, "\u4e0d\u652f\u6301\u6b64\u5206\u4eab");
        }
    }

    /**
     * 分享小程序消息
     */
    public void shareMiniApp(Context context, String shareChannel, String shareTitle, String shareInfo, String linkUrl, String imageUrl, String shareArgs,
                             ShareFinishCallback shareResultCallback) {
        // Gated on isShareMiniApp; shareArgs is the one extra argument, passed to the proxy after
        // the image URL.
        SharePluginProxy baseShare = getPlugin(shareChannel);
        if (baseShare == null) {
            shareResultCallback.onShareFail(1, "\u5206\u4eab\u5931\u8d25\uff0c\u4e0d\u652f\u6301\u6b64\u5206\u4eab\u65b9\u5f0f");
            return;
        }
        if (baseShare.isShareMiniApp()) {
            if (baseShare.ownSdk.getInitStatus() == 2) {
                baseShare.shareMiniApp(context, shareTitle, shareInfo, linkUrl, imageUrl, shareArgs, shareResultCallback);
            } else {
                shareResultCallback.onShareFail(1, "\u5206\u4eab\u7ec4\u4ef6\u6b63\u5728\u521d\u59cb\u5316\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
            }
        } else {
            shareResultCallback.onShareFail(1, "\u4e0d\u652f\u6301\u6b64\u5206\u4eab");
        }
    }

    /**
     * The service itself only ever calls onShareFail, and always with code 1. Success, cancel and
     * any other error code can come only from the proxy.
     */
    public interface ShareFinishCallback {
        /**
         * 分享成功回调
         */
        void onShareSuccess();

        /**
         * 分享失败回调
         */
        void onShareFail(int errorCode, String msg);

        /**
         * 取消分享回调
         */
        void onShareCancel();
    }
}
