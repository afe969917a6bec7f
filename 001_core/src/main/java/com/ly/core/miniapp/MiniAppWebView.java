/*
 * A WebView that differs from the stock one only by enabling JavaScript when it is constructed.
 */
package com.ly.core.miniapp;

import android.content.Context;
import android.webkit.WebView;

/**
 * 运行 H5 小游戏的 WebView
 */
public class MiniAppWebView extends WebView {
    public MiniAppWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
