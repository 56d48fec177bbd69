/*
 * Maps GrammarCat objects to rows of the GRAMMAR_CAT table for greenDAO's AbstractDao. Writing
 * goes through bindValues and reading through readKey and readEntity. Each Property's ordinal is
 * also the column's offset in a row read from the cursor, while statement binding uses the same
 * order shifted by one. The DAO is used by App for the seed check and by the grammar screens to
 * load categories by id.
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
 * DAO for table "GRAMMAR_CAT".
*/
public class GrammarCatDao extends AbstractDao<GrammarCat, Long> {

    public static final String TABLENAME = "GRAMMAR_CAT";

    /**
     * Properties of entity GrammarCat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make _id the key column that load(id) and
         * orderAsc(Id) use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    }


    public GrammarCatDao(DaoConfig config) {
        super(config);
    }
    
    public GrammarCatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid. An insert with no bound id therefore
        // gets a new one, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"GRAMMAR_CAT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT);"); // 1: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAMMAR_CAT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GrammarCat entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values. A
        // null id or title is then simply left unbound and stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so id goes to 1 and title to 2, while cursor offsets for
            // the same columns are 0 and 1.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GrammarCat entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work when this table's columns start later in a joined
        // row. For example, offset 4 reads _id from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GrammarCat readEntity(Cursor cursor, int offset) {
        // Null checks keep a NULL id or title as null instead of a default value.
        GrammarCat entity = new GrammarCat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GrammarCat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GrammarCat entity, long rowId) {
        // The rowid SQLite assigned on insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GrammarCat entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GrammarCat entity) {
        // An entity without an id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
