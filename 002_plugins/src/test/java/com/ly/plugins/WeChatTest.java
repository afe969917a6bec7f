/*
 * Drives WXSdk registration and login against a local LoginServer and a WeChat app installed by
 * WeChatApp, both set up fresh for each test. login() hooks a callback that appends each outcome
 * to results. It then waits until an outcome arrives or WeChat was launched, and WeChatApp.answer
 * plays the user's reply.
 */
package com.ly.plugins;

import android.app.Application;
import android.os.Looper;

import com.ly.core.SdkManager;
import com.ly.core.TestSdk;
import com.ly.core.utils.AppInfoUtil;
import com.ly.plugins.wxsdk.WXSdk;
import com.ly.sdkplugin.account.BaseAccountPlugin;
import com.ly.stubs.LoginServer;
import com.ly.stubs.WeChatApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private LoginServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoginServer();
        WeChatApp.install(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WXSdk start(String... properties) {
        // Every start points the SDK at this test's server before the caller's pairs.
        List<String> all = new ArrayList<>(Arrays.asList("Sdk_List", WXSdk.class.getName(), "Sdk_ServerUrl", server.getUrl()));
        all.addAll(Arrays.asList(properties));
        TestSdk.start(all.toArray(new String[0]));
        return (WXSdk) SdkManager.getInstance().getSdkList().get(0);
    }

    /**
     * Runs the main looper until done, while the SDK's requests go on in the background.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds; on timeout it returns quietly and the
        // caller's assertion reports the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Tasks posted to the main looper run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private BaseAccountPlugin login(String... properties) throws InterruptedException {
        start(properties);
        BaseAccountPlugin plugin = (BaseAccountPlugin) SdkManager.getInstance().getPluginManager().getPluginList().get(0);
        assertEquals("wxaccount", plugin.getName());
        plugin.setLoginCallback(new BaseAccountPlugin.LoginCallback() {
            @Override
            public void onLoginSuccess(long timestamp, String token, String userId) {
                results.add(timestamp + " " + token + " " + userId);
            }

            @Override
            public void onLoginFail(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        // results is shared by every login in a test, so the wait counts only entries added after
        // this point.
        int answered = results.size();
        plugin.login(app);
        // peekNextStartedActivity leaves the WeChat request in place for WeChatApp.answer to take.
        await(() -> results.size() > answered || shadowOf(app).peekNextStartedActivity() != null);
        return plugin;
    }

    @Test
    public void registersTheAppIdGivenOrFetched() throws Exception {
        WXSdk sdk = start("WX_AppId", "wx1");
        assertEquals(2, sdk.getInitStatus());
        // A given WX_AppId is stored in the SDK storage, and unregister clears it back to empty.
        assertEquals("wx1", sdk.getSdkStorage().getString("WX_AppId", ""));
        sdk.unregister();
        assertEquals("", sdk.getSdkStorage().getString("WX_AppId", ""));

        // Without WX_AppId, register asks the server, which answers wx plus Sdk_AppId: 1001 gives
        // wx1001.
        sdk = start("Sdk_AppId", "1001");
        sdk.register(new WXSdk.RegisterCallback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure(String errorMsg) {
                results.add(errorMsg);
            }
        });
        await(() -> !results.isEmpty());
        assertEquals(Arrays.asList("success"), results);
        assertEquals("wx1001", sdk.getSdkStorage().getString("WX_AppId", ""));
    }

    @Test
    public void logsInThroughTheServerAndWeChat() throws Exception {
        login("Sdk_AppId", "1001");
        // answer returns code_ plus the request's state, and the server turns a code into
        // token_<code> and openid_<code>, so success reads as timestamp, token, openid.
        String code = WeChatApp.answer(app, true);
        await(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).matches("\\d+ token_" + code + " openid_" + code));
        assertEquals("openid_" + code, AppInfoUtil.getUserId());
    }

    @Test
    public void loginFailures() throws Exception {
        login("Sdk_AppId", "1001");
        WeChatApp.answer(app, false);
        login();
        server.stop();
        login("Sdk_AppId", "1001");
        // Three failures in order: the user refuses in WeChat, a start without Sdk_AppId makes the
        // server report the missing app_id, and the stopped server cannot be reached.
        assertEquals(Arrays.asList("-11 登录失败-4: 用户拒绝授权", "1 登录失败: 缺少参数 app_id", "-1 登录失败，请检查网络连接"), results);
    }
}
