package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "GRAMMAR_CAT_LESSON".
 */
@Entity
public class GrammarCatLesson {

    @Id
    private Long id;
    private long catId;
    private long lessonId;

    @Generated
    public GrammarCatLesson() {
    }

    public GrammarCatLesson(Long id) {
        this.id = id;
    }

    @Generated
    public GrammarCatLesson(Long id, long catId, long lessonId) {
        this.id = id;
        this.catId = catId;
        this.lessonId = lessonId;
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

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

}
