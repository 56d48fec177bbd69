package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "LISTENING_DIALOG".
 */
@Entity
public class ListeningDialog {

    @Id
    private Long id;
    private String title;
    private String audio;
    private String dialog;
    private String grammars;
    private String vocabularies;
    private String questions;
    private boolean liked;
    private int numb_liked;
    private int published;
    private int audioLength;
    private Long audioSize;
    private java.util.Date updated_at;

    @Generated
    public ListeningDialog() {
    }

    public ListeningDialog(Long id) {
        this.id = id;
    }

    @Generated
    public ListeningDialog(Long id, String title, String audio, String dialog, String grammars, String vocabularies, String questions, boolean liked, int numb_liked, int published, int audioLength, Long audioSize, java.util.Date updated_at) {
        this.id = id;
        this.title = title;
        this.audio = audio;
        this.dialog = dialog;
        this.grammars = grammars;
        this.vocabularies = vocabularies;
        this.questions = questions;
        this.liked = liked;
        this.numb_liked = numb_liked;
        this.published = published;
        this.audioLength = audioLength;
        this.audioSize = audioSize;
        this.updated_at = updated_at;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getDialog() {
        return dialog;
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
    }

    public String getGrammars() {
        return grammars;
    }

    public void setGrammars(String grammars) {
        this.grammars = grammars;
    }

    public String getVocabularies() {
        return vocabularies;
    }

    public void setVocabularies(String vocabularies) {
        this.vocabularies = vocabularies;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public boolean getLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getNumb_liked() {
        return numb_liked;
    }

    public void setNumb_liked(int numb_liked) {
        this.numb_liked = numb_liked;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public Long getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(Long audioSize) {
        this.audioSize = audioSize;
    }

    public java.util.Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(java.util.Date updated_at) {
        this.updated_at = updated_at;
    }

}
