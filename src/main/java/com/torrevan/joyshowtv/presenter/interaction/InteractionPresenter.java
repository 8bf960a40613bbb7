package com.torrevan.joyshowtv.presenter.interaction;

import com.torrevan.joyshowtv.bean.masterslaveclass.MasterSlaveClassInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.http.callback.ResponseCallback;

import okhttp3.Request;

/**
 * Loads the interaction groups of a class for the interaction tab. The requests are tagged with
 * the screen that made them, so it can cancel them when it goes away.
 */
public class InteractionPresenter {
    private final Object whoRequest;

    public InteractionPresenter(Object whoRequest) {
        this.whoRequest = whoRequest;
    }

    /**
     * The groups the class teaches (classAsMaster) and listens to (classAsSlave). Result "0" hands
     * the parsed reply to logInfo, another result the server's info text to logDebug, and a
     * failure or unreadable reply goes to logError; each with MASTER_SLAVE_CLASS_INFO as the id.
     */
    public void getClassInfo(RequestParams params, final RequestLogger listener) {
        final String url = ApiConstants.MASTER_SLAVE_CLASS_INFO;
        HttpClient.request(whoRequest, url, params, new ResponseCallback<MasterSlaveClassInfo>() {
            @Override
            public MasterSlaveClassInfo parse(String body) {
                return SessionStore.gson.fromJson(body, MasterSlaveClassInfo.class);
            }

            @Override
            public void onResponse(MasterSlaveClassInfo info) {
                if ("0".equals(info.getResult())) {
                    listener.logInfo(url, info);
                } else {
                    listener.logDebug(url, info.getInfo());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                listener.logError(url, request, e);
            }
        });
    }
}
