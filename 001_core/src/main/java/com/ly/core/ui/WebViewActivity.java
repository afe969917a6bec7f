/*
 * Shows a web page in a full-screen activity. The launching Intent supplies the address and an
 * optional title as string extras under URL and TITLE. If the address is empty, the activity shows
 * a toast and closes at once. The webViewClient field keeps http and https links inside the
 * WebView and passes any other scheme to an outside app. It also shows the loading indicator when
 * a page starts and hides it when the page finishes or fails. The Back key steps back through the
 * WebView history before it closes the activity.
 */
package com.ly.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ly.core.utils.Logger;
import com.ly.core.utils.ToastUtil;
import com.lyres.R;

public class WebViewActivity extends Activity {
  /**
   * These are the Intent extra keys that a caller fills with the page title and address before it
   * starts this activity.
   */
  public static final String TITLE = "title";
  public static final String URL = "url";
  private WebView mWebView;
  private TextView mTitle;
  private View mProgressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Android requires window features to be requested before setContentView, so this call must
    // stay above it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.ly_webview);
    mTitle = findViewById(R.id.ly_webview_title);
    mProgressBar = findViewById(R.id.ly_webview_loading);
    findViewById(R.id.ly_webview_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    mWebView = findViewById(R.id.ly_webview_webview);
    // webViewClient is set by a field initializer during construction, so it is already non-null
    // when onCreate runs.
    mWebView.setWebViewClient(webViewClient);

    WebSettings settings = mWebView.getSettings();
    settings.setJavaScriptEnabled(true);

    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

    Intent intent = getIntent();
    String title = intent.getStringExtra(TITLE);
    String url = intent.getStringExtra(URL);
    // An empty or missing title leaves whatever text the layout gives the title view.
    if (!TextUtils.isEmpty(title)) {
      mTitle.setText(title);
    }
    if (!TextUtils.isEmpty(url)) {
      mWebView.loadUrl(url);
    } else {
      ToastUtil.show("地址不存在");
      finish();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed in both branches by returning true, so the default Back handling never runs
    // as well.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (mWebView.canGoBack()) {
        mWebView.goBack();
      } else {
        finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private final WebViewClient webViewClient = new WebViewClient() {

    private int isOnError = 0;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      isOnError = 0;
      // Any scheme other than http or https, such as a custom app scheme, is handed to the system
      // instead of being loaded here.
      if (!url.startsWith("http:")
          && !url.startsWith("https:"))//判断是跳转地址还是跳转第三方APP
      {
        try {
          Uri uri = Uri.parse(url);
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          intent.addCategory(Intent.CATEGORY_BROWSABLE);
          // Clearing the component and the selector leaves only the URI and the BROWSABLE category
          // to pick the target activity.
          intent.setComponent(null);
          intent.setSelector(null);
          startActivity(intent);
          return true;
        } catch (Exception e) {
          Logger.i(e);
          // If no app can take the URI, or parsing throws, returning false lets the WebView try to
          // load the URL itself.
          return false;
        }
      }
      return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      isOnError = 1;
      mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      mProgressBar.setVisibility(View.GONE);
    }
  };
}
