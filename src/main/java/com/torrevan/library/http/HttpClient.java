package com.torrevan.library.http;

import android.os.Handler;
import android.os.Looper;

import com.torrevan.library.http.callback.ResponseCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the params as a form to the URL. The request is tagged with the screen or model that made
 * it, so cancel(tag) drops what that caller still waits for, including a reply already on its way
 * to the main thread. Callbacks run on the main thread:
 * onResponse with the parsed body of a 2xx reply, onError for anything else.
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        return instance;
    }

    public static <T> void request(Object tag, String url, Map<String, String> params, final ResponseCallback<T> callback) {
        instance.client.newCall(buildRequest(tag, url, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                instance.deliverError(call, callback, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = callback.parse(response.body().string());
                    instance.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                callback.onResponse(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    instance.deliverError(call, callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The same request, answered on the calling thread; the caller closes the response.
     */
    public static Response syncRequest(Object tag, String url, Map<String, String> params) throws IOException {
        return instance.client.newCall(buildRequest(tag, url, params)).execute();
    }

    public void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static Request buildRequest(Object tag, String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Request.Builder().url(url).tag(tag).post(form.build()).build();
    }

    private void deliverError(final Call call, final ResponseCallback<?> callback, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onError(call.request(), e);
                }
            }
        });
    }
}
