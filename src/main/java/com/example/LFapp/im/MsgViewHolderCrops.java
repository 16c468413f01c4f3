/*
 * Text message view holder that shows an empty string in place of the message text and otherwise
 * keeps the parent's behaviour.
 */
package com.example.LFapp.im;

import com.netease.nim.mf.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.mf.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderCrops extends MsgViewHolderText {

    public MsgViewHolderCrops(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getDisplayText() {
        return "";
    }
}
