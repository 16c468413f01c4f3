/*
 * Service-type custom attachment with no body. Reading ignores the data and packing returns null,
 * so its JSON holds only the type key.
 */
package com.example.LFapp.im.session;

import com.alibaba.fastjson.JSONObject;
import com.example.LFapp.im.CustomAttachment;
import com.example.LFapp.im.CustomAttachmentType;

public class ServiceAttachment extends CustomAttachment {
    public ServiceAttachment() {
        super(CustomAttachmentType.Service);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        return null;
    }

}
