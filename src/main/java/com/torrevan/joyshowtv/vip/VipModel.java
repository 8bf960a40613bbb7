/*
 * Wraps three VIP endpoints and hands their decoded contents to the caller's RequestLogger.
 * getVipStatus passes the service-available and VIP flags from "data" as text. getVipServiceMap
 * passes "data" as a string-to-string map. getVipServiceList passes the VIP-free service list, the
 * "areaIndex" value and the caller's class GUID. Transport errors go to logError together with the
 * failed request.
 */
package com.torrevan.joyshowtv.vip;

import com.google.gson.reflect.TypeToken;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import org.json.JSONException;
import org.json.JSONObject;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.http.callback.StringResponseCallback;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.ValueUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * VIP status and service requests. A JSONException goes to logError with a null request.
 */
public class VipModel {

    /**
     * Both flags stay as the reply's text, so the caller compares them as strings. The current
     * role type is used only for the log line, yet getCurRoleInfo is still called on every reply.
     */
    public void getVipStatus(Object tag, RequestParams params, final RequestLogger callback) {

        final String url = ApiConstants.VIP_STATUS_URL;
        Logger.debug("Test", "url===" + ApiConstants.VIP_STATUS_URL);
        Logger.debug("Test", "param===" + params);
        HttpClient.request(tag,
                url,
                params,
                new StringResponseCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.logError(url, request, e);

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // getString renders a nested "data" object as JSON text, which is then
                            // parsed again, so an object and a string-encoded object are read
                            // alike.
                            String data = new JSONObject(response).getString("data");
                            JSONObject dataObject = new JSONObject(data);
                            String isVip = dataObject.getString("isVip");
                            String serviceAvailable = dataObject.getString("serviceAvailable");
                            Logger.debug("Test", "serviceAvailable===" + serviceAvailable);
                            Logger.debug("Test", "isVip===" + isVip);
                            Logger.debug("Test", "GlobalParams.getCurRoleInfo(MyApplicationLike.getContext()).getRoleType())===" + SessionStore.getCurRoleInfo(MyApplication.getInstance()).getRoleType());
                            // Passes VIP_STATUS_URL, the same address as url, followed by
                            // serviceAvailable and then isVip.
                            callback.logInfo(ApiConstants.VIP_STATUS_URL, serviceAvailable, isVip);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.logError(url, null, e);
                        }
                    }
                });
    }

    public void getVipServiceMap(Object tag, RequestParams params, final RequestLogger callback) {
        final String url = ApiConstants.VIP_MAP_URL;
        Logger.debug("Test", "url===" + url);
        Logger.debug("Test", "param===" + params);
        HttpClient.request(tag, url, params, new StringResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callback.logError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug("Test", "response===" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    // Any result other than "1" counts as success here, unlike getVipServiceList,
                    // which needs "0". A "1" reply ends with no callback.
                    if (!"1".equals(result)) {
                        String data = jsonObject.getString("data");
                        Logger.debug("Test", "data===" + data);
                        // An empty "data" returns without any callback, so the caller hears
                        // nothing for that reply.
                        if (ValueUtils.isEmpty(data)) return;
                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();
                        // Gson binds the JSON object text to a Map<String, String> through the
                        // TypeToken's generic type.
                        Map<String, String> map = SessionStore.gson.fromJson(data, type);
                        callback.logInfo(url, map);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.logError(url, null, e);
                }
            }
        });
    }

    /**
     * classGuid is not sent with the request. It is handed back unchanged with the result, so the
     * callback receives it alongside the list.
     */
    public void getVipServiceList(Object tag, RequestParams params, final RequestLogger callback, final String classGuid) {
        final String url = ApiConstants.VIP_SERVICE_LIST_URL;
        Logger.debug("Test", "url===" + url);
        Logger.debug("Test", "param===" + params);
        HttpClient.request(tag, url, params, new StringResponseCallback() {
            @Override
            public void onError(Request request, Exception e) {
                callback.logError(url, request, e);
            }

            @Override
            public void onResponse(String response) {
                Logger.debug("Test", "response===" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String info = jsonObject.getString("info");
                    if (!"0".equals(result)) {
                        callback.logDebug(url, info);
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject object = new JSONObject(data);
                        // serviceFreeForVip is read as text and parsed by Gson into a list of
                        // MyBoughtItem. areaIndex goes to the callback as the discount argument,
                        // still as a string.
                        String services = object.getString("serviceFreeForVip");
                        String discount = object.getString("areaIndex");
                        Type type = new TypeToken<List<MyBoughtItem>>() {
                        }.getType();
                        List<MyBoughtItem> serviceList = SessionStore.gson.fromJson(services, type);
                        callback.logInfo(url, serviceList, discount, classGuid);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.logError(url, null, e);
                }
            }
        });
    }

}
