package com.torrevan.library.http.callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gets the reply as a map of its JSON object. Whole numbers come as Long, so a "result" of 0
 * reads "0" through String.valueOf; nested objects are maps too. A body that is not a JSON object
 * is a failure.
 */
public abstract class JsonResponseCallback extends ResponseCallback<Map<String, Object>> {
    private static final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    @Override
    public Map<String, Object> parse(String body) {
        Map<String, Object> map = gson.fromJson(body, new TypeToken<Map<String, Object>>() {
        }.getType());
        if (map == null) {
            throw new IllegalStateException("empty reply");
        }
        return map;
    }
}
