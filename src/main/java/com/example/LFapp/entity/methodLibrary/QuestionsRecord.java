/*
 * Pairs a question with the answer that was chosen for it. The constructor copies every field of
 * the given question into the inherited fields and keeps the chosen answer next to them.
 */
package com.example.LFapp.entity.methodLibrary;

import java.io.Serializable;

public class QuestionsRecord extends Questions implements Serializable {
    private Questions questions;
    private String chooseAnswer = "";
    /**
     * Title and options are taken over as the same object references, not duplicated. A null
     * question throws NullPointerException at its first getter.
     */
    public QuestionsRecord(Questions questions, String chooseAnswer){
        super.setCorrectAnswer(questions.getCorrectAnswer());
        super.setOptionsA(questions.getOptionsA());
        super.setOptionsB(questions.getOptionsB());
        super.setOptionsC(questions.getOptionsC());
        super.setOptionsD(questions.getOptionsD());
        super.setParsingUrl(questions.getParsingUrl());
        super.setQuestionTitle(questions.getQuestionTitle());
        super.setId(questions.getId());
        super.setScore(questions.getScore());
        this.chooseAnswer = chooseAnswer;
    }

    public String getChooseAnswer() {
        return chooseAnswer;
    }

    public void setChooseAnswer(String chooseAnswer) {
        this.chooseAnswer = chooseAnswer;
    }

}
