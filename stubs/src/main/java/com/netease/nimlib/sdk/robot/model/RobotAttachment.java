/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), a chat service that cannot be had here:
 * only the members this app calls, written from the app's own calls.
 */
package com.netease.nimlib.sdk.robot.model;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The attachment of a robot message; robotSend tells a robot's own message from a reply to it.
 */
public class RobotAttachment implements MsgAttachment {

    private final String json;

    public RobotAttachment(String json) {
        this.json = json;
    }

    public boolean isRobotSend() {
        return json != null && JSON.parseObject(json).getBooleanValue("robotSend");
    }

    @Override
    public String toJson(boolean send) {
        return json;
    }
}
