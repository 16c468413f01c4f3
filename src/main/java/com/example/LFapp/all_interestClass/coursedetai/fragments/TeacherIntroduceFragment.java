/*
 * Both public factories reduce their course to a TeachersBean list and share one private builder;
 * the tag argument does not change the result.
 */
package com.example.LFapp.all_interestClass.coursedetai.fragments;

import android.support.v4.app.Fragment;

import com.example.LFapp.entity.interestClass.CourseDetailBean;
import com.example.LFapp.entity.interestClass.RecordCourseBean;

import java.util.List;

/**
 * 老师介绍: each teacher's name and introduction.
 */
public class TeacherIntroduceFragment extends CourseTextFragment {

    public static Fragment newInstance(CourseDetailBean bean, String tag) {
        return newInstance(bean.getTeacher());
    }

    // the teachers of a recorded course
    public static Fragment newInstance(RecordCourseBean bean, String tag) {
        return newInstance(bean.getTeachers());
    }

    private static Fragment newInstance(List<RecordCourseBean.TeachersBean> teachers) {
        // Each teacher adds its name, a newline, its introduction and a blank line, so two
        // teachers give two such blocks. A null list gives an empty text.
        StringBuilder text = new StringBuilder();
        if (teachers != null) {
            for (RecordCourseBean.TeachersBean teacher : teachers) {
                text.append(teacher.getName()).append('\n').append(teacher.getIntroduce()).append("\n\n");
            }
        }
        return withText(new TeacherIntroduceFragment(), text.toString());
    }
}
