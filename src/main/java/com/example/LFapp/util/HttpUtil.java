/*
 * doGet puts the parameters into the query string and doPost into a form body; both hand the
 * request to enqueue, which runs it on the shared client and reports to the CallBack.
 */
package com.example.LFapp.util;

import android.content.Context;

import com.example.LFapp.util.netutil.CallBack;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous form GET and POST requests; the callback runs off the UI thread.
 */
public class HttpUtil {

    /**
     * Shared by every request so connections and threads are pooled; connect and read each time
     * out after 30 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void doGet(String url, Map<String, String> params, CallBack callBack) {
        // The URL passes through HttpConstant.url; HttpUrl.get throws IllegalArgumentException if
        // the result is not a valid http or https URL.
        HttpUrl.Builder builder = HttpUrl.get(HttpConstant.url(url)).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callBack);
    }

    public static void doPost(Context context, String url, Map<String, String> params, CallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // String.valueOf turns a null value into the text "null".
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(HttpConstant.url(url)).post(body.build()).build(), callBack);
    }

    private static void enqueue(Request request, final CallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.callOnFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any HTTP status, including 404 or 500, arrives here; the response is passed on
                // open, so the CallBack must read or close it.
                callBack.callOnSuccess(call, response);
            }
        });
    }
}
