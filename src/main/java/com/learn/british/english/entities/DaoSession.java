/*
 * Gives one unit of work over the 13 greenDAO DAOs, each with its own identity cache of loaded
 * entities. The constructor clones every DAO config from the master's map, sets up its cache in
 * the chosen scope, builds the DAO over that config, and registers it against its entity class so
 * that session-level entity operations can find it. clear empties every cache at once. The getters
 * expose the DAOs for typed queries.
 */
package com.learn.british.english.entities;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each copy holds this session's identity cache,
     * which is why the configs are kept as fields: clear needs to reach them.
     */
    private final DaoConfig grammarCatDaoConfig;
    private final DaoConfig grammarCatLessonDaoConfig;
    private final DaoConfig grammarLessonDaoConfig;
    private final DaoConfig idiomDaoConfig;
    private final DaoConfig idiomCatDaoConfig;
    private final DaoConfig idiomCatIdiomDaoConfig;
    private final DaoConfig listeningCatDaoConfig;
    private final DaoConfig listeningCatDialogDaoConfig;
    private final DaoConfig listeningDialogDaoConfig;
    private final DaoConfig listeningQuestionDaoConfig;
    private final DaoConfig picVocCatDaoConfig;
    private final DaoConfig picVocCatVocDaoConfig;
    private final DaoConfig picVocVocDaoConfig;

    /**
     * One DAO per entity, each built over the config copy above and tied to this session.
     */
    private final GrammarCatDao grammarCatDao;
    private final GrammarCatLessonDao grammarCatLessonDao;
    private final GrammarLessonDao grammarLessonDao;
    private final IdiomDao idiomDao;
    private final IdiomCatDao idiomCatDao;
    private final IdiomCatIdiomDao idiomCatIdiomDao;
    private final ListeningCatDao listeningCatDao;
    private final ListeningCatDialogDao listeningCatDialogDao;
    private final ListeningDialogDao listeningDialogDao;
    private final ListeningQuestionDao listeningQuestionDao;
    private final PicVocCatDao picVocCatDao;
    private final PicVocCatVocDao picVocCatVocDao;
    private final PicVocVocDao picVocVocDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own config and cache, so entities cached here are not
        // shared with other sessions created from the same master. If a DAO class was never
        // registered in the master, get returns null and the clone call throws.
        grammarCatDaoConfig = daoConfigMap.get(GrammarCatDao.class).clone();
        grammarCatDaoConfig.initIdentityScope(type);

        grammarCatLessonDaoConfig = daoConfigMap.get(GrammarCatLessonDao.class).clone();
        grammarCatLessonDaoConfig.initIdentityScope(type);

        grammarLessonDaoConfig = daoConfigMap.get(GrammarLessonDao.class).clone();
        grammarLessonDaoConfig.initIdentityScope(type);

        idiomDaoConfig = daoConfigMap.get(IdiomDao.class).clone();
        idiomDaoConfig.initIdentityScope(type);

        idiomCatDaoConfig = daoConfigMap.get(IdiomCatDao.class).clone();
        idiomCatDaoConfig.initIdentityScope(type);

        idiomCatIdiomDaoConfig = daoConfigMap.get(IdiomCatIdiomDao.class).clone();
        idiomCatIdiomDaoConfig.initIdentityScope(type);

        listeningCatDaoConfig = daoConfigMap.get(ListeningCatDao.class).clone();
        listeningCatDaoConfig.initIdentityScope(type);

        listeningCatDialogDaoConfig = daoConfigMap.get(ListeningCatDialogDao.class).clone();
        listeningCatDialogDaoConfig.initIdentityScope(type);

        listeningDialogDaoConfig = daoConfigMap.get(ListeningDialogDao.class).clone();
        listeningDialogDaoConfig.initIdentityScope(type);

        listeningQuestionDaoConfig = daoConfigMap.get(ListeningQuestionDao.class).clone();
        listeningQuestionDaoConfig.initIdentityScope(type);

        picVocCatDaoConfig = daoConfigMap.get(PicVocCatDao.class).clone();
        picVocCatDaoConfig.initIdentityScope(type);

        picVocCatVocDaoConfig = daoConfigMap.get(PicVocCatVocDao.class).clone();
        picVocCatVocDaoConfig.initIdentityScope(type);

        picVocVocDaoConfig = daoConfigMap.get(PicVocVocDao.class).clone();
        picVocVocDaoConfig.initIdentityScope(type);

        // Each DAO is created only after its config has an identity scope, because the DAO works
        // through that config's cache.
        grammarCatDao = new GrammarCatDao(grammarCatDaoConfig, this);
        grammarCatLessonDao = new GrammarCatLessonDao(grammarCatLessonDaoConfig, this);
        grammarLessonDao = new GrammarLessonDao(grammarLessonDaoConfig, this);
        idiomDao = new IdiomDao(idiomDaoConfig, this);
        idiomCatDao = new IdiomCatDao(idiomCatDaoConfig, this);
        idiomCatIdiomDao = new IdiomCatIdiomDao(idiomCatIdiomDaoConfig, this);
        listeningCatDao = new ListeningCatDao(listeningCatDaoConfig, this);
        listeningCatDialogDao = new ListeningCatDialogDao(listeningCatDialogDaoConfig, this);
        listeningDialogDao = new ListeningDialogDao(listeningDialogDaoConfig, this);
        listeningQuestionDao = new ListeningQuestionDao(listeningQuestionDaoConfig, this);
        picVocCatDao = new PicVocCatDao(picVocCatDaoConfig, this);
        picVocCatVocDao = new PicVocCatVocDao(picVocCatVocDaoConfig, this);
        picVocVocDao = new PicVocVocDao(picVocVocDaoConfig, this);

        // Registering maps an entity class to its DAO, so generic session calls that take an
        // entity or entity class are routed to the right table.
        registerDao(GrammarCat.class, grammarCatDao);
        registerDao(GrammarCatLesson.class, grammarCatLessonDao);
        registerDao(GrammarLesson.class, grammarLessonDao);
        registerDao(Idiom.class, idiomDao);
        registerDao(IdiomCat.class, idiomCatDao);
        registerDao(IdiomCatIdiom.class, idiomCatIdiomDao);
        registerDao(ListeningCat.class, listeningCatDao);
        registerDao(ListeningCatDialog.class, listeningCatDialogDao);
        registerDao(ListeningDialog.class, listeningDialogDao);
        registerDao(ListeningQuestion.class, listeningQuestionDao);
        registerDao(PicVocCat.class, picVocCatDao);
        registerDao(PicVocCatVoc.class, picVocCatVocDao);
        registerDao(PicVocVoc.class, picVocVocDao);
    }
    
    /**
     * Empties every DAO's identity cache. Later loads read rows from the database again instead of
     * returning objects cached before the call.
     */
    public void clear() {
        grammarCatDaoConfig.clearIdentityScope();
        grammarCatLessonDaoConfig.clearIdentityScope();
        grammarLessonDaoConfig.clearIdentityScope();
        idiomDaoConfig.clearIdentityScope();
        idiomCatDaoConfig.clearIdentityScope();
        idiomCatIdiomDaoConfig.clearIdentityScope();
        listeningCatDaoConfig.clearIdentityScope();
        listeningCatDialogDaoConfig.clearIdentityScope();
        listeningDialogDaoConfig.clearIdentityScope();
        listeningQuestionDaoConfig.clearIdentityScope();
        picVocCatDaoConfig.clearIdentityScope();
        picVocCatVocDaoConfig.clearIdentityScope();
        picVocVocDaoConfig.clearIdentityScope();
    }

    /**
     * All the getters return DAOs fixed at construction, so repeated calls return the same
     * instance for the life of the session.
     */
    public GrammarCatDao getGrammarCatDao() {
        return grammarCatDao;
    }

    public GrammarCatLessonDao getGrammarCatLessonDao() {
        return grammarCatLessonDao;
    }

    public GrammarLessonDao getGrammarLessonDao() {
        return grammarLessonDao;
    }

    public IdiomDao getIdiomDao() {
        return idiomDao;
    }

    public IdiomCatDao getIdiomCatDao() {
        return idiomCatDao;
    }

    public IdiomCatIdiomDao getIdiomCatIdiomDao() {
        return idiomCatIdiomDao;
    }

    public ListeningCatDao getListeningCatDao() {
        return listeningCatDao;
    }

    public ListeningCatDialogDao getListeningCatDialogDao() {
        return listeningCatDialogDao;
    }

    public ListeningDialogDao getListeningDialogDao() {
        return listeningDialogDao;
    }

    public ListeningQuestionDao getListeningQuestionDao() {
        return listeningQuestionDao;
    }

    public PicVocCatDao getPicVocCatDao() {
        return picVocCatDao;
    }

    public PicVocCatVocDao getPicVocCatVocDao() {
        return picVocCatVocDao;
    }

    public PicVocVocDao getPicVocVocDao() {
        return picVocVocDao;
    }

}
