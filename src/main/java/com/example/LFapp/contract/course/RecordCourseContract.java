/*
 * Pairs the View and Presenter of the recorded-course screens. Each Presenter request takes the
 * class id, and its answer comes back through the matching View method.
 */
package com.example.LFapp.contract.course;

import com.example.LFapp.entity.BaseResponseBean;
import com.example.LFapp.entity.interestClass.GetPayBean;

/**
 * A recorded course's screens: whether the user may study the course, and the record of a lesson
 * played.
 */
public class RecordCourseContract {

    public interface View {
        void showCoursePayData(GetPayBean data);

        void showLearningRecord(BaseResponseBean baseResponseBean);
    }

    public interface Presenter {
        void getCoursePayData(String classId);

        void setLearningRecord(String classId);
    }
}
