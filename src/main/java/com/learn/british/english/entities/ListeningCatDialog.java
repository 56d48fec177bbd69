package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "LISTENING_CAT_DIALOG".
 */
@Entity
public class ListeningCatDialog {

    @Id
    private Long id;
    private long catId;
    private long dialogId;
    private Integer order;

    @Generated
    public ListeningCatDialog() {
    }

    public ListeningCatDialog(Long id) {
        this.id = id;
    }

    @Generated
    public ListeningCatDialog(Long id, long catId, long dialogId, Integer order) {
        this.id = id;
        this.catId = catId;
        this.dialogId = dialogId;
        this.order = order;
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

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

}
