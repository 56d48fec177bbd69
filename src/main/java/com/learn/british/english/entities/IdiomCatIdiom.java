package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "IDIOM_CAT_IDIOM".
 */
@Entity
public class IdiomCatIdiom {

    @Id
    private Long id;
    private long catId;
    private long idiomId;

    @Generated
    public IdiomCatIdiom() {
    }

    public IdiomCatIdiom(Long id) {
        this.id = id;
    }

    @Generated
    public IdiomCatIdiom(Long id, long catId, long idiomId) {
        this.id = id;
        this.catId = catId;
        this.idiomId = idiomId;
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

    public long getIdiomId() {
        return idiomId;
    }

    public void setIdiomId(long idiomId) {
        this.idiomId = idiomId;
    }

}
