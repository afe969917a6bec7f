/*
 * Sets up a game start for tests. start writes name/value pairs into the app's meta-data through
 * Robolectric's package manager shadow, then runs SdkManager.init. The SDK defined here ends init
 * according to its Test_Init extra and offers one share plugin. That plugin's text and webpage
 * shares record the last text and callback in static fields, so a test can check what was shared
 * and then answer by hand.
 */
package com.ly.core;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ly.core.share.SharePluginService.ShareFinishCallback;
import com.ly.sdkplugin.BasePlugin;
import com.ly.sdkplugin.BaseSdk;
import com.ly.sdkplugin.share.BaseSharePlugin;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * A caller's SDK with one share plugin, "testshare" (text and web pages). Test_Init=success or
 * fail ends its init; without it the SDK stays initializing until ready().
 */
public class TestSdk extends BaseSdk {
    /**
     * Holds the last text or webpage URL given to the share plugin. Being static, it keeps the
     * value of the last share until the next one overwrites it.
     */
    public static String sharedText;
    /**
     * Holds the callback of the last text or webpage share. A test calls onShareSuccess or
     * onShareCancel on it to finish that share.
     */
    public static ShareFinishCallback shareCallback;

    /**
     * The game's start, with these name/value pairs as the app's meta-data.
     */
    public static void start(String... properties) {
        Application application = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Arguments go in pairs, name then value. An odd count throws
        // ArrayIndexOutOfBoundsException on the last name, and no arguments give an empty Bundle.
        for (int i = 0; i < properties.length; i += 2) {
            metaData.putString(properties[i], properties[i + 1]);
        }
        // The whole meta-data Bundle is replaced, so keys from a previous start don't carry over
        // into the next init.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = metaData;
        SdkManager.getInstance().init(application);
    }

    @Override
    public void init(Context context, Map<String, String> extras) {
        // Tests put Test_Init in the meta-data and expect it here. Any other value, or none,
        // leaves init unfinished until ready() is called.
        if ("success".equals(extras.get("Test_Init"))) {
            onInitSuccess();
        } else if ("fail".equals(extras.get("Test_Init"))) {
            onInitFail();
        }
    }

    public void ready() {
        onInitSuccess();
    }

    @Override
    public List<Class<? extends BasePlugin>> getPluginClassList() {
        // A single share plugin class, so "testshare" is the only plugin when this is the only SDK
        // listed.
        return Collections.<Class<? extends BasePlugin>>singletonList(SharePlugin.class);
    }

    @Override
    public String getName() {
        return "TestSdk";
    }

    public static class SharePlugin extends BaseSharePlugin {
        public SharePlugin(BaseSdk sdk) {
            super(sdk);
        }

        @Override
        public String getName() {
            return "testshare";
        }

        @Override
        public boolean isShareText() {
            return true;
        }

        @Override
        public boolean isShareWebpage() {
            return true;
        }

        @Override
        public void shareText(Context context, String text, ShareFinishCallback callback) {
            sharedText = text;
            shareCallback = callback;
        }

        @Override
        public void shareWebpage(Context context, String shareTitle, String shareInfo, String shareUrl, String imageUrl,
                                 ShareFinishCallback callback) {
            // The URL, not the title, goes into sharedText, so tests check webpage shares by their
            // URL.
            sharedText = shareUrl;
            shareCallback = callback;
        }

        /**
         * Picture, music, video and mini-app shares do nothing here and never call the callback.
         */
        @Override
        public void sharePicture(Context context, String pictureUrl, ShareFinishCallback callback) {
        }

        @Override
        public void shareMusic(Context context, String shareTitle, String shareInfo, String linkUrl, String imageUrl,
                               ShareFinishCallback callback) {
        }

        @Override
        public void shareVideo(Context context, String shareTitle, String shareInfo, String linkUrl, String imageUrl,
                               ShareFinishCallback callback) {
        }

        @Override
        public void shareMiniApp(Context context, String shareTitle, String shareInfo, String linkUrl, String imageUrl,
                                 String shareArgs, ShareFinishCallback callback) {
        }
    }
}
