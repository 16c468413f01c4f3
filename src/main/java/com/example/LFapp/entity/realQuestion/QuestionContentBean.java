/*
 * Holds one question: an int id, its text, the option strings, the answer and the analysis, read
 * through getters only. It is Serializable, so the options list must also be of a serializable
 * List type when the bean is serialized.
 */
package com.example.LFapp.entity.realQuestion;

import java.io.Serializable;
import java.util.List;

public class QuestionContentBean implements Serializable {
    private int id;
    private String content;
    private List<String> options;
    private String answer;
    private String analysis;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }
}
