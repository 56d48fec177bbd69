/*
 * Provides one unit of work over the shared database. It takes DaoMaster's per-DAO configs, clones
 * them so this session has its own identity cache, and creates one DAO per entity bound to that
 * cache.
 */
package com.welvotor.english.vocabulary.bypicture.entities;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.welvotor.english.vocabulary.bypicture.entities.PicVocVoc;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocMean;

import com.welvotor.english.vocabulary.bypicture.entities.PicVocVocDao;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocMeanDao;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig picVocVocDaoConfig;
    private final DaoConfig picVocMeanDaoConfig;

    private final PicVocVocDao picVocVocDao;
    private final PicVocMeanDao picVocMeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope works on the clone, leaving the config held by DaoMaster untouched for
        // later sessions.
        picVocVocDaoConfig = daoConfigMap.get(PicVocVocDao.class).clone();
        picVocVocDaoConfig.initIdentityScope(type);

        picVocMeanDaoConfig = daoConfigMap.get(PicVocMeanDao.class).clone();
        picVocMeanDaoConfig.initIdentityScope(type);

        picVocVocDao = new PicVocVocDao(picVocVocDaoConfig, this);
        picVocMeanDao = new PicVocMeanDao(picVocMeanDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic insert, load and update
        // calls find the right one.
        registerDao(PicVocVoc.class, picVocVocDao);
        registerDao(PicVocMean.class, picVocMeanDao);
    }
    
    public void clear() {
        // Empties both identity caches, so the next load reads rows from the database instead of
        // returning objects already held.
        picVocVocDaoConfig.clearIdentityScope();
        picVocMeanDaoConfig.clearIdentityScope();
    }

    public PicVocVocDao getPicVocVocDao() {
        return picVocVocDao;
    }

    public PicVocMeanDao getPicVocMeanDao() {
        return picVocMeanDao;
    }

}
