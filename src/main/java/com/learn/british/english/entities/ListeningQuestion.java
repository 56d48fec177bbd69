package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "LISTENING_QUESTION".
 */
@Entity
public class ListeningQuestion {

    @Id
    private Long id;
    private String question;
    private String answers;
    private String correct;

    @Generated
    public ListeningQuestion() {
    }

    public ListeningQuestion(Long id) {
        this.id = id;
    }

    @Generated
    public ListeningQuestion(Long id, String question, String answers, String correct) {
        this.id = id;
        this.question = question;
        this.answers = answers;
        this.correct = correct;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

}
