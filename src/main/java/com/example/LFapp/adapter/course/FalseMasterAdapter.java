/*
 * Binds each Recommend to an item_master_method row and sets only the method name. The three
 * button ids are registered as child clicks, and the owner handles them through the quick
 * adapter's child-click listener.
 */
package com.example.LFapp.adapter.course;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.LFapp.R;
import com.example.LFapp.entity.methodLibrary.Recommend;

import java.util.List;

/**
 * Rows of learned or recommended (not mastered) methods, with the same buttons as TrueMasterAdapter.
 */
public class FalseMasterAdapter extends BaseQuickAdapter<Recommend, BaseViewHolder> {

    public FalseMasterAdapter(List<Recommend> data) {
        super(R.layout.item_master_method, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Recommend item) {
        // Because these ids match TrueMasterAdapter's, one child-click handler can serve both
        // lists.
        helper.setText(R.id.tv_method_name, item.getMethod_name())
                .addOnClickListener(R.id.go_methodlearn_1)
                .addOnClickListener(R.id.go_questtraining_1)
                .addOnClickListener(R.id.go_interestclass_1);
    }
}
