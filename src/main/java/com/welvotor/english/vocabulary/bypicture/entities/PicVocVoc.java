package com.welvotor.english.vocabulary.bypicture.entities;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "PIC_VOC_VOC".
 */
@Entity
public class PicVocVoc {

    @Id
    private Long id;
    private String image;
    private String en_us;
    private String en_us_audio;
    private String en_us_pr;
    private String en_uk_audio;
    private String en_uk_pr;
    private String en_us_type;
    private String en_us_mean;
    private String en_us_ex;
    private int numb_vote;
    private int ordering;
    private int status;
    private java.util.Date updated;

    @Generated
    public PicVocVoc() {
    }

    public PicVocVoc(Long id) {
        this.id = id;
    }

    @Generated
    public PicVocVoc(Long id, String image, String en_us, String en_us_audio, String en_us_pr, String en_uk_audio, String en_uk_pr, String en_us_type, String en_us_mean, String en_us_ex, int numb_vote, int ordering, int status, java.util.Date updated) {
        this.id = id;
        this.image = image;
        this.en_us = en_us;
        this.en_us_audio = en_us_audio;
        this.en_us_pr = en_us_pr;
        this.en_uk_audio = en_uk_audio;
        this.en_uk_pr = en_uk_pr;
        this.en_us_type = en_us_type;
        this.en_us_mean = en_us_mean;
        this.en_us_ex = en_us_ex;
        this.numb_vote = numb_vote;
        this.ordering = ordering;
        this.status = status;
        this.updated = updated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEn_us() {
        return en_us;
    }

    public void setEn_us(String en_us) {
        this.en_us = en_us;
    }

    public String getEn_us_audio() {
        return en_us_audio;
    }

    public void setEn_us_audio(String en_us_audio) {
        this.en_us_audio = en_us_audio;
    }

    public String getEn_us_pr() {
        return en_us_pr;
    }

    public void setEn_us_pr(String en_us_pr) {
        this.en_us_pr = en_us_pr;
    }

    public String getEn_uk_audio() {
        return en_uk_audio;
    }

    public void setEn_uk_audio(String en_uk_audio) {
        this.en_uk_audio = en_uk_audio;
    }

    public String getEn_uk_pr() {
        return en_uk_pr;
    }

    public void setEn_uk_pr(String en_uk_pr) {
        this.en_uk_pr = en_uk_pr;
    }

    public String getEn_us_type() {
        return en_us_type;
    }

    public void setEn_us_type(String en_us_type) {
        this.en_us_type = en_us_type;
    }

    public String getEn_us_mean() {
        return en_us_mean;
    }

    public void setEn_us_mean(String en_us_mean) {
        this.en_us_mean = en_us_mean;
    }

    public String getEn_us_ex() {
        return en_us_ex;
    }

    public void setEn_us_ex(String en_us_ex) {
        this.en_us_ex = en_us_ex;
    }

    public int getNumb_vote() {
        return numb_vote;
    }

    public void setNumb_vote(int numb_vote) {
        this.numb_vote = numb_vote;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public java.util.Date getUpdated() {
        return updated;
    }

    public void setUpdated(java.util.Date updated) {
        this.updated = updated;
    }

}
