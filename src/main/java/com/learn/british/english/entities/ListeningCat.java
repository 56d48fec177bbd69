package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

import java.util.List;
import com.learn.british.english.entities.DaoSession;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "LISTENING_CAT".
 */
@Entity(active = true)
public class ListeningCat {

    @Id
    private Long id;
    private String title;
    private int ordered;
    private int published;
    private long lessonCount;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient ListeningCatDao myDao;

    @ToMany
    @JoinEntity(entity = ListeningCatDialog.class, sourceProperty = "catId", targetProperty = "dialogId")
    @OrderBy("updated_at DESC")
    private List<ListeningDialog> dialogs;

    @Generated
    public ListeningCat() {
    }

    public ListeningCat(Long id) {
        this.id = id;
    }

    @Generated
    public ListeningCat(Long id, String title, int ordered, int published, long lessonCount) {
        this.id = id;
        this.title = title;
        this.ordered = ordered;
        this.published = published;
        this.lessonCount = lessonCount;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getListeningCatDao() : null;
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

    public int getOrdered() {
        return ordered;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public long getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(long lessonCount) {
        this.lessonCount = lessonCount;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<ListeningDialog> getDialogs() {
        if (dialogs == null) {
            __throwIfDetached();
            ListeningDialogDao targetDao = daoSession.getListeningDialogDao();
            List<ListeningDialog> dialogsNew = targetDao._queryListeningCat_Dialogs(id);
            synchronized (this) {
                if(dialogs == null) {
                    dialogs = dialogsNew;
                }
            }
        }
        return dialogs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetDialogs() {
        dialogs = null;
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    @Generated
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    @Generated
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
