/*
 * Fetches VIP service details from the fixed VIP_SERVICE_DETAILS endpoint and reports the outcome
 * through RequestLogger. On a reply whose result is "0", the data field is parsed into
 * VipServiceDetailsInfo objects, logged, and passed to logInfo. On another result, the info text
 * goes to logDebug. A network failure goes to logError.
 */
package com.torrevan.joyshowtv.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torrevan.joyshowtv.bean.VipServiceDetailsInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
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

/**
 * Desc 会员服务
 */
public class VipServiceModel {

    public void loadVipServices(Object eventTag, Context context, RequestParams params, final RequestLogger logger) {
        // The endpoint constant also serves as the logger key, so every logger call for this
        // request carries the same url.
        final String url = ApiConstants.VIP_SERVICE_DETAILS;
        HttpClient.request(eventTag, url, params, new StringResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // data is read only on success, so an error result without data still reaches
                    // logDebug. info is read only when result is not "0".
                    String result = jsonObject.getString("result");
                    // data is read only inside this branch, so an error reply needs no data field
                    // and still reaches logDebug.
                    if (result.equals("0")) {
                        String data = jsonObject.getString("data");
                        // The TypeToken keeps the generic element type so gson builds
                        // VipServiceDetailsInfo objects rather than plain maps.
                        Type type = new TypeToken<List<VipServiceDetailsInfo>>() {
                        }.getType();
                        List<VipServiceDetailsInfo> vipServiceDetailsInfo = SessionStore.gson.fromJson(data, type);
                        Logger.log("Test", "vipServiceDetailsInfo===" + vipServiceDetailsInfo.toString());
                        logger.logInfo(url, vipServiceDetailsInfo);
                    } else {
                        String info = jsonObject.getString("info");
                        logger.logDebug(url, info);
                    }
                } catch (JSONException e) {
                    // A reply that fails JSON parsing is only printed here, and the logger
                    // receives no call for it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                logger.logError(url, request, e);
            }
        });
    }
}
