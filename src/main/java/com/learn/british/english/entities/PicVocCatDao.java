/*
 * Maps PicVocCat objects to the PIC_VOC_CAT table and hands each attached entity the session it
 * was built with. That step, in attachEntity, lets a PicVocCat load its vocs list and run delete,
 * update and refresh on itself. Column positions follow the Properties ordinals, used as bind
 * index plus one and as cursor offset plus ordinal.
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
 * DAO for table "PIC_VOC_CAT".
*/
public class PicVocCatDao extends AbstractDao<PicVocCat, Long> {

    public static final String TABLENAME = "PIC_VOC_CAT";

    /**
     * Properties of entity PicVocCat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    }

    /**
     * Stays null when the one-argument constructor is used; entities attached then receive a null
     * session and count as detached, so their getVocs, delete, update and refresh throw
     * DaoException.
     */
    private DaoSession daoSession;


    public PicVocCatDao(DaoConfig config) {
        super(config);
    }
    
    public PicVocCatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can pass it to each entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key and the title are columns; the vocs list is read through PicVocCatVoc rows.
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_VOC_CAT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT);"); // 1: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIC_VOC_CAT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicVocCat entity) {
        // Removes bindings from the statement's previous use; since a null title is skipped below,
        // without this it would be written with the last bound title.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PicVocCat entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(PicVocCat entity) {
        // The base attach step runs first; setting the session then also gives the entity its own
        // DAO through getPicVocCatDao.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PicVocCat readEntity(Cursor cursor, int offset) {
        // Reads the id from column offset and the title from offset + 1, each NULL becoming null.
        PicVocCat entity = new PicVocCat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PicVocCat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PicVocCat entity, long rowId) {
        // Since _id is an INTEGER PRIMARY KEY, the insert's row id is the key and is copied into
        // the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PicVocCat entity) {
        // A null entity gives a null key, while hasKey would throw on one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PicVocCat entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
