/*
 * HTTP callback: a data String on success, an IOException on failure.
 */
package com.example.LFapp.callback;

import java.io.IOException;

public interface HttpCallback {

    void onSuccess(String data);

    void onFailure(IOException e);

}
