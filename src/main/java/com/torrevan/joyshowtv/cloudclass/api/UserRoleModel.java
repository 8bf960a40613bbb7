/*
 * Loads the signed-in user's role, stores it in SessionStore, and sends logout requests. Both
 * methods read the result, info and data envelope with JSONObject. On a network failure they show
 * a toast and call logError. A JSONException is only printed, so the logger is never called in
 * that case.
 */
package com.torrevan.joyshowtv.cloudclass.api;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.role.UserRoleBean;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.http.callback.StringResponseCallback;
import com.torrevan.library.util.ToastUtils;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRoleModel {

    /**
     * 加载用户角色并保存
     */
    public void loadUserRole(Object tag, RequestParams params, final RequestLogger logger) {
        final String url = ApiConstants.USER_ROLE_URL;
        // The tag parameter is passed to HttpClient as the loader object, just as loader is in the
        // other models.
        HttpClient.request(tag, url, params, new StringResponseCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String errMsg = json.getString("info");
                    String result = json.getString("result");
                    if ("0".equals(result)) {
                        // The role is parsed and saved only on success, so a refusal keeps the
                        // stored role.
                        String data = json.getString("data");
                        UserRoleBean userRoleBean = SessionStore.gson.fromJson(data, UserRoleBean.class);
                        // The master list is emptied before saving. The bean that is stored and
                        // the one handed to logInfo are the same object, so both see it empty.
                        userRoleBean.getMaster().clear();
                        // Saved before the logger is called, so a listener that reads SessionStore
                        // already sees the new role.
                        SessionStore.setUserRoleInfo(MyApplication.getInstance(),userRoleBean);
                        logger.logInfo(url, userRoleBean);
                    } else {
                        logger.logDebug(url, errMsg);
                    }
                } catch (JSONException e) {
                    // On malformed JSON the stored role is left unchanged and no callback runs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // The toast uses the application context, so it does not depend on which screen
                // started the request.
                ToastUtils.show(MyApplication.getInstance(), R.string.net_fail);
                logger.logError(url, request, e);
            }
        });
    }


    /**
     * Sends the logout request. Result "0" delivers the server's info text to logInfo; other codes
     * send it to logDebug.
     */
    public void logout(Object tag, RequestParams params, final RequestLogger logger) {
        // Unlike loadUserRole, this call stores nothing and only passes the server message on.
        final String url = ApiConstants.LOGOUT_URL;
        HttpClient.request(tag, url, params, new StringResponseCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String info = json.getString("info");
                    String result = json.getString("result");
                    if ("0".equals(result)) {
                        logger.logInfo(url, info);
                    } else {
                        logger.logDebug(url, info);
                    }
                } catch (JSONException e) {
                    // A malformed reply produces no logger call, so a caller waiting on logout
                    // gets no answer.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.show(MyApplication.getInstance(), R.string.net_fail);
                logger.logError(url, request, e);
            }
        });
    }

}
