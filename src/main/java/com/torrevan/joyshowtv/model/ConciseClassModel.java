/*
 * Requests the concise course list and sorts each reply into one of three RequestLogger calls. A
 * transport failure goes to logError with the request. A reply whose result is "0" has its data
 * parsed into ConciseCourseInfo objects for logInfo, and any other result sends the server's info
 * text to logDebug.
 */
package com.torrevan.joyshowtv.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torrevan.joyshowtv.bean.ConciseCourseInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.http.callback.StringResponseCallback;
import com.torrevan.library.util.Logger;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ConciseClassModel {
    public String tag = "ConciseClassModel";

    /**
     * key is passed to HttpClient.request and also labels every logger call, so callers can tell
     * replies apart by it.
     */
    public void loadConciseCourses(Object eventTag, final String key, RequestParams params, Context context, final RequestLogger logger) {
        HttpClient.request(eventTag, key, params, new StringResponseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                logger.logError(key, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.log(tag, "response===" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // info is read before the result check. A reply lacking result or info throws
                    // JSONException, which goes to logError with a null request.
                    String result = jsonObject.getString("result");
                    String info = jsonObject.getString("info");
                    // Result "0" marks success. The data field is a JSON string parsed with the
                    // shared SessionStore gson, and the TypeToken keeps the element type, which a
                    // plain List.class would lose.
                    if ("0".equals(result)) {
                        String data = jsonObject.getString("data");
                        Type type = new TypeToken<List<ConciseCourseInfo>>() {
                        }.getType();
                        List<ConciseCourseInfo> conciseCourseInfoList = SessionStore.gson.fromJson(data, type);
                        logger.logInfo(key, conciseCourseInfoList);
                    } else {
                        // On any non-success result, the info message read above is all the logger
                        // receives.
                        logger.logDebug(key, info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logger.logError(key, null, e);
                }
            }
        });
    }
}
