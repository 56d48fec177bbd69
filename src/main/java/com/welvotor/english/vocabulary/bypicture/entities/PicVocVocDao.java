/*
 * Maps PicVocVoc objects to the fourteen columns of PIC_VOC_VOC for greenDAO. These hold the
 * word's image, US text, audio, pronunciation, type, meaning and example, the UK audio and
 * pronunciation, a vote count, a sort order, a status and an update time. The Properties ordinals
 * are also bind indexes minus one and cursor offsets, so createTable, bindValues and both
 * readEntity methods must keep one column order. PicVocDataSource reads this table by raw SQL
 * through the Properties column names, filtering on STATUS, sorting by ORDERING and comparing
 * UPDATED as milliseconds. Those names and that storage are part of what it depends on.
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
 * DAO for table "PIC_VOC_VOC", the words that the app's PicVocVocDao maps too (a subset of these columns).
*/
public class PicVocVocDao extends AbstractDao<PicVocVoc, Long> {

    public static final String TABLENAME = "PIC_VOC_VOC";

    /**
     * Properties of entity PicVocVoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id field maps to column _id, the SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Image = new Property(1, String.class, "image", false, "IMAGE");
        public final static Property En_us = new Property(2, String.class, "en_us", false, "EN_US");
        public final static Property En_us_audio = new Property(3, String.class, "en_us_audio", false, "EN_US_AUDIO");
        public final static Property En_us_pr = new Property(4, String.class, "en_us_pr", false, "EN_US_PR");
        public final static Property En_uk_audio = new Property(5, String.class, "en_uk_audio", false, "EN_UK_AUDIO");
        public final static Property En_uk_pr = new Property(6, String.class, "en_uk_pr", false, "EN_UK_PR");
        public final static Property En_us_type = new Property(7, String.class, "en_us_type", false, "EN_US_TYPE");
        public final static Property En_us_mean = new Property(8, String.class, "en_us_mean", false, "EN_US_MEAN");
        public final static Property En_us_ex = new Property(9, String.class, "en_us_ex", false, "EN_US_EX");
        public final static Property Numb_vote = new Property(10, int.class, "numb_vote", false, "NUMB_VOTE");
        /**
         * ORDERING is the first sort key of the word lists, with id breaking ties.
         */
        public final static Property Ordering = new Property(11, int.class, "ordering", false, "ORDERING");
        /**
         * Only rows with STATUS 1 reach PicVocDataSource's category lists.
         */
        public final static Property Status = new Property(12, int.class, "status", false, "STATUS");
        /**
         * A Date in Java but an INTEGER of epoch milliseconds in the table, written by bindValues
         * and read back by readEntity.
         */
        public final static Property Updated = new Property(13, java.util.Date.class, "updated", false, "UPDATED");
    }


    public PicVocVocDao(DaoConfig config) {
        super(config);
    }
    
    public PicVocVocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDERING alone has DEFAULT 0, which applies only to inserts that leave it out.
        // bindValues always binds it, so through greenDAO the entity's int is written, 0 if never
        // set. UPDATED has no NOT NULL, which matches the nullable Date field.
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_VOC_VOC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IMAGE\" TEXT," + // 1: image
                "\"EN_US\" TEXT," + // 2: en_us
                "\"EN_US_AUDIO\" TEXT," + // 3: en_us_audio
                "\"EN_US_PR\" TEXT," + // 4: en_us_pr
                "\"EN_UK_AUDIO\" TEXT," + // 5: en_uk_audio
                "\"EN_UK_PR\" TEXT," + // 6: en_uk_pr
                "\"EN_US_TYPE\" TEXT," + // 7: en_us_type
                "\"EN_US_MEAN\" TEXT," + // 8: en_us_mean
                "\"EN_US_EX\" TEXT," + // 9: en_us_ex
                "\"NUMB_VOTE\" INTEGER NOT NULL ," + // 10: numb_vote
                "\"ORDERING\" INTEGER NOT NULL DEFAULT 0," + // 11: ordering
                "\"STATUS\" INTEGER NOT NULL ," + // 12: status
                "\"UPDATED\" INTEGER);"); // 13: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIC_VOC_VOC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicVocVoc entity) {
        // greenDAO reuses compiled statements, so clearing first makes every field skipped below
        // as null bind NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so on insert SQLite assigns the next row id, which
            // updateKeyAfterInsert writes back.
            stmt.bindLong(1, id);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(2, image);
        }
 
        String en_us = entity.getEn_us();
        if (en_us != null) {
            stmt.bindString(3, en_us);
        }
 
        String en_us_audio = entity.getEn_us_audio();
        if (en_us_audio != null) {
            stmt.bindString(4, en_us_audio);
        }
 
        String en_us_pr = entity.getEn_us_pr();
        if (en_us_pr != null) {
            stmt.bindString(5, en_us_pr);
        }
 
        String en_uk_audio = entity.getEn_uk_audio();
        if (en_uk_audio != null) {
            stmt.bindString(6, en_uk_audio);
        }
 
        String en_uk_pr = entity.getEn_uk_pr();
        if (en_uk_pr != null) {
            stmt.bindString(7, en_uk_pr);
        }
 
        String en_us_type = entity.getEn_us_type();
        if (en_us_type != null) {
            stmt.bindString(8, en_us_type);
        }
 
        String en_us_mean = entity.getEn_us_mean();
        if (en_us_mean != null) {
            stmt.bindString(9, en_us_mean);
        }
 
        String en_us_ex = entity.getEn_us_ex();
        if (en_us_ex != null) {
            stmt.bindString(10, en_us_ex);
        }
        // The int fields have no null case and are always bound, 0 when never set.
        stmt.bindLong(11, entity.getNumb_vote());
        stmt.bindLong(12, entity.getOrdering());
        stmt.bindLong(13, entity.getStatus());
 
        java.util.Date updated = entity.getUpdated();
        if (updated != null) {
            // Stored as getTime(), milliseconds since the epoch. This unit is what lets
            // PicVocDataSource subtract NEW_TIME, 604,800,000 ms, from MAX(UPDATED) directly.
            stmt.bindLong(14, updated.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PicVocVoc entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain load.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PicVocVoc readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so SQL NULL becomes Java null. The three ints
        // are read directly, and UPDATED is rebuilt from its milliseconds into a new Date.
        PicVocVoc entity = new PicVocVoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // image
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // en_us
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // en_us_audio
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // en_us_pr
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // en_uk_audio
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // en_uk_pr
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // en_us_type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // en_us_mean
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // en_us_ex
            cursor.getInt(offset + 10), // numb_vote
            cursor.getInt(offset + 11), // ordering
            cursor.getInt(offset + 12), // status
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)) // updated
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PicVocVoc entity, int offset) {
        // Overwrites every field of an existing object from the row, in the same column order as
        // the constructor call above, so a column added to one must be added to the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEn_us(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEn_us_audio(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEn_us_pr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEn_uk_audio(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEn_uk_pr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEn_us_type(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEn_us_mean(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEn_us_ex(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNumb_vote(cursor.getInt(offset + 10));
        entity.setOrdering(cursor.getInt(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setUpdated(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PicVocVoc entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so the inserted object now carries
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PicVocVoc entity) {
        if(entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PicVocVoc entity) {
        // Unlike getKey this does not guard against a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update() write changes back to existing rows.
        return true;
    }
    
}
