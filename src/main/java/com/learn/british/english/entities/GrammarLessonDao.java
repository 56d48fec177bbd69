/*
 * Maps GrammarLesson objects to the GRAMMAR_LESSON table. Two fields are used by the grammar
 * screens: liked, which selects the favorites list, and numb_liked, the vote total the server
 * returns. The boolean liked is stored as an INTEGER 0 or 1, and the int numb_liked is stored
 * directly; both are NOT NULL and always bound. Property ordinals are the cursor offsets (0 to 3),
 * and statement bind indexes are the same order plus one (1 to 4).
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
 * DAO for table "GRAMMAR_LESSON".
*/
public class GrammarLessonDao extends AbstractDao<GrammarLesson, Long> {

    public static final String TABLENAME = "GRAMMAR_LESSON";

    /**
     * Properties of entity GrammarLesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * The favorites query in ListGrammarLessonsActivity filters on this property, and setVote
         * changes its value.
         */
        public final static Property Liked = new Property(2, boolean.class, "liked", false, "LIKED");
        /**
         * Holds the total the vote endpoint answered, written back by lessonDao.update in setVote.
         */
        public final static Property Numb_liked = new Property(3, int.class, "numb_liked", false, "NUMB_LIKED");
    }


    public GrammarLessonDao(DaoConfig config) {
        super(config);
    }
    
    public GrammarLessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no boolean type, so LIKED is an INTEGER. NOT NULL matches the primitive
        // fields, which can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"GRAMMAR_LESSON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"LIKED\" INTEGER NOT NULL ," + // 2: liked
                "\"NUMB_LIKED\" INTEGER NOT NULL );"); // 3: numb_liked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAMMAR_LESSON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GrammarLesson entity) {
        // Clearing first stops a reused statement from carrying the previous lesson's title when
        // this lesson's title is null and left unbound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // true is stored as 1 and false as 0, the only two values this DAO ever writes.
        stmt.bindLong(3, entity.getLiked() ? 1L: 0L);
        // An unset count is stored as 0, the int default.
        stmt.bindLong(4, entity.getNumb_liked());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GrammarLesson entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GrammarLesson readEntity(Cursor cursor, int offset) {
        // Any nonzero LIKED reads as true, e.g. 1 gives true and 0 gives false. The title keeps
        // NULL as null, while numb_liked is read directly as an int.
        GrammarLesson entity = new GrammarLesson( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getShort(offset + 2) != 0, // liked
            cursor.getInt(offset + 3) // numb_liked
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GrammarLesson entity, int offset) {
        // The in-place reader fills all four fields of an existing lesson from the cursor, using
        // the same conversions as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLiked(cursor.getShort(offset + 2) != 0);
        entity.setNumb_liked(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GrammarLesson entity, long rowId) {
        // The rowid SQLite assigned on insert becomes the lesson's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GrammarLesson entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GrammarLesson entity) {
        // An entity counts as keyed only when its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
