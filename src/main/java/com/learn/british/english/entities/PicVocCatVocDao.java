/*
 * Stores links that tie a PicVocCat to a PicVocVoc as rows of catId and vocId in PIC_VOC_CAT_VOC.
 * PicVocCat's vocs relation names this entity as its join entity, with catId as the source side
 * and vocId as the target side, so each row adds one item to one category's list. Mapping follows
 * the Properties ordinals, used as bind index plus one and as cursor offset plus ordinal. Inserted
 * links get their row id written back through updateKeyAfterInsert.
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
 * DAO for table "PIC_VOC_CAT_VOC".
*/
public class PicVocCatVocDao extends AbstractDao<PicVocCatVoc, Long> {

    public static final String TABLENAME = "PIC_VOC_CAT_VOC";

    /**
     * Properties of entity PicVocCatVoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The category side of the link, matched against a PicVocCat id; a primitive long, so
         * never null.
         */
        public final static Property CatId = new Property(1, long.class, "catId", false, "CAT_ID");
        /**
         * The item side of the link, matched against a PicVocVoc id.
         */
        public final static Property VocId = new Property(2, long.class, "vocId", false, "VOC_ID");
    }


    public PicVocCatVocDao(DaoConfig config) {
        super(config);
    }
    
    public PicVocCatVocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both link columns are NOT NULL because they come from primitive fields. The schema has
        // no unique constraint, so the same pair can be stored more than once, each with its own
        // _id.
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_VOC_CAT_VOC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CAT_ID\" INTEGER NOT NULL ," + // 1: catId
                "\"VOC_ID\" INTEGER NOT NULL );"); // 2: vocId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIC_VOC_CAT_VOC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicVocCatVoc entity) {
        // Removes the id bound by the statement's previous use; without this, a link with a null
        // id would be written with the last bound id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound; a link built with the one-argument constructor has catId and vocId 0.
        stmt.bindLong(2, entity.getCatId());
        stmt.bindLong(3, entity.getVocId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PicVocCatVoc entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PicVocCatVoc readEntity(Cursor cursor, int offset) {
        // Columns offset + 1 and offset + 2 are read without isNull checks, which the NOT NULL
        // columns allow.
        PicVocCatVoc entity = new PicVocCatVoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // catId
            cursor.getLong(offset + 2) // vocId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PicVocCatVoc entity, int offset) {
        // Overwrites the id and both link ids of an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCatId(cursor.getLong(offset + 1));
        entity.setVocId(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PicVocCatVoc entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the insert's row id is the key and is written back to
        // the link.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PicVocCatVoc entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PicVocCatVoc entity) {
        // A link not yet inserted has a null id and reports false; a null link throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
