/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), a chat service that cannot be had here:
 * only the members this app calls, written from the app's own calls.
 */
package com.netease.nimlib.sdk.msg.attachment;

/**
 * Turns a custom message's attachment JSON into the app's attachment.
 */
public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
