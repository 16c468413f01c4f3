/*
 * Binds each ProvinceQuestionBean.InformationBean to an adapter_real_paper row, setting only
 * tv_title to the item's name.
 */
package com.example.LFapp.adapter.realQuestion;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.LFapp.R;
import com.example.LFapp.entity.realQuestion.ProvinceQuestionBean;

import java.util.List;

/**
 * One row per node of the past-paper tree, showing its name.
 */
public class ProvinceQuestionAdapter extends BaseQuickAdapter<ProvinceQuestionBean.InformationBean, BaseViewHolder> {

    public ProvinceQuestionAdapter(@Nullable List<ProvinceQuestionBean.InformationBean> data) {
        super(R.layout.adapter_real_paper, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvinceQuestionBean.InformationBean item) {
        helper.setText(R.id.tv_title, item.getName());
    }
}
