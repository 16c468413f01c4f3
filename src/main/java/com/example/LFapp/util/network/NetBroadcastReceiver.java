/*
 * Reads the current connection state on each broadcast it receives and passes it to the listener
 * held in BaseActivity's static netEvent.
 */
package com.example.LFapp.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.LFapp.base.activity.BaseActivity;

/**
 * Tells the current screen when the connection changes (the pre-7.0 path of BaseActivity).
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetChangeListener {
        void onNetChange(boolean isNetConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // netEvent is null while no screen listens, and the broadcast is then dropped.
        if (BaseActivity.netEvent != null) {
            // The state is read afresh instead of from the intent.
            BaseActivity.netEvent.onNetChange(NetUtils.isConnected());
        }
    }
}
