/*
 * Maps IdiomCat objects to rows of the IDIOM_CAT table and back, for the greenDAO AbstractDao
 * machinery that runs inserts, updates, loads and deletes. Properties, createTable, bindValues and
 * both readEntity methods all rely on one column order: _id, TITLE, NUM_IDIOM, at positions 0 to
 * 2, bound as parameters 1 to 3. A column change must be made in all of them together. When this
 * DAO is built with a session, it attaches every entity it loads or saves to that session.
 */
package com.learn.british.english.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/** 
 * DAO for table "IDIOM_CAT".
*/
public class IdiomCatDao extends AbstractDao<IdiomCat, Long> {

    public static final String TABLENAME = "IDIOM_CAT";

    /**
     * Properties of entity IdiomCat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property NumIdiom = new Property(2, int.class, "numIdiom", false, "NUM_IDIOM");
    }

    /**
     * Null when the config-only constructor is used; attachEntity then hands each entity a null
     * session.
     */
    private DaoSession daoSession;


    public IdiomCatDao(DaoConfig config) {
        super(config);
    }
    
    public IdiomCatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NUM_IDIOM is NOT NULL because it backs a primitive int, while TITLE may be NULL. _id, as
        // an INTEGER PRIMARY KEY, aliases SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"IDIOM_CAT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"NUM_IDIOM\" INTEGER NOT NULL );"); // 2: numIdiom
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IDIOM_CAT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IdiomCat entity) {
        // Clearing first means a skipped null field stays unbound, which SQLite stores as NULL,
        // instead of keeping the value bound for the previous entity. Parameter indexes are
        // one-based, so column ordinal 0 binds as parameter 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite assigns the next rowid on insert, and
            // updateKeyAfterInsert writes that rowid back into the entity.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getNumIdiom());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IdiomCat entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(IdiomCat entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, and gives the entity the session it
        // needs for its own lookups.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same reader pick this entity's columns out of a wider cursor, such
        // as a join. With offset 3, the key is read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public IdiomCat readEntity(Cursor cursor, int offset) {
        IdiomCat entity = new IdiomCat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2) // numIdiom
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IdiomCat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumIdiom(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(IdiomCat entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IdiomCat entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IdiomCat entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
