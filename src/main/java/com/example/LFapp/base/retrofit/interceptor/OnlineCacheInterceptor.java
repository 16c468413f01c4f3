package com.example.LFapp.base.retrofit.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OnlineCacheInterceptor  implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        int maxTime = 10; //10秒有效
        // The response is rebuilt with newBuilder, so the status and body stay as the server sent
        // them and only these two headers change.
        Response newResponse = response.newBuilder()
                .header("Cache-Control", "public, max-age=" + maxTime)
                .removeHeader("Pragma")
                .build();
        Log.d("Http", "OnlineCacheInterceptor------------newResponse.code():" + newResponse.code());
        return newResponse;
    }
}
