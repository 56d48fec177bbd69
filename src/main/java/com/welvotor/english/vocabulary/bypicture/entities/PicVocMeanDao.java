/*
 * Maps PicVocMean objects to PIC_VOC_MEAN rows for greenDAO: a meaning text per word id and
 * language, with an int sync flag. Each field's Properties ordinal is also the column's place in
 * createTable, its bind index minus one in bindValues and its cursor offset in readEntity, so all
 * three must change together. The _id column is the SQLite row id, filled on insert when the
 * entity has none.
 */
package com.welvotor.english.vocabulary.bypicture.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/** 
 * DAO for table "PIC_VOC_MEAN".
*/
public class PicVocMeanDao extends AbstractDao<PicVocMean, Long> {

    public static final String TABLENAME = "PIC_VOC_MEAN";

    /**
     * Properties of entity PicVocMean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key; the Property column names are what query builders put
         * into SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WordId = new Property(1, long.class, "wordId", false, "WORD_ID");
        public final static Property Lang = new Property(2, String.class, "lang", false, "LANG");
        public final static Property Mean = new Property(3, String.class, "mean", false, "MEAN");
        public final static Property Sync = new Property(4, int.class, "sync", false, "SYNC");
    }


    public PicVocMeanDao(DaoConfig config) {
        super(config);
    }
    
    public PicVocMeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards the index, so a repeated call with ifNotExists true fails on
        // neither the table nor the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index over WORD_ID and LANG makes a plain insert of a second row for word 7
        // in the same language fail. SQLite treats NULLs as distinct in a unique index, so rows
        // for word 7 with a NULL LANG are not held to one.
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_VOC_MEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD_ID\" INTEGER NOT NULL ," + // 1: wordId
                "\"LANG\" TEXT," + // 2: lang
                "\"MEAN\" TEXT," + // 3: mean
                "\"SYNC\" INTEGER NOT NULL );"); // 4: sync
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PIC_VOC_MEAN_WORD_ID_LANG ON \"PIC_VOC_MEAN\"" +
                " (\"WORD_ID\",\"LANG\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIC_VOC_MEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicVocMean entity) {
        // greenDAO reuses compiled statements, so clearing first makes a null id, lang or mean
        // bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so the insert writes NULL into the INTEGER PRIMARY KEY and
            // SQLite picks the next row id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWordId());
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(3, lang);
        }
 
        String mean = entity.getMean();
        if (mean != null) {
            stmt.bindString(4, mean);
        }
        stmt.bindLong(5, entity.getSync());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PicVocMean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, 0 for a plain load.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PicVocMean readEntity(Cursor cursor, int offset) {
        PicVocMean entity = new PicVocMean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // wordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lang
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mean
            cursor.getInt(offset + 4) // sync
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PicVocMean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWordId(cursor.getLong(offset + 1));
        entity.setLang(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMean(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSync(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PicVocMean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so after insert the object carries
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PicVocMean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PicVocMean entity) {
        // Unlike getKey this reads the entity without a null check, so it must not be passed null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
