/*
 * One-method callback that is handed a data String to parse.
 */
package com.example.LFapp.callback;

public interface JsonCallback {

    void parseJsonString(String data);
}
