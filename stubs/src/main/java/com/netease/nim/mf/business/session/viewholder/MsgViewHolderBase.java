/*
 * Stand-in for the NetEase IM UI kit (com.netease.nim.mf, a renamed copy of the kit, never published):
 * only the members this app calls, written from the app's own calls. It keeps what the app registers;
 * it draws no chat screens.
 */
package com.netease.nim.mf.business.session.viewholder;

import android.view.View;

import com.netease.nim.mf.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * A message row of a chat session: its content layout and its bubbles. The stand-in draws no
 * rows, so view (the inflated row) stays unset.
 */
public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected View view;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }
}
