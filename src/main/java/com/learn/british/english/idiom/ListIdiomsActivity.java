/*
 * Shows the idioms of one category, or, when the cat_id extra is 0, the liked idioms with the most
 * liked first, and opens the detail screen for a tapped row. For a category, onCreate shows what
 * is stored and then calls _syncIdioms. At most every two days, or whenever the sync menu item is
 * chosen, that method downloads the category's idioms as JSON, inserts or updates them, links them
 * to the category and refills the shared idioms list. The adapter holds that same list object, so
 * each reload clears and refills it in place and then calls notifyDataSetChanged.
 */
package com.learn.british.english.idiom;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.learn.british.english.App;
import com.learn.british.english.AppConfig;
import com.learn.british.english.R;
import com.learn.british.english.adapter.IdiomListViewAdapter;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.Idiom;
import com.learn.british.english.entities.IdiomCat;
import com.learn.british.english.entities.IdiomCatDao;
import com.learn.british.english.entities.IdiomCatIdiom;
import com.learn.british.english.entities.IdiomCatIdiomDao;
import com.learn.british.english.entities.IdiomDao;
import com.learn.british.english.helper.TrungstormsixHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListIdiomsActivity extends AppCompatActivity {
    ListView lv;
    IdiomDao idiomDao;
    /**
     * Null on the favorites screen; onResume and _syncIdioms branch on this.
     */
    IdiomCat cat;
    IdiomCatDao catDao;
    DaoSession daoSession;
    private TrungstormsixHelper helper;

    /**
     * The one list the adapter displays; it is assigned only in onCreate and afterwards refilled
     * in place.
     */
    private List<Idiom> idioms;
    private IdiomListViewAdapter adapter = null;
    private TextView noData;
    Long cat_id;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picvoc_vocs);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        this.helper = new TrungstormsixHelper(this);
        // A cat_id of 0 selects the favorites view; any other value must name a stored category,
        // since the category is loaded and used without a null check.
        this.cat_id = getIntent().getLongExtra("cat_id", 109);

        this.daoSession = ((App) getApplication()).getDaoSession();
        this.idiomDao = this.daoSession.getIdiomDao();
        this.catDao = this.daoSession.getIdiomCatDao();

        this.lv = (ListView) findViewById(R.id.listLessons);
        this.noData = (TextView) findViewById(R.id.noData);

        if (this.cat_id != 0) {
            this.cat = this.catDao.load(this.cat_id);
            this.idioms = this.cat.getIdioms();
            // Runs after idioms is set because the sync reads its size to choose the spinner
            // message; offline or before the next sync time it returns at once, leaving only
            // stored idioms on screen.
            _syncIdioms(false);
            setTitle("English Idiom - " + this.cat.getTitle());
        } else {
            this.idioms = this.idiomDao
                    .queryBuilder()
                    .where(IdiomDao.Properties.Liked.eq(true))
                    .orderDesc(IdiomDao.Properties.Numb_liked)
                    .list();
            setTitle("English Favorite Idiom");
        }

        noData.setVisibility(View.GONE);

        adapter = new IdiomListViewAdapter(this, idioms);
        // The empty-state text appears whenever the list is empty, online or not, and the
        // favorites view swaps in the no-favorite message.
        if ((this.idioms == null || this.idioms.size() <= 0) && !this.helper.isInternetConnected() || this.idioms.size() == 0) {
            noData.setVisibility(View.VISIBLE);

           if(cat_id == 0){
                noData.setText(R.string.no_favorite_lesson);
           }
        }
        this.lv.setAdapter(adapter);
        this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The key carries the category id, so each list keeps its own row: cat_id 12
                // stores "scrollIdiomIdiom12" and favorites store "scrollIdiomIdiom0"; onCreate
                // and onResume read the same key.
                helper.setIntPref("scrollIdiomIdiom" + cat_id, position);
                Intent intent = new Intent(ListIdiomsActivity.this, IdiomsDetailActivity.class);
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("position", position);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        this.lv.setSelection(this.helper.getIntPref("scrollIdiomIdiom" + this.cat_id));

        if (this.helper.isShowAd())
            ((App) getApplication())._loadBanner(this, this.helper);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.cat != null) {
            // Drops the category's cached idiom list so the next getIdioms() call queries the
            // database again.
            this.cat.resetIdioms();
        } else {
            // Favorite screen: clear cached entities and reload the liked idioms
            this.idioms.clear();
            // Clearing the session's entity cache makes the query below build new objects from the
            // database instead of returning cached instances.
            this.daoSession.clear();
            this.idioms.addAll(this.idiomDao
                    .queryBuilder()
                    .where(IdiomDao.Properties.Liked.eq(true))
                    .orderDesc(IdiomDao.Properties.Numb_liked)
                    .list());
        }

        adapter.notifyDataSetChanged();
        // Restores the saved row after the list is refilled, so returning from the detail screen
        // lands on the last tapped idiom.
        lv.setSelection(this.helper.getIntPref("scrollIdiomIdiom" + this.cat_id));
    }

    /**
     * Downloads and stores the current category's idioms. It returns early with no category, no
     * connection, or, unless forceSync is true, before the per-category next-sync time. onCreate
     * passes false and the sync menu item passes true, which skips only the time check.
     */
    private void _syncIdioms(boolean forceSync) {
        // Only a category can be synced
        if (this.cat == null)
            return;

        if (!this.helper.isInternetConnected())
            return;

        // After a successful sync stores now + 172,800,000 ms (2 × DAY_IN_MILLIS), unforced calls
        // within those two days return here.
        if (System.currentTimeMillis() <= this.helper.getLongPref("nextSyncIdiomIdioms_" + this.cat_id) && !forceSync)
            return;

        final ProgressDialog progress = new ProgressDialog(this);
        // Kept for onDestroy, which dismisses it when the screen goes before the download ends.
        this.progress = progress;
        // An empty list means a first download, so the message says downloading; otherwise it says
        // updating.
        if (this.idioms.size() == 0)
            progress.setMessage(getResources().getString(R.string.downloading_idioms));
        else
            progress.setMessage(getResources().getString(R.string.updating_idioms));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();

        Ion.with(this)
                .load(AppConfig.SERVER_IDIOM_LINK + "/idioms/" + this.cat_id)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        if (response != null) {
                            // A null response (request failure) or any non-200 code stores nothing
                            // and leaves the next-sync time unchanged; only the spinner is
                            // dismissed.
                            if (response.getHeaders().code() == 200) {
                                // This sets the next sync two days ahead. It is set before parsing,
                                // so a malformed body also waits two days.
                                helper.setLongPref("nextSyncIdiomIdioms_" + cat_id, System.currentTimeMillis() + (DateUtils.DAY_IN_MILLIS * 2));
                                String results = response.getResult();
                                Log.v("result", results);

                                IdiomCatIdiomDao catIdiomDao = daoSession.getIdiomCatIdiomDao();


                                int i, iCount;
                                JSONObject idiomJson;
                                Idiom idiom;

                                try {
                                    JSONArray json = new JSONArray(results);
                                    iCount = json.length();
                                    for (i = 0; i < iCount; i++) {
                                        idiomJson = json.getJSONObject(i);
                                        // An existing row found by server id has its fields
                                        // overwritten; otherwise a new entity is filled and takes
                                        // the server id.
                                        idiom = idiomDao.loadByRowId(idiomJson.getLong("id"));
                                        if (idiom == null)
                                            idiom = new Idiom();

                                        idiom.setId(idiomJson.getLong("id"));
                                        idiom.setIdiom(idiomJson.getString("word"));
                                        idiom.setAudio(idiomJson.getString("audio"));
                                        String mean = idiomJson.getString("mean");
                                        // An empty meaning leaves the stored one as it was;
                                        // otherwise each href value gets the app's detail link
                                        // prefix so the target id becomes an in-app link, and tabs
                                        // become spaces.
                                        if (!mean.isEmpty())
                                            idiom.setMean(mean.replace("href='", "href='welvotor-link://detail?id=").replaceAll("\t", " "));
                                        String examples = idiomJson.getString("examples");
                                        if (!examples.isEmpty())
                                            idiom.setExamples(examples.replace("href='", "href='welvotor-link://detail?id=").replaceAll("\t", " "));

                                        idiom.setNumb_liked(idiomJson.getInt("liked"));
                                        idiom.setPublished(idiomJson.getInt("published"));

                                        try {
                                            // If the date does not parse, updated_at keeps its
                                            // previous value (unset for a new idiom) and the loop
                                            // goes on.
                                            idiom.setUpdated_at(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(idiomJson.getString("updated")));
                                        } catch (ParseException e1) {
                                            e1.printStackTrace();
                                        }

                                        // Insert or update is chosen by a second lookup of the
                                        // same id.
                                        if (idiomDao.loadByRowId(idiomJson.getLong("id")) == null) {
                                            idiomDao.insert(idiom);
                                        } else {
                                            idiomDao.update(idiom);
                                        }

                                        // A link row is added only when none exists for this
                                        // category and idiom, so repeated syncs create no
                                        // duplicate links.
                                        List<IdiomCatIdiom> links = catIdiomDao.queryBuilder()
                                                .where(IdiomCatIdiomDao.Properties.CatId.eq(cat.getId()))
                                                .where(IdiomCatIdiomDao.Properties.IdiomId.eq(idiom.getId()))
                                                .list();
                                        if (links.size() == 0) {
                                            IdiomCatIdiom link = new IdiomCatIdiom();
                                            link.setCatId(cat.getId());
                                            link.setIdiomId(idiom.getId());
                                            catIdiomDao.insert(link);
                                        }
                                    }
                                } catch (JSONException e2) {
                                    // A malformed element stops the loop; idioms handled before it
                                    // stay stored, and the list below is still reloaded.
                                    e2.printStackTrace();
                                }

                                // The reset must come before idioms.clear(): idioms may be the
                                // very list the category cached, and clearing it first would empty
                                // what getIdioms() then returns.
                                cat.resetIdioms();

                                // The shown list takes the stored idioms, new and updated ones too.
                                idioms.clear();
                                idioms.addAll(cat.getIdioms());

                                // Notify new results
                                adapter.notifyDataSetChanged();
                                if (idioms != null && idioms.size() > 0) {
                                    noData.setVisibility(View.GONE);
                                    lv.setVisibility(View.VISIBLE);
                                } else
                                    noData.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs on every outcome, including failures, so the spinner never stays
                        // up.
                        progress.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The field is null until the first sync shows a spinner.
        if (progress != null) progress.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_screen_with_search, menu);

        MenuItem searchItem = menu.findItem(R.id.search);

        // Search appears only above 500 stored idioms: 500 hides the item and 501 wires the
        // SearchView to this activity's searchable configuration.
        if (idiomDao.count() > 500) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setSubmitButtonEnabled(true);
        } else {
            searchItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.sync:
                // Forces a sync even before the two-day wait has passed; the category and
                // connection checks still apply.
                _syncIdioms(true);
                return true;
            case R.id.share:
                helper.share(getString(R.string.share_app_title), getString(R.string.share_app_content));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
