/*
 * Defines the greenDAO schema at version 4 over 13 entity tables and creates and drops those
 * tables. It registers each DAO class, and those registrations become the configuration map that
 * every DaoSession it hands out is built from. OpenHelper creates every table when a database file
 * is first made. DevOpenHelper answers any version increase by dropping all tables and recreating
 * them. newDevSession ties these together: it opens a writable database through DevOpenHelper,
 * wraps it in a master, and returns a session.
 */
package com.learn.british.english.entities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This is the version given to the open helper. A stored database with a lower version makes
     * the helper run onUpgrade, and a new file runs onCreate.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO receives the flag unchanged. onCreate passes false because a newly created
        // database holds none of these tables yet.
        GrammarCatDao.createTable(db, ifNotExists);
        GrammarCatLessonDao.createTable(db, ifNotExists);
        GrammarLessonDao.createTable(db, ifNotExists);
        IdiomDao.createTable(db, ifNotExists);
        IdiomCatDao.createTable(db, ifNotExists);
        IdiomCatIdiomDao.createTable(db, ifNotExists);
        ListeningCatDao.createTable(db, ifNotExists);
        ListeningCatDialogDao.createTable(db, ifNotExists);
        ListeningDialogDao.createTable(db, ifNotExists);
        ListeningQuestionDao.createTable(db, ifNotExists);
        PicVocCatDao.createTable(db, ifNotExists);
        PicVocCatVocDao.createTable(db, ifNotExists);
        PicVocVocDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // onUpgrade passes true, so tables that an older schema never had do not stop the drop of
        // the rest.
        GrammarCatDao.dropTable(db, ifExists);
        GrammarCatLessonDao.dropTable(db, ifExists);
        GrammarLessonDao.dropTable(db, ifExists);
        IdiomDao.dropTable(db, ifExists);
        IdiomCatDao.dropTable(db, ifExists);
        IdiomCatIdiomDao.dropTable(db, ifExists);
        ListeningCatDao.dropTable(db, ifExists);
        ListeningCatDialogDao.dropTable(db, ifExists);
        ListeningDialogDao.dropTable(db, ifExists);
        ListeningQuestionDao.dropTable(db, ifExists);
        PicVocCatDao.dropTable(db, ifExists);
        PicVocCatVocDao.dropTable(db, ifExists);
        PicVocVocDao.dropTable(db, ifExists);
    }
    
    /**
     * Uses DevOpenHelper, so raising the schema version wipes all stored rows on the next open.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Getting the writable database is what runs onCreate or onUpgrade, so the tables match
        // the current schema before the master and session are built on top.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase so that both constructors end
     * up in the Database one below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registered DAO class becomes an entry in the config map passed to every session.
        // DaoSession fetches one entry per DAO class from that map, so this list and the session's
        // lookups must name the same classes.
        super(db, SCHEMA_VERSION);
        registerDaoClass(GrammarCatDao.class);
        registerDaoClass(GrammarCatLessonDao.class);
        registerDaoClass(GrammarLessonDao.class);
        registerDaoClass(IdiomDao.class);
        registerDaoClass(IdiomCatDao.class);
        registerDaoClass(IdiomCatIdiomDao.class);
        registerDaoClass(ListeningCatDao.class);
        registerDaoClass(ListeningCatDialogDao.class);
        registerDaoClass(ListeningDialogDao.class);
        registerDaoClass(ListeningQuestionDao.class);
        registerDaoClass(PicVocCatDao.class);
        registerDaoClass(PicVocCatVocDao.class);
        registerDaoClass(PicVocVocDao.class);
    }
    
    /**
     * A session-scoped identity cache means that, within one session, loading the same key twice
     * returns the same entity object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller choose the caching mode. For example, IdentityScopeType.None turns off
     * identity caching, so every load builds new objects.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Subclasses decide what an upgrade does. This class fixes only the version number and what
     * happens when a new database file is created.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a database that did not exist.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All tables are dropped before onCreate rebuilds them. Dropping first clears the old
            // definitions, so the CREATE statements in onCreate meet no existing tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
