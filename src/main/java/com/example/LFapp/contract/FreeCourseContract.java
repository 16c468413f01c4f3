/*
 * Free courses, and custom courses selected by a type String, each come back as a RecordCourseBean
 * list to their own View method.
 */
package com.example.LFapp.contract;

import com.example.LFapp.entity.interestClass.RecordCourseBean;

import java.util.List;

public class FreeCourseContract {

    public interface View {
        void showFreeCourseData(List<RecordCourseBean> recordCourseBeanList);

        void showCustomCourseData(List<RecordCourseBean> recordCourseBeans);
    }

    public interface Presenter {
        void getFreeCourseData();

        void getCustomCourseData(String type);
    }
}
