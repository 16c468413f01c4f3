/*
 * Holds a course's introduction, room id, link, timetable rows and teacher list, each set by its
 * setter and read back by its getter with no other logic. The bean and both element types it lists
 * are Serializable, which Java serialization of the whole bean needs; a schedule or teacher list
 * of a non-serializable List type would make it fail.
 */
package com.example.LFapp.entity.interestClass;

import java.io.Serializable;
import java.util.List;

/**
 * The body of /mofang/livecontent: the live course's introduction, timetable, teachers and room.
 * fastjson fills it through its setters.
 */
public class CourseDetailBean implements Serializable {
    private String introduce;
    private String roomId;
    private String livelink;
    /**
     * Each ScheduleBean is one timetable row; its time stays as text and is never parsed here.
     */
    private List<ScheduleBean> schedule;
    /**
     * Reuses the teacher type of RecordCourseBean rather than a type of its own.
     */
    private List<RecordCourseBean.TeachersBean> teacher;

    public String getIntroduce() { return introduce; }
    public void setIntroduce(String introduce) { this.introduce = introduce; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getLivelink() { return livelink; }
    public void setLivelink(String livelink) { this.livelink = livelink; }
    public List<ScheduleBean> getSchedule() { return schedule; }
    public void setSchedule(List<ScheduleBean> schedule) { this.schedule = schedule; }
    public List<RecordCourseBean.TeachersBean> getTeacher() { return teacher; }
    public void setTeacher(List<RecordCourseBean.TeachersBean> teacher) { this.teacher = teacher; }

    public static class ScheduleBean implements Serializable {
        private String time;
        private String title;

        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }
}
