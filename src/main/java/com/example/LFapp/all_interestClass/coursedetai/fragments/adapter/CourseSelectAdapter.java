/*
 * Binds InterestClassData names to item_course_lesson rows and colours the row at position in
 * edit_blue and every other row white.
 */
package com.example.LFapp.all_interestClass.coursedetai.fragments.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.LFapp.R;
import com.example.LFapp.entity.interestClass.InterestClassData;

import java.util.ArrayList;

/**
 * The player's episode panel over InterestClassData items, the current one highlighted.
 */
public class CourseSelectAdapter extends BaseQuickAdapter<InterestClassData, BaseViewHolder> {

    /**
     * -1 matches no row, so nothing is highlighted until setPosition is called.
     */
    private int position = -1;

    public CourseSelectAdapter(ArrayList<InterestClassData> data) {
        super(R.layout.item_course_lesson, data);
    }

    /**
     * Rebinds every row, so both the old and the new current row change colour.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestClassData item) {
        helper.setText(R.id.tv_lesson_name, item.getName());
        ((TextView) helper.getView(R.id.tv_lesson_name)).setTextColor(mContext.getResources().getColor(
                helper.getAdapterPosition() == position ? R.color.edit_blue : R.color.white));
    }
}
