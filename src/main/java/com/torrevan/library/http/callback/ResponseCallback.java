package com.torrevan.library.http.callback;

import okhttp3.Request;

/**
 * What HttpClient hands a reply to, on the main thread. A failure goes to onError, whose default
 * passes it on to onFailure, so a caller overrides whichever of the two it names.
 */
public abstract class ResponseCallback<T> {
    /**
     * Turns the reply's body into what onResponse gets; runs on the network thread.
     */
    public abstract T parse(String body) throws Exception;

    public abstract void onResponse(T response);

    public void onError(Request request, Exception e) {
        onFailure(request, e);
    }

    public void onFailure(Request request, Exception e) {
        e.printStackTrace();
    }
}
