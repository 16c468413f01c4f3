/*
 * Holds one course entry of a list: id, titles, time and price as text, a liveType code, playback
 * ids and the teacher list, all through plain setters and getters with no logic.
 */
package com.example.LFapp.entity.interestClass;

import java.io.Serializable;
import java.util.List;

/**
 * A live or replay course of /mofang/livelist and /mofang/reviewlist; liveType 0 not started,
 * 1 live, 2 replay (fileid). fastjson fills it through its setters.
 */
public class LiveCourseBean implements Serializable {
    private String id;
    private String title;
    private String name;
    private String time;
    /**
     * Price stays a String; nothing here parses or checks it.
     */
    private String price;
    /**
     * An int, so data that leaves liveType out reads as 0, the not-started state.
     */
    private int liveType;
    private String fileid;
    private String roomId;
    private String livelink;
    /**
     * Shares RecordCourseBean.TeachersBean, whose setters let the same filler populate it; that
     * nested type is Serializable too, which serializing this bean needs.
     */
    private List<RecordCourseBean.TeachersBean> teacher;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public int getLiveType() { return liveType; }
    public void setLiveType(int liveType) { this.liveType = liveType; }
    public String getFileid() { return fileid; }
    public void setFileid(String fileid) { this.fileid = fileid; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getLivelink() { return livelink; }
    public void setLivelink(String livelink) { this.livelink = livelink; }
    public List<RecordCourseBean.TeachersBean> getTeacher() { return teacher; }
    public void setTeacher(List<RecordCourseBean.TeachersBean> teacher) { this.teacher = teacher; }
}
