/*
 * Shows one item_teacher_info row per teacher, with the name only. A null list is replaced by an
 * empty one, so the adapter then shows no rows rather than failing.
 */
package com.example.LFapp.all_interestClass.coursedetai.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.LFapp.R;
import com.example.LFapp.entity.interestClass.RecordCourseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The teachers of a course, side by side: one name each.
 */
public class TeacherInfoAdapter extends RecyclerView.Adapter<TeacherInfoAdapter.ViewHolder> {

    private final List<RecordCourseBean.TeachersBean> teachers;

    public TeacherInfoAdapter(List<RecordCourseBean.TeachersBean> teachers) {
        // The given list is kept, not copied, so later changes to it show after a notify call.
        this.teachers = teachers == null ? new ArrayList<RecordCourseBean.TeachersBean>() : teachers;
    }

    // the teachers of a recorded course (kind "record")
    public TeacherInfoAdapter(Context context, List<RecordCourseBean.TeachersBean> teachers, String kind) {
        // Forwards only the list; the rows come out the same whatever context or kind is passed.
        this(teachers);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter holds no Context of its own.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(teachers.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_teacher_name);
        }
    }
}
