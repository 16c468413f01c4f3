package com.example.LFapp.entity.methodLibrary;

public class QuestionReportBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
