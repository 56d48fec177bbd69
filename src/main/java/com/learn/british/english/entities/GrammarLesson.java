package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "GRAMMAR_LESSON".
 */
@Entity
public class GrammarLesson {

    @Id
    private Long id;
    private String title;
    private boolean liked;
    private int numb_liked;

    @Generated
    public GrammarLesson() {
    }

    public GrammarLesson(Long id) {
        this.id = id;
    }

    @Generated
    public GrammarLesson(Long id, String title, boolean liked, int numb_liked) {
        this.id = id;
        this.title = title;
        this.liked = liked;
        this.numb_liked = numb_liked;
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

}
