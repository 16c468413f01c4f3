/*
 * Base for custom message attachments. It keeps the type number and leaves reading and writing the
 * body to subclasses through parseData and packData. CustomAttachParser builds the outer envelope
 * around the body.
 */
package com.example.LFapp.im;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * Subclasses' parseData is called only with non-null data.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so the same JSON is produced either way.
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return this.type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
