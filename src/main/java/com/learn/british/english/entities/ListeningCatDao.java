/*
 * Maps ListeningCat objects to the LISTENING_CAT table, with five columns in one fixed order
 * shared by Properties, createTable, bindValues and readEntity. When this DAO is built with a
 * DaoSession, every entity it loads or inserts receives that session. The session is what lets
 * ListeningCat.getDialogs, update, delete and refresh work; without it those calls throw
 * DaoException, because the entity counts itself as detached.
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
 * DAO for table "LISTENING_CAT".
*/
public class ListeningCatDao extends AbstractDao<ListeningCat, Long> {

    public static final String TABLENAME = "LISTENING_CAT";

    /**
     * Properties of entity ListeningCat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Ordered = new Property(2, int.class, "ordered", false, "ORDERED");
        public final static Property Published = new Property(3, int.class, "published", false, "PUBLISHED");
        public final static Property LessonCount = new Property(4, long.class, "lessonCount", false, "LESSON_COUNT");
    }

    /**
     * Null when the config-only constructor is used. Attached entities then also get null and stay
     * detached.
     */
    private DaoSession daoSession;


    public ListeningCatDao(DaoConfig config) {
        super(config);
    }
    
    public ListeningCatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDERED, PUBLISHED and LESSON_COUNT back primitives and are NOT NULL; only TITLE and the
        // key can be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LISTENING_CAT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"ORDERED\" INTEGER NOT NULL ," + // 2: ordered
                "\"PUBLISHED\" INTEGER NOT NULL ," + // 3: published
                "\"LESSON_COUNT\" INTEGER NOT NULL );"); // 4: lessonCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTENING_CAT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ListeningCat entity) {
        // Clearing makes sure a null title or id on this entity is written as NULL, not as
        // whatever the statement held for the previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getOrdered());
        stmt.bindLong(4, entity.getPublished());
        // LESSON_COUNT is a long and is bound as is; ORDERED and PUBLISHED are ints widened to
        // long for binding.
        stmt.bindLong(5, entity.getLessonCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ListeningCat entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(ListeningCat entity) {
        super.attachEntity(entity);
        // ListeningCat.__setDaoSession also looks up ListeningCatDao from the session. The
        // entity's own update, delete and refresh methods need that DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ListeningCat readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal. With offset 0, column 4 gives lessonCount as a
        // long, matching the NOT NULL INTEGER column.
        ListeningCat entity = new ListeningCat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // ordered
            cursor.getInt(offset + 3), // published
            cursor.getLong(offset + 4) // lessonCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ListeningCat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrdered(cursor.getInt(offset + 2));
        entity.setPublished(cursor.getInt(offset + 3));
        entity.setLessonCount(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ListeningCat entity, long rowId) {
        // Writes the SQLite rowid back, so a ListeningCat inserted with a null id then has the id
        // that getDialogs passes to its relation query.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ListeningCat entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ListeningCat entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
