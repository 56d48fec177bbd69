package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "IDIOM".
 */
@Entity
public class Idiom {

    @Id
    private Long id;
    private String idiom;
    private String audio;
    private String mean;
    private String examples;
    private boolean liked;
    private int numb_liked;
    private int published;
    private java.util.Date updated_at;

    @Generated
    public Idiom() {
    }

    public Idiom(Long id) {
        this.id = id;
    }

    @Generated
    public Idiom(Long id, String idiom, String audio, String mean, String examples, boolean liked, int numb_liked, int published, java.util.Date updated_at) {
        this.id = id;
        this.idiom = idiom;
        this.audio = audio;
        this.mean = mean;
        this.examples = examples;
        this.liked = liked;
        this.numb_liked = numb_liked;
        this.published = published;
        this.updated_at = updated_at;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdiom() {
        return idiom;
    }

    public void setIdiom(String idiom) {
        this.idiom = idiom;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getExamples() {
        return examples;
    }

    public void setExamples(String examples) {
        this.examples = examples;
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

    public java.util.Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(java.util.Date updated_at) {
        this.updated_at = updated_at;
    }

}
