/*
 * Holds four Strings read through getters only; nothing in the class sets them, and each is null
 * when the data leaves it out.
 */
package com.example.LFapp.entity.my;

/**
 * The account's profile from /mofang/query: phone, nickname, exam type and the examinee's province.
 */
public class MyInfoBean {
    private String username;
    private String nickname;
    private String exam;
    private String province;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getExam() {
        return exam;
    }

    public String getProvince() {
        return province;
    }
}
