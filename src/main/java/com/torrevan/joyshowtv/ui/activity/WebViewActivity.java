/*
 * Opens the address passed in the launching intent in an AdvancedWebView, with a progress bar
 * shown while a page loads. onCreate reads the extras, then configureWebView applies settings,
 * starts loading and installs clients that keep every link inside this view. Lifecycle calls,
 * activity results and the back key are forwarded to the web view, and onDestroy wipes cookies and
 * cache before destroying it.
 */
package com.torrevan.joyshowtv.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.CarouselImageInfo;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.StringUtils;

import im.delight.android.webview.AdvancedWebView;

public class WebViewActivity extends BaseActivity implements AdvancedWebView.Listener {
    private String url="";
    private String title="";
    private AdvancedWebView mWebView;
    private boolean jsEnabled;
    private Bundle extras;
    final int defaultMode = 0;
    final int alternateMode = 1;
    private ProgressBar progressBar;
    private CarouselImageInfo carouselImageInfo;
    private String gameType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if(extras!=null){
            url = extras.getString("URL");
            title = extras.getString("TITLE");
            jsEnabled = extras.getBoolean("JS");
            gameType = extras.getString("gameType");
            // Missing gameType and carouselImageInfo get defaults only when extras exist; without
            // extras, carouselImageInfo stays null.
            if(gameType==null){
                gameType="";
            }
            carouselImageInfo = (CarouselImageInfo) extras.getSerializable("carouselImageInfo");
            if(carouselImageInfo==null){
                carouselImageInfo = new CarouselImageInfo();
            }
        }
        // Goes through BaseActivity.setContentView, so the layout is wrapped in its focus root
        // before the views are looked up.
        setContentView(R.layout.activity_mywebview);
        mWebView = (AdvancedWebView) findViewById(R.id.webview);
        progressBar =(ProgressBar) findViewById(R.id.progressBar);

        // The activity is passed both as host and as the listener for the callbacks below.
        mWebView.setListener(this, this);
        configureWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        // Any exception here is printed and swallowed, so onCreate still completes with the view
        // set up only as far as the failing step.
        try {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            // Pages are always fetched from the network, not from the web cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            if (!StringUtils.isEmpty(url)){
                mWebView.loadUrl(url);
            }

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Progress runs from 0 to 100. For example, 40 shows the bar at 40, and 100
                    // hides the bar.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            });

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.log("Test","11111");
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Removes all cookies, syncs that removal, detaches both clients, turns JavaScript off
            // and clears the cache including disk files. A failure prints and skips the remaining
            // steps.
            CookieSyncManager.createInstance(MyApplication.getInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearCache(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Destroyed last, so the cleanup above still reaches a live web view.
        mWebView.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so the web view receives results of activities it started.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // the web view goes back in its own history first and only then lets the activity close
        if (mWebView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Required by AdvancedWebView.Listener. Page start, finish, error, download and external-page
     * events all cause no action here.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, long contentLength, String mimetype, String downloadBytes) {

    }

    @Override
    public void onExternalPageRequest(String url) {
    }
}
