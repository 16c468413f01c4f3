/*
 * Stand-in for the NetEase IM UI kit (com.netease.nim.mf, a renamed copy of the kit, never published):
 * only the members this app calls, written from the app's own calls. It keeps what the app registers;
 * it draws no chat screens.
 */
package com.netease.nim.mf.api.model.session;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What an app changes in a chat session; by default every message may be sent.
 */
public class SessionCustomization {

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }
}
