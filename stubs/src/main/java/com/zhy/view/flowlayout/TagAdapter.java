/*
 * Stand-in for hongyang's FlowLayout library (com.zhy.view.flowlayout, not served by any registry):
 * only the members this app calls, written from the app's own calls.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a TagFlowLayout: one view per item of the list.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
