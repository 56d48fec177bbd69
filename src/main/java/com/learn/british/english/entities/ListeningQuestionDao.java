/*
 * Maps ListeningQuestion objects to rows of the LISTENING_QUESTION table and back. Column
 * positions are fixed by the Properties ordinals: the same position orders the CREATE TABLE
 * columns, gives the bind index (ordinal plus one) in bindValues and the cursor column (offset
 * plus ordinal) in readEntity, so they must change together. An insert binds the entity and then
 * updateKeyAfterInsert stores the new row id in it, while reads either build a new entity from a
 * cursor or refill an existing one.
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
 * DAO for table "LISTENING_QUESTION".
*/
public class ListeningQuestionDao extends AbstractDao<ListeningQuestion, Long> {

    public static final String TABLENAME = "LISTENING_QUESTION";

    /**
     * Properties of entity ListeningQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with "_id" marks the key column, which readKey reads at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question = new Property(1, String.class, "question", false, "QUESTION");
        public final static Property Answers = new Property(2, String.class, "answers", false, "ANSWERS");
        public final static Property Correct = new Property(3, String.class, "correct", false, "CORRECT");
    }


    public ListeningQuestionDao(DaoConfig config) {
        super(config);
    }
    
    public ListeningQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false the prefix is empty, so creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is nullable TEXT, so any of the three string fields may be
        // stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LISTENING_QUESTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION\" TEXT," + // 1: question
                "\"ANSWERS\" TEXT," + // 2: answers
                "\"CORRECT\" TEXT);"); // 3: correct
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTENING_QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ListeningQuestion entity) {
        // Removes bindings from the statement's previous use. Null fields are skipped below, so
        // without this a null question, answers or correct would be written with the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(2, question);
        }
 
        String answers = entity.getAnswers();
        if (answers != null) {
            stmt.bindString(3, answers);
        }
 
        String correct = entity.getCorrect();
        if (correct != null) {
            stmt.bindString(4, correct);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ListeningQuestion entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ListeningQuestion readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 3 in ordinal order; with offset 4, correct comes from
        // column 7. Each NULL column becomes a null field.
        ListeningQuestion entity = new ListeningQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // answers
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // correct
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ListeningQuestion entity, int offset) {
        // Overwrites every field of an existing instance, the id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAnswers(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCorrect(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ListeningQuestion entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id from the insert is the key and is written
        // back to the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ListeningQuestion entity) {
        // A null entity gives a null key, whereas hasKey would throw on one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ListeningQuestion entity) {
        // A question not yet inserted has a null id and reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
