/*
 * Tests SharePluginService with TestSdk's "testshare" plugin loaded. It checks that sharing by
 * plugin name reaches the plugin, that the plugin's callback answers reach the caller, and that
 * requests which can't be served fail through onShareFail. Each answer is recorded in results as a
 * string, with failures written as code and message.
 */
package com.ly.core.share;

import android.content.Context;

import com.ly.core.SdkManager;
import com.ly.core.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharePluginServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private final SharePluginService.ShareFinishCallback callback = new SharePluginService.ShareFinishCallback() {
        @Override
        public void onShareSuccess() {
            results.add("success");
        }

        @Override
        public void onShareFail(int errorCode, String msg) {
            results.add(errorCode + " " + msg);
        }

        @Override
        public void onShareCancel() {
            results.add("cancel");
        }
    };

    private static SharePluginService start(String... properties) {
        TestSdk.start(properties);
        return SdkManager.getInstance().getPluginManager().getSharePluginService();
    }

    @Test
    public void sharesThroughTheCallersPlugin() {
        SharePluginService share = start("Sdk_List", "com.ly.core.TestSdk", "Test_Init", "success");
        assertTrue(share.isSupportShare());
        assertTrue(share.isSupportShare("testshare"));
        assertFalse(share.isSupportShare("other"));

        // The plugin only records the request. The test then answers through
        // TestSdk.shareCallback, and the results show the answer reached this test's callback.
        share.shareText(context, "testshare", "hello", callback);
        assertEquals("hello", TestSdk.sharedText);
        TestSdk.shareCallback.onShareSuccess();
        // A null image URL is accepted for a webpage share.
        share.shareWebpage(context, "testshare", "title", "info", "https://game.example/a", null, callback);
        assertEquals("https://game.example/a", TestSdk.sharedText);
        TestSdk.shareCallback.onShareCancel();
        assertEquals(Arrays.asList("success", "cancel"), results);
    }

    @Test
    public void failuresComeInOrder() {
        // Without Test_Init, the SDK stays initializing for this whole test.
        SharePluginService share = start("Sdk_List", "com.ly.core.TestSdk");
        share.shareText(context, "other", "hello", callback);
        share.shareText(context, "testshare", "hello", callback);
        share.sharePicture(context, "testshare", "/a.png", callback);
        // An unknown plugin name fails first, and a text share on the still-initializing SDK gets
        // the try-later message. A picture share is refused as unsupported even during init, so
        // the share-kind check comes before the init check. All three use error code 1.
        assertEquals(Arrays.asList("1 分享失败，不支持此分享方式", "1 分享组件正在初始化，请稍后再试！", "1 不支持此分享"), results);
        // With no Sdk_List, no share plugin is loaded and sharing is not supported at all.
        assertFalse(start().isSupportShare());
    }
}
