package com.torrevan.joyshowtv.view.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link the page follows inside the web view of WebViewActivity.
 */
class WebClient extends WebViewClient {

    WebClient(WebViewActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
