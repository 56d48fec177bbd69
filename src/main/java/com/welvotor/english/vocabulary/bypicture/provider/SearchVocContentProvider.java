/*
 * Resolves two URI shapes through a UriMatcher that is filled in onCreate. The suggestion path
 * runs a LIKE search over the word table on its own readable database handle. The voc/<number>
 * path is handed to the data source as a single-word lookup. Both database handles are opened on
 * the first query and then kept in fields for the provider's lifetime, so onCreate does no
 * database work. Every write method throws, and getType returns null.
 */
package com.welvotor.english.vocabulary.bypicture.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.welvotor.english.vocabulary.bypicture.adapter.PicVocDataSource;
import com.welvotor.english.vocabulary.bypicture.entities.DaoMaster;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocVocDao;

/**
 * Backs the vocabulary search box: suggestions for the typed text, whose data URI
 * (content://AUTHORITY/voc/<id>, see searchable_picvoc.xml) PicVocVocDetailActivity's loader reads
 * back here as the word's row. Only query is served.
 */
public class SearchVocContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.welvotor.english.vocabulary.bypicture.provider.SearchVocContentProvider";
    private static final int SUGGESTIONS = 1;
    private static final int GET_VOC = 2;

    /**
     * Starts at NO_MATCH, so any URI not registered in onCreate falls to the default branch and
     * the query returns null.
     */
    UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    PicVocDataSource model;
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        mUriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SUGGESTIONS);
        // The # wildcard matches only a numeric segment, so voc/1902 is a GET_VOC request while
        // voc/abc matches nothing and yields null.
        mUriMatcher.addURI(AUTHORITY, "voc/#", GET_VOC);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // First-query setup, in this order: create the data source, call createDatabase and then
        // open on it, then open a second, readable handle on the same DB_NAME through the DAO open
        // helper. The suggestion branch uses db and the lookup branch uses model, so both must be
        // ready before the switch.
        if (model == null) {
            model = new PicVocDataSource(getContext());
            model.createDatabase();
            model.open();
            db = new DaoMaster.DevOpenHelper(getContext(), PicVocDataSource.DB_NAME).getReadableDatabase();
        }
        switch (mUriMatcher.match(uri)) {
            case SUGGESTIONS:
                // The aliases suggest_text_1 and suggest_intent_data_id are the column names the
                // search framework reads for a suggestion's label and the id it appends to the
                // data URI. The typed text arrives as the first selectionArgs entry and is wrapped
                // in percent signs. For example, "app" binds "%app%", matching "apple" and
                // "pineapple" in English-text order.
                String id = PicVocVocDao.Properties.Id.columnName, en = PicVocVocDao.Properties.En_us.columnName;
                return db.rawQuery(
                        "SELECT " + id + ", " + en + " AS suggest_text_1, " + id + " AS suggest_intent_data_id FROM "
                                + PicVocVocDao.TABLENAME + " WHERE " + en + " LIKE ? ORDER BY " + en,
                        new String[]{"%" + selectionArgs[0] + "%"});
            case GET_VOC:
                return model.getCWord(uri.getLastPathSegment());
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
