/*
 * Tests MarketPluginService as SdkManager sets it up. It covers the built-in exit dialog switched
 * on by Sdk_UseDefaultExit, store jumps chosen by channel number, and hand-over to a loaded SDK's
 * market plugin. Each test calls start with the meta-data it needs. results collects, in call
 * order, both the strings from the jump callback and the booleans from the exit callback, so one
 * list assertion checks order and content.
 */
package com.ly.core.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ly.core.SdkManager;
import com.ly.core.TestSdk;
import com.ly.sdkplugin.BasePlugin;
import com.ly.sdkplugin.BaseSdk;
import com.ly.sdkplugin.market.BaseMarketPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketPluginServiceTest {
    /**
     * A fully set up Activity. It is built anew for each test, since JUnit creates a new instance
     * per test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Typed as Object because jump results are strings and exit results are Booleans.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * A success is recorded as "success" and a failure as its message, so the list shows which way
     * each jump ended.
     */
    private final MarketPluginService.JumpMarketCallback callback = new MarketPluginService.JumpMarketCallback() {
        @Override
        public void onJumpSuccess() {
            results.add("success");
        }

        @Override
        public void onJumpFail(String msg) {
            results.add(msg);
        }
    };

    private static MarketPluginService start(String... properties) {
        TestSdk.start(properties);
        return SdkManager.getInstance().getPluginManager().getMarketPluginService();
    }

    @Test
    public void exitDialogReportsTheChoice() throws Exception {
        // Without Sdk_UseDefaultExit the service offers no exit screen; the value "1" turns it on.
        assertFalse(start().hasExitAppInterface());
        final MarketPluginService market = start("Sdk_UseDefaultExit", "1");
        assertTrue(market.hasExitAppInterface());

        // The first call is made off the main thread and joined. The test finds the dialog only
        // after idling the main looper, which fits the dialog being shown from the main thread.
        Thread background = new Thread(() -> market.openExitInterface(activity, results::add));
        background.start();
        background.join();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle());
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage());
        assertEquals("退出游戏", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("继续游戏", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The dialog can't be cancelled, so the player must pick one of the two buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        // The positive button reports true to the exit callback.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // This call comes from the main thread, so the dialog is there at once. The negative
        // button reports false, and the looper is idled before the check so anything posted by the
        // click has run.
        market.openExitInterface(activity, results::add);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // There is one result per dialog, in the order of the clicks.
        assertEquals(Arrays.asList(true, false), results);
    }

    @Test
    public void jumpToAppStoreOpensTheStoreOrReportsNone() {
        MarketPluginService market = start();
        // Channel 1 opens the store page for the game's own package; the "u1" user id plays no
        // part in that URL.
        market.jumpMarket(activity, 1, "u1", false, callback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(Arrays.asList("success"), results);

        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves the intent. The service turns that into the no-app-store failure
        // message instead of throwing.
        shadowOf(activity.getApplication()).checkActivities(true);
        market.jumpMarket(activity, 1, "u1", false, callback);
        assertEquals(Arrays.asList("success", "您的手机没有安装应用商店"), results);
    }

    @Test
    public void channelRules() {
        MarketPluginService market = start();
        // With no market plugin loaded, channels 0 and 1 count as jumpable. Channel 2 needs a
        // plugin that can reach a game center, and 5 is not a known channel.
        assertTrue(market.checkJumpMarket(0));
        assertTrue(market.checkJumpMarket(1));
        assertFalse(market.checkJumpMarket(2));
        assertFalse(market.checkJumpMarket(5));
        market.jumpMarket(activity, 2, "com.game", false, callback);
        market.jumpMarket(activity, 5, "com.game", false, callback);
        // Each failure goes to onJumpFail: channel 2's message says no game center is installed,
        // and channel 5's names an unknown store type.
        assertEquals(Arrays.asList("您的手机没有安装游戏中心", "跳转到应用商店失败，未知应用商店类型"), results);
    }

    @Test
    public void aLoadedMarketPluginTakesOver() {
        // The nested class's binary name goes in Sdk_List, so SdkManager loads MarketSdk and, with
        // it, MarketPlugin.
        MarketPluginService market = start("Sdk_List", MarketSdk.class.getName());
        // Channel 2 becomes jumpable because the plugin's canJumpToGameCenter returns true. The
        // jump then goes to its jumpToGameCenter, whose onJumpFail text shows that the plugin ran.
        assertTrue(market.checkJumpMarket(2));
        market.jumpMarket(activity, 2, "u1", false, callback);
        assertEquals(Arrays.asList("game center u1"), results);
    }

    /**
     * A caller's SDK with a market plugin that has a game center
     */
    public static class MarketSdk extends BaseSdk {
        @Override
        public void init(Context context, Map<String, String> extras) {
        }

        @Override
        public List<Class<? extends BasePlugin>> getPluginClassList() {
            return Collections.<Class<? extends BasePlugin>>singletonList(MarketPlugin.class);
        }

        @Override
        public String getName() {
            return "MarketSdk";
        }
    }

    /**
     * Offers only a game center, with no exit screen and no app store. jumpToGameCenter answers
     * through onJumpFail with "game center " plus the user id, so a test can see the call reached
     * it.
     */
    public static class MarketPlugin extends BaseMarketPlugin {
        public MarketPlugin(BaseSdk sdk) {
            super(sdk);
        }

        @Override
        public String getName() {
            return "testmarket";
        }

        @Override
        public boolean hasExitAppInterface() {
            return false;
        }

        @Override
        public void openExitInterface(Context context, MarketPluginService.ExitAppCallback exitAppCallback) {
        }

        @Override
        public boolean canJumpToAppStore() {
            return false;
        }

        @Override
        public boolean canJumpToGameCenter() {
            return true;
        }

        @Override
        public void jumpToAppStore(Activity activity, String userId, boolean isShowWaitingDialog,
                                   MarketPluginService.JumpMarketCallback jumpMarketCallback) {
        }

        @Override
        public void jumpToGameCenter(Activity activity, String userId, boolean isShowWaitingDialog,
                                     MarketPluginService.JumpMarketCallback jumpMarketCallback) {
            jumpMarketCallback.onJumpFail("game center " + userId);
        }
    }
}
