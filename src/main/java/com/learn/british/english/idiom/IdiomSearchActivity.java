/*
 * Runs an idiom search and lists the results. A SEARCH intent's query goes in a bundle to loader
 * 1, whose CursorLoader queries SearchIdiomContentProvider with the query as the only selection
 * argument, and onLoadFinished turns the rows into Idiom objects, sorts them and shows them. A
 * VIEW intent is passed on with its data URI to IdiomsDetailActivity and this activity finishes.
 * After the first load, onResume runs the search again straight on the IDIOM table and sends the
 * rows through the same onLoadFinished.
 */
package com.learn.british.english.idiom;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.learn.british.english.App;
import com.learn.british.english.R;
import com.learn.british.english.adapter.IdiomListViewAdapter;
import com.learn.british.english.entities.Idiom;
import com.learn.british.english.entities.IdiomDao;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.learn.british.english.provider.SearchIdiomContentProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists idioms matching a query, loaded through SearchIdiomContentProvider and sorted by text.
 * Tapping a row opens IdiomsDetailActivity.
 */
public class IdiomSearchActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    // Found idioms
    ArrayList<Idiom> idioms;

    // The list view of results
    ListView mLVIdioms;

    // The adapter of the results
    IdiomListViewAdapter mAdapter;

    TrungstormsixHelper helper;

    /**
     * Shown with a not-found message when the result list is empty and hidden otherwise.
     */
    TextView tvSearching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom_search);
        helper = new TrungstormsixHelper(this);
        mLVIdioms = (ListView) findViewById(R.id.lv_words);
        tvSearching = (TextView) findViewById(R.id.searching);
        mLVIdioms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent detailIntent = new Intent(getApplicationContext(), IdiomsDetailActivity.class);
                // Row position maps to idioms.get(position) because the adapter is built from this
                // same list. The id goes both into the data URI and into the "idiom_id" extra.
                Uri data = Uri.withAppendedPath(SearchIdiomContentProvider.CONTENT_URI, String.valueOf(idioms.get(position).getId()));
                detailIntent.setData(data);
                detailIntent.putExtra("idiom_id", idioms.get(position).getId());
                startActivity(detailIntent);
            }
        });

        Intent intent = getIntent();
        // Only VIEW and SEARCH are handled; for any other action nothing loads and the list stays
        // empty.
        if (intent.getAction().equals(Intent.ACTION_VIEW)) {
            Intent detailIntent = new Intent(this, IdiomsDetailActivity.class);
            detailIntent.setData(intent.getData());
            startActivity(detailIntent);
            finish();
        } else if (intent.getAction().equals(Intent.ACTION_SEARCH)) {
            // Kept in a field because onResume builds its LIKE argument from it.
            query = intent.getStringExtra(SearchManager.QUERY);
            doSearch(query);
        }


    }

    private void doSearch(String query) {
        Bundle data = new Bundle();
        data.putString("query", query);
        // initLoader calls onCreateLoader only when no loader with id 1 exists, and otherwise
        // reuses that loader and its last result.
        getSupportLoaderManager().initLoader(1, data, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        // Links the action-bar search view to this activity's searchable configuration from the
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.share:
                helper.share(getResources().getString(R.string.share_app_title), getString(R.string.share_app_content));
                return true;
            case R.id.search:
                // The search item is consumed here because its action view takes the input itself.
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    private String query;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = SearchIdiomContentProvider.CONTENT_URI;
        String q = args.getString("query");
        // Projection, selection and sort order are null, so the provider alone decides which
        // columns come back and how the single argument q is matched.
        return new CursorLoader(getBaseContext(),
                uri,
                null,
                null,
                new String[]{q},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // Columns are read by position: 0 id, 1 idiom text, 2 like count, 3 liked flag (0 or 1).
        cursor.moveToFirst();
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop never runs and the
        // empty list shows the not-found text.
        idioms = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            Idiom idiom = new Idiom();
            idiom.setId(cursor.getLong(0));
            idiom.setIdiom(cursor.getString(1));
            idiom.setNumb_liked(cursor.getInt(2));
            idiom.setLiked(cursor.getInt(3) == 1);
            idioms.add(idiom);
            cursor.moveToNext();
        }
        Collections.sort(idioms, new Comparator<Idiom>() {
            @Override
            public int compare(Idiom o1, Idiom o2) {
                // Case is ignored, so "apple" sorts before "Bear", while a plain compareTo would
                // put "Bear" first.
                return o1.getIdiom().compareToIgnoreCase(o2.getIdiom());
            }
        });
        // A new adapter is built on each load instead of updating the old one, because idioms is
        // replaced by a new list.
        mAdapter = new IdiomListViewAdapter(this, idioms);
        Log.v("resume", "do search" + query);
        mLVIdioms.setAdapter(mAdapter);
        if (idioms.size() == 0) {
            tvSearching.setVisibility(View.VISIBLE);
            tvSearching.setText("Can not found the vocabulary you requested. :(");
        } else tvSearching.setVisibility(View.GONE);
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void onResume() {
        // The query is wrapped in percent signs so LIKE matches it anywhere in the text: "rain"
        // becomes "%rain%".
        String[] whereArgs = {"%" + query + "%"};

        super.onResume();
        // mAdapter is null until the first load finishes, so the first onResume skips this
        // re-query.
        if (mAdapter != null) {
            // The first load's columns, which onLoadFinished sorts and shows with like counts and
            // liked flags as they are stored now.
            Cursor cursor = ((App) getApplication()).getDaoSession().getDatabase().rawQuery("Select " + IdiomDao.Properties.Id.columnName + ", " + IdiomDao.Properties.Idiom.columnName + ", " + IdiomDao.Properties.Numb_liked.columnName + ", " + IdiomDao.Properties.Liked.columnName + " from IDIOM where " + IdiomDao.Properties.Idiom.columnName + " like ?", whereArgs);
            // onLoadFinished never reads its loader argument, so null is passed; the cursor is
            // closed only after every row has been copied into Idiom objects.
            onLoadFinished(null, cursor);
            cursor.close();
        }
    }
}
