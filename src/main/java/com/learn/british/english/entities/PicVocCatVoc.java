package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "PIC_VOC_CAT_VOC".
 */
@Entity
public class PicVocCatVoc {

    @Id
    private Long id;
    private long catId;
    private long vocId;

    @Generated
    public PicVocCatVoc() {
    }

    public PicVocCatVoc(Long id) {
        this.id = id;
    }

    @Generated
    public PicVocCatVoc(Long id, long catId, long vocId) {
        this.id = id;
        this.catId = catId;
        this.vocId = vocId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCatId() {
        return catId;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public long getVocId() {
        return vocId;
    }

    public void setVocId(long vocId) {
        this.vocId = vocId;
    }

}
