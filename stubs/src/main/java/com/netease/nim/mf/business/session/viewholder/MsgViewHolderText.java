/*
 * Stand-in for the NetEase IM UI kit (com.netease.nim.mf, a renamed copy of the kit, never published):
 * only the members this app calls, written from the app's own calls. It keeps what the app registers;
 * it draws no chat screens.
 */
package com.netease.nim.mf.business.session.viewholder;

import android.widget.TextView;

import com.netease.nim.mf.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A text message row: the text that getDisplayText gives, in a TextView.
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(android.R.id.text1);
    }

    @Override
    protected void bindContentView() {
        bodyTextView.setText(getDisplayText());
    }

    protected String getDisplayText() {
        return "";
    }
}
