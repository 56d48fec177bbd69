package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "GRAMMAR_CAT".
 */
@Entity
public class GrammarCat {

    @Id
    private Long id;
    private String title;

    @Generated
    public GrammarCat() {
    }

    public GrammarCat(Long id) {
        this.id = id;
    }

    @Generated
    public GrammarCat(Long id, String title) {
        this.id = id;
        this.title = title;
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

}
