/*
 * Pairs a course id with one RecordCourseDetailBean in an immutable object; both fields are final,
 * set only by the constructor, and nothing checks either for null.
 */
package com.example.LFapp.entity.interestClass;

/**
 * Posted by the lesson list once it has loaded: the course and its current lesson.
 */
public class PayCourseIdBean {
    private final String courseId;
    private final RecordCourseDetailBean detailBean;

    public PayCourseIdBean(String courseId, RecordCourseDetailBean detailBean) {
        this.courseId = courseId;
        this.detailBean = detailBean;
    }

    public String getCourseId() {
        return courseId;
    }

    public RecordCourseDetailBean getDetailBean() {
        return detailBean;
    }
}
