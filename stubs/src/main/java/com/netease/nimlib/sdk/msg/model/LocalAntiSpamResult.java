/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), a chat service that cannot be had here:
 * only the members this app calls, written from the app's own calls.
 */
package com.netease.nimlib.sdk.msg.model;

/**
 * The outcome of the local anti-spam check: the operator and the content with words replaced.
 */
public class LocalAntiSpamResult {

    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
