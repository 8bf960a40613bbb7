/*
 * Hosts one web page in an AdvancedWebView with a progress bar; its address, title and options
 * arrive as intent extras. onCreate reads the extras, sets the view's listener and an optional
 * JavaScript bridge, then calls initWebView. initWebView applies the settings, starts loading and
 * attaches the chrome and web clients. The activity forwards its lifecycle, activity results and
 * back presses to the web view. On destroy it clears cookies, detaches the clients and empties the
 * cache.
 */
package com.torrevan.joyshowtv.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.CarouselImageInfo;
import com.torrevan.joyshowtv.engine.js.JsBridge;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.library.common.AppContextHolder;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.StringUtils;

import im.delight.android.webview.AdvancedWebView;

public class WebViewActivity extends BaseActivity implements AdvancedWebView.Listener {
    AdvancedWebView webView;
    private String url = "";
    private String title = "";
    private Bundle extras;
    /**
     * Controls only whether a JsBridge is exposed under the name jsInterface; JavaScript itself is
     * switched on in initWebView regardless of this flag.
     */
    boolean jsEnabled;
    private ProgressBar progressBar;
    final int defaultMode = 0;
    final int fallbackMode = 1;
    private CarouselImageInfo carouselInfo;
    private String gameType = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so the web view receives results of activities it started itself.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // A false result from the web view keeps the activity open; only a true result passes on
        // to the default handling that closes the screen.
        if (!webView.onBackPressed())
            return;
        super.onBackPressed();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // Without extras every field keeps its initializer, so url stays empty, jsEnabled stays
        // false and no page is loaded.
        if(extras != null) {
            url = extras.getString("URL");
            title = extras.getString("TITLE");
            jsEnabled = extras.getBoolean("JS");
            gameType = extras.getString("gameType");
            Logger.debug("zp","mUrl："+url);
            // When extras exist, a missing gameType or carouselInfo is replaced with an empty
            // value, so neither is null after this block.
            if(gameType == null) {
                gameType = "";
            }
            carouselInfo = (CarouselImageInfo) extras.getSerializable("carouselImageInfo");
            if(carouselInfo == null) {
                carouselInfo = new CarouselImageInfo();
            }
        }
        setContentView(R.layout.activity_web_view);
        webView = (AdvancedWebView) findViewById(R.id.activity_webview_wv);
        progressBar = (ProgressBar) findViewById(R.id.activity_webview_pb);
        // The activity is passed both as the host and as the listener for the page events below.
        webView.setListener(this, this);
        if (jsEnabled) {
            webView.addJavascriptInterface(new JsBridge(), "jsInterface");
        }
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // The view is torn down first. The cleanup after super.onDestroy is wrapped, so any
        // exception there is only printed and destruction still completes.
        webView.onDestroy();
        super.onDestroy();
        try {
            // removeAllCookie clears every cookie held by the app's web views, not only those of
            // this page, and the sync writes the removal to storage.
            CookieSyncManager.createInstance(AppContextHolder.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            // Every load bypasses the HTTP cache and goes to the network.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging of page content is on only when the app is built debuggable;
                // the call exists from API 19 onward, hence the version check.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            // An empty url skips loading and leaves a blank view.
            if (!StringUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // At 100 the bar hides; any lower value shows it and sets its progress, so the
                    // bar reappears when a new load starts.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            });
            webView.setWebViewClient(new WebClient(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onDownloadRequested(String url, String userAgent,
                                    String contentDisposition, long contentLength,
                                    String mimetype, String extra) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }

}
