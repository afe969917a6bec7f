/*
 * Hosts a mini game in a web view. It reads the game's details from the launching intent's extras
 * and sets the recent-tasks title; when an icon URL is given, it also sets an icon fetched on a
 * background thread. It then loads the game URL into a MiniAppWebView added to the layout
 * container.
 */
package com.ly.core.miniapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ly.core.utils.BitmapUtil;
import com.lyres.R;

public class MiniAppActivity extends Activity {
    public MiniAppInfo mMiniAppInfo;
    public ViewGroup mWebviewLayout;
    public MiniAppWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_h5env);

        mWebviewLayout = findViewById(R.id.webviewLayout);
        // The web view is built in code and placed into the webviewLayout container of the
        // ly_h5env layout, so that layout must contain this id.
        mWebView = new MiniAppWebView(this);
        mWebviewLayout.addView(mWebView);

        Intent intent = getIntent();
        // Each field comes from a string extra; a missing extra leaves its field null.
        mMiniAppInfo = new MiniAppInfo();
        mMiniAppInfo.appId = intent.getStringExtra("appId");
        mMiniAppInfo.appName = intent.getStringExtra("appName");
        mMiniAppInfo.version = intent.getStringExtra("version");
        mMiniAppInfo.iconUrl = intent.getStringExtra("iconUrl");
        mMiniAppInfo.url = intent.getStringExtra("url");
        mMiniAppInfo.down_url = intent.getStringExtra("down_url");

        //设置标题
        if (!TextUtils.isEmpty(mMiniAppInfo.appName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(mMiniAppInfo.appName));
            if (!TextUtils.isEmpty(mMiniAppInfo.iconUrl)) {
                // The icon is downloaded off the main thread. If the download returns null, the
                // title set above stays without an icon.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapUtil.getBitmapFromHttp(mMiniAppInfo.iconUrl);
                        if (bitmap != null) {
                            setTaskDescription(new ActivityManager.TaskDescription(mMiniAppInfo.appName, bitmap));
                        }
                    }
                }).start();
            }
        }

        //加载游戏
        if (!TextUtils.isEmpty(mMiniAppInfo.url)) {
            mWebView.loadUrl(mMiniAppInfo.url);
        } else {
            // The activity stays open with an empty WebView.
            Toast.makeText(this, "\u52a0\u8f7d\u5c0f\u6e38\u620f\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }


}
