/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), a chat service that cannot be had here:
 * only the members this app calls, written from the app's own calls.
 */
package com.netease.nimlib.sdk.msg.attachment;

/**
 * The attachment of a message, written to JSON when the message is sent.
 */
public interface MsgAttachment {
    String toJson(boolean send);
}
