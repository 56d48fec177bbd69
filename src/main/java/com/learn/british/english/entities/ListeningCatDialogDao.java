/*
 * Maps ListeningCatDialog link rows to the LISTENING_CAT_DIALOG table, each row tying a CAT_ID to
 * a DIALOG_ID with an optional ORDER position. ListeningDatabaseHelper joins dialogs through this
 * table on DIALOG_ID, filters by CAT_ID and can sort by ORDER. The category and dialog ids are
 * primitive and NOT NULL, while ORDER is a nullable Integer stored and read back as NULL.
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
 * DAO for table "LISTENING_CAT_DIALOG".
*/
public class ListeningCatDialogDao extends AbstractDao<ListeningCatDialog, Long> {

    public static final String TABLENAME = "LISTENING_CAT_DIALOG";

    /**
     * Properties of entity ListeningCatDialog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CatId = new Property(1, long.class, "catId", false, "CAT_ID");
        public final static Property DialogId = new Property(2, long.class, "dialogId", false, "DIALOG_ID");
        /**
         * ORDER is an SQL keyword, so the column name must be quoted wherever it is written into
         * SQL, as createTable and ListeningDatabaseHelper do.
         */
        public final static Property Order = new Property(3, Integer.class, "order", false, "ORDER");
    }


    public ListeningCatDialogDao(DaoConfig config) {
        super(config);
    }
    
    public ListeningCatDialogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER has no NOT NULL constraint, matching the Integer field, so a link without a
        // position stores NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LISTENING_CAT_DIALOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CAT_ID\" INTEGER NOT NULL ," + // 1: catId
                "\"DIALOG_ID\" INTEGER NOT NULL ," + // 2: dialogId
                "\"ORDER\" INTEGER);"); // 3: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTENING_CAT_DIALOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ListeningCatDialog entity) {
        // Clearing keeps a null id and a null order unbound, so both are stored as NULL and not as
        // values left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCatId());
        stmt.bindLong(3, entity.getDialogId());
 
        Integer order = entity.getOrder();
        if (order != null) {
            // Only a non-null order is bound; the value is unboxed and widened to long.
            stmt.bindLong(4, order);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ListeningCatDialog entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ListeningCatDialog readEntity(Cursor cursor, int offset) {
        // ORDER is checked for NULL before getInt, so a missing position comes back as null and
        // not as a number.
        ListeningCatDialog entity = new ListeningCatDialog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // catId
            cursor.getLong(offset + 2), // dialogId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // order
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ListeningCatDialog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCatId(cursor.getLong(offset + 1));
        entity.setDialogId(cursor.getLong(offset + 2));
        entity.setOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ListeningCatDialog entity, long rowId) {
        // Called with the rowid chosen on insert, so the link object gets its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ListeningCatDialog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so the argument must not be null.
     */
    @Override
    public boolean hasKey(ListeningCatDialog entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
