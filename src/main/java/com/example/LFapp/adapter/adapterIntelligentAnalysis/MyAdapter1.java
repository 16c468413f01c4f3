/*
 * Adds nothing to MyAdapter, so its rows are built and bound exactly as there.
 */
package com.example.LFapp.adapter.adapterIntelligentAnalysis;

import android.content.Context;

import java.util.List;

/**
 * ListView rows of mastered methods; the same rows as MyAdapter.
 */
public class MyAdapter1 extends MyAdapter {

    public MyAdapter1(Context context, List<ListData> datas) {
        super(context, datas);
    }
}
