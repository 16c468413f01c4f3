/*
 * Joins the live course's schedule into one text for CourseTextFragment.
 */
package com.example.LFapp.all_interestClass.coursedetai.fragments;

import android.support.v4.app.Fragment;

import com.example.LFapp.entity.interestClass.CourseDetailBean;

/**
 * 课程表: the live course's timetable, a line per lesson.
 */
public class CourseTableFragment extends CourseTextFragment {

    public static Fragment newInstance(CourseDetailBean bean) {
        // Each lesson adds its time, two spaces, its title and a newline, as in "t  title\n"; an
        // empty schedule gives an empty text.
        StringBuilder text = new StringBuilder();
        for (CourseDetailBean.ScheduleBean lesson : bean.getSchedule()) {
            text.append(lesson.getTime()).append("  ").append(lesson.getTitle()).append('\n');
        }
        return withText(new CourseTableFragment(), text.toString());
    }
}
