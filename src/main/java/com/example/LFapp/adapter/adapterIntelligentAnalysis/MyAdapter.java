/*
 * Feeds a ListView from a list the caller owns, with one simple_list_item_1 TextView per row
 * showing getName. The list is read afresh on every call, so after changing it the caller must
 * call notifyDataSetChanged.
 */
package com.example.LFapp.adapter.adapterIntelligentAnalysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * ListView rows of learned methods: one line with the method name.
 */
public class MyAdapter extends BaseAdapter {
    private final Context context;
    private final List<ListData> datas;

    public MyAdapter(Context context, List<ListData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ListData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and only its text is rebound; the cast holds because
        // simple_list_item_1's root is a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(datas.get(position).getName());
        return convertView;
    }
}
