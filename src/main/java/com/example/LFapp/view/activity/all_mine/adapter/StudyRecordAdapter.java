/*
 * Binds saved study records into rows of name, date and price, and picks where the name and price
 * come from by record type. Type 1 records keep their course details as JSON in recordContent,
 * which is parsed with the adapter's single Gson instance. All other records carry the values
 * directly on the bean.
 */
package com.example.LFapp.view.activity.all_mine.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.LFapp.R;
import com.example.LFapp.entity.db.StudyRecordBean;
import com.example.LFapp.entity.interestClass.RecordCourseBean;
import com.google.gson.Gson;

import java.util.List;

public class StudyRecordAdapter extends BaseQuickAdapter<StudyRecordBean, BaseViewHolder> {
    Gson gson = new Gson();

    public StudyRecordAdapter(int layoutResId, @Nullable List<StudyRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder myViewHolder, StudyRecordBean studyRecordBean) {

        if (studyRecordBean.getType() == 1) {
            myViewHolder.setText(R.id.study_record_time, studyRecordBean.getDate());
            // For a type 1 record, the name and money shown come from the parsed RecordCourseBean,
            // while the date still comes from the record itself.
            RecordCourseBean recordCourseBean = gson.fromJson(studyRecordBean.getRecordContent(), RecordCourseBean.class);
            myViewHolder.setText(R.id.study_record_name, recordCourseBean.getName());
            myViewHolder.setText(R.id.study_record_price, recordCourseBean.getMoney());
        } else {
            myViewHolder.setText(R.id.study_record_name, studyRecordBean.getName());
            myViewHolder.setText(R.id.study_record_time, studyRecordBean.getDate());
            myViewHolder.setText(R.id.study_record_price, studyRecordBean.getMoney());
        }
    }
}
