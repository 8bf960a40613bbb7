/*
 * Starts the web page activity under Robolectric with its URL, title and JS flag as Intent extras,
 * and checks the WebView it builds. The page must have last loaded the given URL, and it must
 * carry a JsBridge under the name "jsInterface" only when JS is true.
 */
package com.torrevan.joyshowtv.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.js.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The web page a banner opens, with the page bridge when the opener asks for JavaScript. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String URL = "http://127.0.0.1:18080/pages/winter?cloudUserGUID=10001";

    /**
     * Runs the full creation and resume steps through setup, takes the page view and destroys the
     * activity before returning. The view is read after teardown, so the checks rely on its shadow
     * still holding the loaded URL and the registered interfaces.
     */
    private WebView open(boolean js) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("URL", URL);
        intent.putExtra("TITLE", "寒假学习计划");
        intent.putExtra("JS", js);
        ActivityController<WebViewActivity> controller =
                Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebView page = controller.get().findViewById(R.id.activity_webview_wv);
        controller.pause().stop().destroy();
        return page;
    }

    @Test
    public void pageLoadsItsUrlAndGetsTheBridgeOnlyWithJavaScript() {
        WebView page = open(true);
        assertEquals(URL, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("jsInterface") instanceof JsBridge);

        // The same page opened with JS false registers nothing under that name.
        assertNull(shadowOf(open(false)).getJavascriptInterface("jsInterface"));
    }
}
