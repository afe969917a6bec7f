/*
 * Checks that the TrackingIO analytics plugin passes SDK calls on to Tracking, which logs each
 * call under tag Tracking. sent() reads and clears those lines, so each assertion sees only the
 * events from its own calls. One test also checks that AppInfoUtil's activate time and paid total
 * survive a restart.
 */
package com.ly.plugins;

import android.content.Context;

import com.ly.core.SdkManager;
import com.ly.core.TestSdk;
import com.ly.core.analytics.AnalyticsPluginService;
import com.ly.core.utils.AppInfoUtil;
import com.ly.plugins.analytics.TrackingIOSdk;
import com.reyun.tracking.sdk.Tracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrackingIOTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Properties alternate name and value; returns the analytics service of the SDK just started.
     */
    private static AnalyticsPluginService start(String... properties) {
        TestSdk.start(properties);
        return SdkManager.getInstance().getPluginManager().getAnalyticsPluginService();
    }

    /**
     * What the TrackingIO replacement logged since the last call.
     */
    private static List<String> sent() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracking")) {
            events.add(item.msg);
        }
        // ShadowLog.clear drops the lines of every tag, not only Tracking, so the next call starts
        // empty.
        ShadowLog.clear();
        return events;
    }

    @Test
    public void eventsReachTrackingIO() {
        AnalyticsPluginService analytics = start("Sdk_List", TrackingIOSdk.class.getName(), "TrackingIO_APPKEY", "k1", "Sdk_ChannelId", "7");
        // With an app key the first SDK reports init status 2, while withoutAppKeyNoEventIsSent
        // expects 3 when the key is missing.
        assertEquals(2, SdkManager.getInstance().getSdkList().get(0).getInitStatus());
        List<String> init = sent();
        // Only the prefix is checked, because the rest of the line holds device ids such as oaid
        // and android_id.
        assertTrue(init.get(0), init.get(0).startsWith("init appKey=k1 channelId=7 "));
        assertEquals("startup", init.get(1));

        // The activate time is 0 until the first trackActivate, which also sends install and
        // register with the device user id.
        assertEquals(0, AppInfoUtil.getActivateTime());
        analytics.trackActivate(null);
        long activateTime = AppInfoUtil.getActivateTime();
        assertTrue(activateTime > 0);
        assertEquals(Arrays.asList("install", "register accountId=" + AppInfoUtil.getDeviceUserId()), sent());
        analytics.trackUserAction("x", Collections.singletonMap("a", "1"));
        analytics.profileSignIn(context, "u1");
        assertEquals(Arrays.asList("event_11 {a=1}", "login accountId=u1"), sent());

        // Paid amounts add up in the lifetime sum: 6 + 30 = 36.
        analytics.addPayAmount(6);
        analytics.addPayAmount(30);
        assertEquals(36, AppInfoUtil.getLTVSum());
        // After starting again with the same properties, a second trackActivate keeps the first
        // activate time and the sum stays 36.
        analytics = start("Sdk_List", TrackingIOSdk.class.getName(), "TrackingIO_APPKEY", "k1", "Sdk_ChannelId", "7");
        analytics.trackActivate(null);
        assertEquals(activateTime, AppInfoUtil.getActivateTime());
        assertEquals(36, AppInfoUtil.getLTVSum());
    }

    @Test
    public void eventNameMapping() {
        AnalyticsPluginService analytics = start("Sdk_List", TrackingIOSdk.class.getName(), "TrackingIO_APPKEY", "k1", "TrackingIO_ChannelId", "3");
        sent();
        // Of these five names, other is not sent at all; the rest become event_1, event_2, event_8
        // and event_9, with null params printed as null.
        for (String name : Arrays.asList("v_interstitialVideo", "v_banner", "c_video", "event_9", "other")) {
            analytics.setEvent(context, name, null);
        }
        assertEquals(Arrays.asList("event_1 null", "event_2 null", "event_8 null", "event_9 null"), sent());
    }

    @Test
    public void withoutAppKeyNoEventIsSent() {
        AnalyticsPluginService analytics = start("Sdk_List", TrackingIOSdk.class.getName(), "Sdk_ChannelId", "7");
        assertEquals(3, SdkManager.getInstance().getSdkList().get(0).getInitStatus());
        // Debug mode is switched on here so that an empty log proves no call reached Tracking, not
        // just that logging was off.
        Tracking.setDebugMode(true);
        analytics.trackActivate(null);
        analytics.setEvent(context, "v_banner", null);
        assertEquals(Collections.emptyList(), sent());
    }
}
