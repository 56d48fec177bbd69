package com.learn.british.english.entities;

import org.greenrobot.greendao.annotation.*;

import java.util.List;
import com.learn.british.english.entities.DaoSession;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "IDIOM_CAT".
 */
@Entity(active = true)
public class IdiomCat {

    @Id
    private Long id;
    private String title;
    private int numIdiom;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient IdiomCatDao myDao;

    @ToMany
    @JoinEntity(entity = IdiomCatIdiom.class, sourceProperty = "catId", targetProperty = "idiomId")
    private List<Idiom> idioms;

    @Generated
    public IdiomCat() {
    }

    public IdiomCat(Long id) {
        this.id = id;
    }

    @Generated
    public IdiomCat(Long id, String title, int numIdiom) {
        this.id = id;
        this.title = title;
        this.numIdiom = numIdiom;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getIdiomCatDao() : null;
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

    public int getNumIdiom() {
        return numIdiom;
    }

    public void setNumIdiom(int numIdiom) {
        this.numIdiom = numIdiom;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @Generated
    public List<Idiom> getIdioms() {
        if (idioms == null) {
            __throwIfDetached();
            IdiomDao targetDao = daoSession.getIdiomDao();
            List<Idiom> idiomsNew = targetDao._queryIdiomCat_Idioms(id);
            synchronized (this) {
                if(idioms == null) {
                    idioms = idiomsNew;
                }
            }
        }
        return idioms;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetIdioms() {
        idioms = null;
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
