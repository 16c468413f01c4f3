/*
 * An OkHttp interceptor that sets the Accept header on each request before passing it on. header
 * replaces any Accept value already present.
 */
package com.example.LFapp.base.retrofit.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Asks every server for JSON.
 */
public class DefaultHeaderIntercept implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
    }
}
