/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), a chat service that cannot be had here:
 * only the members this app calls, written from the app's own calls.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;

/**
 * Entry to the SDK's services; the only service here is the message service.
 */
public class NIMClient {

    private static final MsgService msgService = new MsgService();

    public static <T> T getService(Class<T> clazz) {
        // Any class but MsgService fails the cast here, whereas the SDK returns the service that
        // matches the class.
        return clazz.cast(msgService);
    }
}
