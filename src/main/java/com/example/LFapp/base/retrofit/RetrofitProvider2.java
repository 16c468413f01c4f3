/*
 * Lazily builds one OkHttpClient and Retrofit for the port-8030 server and hands out ApiService
 * proxies from them. getInstance() then builder2() must come before any service call, because only
 * builder2 creates mRetrofit2, which both service methods read.
 */
package com.example.LFapp.base.retrofit;

import com.example.LFapp.base.retrofit.interceptor.DefaultHeaderIntercept;
import com.example.LFapp.base.retrofit.interceptor.HttpLoggingInterceptor;
import com.example.LFapp.util.HttpConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RetrofitProvider2 {

    public final String BASE_URL2= "http://" + HttpConstant.host("203.0.113.10") + ":8030";
    private static volatile RetrofitProvider2 sInstance;

    private ApiService restService2;
    private Retrofit mRetrofit2;
    private OkHttpClient mOkHttpClient2;
    public static String netCachePath;

    private RetrofitProvider2() {

    }

    public RetrofitProvider2 builder2() {
        if (mOkHttpClient2 == null) {

            // Network interceptors run only for requests that actually reach the network; connect
            // and read time out after 60 s, writes after 50 s.
            mOkHttpClient2 = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new DefaultHeaderIntercept())
                    .addNetworkInterceptor(new HttpLoggingInterceptor())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(50, TimeUnit.SECONDS)
                    .build();
        }
        if (mRetrofit2 == null) {
        // Scalars is tried first for String and primitive bodies; everything else falls to the
        // Gson factory.
        mRetrofit2 = new Retrofit.Builder()
                .client(mOkHttpClient2)
                .baseUrl(BASE_URL2)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(CustomizeGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        }
        // The constructor is private, so sInstance is this same object.
        return sInstance;
    }

    public static RetrofitProvider2 getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitProvider2.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitProvider2();
                }
            }
        }
        return sInstance;
    }


    public ApiService getApiService2() {
        if (restService2 == null) {
            restService2 = mRetrofit2.create(ApiService.class);
        }
        return restService2;
    }

    // The same client and converters on another server (the port-8003 service).
    public ApiService getApiService(String baseUrl) {
        // Builds a new Retrofit and proxy on every call, unlike the cached getApiService2;
        // newBuilder carries over the client and factories.
        return mRetrofit2.newBuilder().baseUrl(baseUrl).build().create(ApiService.class);
    }


}
