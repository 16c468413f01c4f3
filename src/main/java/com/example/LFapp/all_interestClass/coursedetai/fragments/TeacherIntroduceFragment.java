package com.example.LFapp.all_interestClass.coursedetai.fragments;

import android.support.v4.app.Fragment;

import com.example.LFapp.entity.interestClass.CourseDetailBean;
import com.example.LFapp.entity.interestClass.RecordCourseBean;

/**
 * 老师介绍: each teacher's name and introduction.
 */
public class TeacherIntroduceFragment extends CourseTextFragment {

    public static Fragment newInstance(CourseDetailBean bean, String tag) {
        StringBuilder text = new StringBuilder();
        if (bean.getTeacher() != null) {
            for (RecordCourseBean.TeachersBean teacher : bean.getTeacher()) {
                text.append(teacher.getName()).append('\n').append(teacher.getIntroduce()).append("\n\n");
            }
        }
        return withText(new TeacherIntroduceFragment(), text.toString());
    }
}
