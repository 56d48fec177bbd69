/*
 * Maps ListeningDialog objects to rows of the LISTENING_DIALOG table and back, and looks up the
 * dialogs linked to one category. Each field has a fixed position, the ordinal in Properties, and
 * that position sets the CREATE TABLE column order, the bind index in bindValues (ordinal plus
 * one) and the cursor column in readEntity (offset plus ordinal), so all of these must change
 * together. An insert binds the entity, then updateKeyAfterInsert writes the new row id back into
 * it. The category lookup joins through ListeningCatDialog and builds one query that every call
 * reuses with its own category id.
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
 * DAO for table "LISTENING_DIALOG".
*/
public class ListeningDialogDao extends AbstractDao<ListeningDialog, Long> {

    public static final String TABLENAME = "LISTENING_DIALOG";

    /**
     * Properties of entity ListeningDialog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the "_id" column mark the primary key, which is why readKey and both
         * readEntity methods take the id from column offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Audio = new Property(2, String.class, "audio", false, "AUDIO");
        public final static Property Dialog = new Property(3, String.class, "dialog", false, "DIALOG");
        public final static Property Grammars = new Property(4, String.class, "grammars", false, "GRAMMARS");
        public final static Property Vocabularies = new Property(5, String.class, "vocabularies", false, "VOCABULARIES");
        public final static Property Questions = new Property(6, String.class, "questions", false, "QUESTIONS");
        /**
         * SQLite has no boolean type, so this is stored as INTEGER 1 or 0 by bindValues and read
         * back as non-zero by readEntity.
         */
        public final static Property Liked = new Property(7, boolean.class, "liked", false, "LIKED");
        public final static Property Numb_liked = new Property(8, int.class, "numb_liked", false, "NUMB_LIKED");
        public final static Property Published = new Property(9, int.class, "published", false, "PUBLISHED");
        public final static Property AudioLength = new Property(10, int.class, "audioLength", false, "AUDIO_LENGTH");
        public final static Property AudioSize = new Property(11, Long.class, "audioSize", false, "AUDIO_SIZE");
        /**
         * Stored as epoch milliseconds in an INTEGER column, not as text.
         */
        public final static Property Updated_at = new Property(12, java.util.Date.class, "updated_at", false, "UPDATED_AT");
    }

    /**
     * Built on the first category lookup and then shared by every later call; creation is guarded
     * by synchronizing on this DAO.
     */
    private Query<ListeningDialog> listeningCat_DialogsQuery;

    public ListeningDialogDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike PicVocCatDao, this DAO keeps no reference to the session.
     */
    public ListeningDialogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false the prefix is empty, so creating a table that already exists
        // fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because they can never be null in the entity, and
        // object fields get nullable ones. An INTEGER PRIMARY KEY column is the SQLite row id, so
        // an insert without an id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"LISTENING_DIALOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"AUDIO\" TEXT," + // 2: audio
                "\"DIALOG\" TEXT," + // 3: dialog
                "\"GRAMMARS\" TEXT," + // 4: grammars
                "\"VOCABULARIES\" TEXT," + // 5: vocabularies
                "\"QUESTIONS\" TEXT," + // 6: questions
                "\"LIKED\" INTEGER NOT NULL ," + // 7: liked
                "\"NUMB_LIKED\" INTEGER NOT NULL ," + // 8: numb_liked
                "\"PUBLISHED\" INTEGER NOT NULL ," + // 9: published
                "\"AUDIO_LENGTH\" INTEGER NOT NULL ," + // 10: audioLength
                "\"AUDIO_SIZE\" INTEGER," + // 11: audioSize
                "\"UPDATED_AT\" INTEGER);"); // 12: updated_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTENING_DIALOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ListeningDialog entity) {
        // Removes values left from an earlier use of this statement. Null fields are simply not
        // bound below, so without this a null title, say, would be written with the previous
        // entity's title instead of SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which makes SQLite pick a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(3, audio);
        }
 
        String dialog = entity.getDialog();
        if (dialog != null) {
            stmt.bindString(4, dialog);
        }
 
        String grammars = entity.getGrammars();
        if (grammars != null) {
            stmt.bindString(5, grammars);
        }
 
        String vocabularies = entity.getVocabularies();
        if (vocabularies != null) {
            stmt.bindString(6, vocabularies);
        }
 
        String questions = entity.getQuestions();
        if (questions != null) {
            stmt.bindString(7, questions);
        }
        // true becomes 1 and false 0; the primitive fields here are always bound.
        stmt.bindLong(8, entity.getLiked() ? 1L: 0L);
        stmt.bindLong(9, entity.getNumb_liked());
        stmt.bindLong(10, entity.getPublished());
        stmt.bindLong(11, entity.getAudioLength());
 
        Long audioSize = entity.getAudioSize();
        if (audioSize != null) {
            stmt.bindLong(12, audioSize);
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            // A Date one second after the epoch is stored as 1000.
            stmt.bindLong(13, updated_at.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ListeningDialog entity) {
        // Wraps the Android statement so both overloads share the binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin: 0 for a plain query on
        // this table, higher when the row also carries other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ListeningDialog readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 12 in ordinal order; with offset 13, id comes from
        // column 13 and updated_at from column 25. Nullable columns are checked with isNull so
        // they become null rather than 0, and liked is true for any non-zero stored value.
        ListeningDialog entity = new ListeningDialog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audio
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dialog
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // grammars
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vocabularies
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // questions
            cursor.getShort(offset + 7) != 0, // liked
            cursor.getInt(offset + 8), // numb_liked
            cursor.getInt(offset + 9), // published
            cursor.getInt(offset + 10), // audioLength
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // audioSize
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // updated_at
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ListeningDialog entity, int offset) {
        // Uses the same column mapping as the other readEntity but refills an existing instance,
        // overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAudio(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDialog(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGrammars(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVocabularies(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuestions(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLiked(cursor.getShort(offset + 7) != 0);
        entity.setNumb_liked(cursor.getInt(offset + 8));
        entity.setPublished(cursor.getInt(offset + 9));
        entity.setAudioLength(cursor.getInt(offset + 10));
        entity.setAudioSize(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUpdated_at(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ListeningDialog entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id from the insert is the key, and
        // copying it here gives the caller's object its new id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ListeningDialog entity) {
        // A null entity yields a null key instead of an exception, unlike hasKey, which
        // dereferences the entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ListeningDialog entity) {
        // An entity not yet inserted, with a null id, reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "dialogs" to-many relationship of ListeningCat. */
    public List<ListeningDialog> _queryListeningCat_Dialogs(long catId) {
        // The lock covers only checking and building the shared query, so two threads making the
        // first call at once build it just once.
        synchronized (this) {
            if (listeningCat_DialogsQuery == null) {
                QueryBuilder<ListeningDialog> queryBuilder = queryBuilder();
                // Joins the ListeningCatDialog rows whose DialogId equals this table's primary key
                // and keeps those with the requested CatId. The catId of the first call is only
                // the initial parameter value; later calls replace it.
                queryBuilder.join(ListeningCatDialog.class, ListeningCatDialogDao.Properties.DialogId)
                    .where(ListeningCatDialogDao.Properties.CatId.eq(catId));
                // T is this table's alias in the built SQL. Rows are ordered newest updated_at
                // first, and because SQLite sorts NULL lowest, rows without a date come last.
                queryBuilder.orderRaw("T.'UPDATED_AT' DESC");
                listeningCat_DialogsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own instance, so setting the parameter
        // here does not change a query another thread is running.
        Query<ListeningDialog> query = listeningCat_DialogsQuery.forCurrentThread();
        // Parameter 0 is the CatId condition; without this line every call would still use the
        // category id of the first call.
        query.setParameter(0, catId);
        return query.list();
    }

}
