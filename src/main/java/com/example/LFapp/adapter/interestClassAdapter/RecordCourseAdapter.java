/*
 * Binds RecordCourseBean items to item_record_course rows: the name, the joined teacher names and
 * a formatted price.
 */
package com.example.LFapp.adapter.interestClassAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.LFapp.R;
import com.example.LFapp.entity.interestClass.RecordCourseBean;

import java.util.List;

/**
 * Rows of recorded courses: name, teachers and price ("免费" when it costs nothing).
 */
public class RecordCourseAdapter extends BaseQuickAdapter<RecordCourseBean, BaseViewHolder> {

    public RecordCourseAdapter(List<RecordCourseBean> data) {
        super(R.layout.item_record_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordCourseBean item) {
        // Names are joined with 、 and no leading separator, so [A, B] gives A、B; a null teacher
        // list gives an empty text.
        StringBuilder teachers = new StringBuilder();
        if (item.getTeachers() != null) {
            for (RecordCourseBean.TeachersBean teacher : item.getTeachers()) {
                teachers.append(teachers.length() > 0 ? "、" : "").append(teacher.getName());
            }
        }
        helper.setText(R.id.text_course_name, item.getName());
        helper.setText(R.id.text_course_teacher, teachers);
        // Only the exact string "0" shows 免费; any other money, even "0.00", shows ￥ followed by
        // it.
        helper.setText(R.id.text_course_price, "0".equals(item.getMoney()) ? "免费" : "￥" + item.getMoney());
    }
}
