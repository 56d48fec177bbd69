package com.welvotor.english.vocabulary.bypicture.entities;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "PIC_VOC_MEAN".
 */
@Entity(indexes = {
    @Index(value = "wordId, lang", unique = true)
})
public class PicVocMean {

    @Id
    private Long id;
    private long wordId;
    private String lang;
    private String mean;
    private int sync;

    @Generated
    public PicVocMean() {
    }

    public PicVocMean(Long id) {
        this.id = id;
    }

    @Generated
    public PicVocMean(Long id, long wordId, String lang, String mean, int sync) {
        this.id = id;
        this.wordId = wordId;
        this.lang = lang;
        this.mean = mean;
        this.sync = sync;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getWordId() {
        return wordId;
    }

    public void setWordId(long wordId) {
        this.wordId = wordId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

}
