package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "PIC_VOC_VOC".
 */
@Entity
public class PicVocVoc {

    @Id
    private Long id;
    private String voc;
    private String audio;
    private String image;
    private String type;
    private String pronunciation;
    private String mean;
    private String examples;
    private int numb_liked;
    private int published;
    private java.util.Date updated_at;

    @Generated
    public PicVocVoc() {
    }

    public PicVocVoc(Long id) {
        this.id = id;
    }

    @Generated
    public PicVocVoc(Long id, String voc, String audio, String image, String type, String pronunciation, String mean, String examples, int numb_liked, int published, java.util.Date updated_at) {
        this.id = id;
        this.voc = voc;
        this.audio = audio;
        this.image = image;
        this.type = type;
        this.pronunciation = pronunciation;
        this.mean = mean;
        this.examples = examples;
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

    public String getVoc() {
        return voc;
    }

    public void setVoc(String voc) {
        this.voc = voc;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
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
