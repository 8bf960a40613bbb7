/*
 * Logging hooks for HTTP code; error entries also carry the OkHttp Request and exception.
 */
package com.torrevan.joyshowtv.engine.http;

import okhttp3.Request;

public interface RequestLogger {

    void logInfo(String tag, Object... params);

    void logDebug(String tag, Object... params);

    void logError(String tag, Request request, Exception e, Object... params);

}
