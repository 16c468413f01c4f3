/*
 * Turns attachment JSON shaped like {"type": n, "data": {...}} back into the CustomAttachment
 * subclass picked by the type number. packData builds that same shape when sending.
 * CustomAttachment.toJson calls packData, so both directions use the same two key names.
 */
package com.example.LFapp.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.LFapp.im.session.ServiceAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器
 */

public class CustomAttachParser implements MsgAttachmentParser {

    //用于区分同个msgType下不同消息
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        // Stays null for an unknown type or any parse failure, and parse then returns null.
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger yields an Integer. A missing type unboxes from null, throws, and is
            // caught below, giving null.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);

            switch (type) {
                case CustomAttachmentType.Service:
                    attachment = new ServiceAttachment();
                    break;
            }

            if (attachment != null) {
                // data may be null here; fromJson then skips the subclass parsing.
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // With null data the output carries only the type key, e.g. {"type":1}.
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
