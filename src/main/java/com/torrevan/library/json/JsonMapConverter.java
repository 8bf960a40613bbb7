package com.torrevan.library.json;

import com.google.gson.Gson;

import java.util.Map;

public class JsonMapConverter {
    private final Gson gson = new Gson();

    /**
     * The map as JSON text, e.g. to read a parsed response's "data" into a bean.
     */
    public String toJsonString(Map<String, Object> map) {
        return gson.toJson(map);
    }
}
