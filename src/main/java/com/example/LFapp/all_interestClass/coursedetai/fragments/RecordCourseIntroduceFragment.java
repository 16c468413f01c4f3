/*
 * Shows the given introduction unchanged through CourseTextFragment's shared text tab.
 */
package com.example.LFapp.all_interestClass.coursedetai.fragments;

import android.support.v4.app.Fragment;

/**
 * 课程介绍 of a recorded course.
 */
public class RecordCourseIntroduceFragment extends CourseTextFragment {

    public static Fragment newInstance(String introduce) {
        return withText(new RecordCourseIntroduceFragment(), introduce);
    }
}
