/*
 * Serializable model of one four-option question. It holds a title, options A to D, an id, a
 * score, the letter of the correct answer and a parsing URL, all set and read through plain
 * accessors. The string and int fields start with defaults instead of null, so a freshly built
 * question already reports answer A, score 0 and an empty id. The setters store the given
 * references as they are.
 */
package com.example.LFapp.entity.methodLibrary;

import java.io.Serializable;

public class Questions implements Serializable {
    private Titles questionTitle;
    private Options optionsA;

    private Options optionsB;

    private Options optionsC;

    private Options optionsD;
    /**
     * Starts as the empty string, so getId returns null only after setId(null).
     */
    private String id = "";

    private int score = 0;
    /**
     * Starts as "A", so a question whose answer was never set reports A as correct.
     */
    private String correctAnswer = "A";
    /**
     * Starts as the four-character text "null", not a null reference, so a null check does not
     * detect an unset URL.
     */
    private String parsingUrl = "null";

    public Titles getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(Titles questionTitle) {
        this.questionTitle = questionTitle;
    }

    public Options getOptionsA() {
        return optionsA;
    }

    public void setOptionsA(Options optionsA) {
        this.optionsA = optionsA;
    }

    public Options getOptionsB() {
        return optionsB;
    }

    public void setOptionsB(Options optionsB) {
        this.optionsB = optionsB;
    }

    public Options getOptionsC() {
        return optionsC;
    }

    public void setOptionsC(Options optionsC) {
        this.optionsC = optionsC;
    }

    public Options getOptionsD() {
        return optionsD;
    }

    public void setOptionsD(Options optionsD) {
        this.optionsD = optionsD;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getParsingUrl() {
        return parsingUrl;
    }

    public void setParsingUrl(String parsingUrl) {
        this.parsingUrl = parsingUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
