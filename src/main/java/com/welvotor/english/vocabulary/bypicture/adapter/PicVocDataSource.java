/*
 * Gives the word screens their data from the shared database file through raw SQL. Each
 * PIC_VOC_VOC word is joined with its optional PICVOC_USER row, so one cursor carries the word,
 * its note, its like flag and its sync flag. createDatabase must run first so the side tables used
 * by the SELECT and the writes exist, and open must run before any query, because every other
 * method goes through the database field. List queries return filled Voc lists built by
 * cursorToVoc; the single-word lookups return open cursors that the caller reads with cursorToVoc
 * and then closes. Writes in this class touch only the side tables, never PIC_VOC_VOC.
 */
package com.welvotor.english.vocabulary.bypicture.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvotor.english.vocabulary.bypicture.entities.DaoMaster;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocVocDao.Properties;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocVocDao;
import com.welvotor.english.vocabulary.bypicture.model.Voc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads the words of the module's tables (the ones PicVocApp's DaoSession writes) for the
 * screens. They are in the app's database file, whose word table the reminders sync too. Category
 * links, notes and likes live in tables of their own, so a sync that rewrites the words keeps them.
 */
public class PicVocDataSource {
    public static final String DB_NAME = com.learn.british.english.App.DB_NAME;
    // words updated within this time of the newest one count as new (list -1)
    private static final long NEW_TIME = 7L * 24 * 3600 * 1000;
    /**
     * Every query starts from this text and adds its own WHERE, and the aliases are the names
     * cursorToVoc looks up, so renaming one means changing both. The LEFT JOIN keeps words that
     * have no PICVOC_USER row; for them note, liked and is_sync come back NULL.
     */
    private static final String SELECT = "SELECT v." + Properties.Id.columnName + " AS _id, v." + Properties.En_us.columnName
            + " AS en, v." + Properties.En_us_mean.columnName + " AS mean, v." + Properties.Image.columnName
            + " AS image, v." + Properties.En_us_ex.columnName + " AS example, v." + Properties.En_us_pr.columnName
            + " AS pronunciation, v." + Properties.En_us_type.columnName + " AS type, v." + Properties.En_us_audio.columnName
            + " AS audio, u.NOTE AS note, u.LIKED AS liked, u.IS_SYNC AS is_sync FROM " + PicVocVocDao.TABLENAME
            + " v LEFT JOIN PICVOC_USER u ON u.VOC_ID = v." + Properties.Id.columnName;

    private DaoMaster.DevOpenHelper dbHelper;
    private SQLiteDatabase database;

