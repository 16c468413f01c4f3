/*
 * An OkHttp interceptor that writes to the debug log the method and URL before the call, and the
 * status code after it.
 */
package com.example.LFapp.base.retrofit.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the start of its answer, leaving the body for the caller.
 */
public class HttpLoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d("Http", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // peekBody copies at most 2048 bytes, so the real body stays unread for the converter.
        Log.d("Http", response.code() + " " + response.peekBody(2048).string());
        return response;
    }
}
