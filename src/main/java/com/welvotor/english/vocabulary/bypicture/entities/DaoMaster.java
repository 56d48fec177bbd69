/*
 * Registers the two entity DAOs, PicVocVocDao and PicVocMeanDao, and builds sessions over one
 * shared Database whose per-DAO configs it keeps in daoConfigMap. Its open helpers create both
 * tables when the file is first created and again, with IF NOT EXISTS, on every open. The
 * development helper drops and recreates them when the stored version is older. PicVocDataSource
 * opens the file through DevOpenHelper, and its own side tables are not in these lists.
 */
package com.welvotor.english.vocabulary.bypicture.entities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO: knows all DAOs. Its tables live in the app's database file (PicVocDataSource.DB_NAME), whose
 * version is the app's schema version; the app creates that file, so these tables are made when it is opened.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Using the app's version for the same file keeps the two helpers in agreement; a different
     * number would make SQLiteOpenHelper run an upgrade or downgrade on open.
     */
    public static final int SCHEMA_VERSION = com.learn.british.english.entities.DaoMaster.SCHEMA_VERSION;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        PicVocVocDao.createTable(db, ifNotExists);
        PicVocMeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Only these two tables are dropped, so PICVOC_CAT_VOC and PICVOC_USER rows are kept
        // through an upgrade.
        PicVocVocDao.dropTable(db, ifExists);
        PicVocMeanDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass builds a DaoConfig keyed by the DAO class; newSession passes that
        // map on, and DaoSession clones each entry.
        super(db, SCHEMA_VERSION);
        registerDaoClass(PicVocVocDao.class);
        registerDaoClass(PicVocMeanDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one Java object per row key for the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }

        @Override
        public void onOpen(Database db) {
            // Runs on every open, so a file created by another helper, whose onCreate never ran
            // here, still gets these tables.
            createAllTables(db, true);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
