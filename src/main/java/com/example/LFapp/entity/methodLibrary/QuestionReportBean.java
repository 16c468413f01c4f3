/*
 * Holds a report read through getters only: status as text, the two scores as the text received,
 * and a list of question strings. Nothing parses the percentages, so callers get "66.67%" with its
 * sign and "85.71" without.
 */
package com.example.LFapp.entity.methodLibrary;

import java.util.List;

public class QuestionReportBean {
    private String status;
    // accuracy of this attempt, e.g. "66.67%"
    private String returnAccury;
    // mastery of the method, e.g. "85.71"
    private String returnDeep;
    // up to three questions answered wrong
    private List<String> questions;

    public String getStatus() {
        return status;
    }

    public String getReturnAccury() {
        return returnAccury;
    }

    public String getReturnDeep() {
        return returnDeep;
    }

    public List<String> getQuestions() {
        return questions;
    }
}
