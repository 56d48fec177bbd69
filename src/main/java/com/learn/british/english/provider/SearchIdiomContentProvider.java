package com.learn.british.english.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.learn.british.english.App;
import com.learn.british.english.R;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.IdiomDao;

import org.greenrobot.greendao.database.Database;

/**
 * Content provider for searching the IDIOM table. Only query is served; getType, insert, delete
 * and update always throw UnsupportedOperationException.
 */
public class SearchIdiomContentProvider
            extends ContentProvider {

    private static final int SUGGESTIONS_IDIOM = 1;
    private static final int SEARCH_IDIOM = 2;
    private static final int GET_IDIOM = 3;

    public static final String AUTHORITY = "com.learn.british.english.provider." +
                "SearchIdiomContentProvider";

    /**
     * The content URI for this table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/idiom"
    );

    DaoSession daoSession;
    /**
     * Built during field initialisation, before onCreate runs. That works because it needs only
     * the static AUTHORITY.
     */
    UriMatcher mUriMatcher = buildUriMatcher();

    private UriMatcher buildUriMatcher() {
        Log.v("search","Created");
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // SearchManager sends suggestion lookups to this path, and they are matched to
        // SUGGESTIONS_IDIOM.
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY,
                    SUGGESTIONS_IDIOM);
        matcher.addURI(AUTHORITY, "idiom",
                    SEARCH_IDIOM);

        // "#" matches only a numeric segment, e.g. idioms/42, not idioms/abc.
        matcher.addURI(AUTHORITY, "idioms/#", GET_IDIOM);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        Log.v("search","Created");
        // Casts the context to App to reach the shared DaoSession, so this provider only works
        // inside that application.
        daoSession = ((App) getContext()).getDaoSession();
        return true;
    }

    /**
     * Handles idiom searches and suggestion queries from the Search Manager.
     * The selectionArgs argument must carry the search query as the first
     * element. All other arguments are ignored. Unknown URIs and single idiom
     * requests return null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
        // Reads selectionArgs[0] before matching, so every query must supply at least one
        // selection argument.
        Log.v("search",selectionArgs[0]+"uri "+uri.toString());
        daoSession = ((App) getContext()).getDaoSession();
        Database db = daoSession.getDatabase();
        Cursor c = null;
        switch (mUriMatcher.match(uri)) {
            case SUGGESTIONS_IDIOM:
                //suggestion requested, query value in the first selection argument
                selectionArgs[0] = "%"+selectionArgs[0]+"%";
                // The aliases suggest_text_1, suggest_icon_1 and suggest_intent_data_id are the
                // column names SearchManager reads from a suggestion cursor. Renaming them stops
                // suggestions from showing. The icon is a drawable's resource id.
                c = db.rawQuery("Select "
                            +IdiomDao.Properties.Id.columnName+", "
                            +IdiomDao.Properties.Idiom.columnName+" as suggest_text_1, "
                            +R.drawable.ic_idioms+" as suggest_icon_1, "
                            +IdiomDao.Properties.Id.columnName
                            +" as suggest_intent_data_id from IDIOM where "
                            +IdiomDao.Properties.Idiom.columnName
                            +" like ?", new String[]{selectionArgs[0]}
                );
                // Moving to the first row is only for logging the first id. A non-empty cursor is
                // returned already positioned on that row.
                if (c.moveToFirst())
                    Log.v("search result",c.getString(0));
                return c;
            case SEARCH_IDIOM:
                //search all idioms, query value in the first selection argument
                selectionArgs[0] = "%"+selectionArgs[0]+"%";
                c = db.rawQuery("Select "
                            +IdiomDao.Properties.Id.columnName+", "
                            +IdiomDao.Properties.Idiom.columnName+", "
                            +IdiomDao.Properties.Numb_liked.columnName+", "
                            +IdiomDao.Properties.Liked.columnName
                            +" from IDIOM where "+IdiomDao.Properties.Idiom.columnName
                            +" like ?", new String[]{selectionArgs[0]}
                );
                if (c.moveToFirst())
                    Log.v("search result",c.getString(0));
                return c;
            case GET_IDIOM:
                uri.getLastPathSegment();
                break;
            default:
                break;
        }
        // GET_IDIOM and unmatched URIs reach here with c still null.
        return c;
    }

    /**
     * Not used.
     */
    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    /**
     * Not used.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    /**
     * Not used.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /**
     * Not used.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
