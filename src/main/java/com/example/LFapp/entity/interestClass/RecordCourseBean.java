/*
 * Holds a recorded course's id, name, money, introduction, pptlink and teachers, read through
 * getters only; nothing in the outer class sets them. money stays a String, so no rounding or
 * parsing happens here.
 */
package com.example.LFapp.entity.interestClass;

import java.io.Serializable;
import java.util.List;

public class RecordCourseBean implements Serializable {
    private String id;
    private String name;
    private String money;
    private String introduce;
    private String pptlink;
    private List<TeachersBean> teachers;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPptlink() {
        return pptlink;
    }

    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    /**
     * Serializable like the outer class, so a course with its teacher list can be serialized as a
     * whole.
     */
    public static class TeachersBean implements Serializable {
        private String name;
        private String introduce;

        public String getName() {
            return name;
        }

        public String getIntroduce() {
            return introduce;
        }

        // fastjson fills the live-course beans through setters
        public void setName(String name) { this.name = name; }
        public void setIntroduce(String introduce) { this.introduce = introduce; }
    }
}
