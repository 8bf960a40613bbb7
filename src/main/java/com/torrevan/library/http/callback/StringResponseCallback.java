package com.torrevan.library.http.callback;

/**
 * Gets the reply's body as text.
 */
public abstract class StringResponseCallback extends ResponseCallback<String> {
    @Override
    public String parse(String body) {
        return body;
    }
}
