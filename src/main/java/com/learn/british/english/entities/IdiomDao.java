/*
 * Maps Idiom objects to the IDIOM table and also answers the idioms-of-a-category relation for
 * IdiomCat. Nine columns keep one fixed order across Properties, createTable, bindValues and
 * readEntity. The boolean LIKED is stored as 0 or 1, and UPDATED_AT as epoch milliseconds. The
 * category relation goes through the IDIOM_CAT_IDIOM link table: one cached query joins those rows
 * on IDIOM_ID and filters on CAT_ID, and each call rebinds the category id before listing.
 */
package com.learn.british.english.entities;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "IDIOM".
*/
public class IdiomDao extends AbstractDao<Idiom, Long> {

    public static final String TABLENAME = "IDIOM";

    /**
     * Properties of entity Idiom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Idiom = new Property(1, String.class, "idiom", false, "IDIOM");
        public final static Property Audio = new Property(2, String.class, "audio", false, "AUDIO");
        public final static Property Mean = new Property(3, String.class, "mean", false, "MEAN");
        public final static Property Examples = new Property(4, String.class, "examples", false, "EXAMPLES");
        public final static Property Liked = new Property(5, boolean.class, "liked", false, "LIKED");
        public final static Property Numb_liked = new Property(6, int.class, "numb_liked", false, "NUMB_LIKED");
        public final static Property Published = new Property(7, int.class, "published", false, "PUBLISHED");
        public final static Property Updated_at = new Property(8, java.util.Date.class, "updated_at", false, "UPDATED_AT");
    }

    /**
     * Built on the first relation lookup and reused for every later category id; while it is being
     * built, this DAO's monitor guards it.
     */
    private Query<Idiom> idiomCat_IdiomsQuery;

    public IdiomDao(DaoConfig config) {
        super(config);
    }
    
    public IdiomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LIKED, NUMB_LIKED and PUBLISHED are NOT NULL because they back primitives. The four text
        // columns and UPDATED_AT may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"IDIOM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IDIOM\" TEXT," + // 1: idiom
                "\"AUDIO\" TEXT," + // 2: audio
                "\"MEAN\" TEXT," + // 3: mean
                "\"EXAMPLES\" TEXT," + // 4: examples
                "\"LIKED\" INTEGER NOT NULL ," + // 5: liked
                "\"NUMB_LIKED\" INTEGER NOT NULL ," + // 6: numb_liked
                "\"PUBLISHED\" INTEGER NOT NULL ," + // 7: published
                "\"UPDATED_AT\" INTEGER);"); // 8: updated_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IDIOM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Idiom entity) {
        // Clearing matters here because five fields are bound only when non-null. Without it, a
        // row inserted after another could inherit that row's idiom, audio, mean, examples or
        // date.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String idiom = entity.getIdiom();
        if (idiom != null) {
            stmt.bindString(2, idiom);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(3, audio);
        }
 
        String mean = entity.getMean();
        if (mean != null) {
            stmt.bindString(4, mean);
        }
 
        String examples = entity.getExamples();
        if (examples != null) {
            stmt.bindString(5, examples);
        }
        // SQLite has no boolean type, so true is bound as 1 and false as 0. readEntity maps any
        // nonzero value back to true.
        stmt.bindLong(6, entity.getLiked() ? 1L: 0L);
        stmt.bindLong(7, entity.getNumb_liked());
        stmt.bindLong(8, entity.getPublished());
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            // Stored as milliseconds since the epoch through getTime, and rebuilt with new Date
            // from the same long when read.
            stmt.bindLong(9, updated_at.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Idiom entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Idiom readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order with the offset added. With offset 0, cursor
        // column 5 gives liked and column 8 gives updated_at. A NULL UPDATED_AT stays null and
        // does not become a Date at time zero.
        Idiom entity = new Idiom( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idiom
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audio
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mean
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // examples
            cursor.getShort(offset + 5) != 0, // liked
            cursor.getInt(offset + 6), // numb_liked
            cursor.getInt(offset + 7), // published
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // updated_at
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Idiom entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdiom(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAudio(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMean(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExamples(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLiked(cursor.getShort(offset + 5) != 0);
        entity.setNumb_liked(cursor.getInt(offset + 6));
        entity.setPublished(cursor.getInt(offset + 7));
        entity.setUpdated_at(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Idiom entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Idiom entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Idiom entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "idioms" to-many relationship of IdiomCat. */
    public List<Idiom> _queryIdiomCat_Idioms(long catId) {
        // Locking only the build means two threads racing on the first call create a single shared
        // query.
        synchronized (this) {
            if (idiomCat_IdiomsQuery == null) {
                QueryBuilder<Idiom> queryBuilder = queryBuilder();
                // Joins IDIOM_CAT_IDIOM rows whose IDIOM_ID equals the idiom's key and keeps those
                // with the given CAT_ID. That equality becomes parameter 0 of the built query.
                queryBuilder.join(IdiomCatIdiom.class, IdiomCatIdiomDao.Properties.IdiomId)
                    .where(IdiomCatIdiomDao.Properties.CatId.eq(catId));
                idiomCat_IdiomsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // leaves another thread's listing untouched. Parameter 0 is reset on every call because
        // the cached query still holds the category id it was first built with.
        Query<Idiom> query = idiomCat_IdiomsQuery.forCurrentThread();
        query.setParameter(0, catId);
        // An idiom linked to the category by two rows is returned twice. A category id with no
        // link rows yields an empty list.
        return query.list();
    }

}
