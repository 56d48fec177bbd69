package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

import java.util.List;
import com.learn.british.english.entities.DaoSession;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PIC_VOC_CAT".
 */
@Entity(active = true)
public class PicVocCat {

    @Id
    private Long id;
    private String title;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient PicVocCatDao myDao;

    @ToMany
    @JoinEntity(entity = PicVocCatVoc.class, sourceProperty = "catId", targetProperty = "vocId")
    private List<PicVocVoc> vocs;

    @Generated
    public PicVocCat() {
    }

    public PicVocCat(Long id) {
        this.id = id;
    }

    @Generated
    public PicVocCat(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPicVocCatDao() : null;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<PicVocVoc> getVocs() {
        if (vocs == null) {
            __throwIfDetached();
            PicVocVocDao targetDao = daoSession.getPicVocVocDao();
            List<PicVocVoc> vocsNew = targetDao._queryPicVocCat_Vocs(id);
            synchronized (this) {
                if(vocs == null) {
                    vocs = vocsNew;
                }
            }
        }
        return vocs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetVocs() {
        vocs = null;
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
