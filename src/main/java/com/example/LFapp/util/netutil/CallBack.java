/*
 * Callback for an HTTP request: one method takes the response, the other takes the I/O error that
 * ended the call.
 */
package com.example.LFapp.util.netutil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of an HttpUtil request, delivered on OkHttp's thread; the body is left unread.
 */
public interface CallBack {

    void callOnSuccess(Call call, Response response);

    void callOnFailure(Call call, IOException e);
}
