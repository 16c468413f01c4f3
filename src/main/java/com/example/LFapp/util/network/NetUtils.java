/*
 * Reports whether the device has an active network that is connected, using the application
 * context so that callers need none.
 */
package com.example.LFapp.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.LFapp.MyApplication;

/**
 * Network state of the device.
 */
public class NetUtils {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
