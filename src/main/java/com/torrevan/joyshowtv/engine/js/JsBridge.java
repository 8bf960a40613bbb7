package com.torrevan.joyshowtv.engine.js;

/**
 * The object WebViewActivity hands its pages as window.jsInterface. The app calls nothing on it;
 * it gives the pages no method.
 */
public class JsBridge {
}
