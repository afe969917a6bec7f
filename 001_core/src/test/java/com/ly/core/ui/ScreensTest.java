/*
 * Opens WebViewActivity and MiniAppActivity under Robolectric and checks what they show and load,
 * and what they do on close, back and bad input. Before each test, a local HttpServer starts and
 * answers every path with the same small PNG, giving the pages and the mini app's icon a reachable
 * address; it is stopped after each test. TestSdk.start also runs SdkManager.init with empty
 * meta-data before each test.
 */
package com.ly.core.ui;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ly.core.TestSdk;
import com.ly.core.miniapp.MiniAppActivity;
import com.lyres.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private HttpServer server;
    private String base;

    @Before
    public void serveAnIcon() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the OS pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same 8x8 PNG with status 200 and its exact length, so the icon URL
        // and the page URLs all load.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        TestSdk.start();
    }

    @After
    public void stop() {
        // Stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private WebViewActivity openWebView(String url) {
        Intent intent = new Intent().putExtra(WebViewActivity.TITLE, "Help").putExtra(WebViewActivity.URL, url);
        // setup() takes the activity through create, start and resume, so the page load has
        // already been requested when this returns.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void webViewShowsThePageAndCloses() {
        WebViewActivity activity = openWebView(base + "/a.html");
        assertEquals("Help", ((TextView) activity.findViewById(R.id.ly_webview_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.ly_webview_webview);
        assertEquals(base + "/a.html", shadowOf(webView).getLastLoadedUrl());
        // The close button finishes the activity. A fresh activity is used for the back key
        // because the first one is already finishing.
        activity.findViewById(R.id.ly_webview_close).performClick();
        assertTrue(activity.isFinishing());

        activity = openWebView(base + "/a.html");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        // A null URL shows a toast and finishes the activity instead of loading anything.
        activity = openWebView(null);
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyHttpLinksStayInTheWebView() {
        WebViewActivity activity = openWebView(base + "/a.html");
        WebView webView = activity.findViewById(R.id.ly_webview_webview);
        // shouldOverrideUrlLoading returns false for an https link, so the WebView loads it itself
        // and no activity is started.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://game.example/b"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A weixin: link is claimed with true and handed to another app as a browsable VIEW intent
        // holding the same URL.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://x"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("weixin://x", intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void miniAppRunsTheGameWithItsNameAndIcon() throws Exception {
        Intent intent = new Intent().putExtra("appName", "Mini").putExtra("iconUrl", base + "/icon.png")
                .putExtra("url", base + "/game.html");
        MiniAppActivity activity = Robolectric.buildActivity(MiniAppActivity.class, intent).setup().get();
        // The activity adds its own WebView as the first child of its layout.
        assertSame(activity.mWebView, activity.mWebviewLayout.getChildAt(0));
        assertTrue(activity.mWebView.getSettings().getJavaScriptEnabled());
        assertEquals(base + "/game.html", shadowOf(activity.mWebView).getLastLoadedUrl());
        // mTaskDescription is private to Activity, so it is read by reflection; it carries the
        // label and icon for the recents screen.
        ActivityManager.TaskDescription task = ReflectionHelpers.getField(activity, "mTaskDescription");
        assertEquals("Mini", task.getLabel());
        // The icon comes from the local server after the activity is set up, so the test polls up
        // to 100 times at 50 ms, about five seconds.
        for (int i = 0; i < 100 && task.getIcon() == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(task.getIcon());

        // With no extras, the activity shows a load-failure toast but stays open.
        activity = Robolectric.buildActivity(MiniAppActivity.class, new Intent()).setup().get();
        assertEquals("加载小游戏失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
