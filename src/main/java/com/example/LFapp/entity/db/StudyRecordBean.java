/*
 * A LitePal row whose six fields are set together by the full constructor and read through
 * getters. LitePal creates rows through the no-argument constructor, so it has to stay.
 */
package com.example.LFapp.entity.db;

import org.litepal.crud.LitePalSupport;

/**
 * A study record (LitePal table): type 1 is a recorded course whose recordContent is the course's
 * JSON; other types name a lesson video (name, into) for the TCP service.
 */
public class StudyRecordBean extends LitePalSupport {
    private int type;
    private String recordContent;
    private String name;
    private String into;
    /**
     * date and money are stored as text, and nothing here checks their format.
     */
    private String date;
    private String money;

    public StudyRecordBean() {
    }

    public StudyRecordBean(int type, String recordContent, String name, String into, String date, String money) {
        this.type = type;
        this.recordContent = recordContent;
        this.name = name;
        this.into = into;
        this.date = date;
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public String getRecordContent() {
        return recordContent;
    }

    public String getName() {
        return name;
    }

    public String getInto() {
        return into;
    }

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }
}
