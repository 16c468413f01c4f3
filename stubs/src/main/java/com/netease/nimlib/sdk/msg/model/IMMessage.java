/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), a chat service that cannot be had here:
 * only the members this app calls, written from the app's own calls.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

/**
 * A message: its type, direction, text and attachment JSON (parsed on demand).
 */
public class IMMessage {

    private final MsgTypeEnum msgType;
    private final MsgDirectionEnum direct;
    private final String attachJson;
    private String content;
    private boolean clientAntiSpam;

    public IMMessage(MsgTypeEnum msgType, MsgDirectionEnum direct, String content, String attachJson) {
        this.msgType = msgType;
        this.direct = direct;
        this.content = content;
        this.attachJson = attachJson;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    /**
     * Each call builds a new attachment from the stored JSON, so changes made to a returned
     * attachment are lost, whereas the SDK keeps one attachment object per message.
     */
    public MsgAttachment getAttachment() {
        if (msgType == MsgTypeEnum.robot) {
            return new RobotAttachment(attachJson);
        }
        return NIMClient.getService(MsgService.class).parseAttachment(attachJson);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setClientAntiSpam(boolean clientAntiSpam) {
        this.clientAntiSpam = clientAntiSpam;
    }
}
