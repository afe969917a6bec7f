/*
 * Passes the intent that launched it to WXOpenApi.handleIntent and finishes at once, so it never
 * shows a screen of its own.
 */
package com.ly.plugins.wxsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * 接收微信的回应。游戏在 manifest 中声明它，并以 activity-alias 命名为 &lt;包名&gt;.wxapi.WXEntryActivity。
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXOpenApi.handleIntent(getIntent());
        finish();
    }
}
