/*
 * Makes the tab from bean.getIntroduce(), the only field of CourseDetailBean it reads.
 */
package com.example.LFapp.all_interestClass.coursedetai.fragments;

import android.support.v4.app.Fragment;

import com.example.LFapp.entity.interestClass.CourseDetailBean;

/**
 * 课程介绍: the live course's introduction.
 */
public class CourseIntroduceFragment extends CourseTextFragment {

    public static Fragment newInstance(CourseDetailBean bean, String fromTag) {
        return withText(new CourseIntroduceFragment(), bean.getIntroduce());
    }
}
