/*
 * A Presenter and View pair with a single request, answered with the course list through the View.
 */
package com.example.LFapp.contract.mine;

import com.example.LFapp.entity.interestClass.RecordCourseBean;

import java.util.List;

/**
 * 我的课程: the recorded courses the user owns.
 */
public class MycourseContract {

    public interface View {
        void showMyCourseData(List<RecordCourseBean> recordCourseBeans);
    }

    public interface Presenter {
        void getMyCourseData();
    }
}
