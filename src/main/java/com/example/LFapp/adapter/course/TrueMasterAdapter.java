/*
 * Binds each Master to an item_master_method row and registers the three buttons as child clicks.
 * Taps reach the owner's child-click listener together with the row position.
 */
package com.example.LFapp.adapter.course;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.LFapp.R;
import com.example.LFapp.entity.methodLibrary.Master;

import java.util.List;

/**
 * Rows of mastered methods: name, mastery and the buttons method learning, training and lesson video.
 */
public class TrueMasterAdapter extends BaseQuickAdapter<Master, BaseViewHolder> {

    public TrueMasterAdapter(List<Master> data) {
        super(R.layout.item_master_method, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Master item) {
        // Mastery is rounded to a whole percent: a learndeep of 72.6 shows 掌握度 73%.
        helper.setText(R.id.tv_method_name, item.getMethod_name())
                .setText(R.id.tv_learndeep, "掌握度 " + Math.round(item.getLearndeep()) + "%")
                .addOnClickListener(R.id.go_methodlearn_1)
                .addOnClickListener(R.id.go_questtraining_1)
                .addOnClickListener(R.id.go_interestclass_1);
    }
}