    public PicVocDataSource(Context context) {
        dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME);
    }

    public void createDatabase() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The composite key makes each category and word pair unique, which updateCatVoc relies on
        // through INSERT OR IGNORE.
        db.execSQL("CREATE TABLE IF NOT EXISTS PICVOC_CAT_VOC (CAT_ID INTEGER, VOC_ID INTEGER, PRIMARY KEY (CAT_ID, VOC_ID))");
        // VOC_ID is the key, so each word has at most one user row; the defaults are what a row
        // made by updateUser holds before its single column is set.
        db.execSQL("CREATE TABLE IF NOT EXISTS PICVOC_USER (VOC_ID INTEGER PRIMARY KEY, NOTE TEXT, LIKED INTEGER DEFAULT 0, IS_SYNC INTEGER DEFAULT 0)");
    }

    public void open() {
        // The field is null until this runs, so a query made before open throws a
        // NullPointerException.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public String getNewDate() {
        Cursor c = database.rawQuery("SELECT MAX(" + Properties.Updated.columnName + ") FROM " + PicVocVocDao.TABLENAME, null);
        c.moveToFirst();
        long newest = c.getLong(0);
        c.close();
        // Gives the cut-off for the new list as text: with NEW_TIME at 604,800,000 ms, a newest
        // UPDATED of T gives the moment T minus seven days.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(newest - NEW_TIME));
    }

    /**
     * The published words of a category in their order; 0 gives the liked words, -1 the new ones.
     */
    public ArrayList<Voc> getAllVocsByCat(long catId) {
        String where;
        String[] args = null;
        // For 0 the test on u.LIKED drops words with no user row, since their LIKED is NULL. For
        // -1, UPDATED (stored in milliseconds) is compared with the newest UPDATED minus NEW_TIME,
        // the same seven-day window getNewDate uses, and rows with a NULL UPDATED never qualify.
        if (catId == 0) {
            where = "u.LIKED = 1";
        } else if (catId == -1) {
            where = "v." + Properties.Updated.columnName + " >= (SELECT MAX(" + Properties.Updated.columnName + ") FROM "
                    + PicVocVocDao.TABLENAME + ") - " + NEW_TIME;
        } else {
            where = "v." + Properties.Id.columnName + " IN (SELECT VOC_ID FROM PICVOC_CAT_VOC WHERE CAT_ID = ?)";
            // Any other id is bound as a parameter; an id with no links gives an empty list.
            args = new String[]{String.valueOf(catId)};
        }
        // Only rows with STATUS 1 are listed. They are ordered by ORDERING and then by id, so
        // equal orderings keep a fixed order.
        Cursor c = database.rawQuery(SELECT + " WHERE v." + Properties.Status.columnName + " = 1 AND " + where
                + " ORDER BY v." + Properties.Ordering.columnName + ", v." + Properties.Id.columnName, args);
        ArrayList<Voc> vocs = new ArrayList<Voc>();
        while (c.moveToNext())
            vocs.add(cursorToVoc(c));
        c.close();
        return vocs;
    }

    public void deleteCatVoc(int vocId) {
        database.execSQL("DELETE FROM PICVOC_CAT_VOC WHERE VOC_ID = ?", new Object[]{vocId});
    }

    public void updateCatVoc(int catId, int vocId) {
        database.execSQL("INSERT OR IGNORE INTO PICVOC_CAT_VOC (CAT_ID, VOC_ID) VALUES (?, ?)", new Object[]{catId, vocId});
    }

    public Cursor getCWordByWord(String word) {
        // Unlike getAllVocsByCat this does not filter on STATUS. NOCASE folds only ASCII letters,
        // and the caller must close the returned cursor.
        return database.rawQuery(SELECT + " WHERE v." + Properties.En_us.columnName + " = ? COLLATE NOCASE", new String[]{word});
    }

    public Cursor getCWord(String id) {
        return database.rawQuery(SELECT + " WHERE v." + Properties.Id.columnName + " = ?", new String[]{id});
    }

    /**
     * Reads the row the cursor stands on; its columns are named as in getCWord.
     */
    public Voc cursorToVoc(Cursor c) {
        Voc voc = new Voc();
        voc.setId(c.getLong(c.getColumnIndex("_id")));
        voc.setEn(c.getString(c.getColumnIndex("en")));
        voc.setMean(c.getString(c.getColumnIndex("mean")));
        voc.setImage(c.getString(c.getColumnIndex("image")));
        voc.setExample(c.getString(c.getColumnIndex("example")));
        voc.setPronunciation(c.getString(c.getColumnIndex("pronunciation")));
        voc.setType(c.getString(c.getColumnIndex("type")));
        voc.setAudio(c.getString(c.getColumnIndex("audio")));
        voc.setNote(c.getString(c.getColumnIndex("note")));
        voc.setLike(c.getInt(c.getColumnIndex("liked")) == 1);
        voc.setIsSync(c.getInt(c.getColumnIndex("is_sync")) == 1);
        return voc;
    }

    public void updateNote(int id, String note) {
        updateUser(id, "NOTE", note);
    }

    // a changed like waits for syncLike again
    public void updateLike(long id, boolean like) {
        updateUser(id, "LIKED", like ? 1 : 0);
        updateUser(id, "IS_SYNC", 0);
    }

    public void updateSync(long id, boolean sync) {
        updateUser(id, "IS_SYNC", sync ? 1 : 0);
    }

    private void updateUser(long id, String column, Object value) {
        // The two steps act as an upsert: the insert adds a default row only when none exists, so
        // the update always finds one. For example, updateLike(5, true) on a word with no row
        // inserts 5 with LIKED 0 and IS_SYNC 0, then sets LIKED to 1 and IS_SYNC to 0.
        database.execSQL("INSERT OR IGNORE INTO PICVOC_USER (VOC_ID) VALUES (?)", new Object[]{id});
        database.execSQL("UPDATE PICVOC_USER SET " + column + " = ? WHERE VOC_ID = ?", new Object[]{value, id});
    }
}
