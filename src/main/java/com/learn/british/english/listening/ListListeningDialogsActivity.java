/*
 * Shows the lessons of one listening category, or the user's liked lessons when the category id is
 * 0, in a list backed by a local database. onCreate picks the list and hands it to the adapter;
 * later code mostly clears and refills that same list, then calls notifyDataSetChanged. A sync
 * from the menu fetches changed dialogs for the category from the server, writes dialogs,
 * questions and category links into the database, and then reloads the list. Searching filters by
 * title and dialog text as the user types, and an empty query restores the full list. Votes toggle
 * a lesson's liked flag and store the like count the server returns.
 */
package com.learn.british.english.listening;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.learn.british.english.adapter.ListeningDialogListViewAdapter;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.ListeningCat;
import com.learn.british.english.entities.ListeningCatDao;
import com.learn.british.english.entities.ListeningCatDialog;
import com.learn.british.english.entities.ListeningCatDialogDao;
import com.learn.british.english.entities.ListeningDatabaseHelper;
import com.learn.british.english.entities.ListeningDialog;
import com.learn.british.english.entities.ListeningDialogDao;
import com.learn.british.english.entities.ListeningQuestion;
import com.learn.british.english.entities.ListeningQuestionDao;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.learn.british.english.service.DownloadListeningService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListListeningDialogsActivity extends AppCompatActivity {
    private TextView noData;
    /**
     * Shared by the adapter, the click handler, search, sync and delete. These clear and refill it
     * rather than assigning a new list, except doSearch when it is still null.
     */
    private List<ListeningDialog> dialogs;
    private ListeningDialogListViewAdapter adapter = null;
    ListView lv;
    SearchView searchView;
    /**
     * Category id taken from the intent. 0 selects favorites mode, where cat stays null and the
     * sync menu item is hidden.
     */
    Long cat_id;

    /**
     * Loaded only when cat_id is not 0. Every call to cat.resetDialogs, cat.getDialogs or
     * catDao.update(cat) depends on it being set.
     */
    ListeningCat cat;
    App app;


    ListeningCatDao catDao;
    /**
     * Built with the category id. It supplies the published dialog lists used for every reload in
     * category mode.
     */
    ListeningDatabaseHelper databaseHelper;
    ListeningDialogDao dialogDao;
    DaoSession daoSession;
    ListeningQuestionDao questionDao;

    private TrungstormsixHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_dialogs);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        helper = new TrungstormsixHelper(this);

        // A missing extra falls back to category 1, not to favorites.
        cat_id = getIntent().getLongExtra("cat_id", 1);
        app = (App) getApplication();
        // The interstitial ad is requested once per creation, and only when the helper allows ads.
        if (helper.isShowAd())
            app.loadAdmobInterstitialAd();

        daoSession = app.getDaoSession();
        dialogDao = daoSession.getListeningDialogDao();
        catDao = daoSession.getListeningCatDao();
        questionDao = daoSession.getListeningQuestionDao();

        databaseHelper = new ListeningDatabaseHelper(daoSession, cat_id);
        lv = (ListView) findViewById(R.id.listLessons);
        noData = (TextView) findViewById(R.id.noData);


        if (cat_id != 0) {
            cat = catDao.load(cat_id);
            if (cat == null) {
                helper.toast("Please sync the categories by click on sync button on top!");
                // An unknown category means the categories have not been synced yet. The activity
                // closes and returns before the adapter and list listeners are set up.
                super.onBackPressed();
                return;
            }
            // The flag becomes 1 once setOrder has numbered this category's join rows. Until then
            // the plain published list is shown.
            if (helper.getIntPref("cat_" + cat_id + "_set_ordered", 0) == 0)
                dialogs = databaseHelper.getPublishDialogs();
            else
                dialogs = databaseHelper.getPublishOrderDialogs();

            // Numbering runs only while the last sync is still fresh and the category is not yet
            // numbered. Fresh means the current time is no later than the stored next-sync time,
            // which a successful sync sets a week ahead.
            if (System.currentTimeMillis() <= helper.getLongPref("nextSyncListeningDialogs_" + cat_id) && helper.getIntPref("cat_" + cat_id + "_set_ordered", 0) == 0) {
                setOrder();
            }
            setTitle(cat.getTitle() + " - English Listening");

        } else {
            // Favorites mode lists every liked dialog, whatever its category or published status.
            dialogs = dialogDao.queryBuilder()
                    .where(ListeningDialogDao.Properties.Liked.eq(true)).list();
            setTitle("English Listening - Favorite lessons");
        }

        noData.setVisibility(View.GONE);
        adapter = new ListeningDialogListViewAdapter(ListListeningDialogsActivity.this, dialogs);


        // Because && binds tighter than ||, an empty list shows the no-data text whether or not
        // the device is online. In favorites mode the text is replaced with its own message.
        if ((dialogs == null || dialogs.size() <= 0) && !helper.isInternetConnected() || dialogs.size() == 0) {

            noData.setVisibility(View.VISIBLE);
            if (cat_id == 0) noData.setText(R.string.no_favorite_lesson);
        }

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The tapped position is saved per category, so the setSelection call below
                // restores the scroll position when this list is opened again.
                helper.setIntPref("scrollListeningDialogs" + cat_id, position);

                Intent i = new Intent(ListListeningDialogsActivity.this, ListeningActivity.class);
                // Only the lesson id is passed to the lesson screen.
                i.putExtra("dialog_id", dialogs.get(position).getId());
                startActivity(i);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            }
        });
        // Restores the position that the click handler saved for this category.
        lv.setSelection(helper.getIntPref("scrollListeningDialogs" + cat_id));


        // The current category is stored before the download service is started. The service is
        // started only if it is not already running. Any exception from the check or the start is
        // swallowed, so the list still opens.
        helper.setLongPref("listeningLearningCatId", cat_id);
        try {
            if (!isMyServiceRunning(DownloadListeningService.class)) {
                startService(new Intent(getBaseContext(), DownloadListeningService.class));
            }
        } catch (Exception e) {

        }

    }


    /**
     * Numbers each category/dialog join row from 1 in the current list order, so three dialogs get
     * 1, 2, 3. If a row is missing (unique() gives null) or more than one matches (unique() throws),
     * the exception is swallowed. In that case rows already numbered keep their values, and the flag stays 0, so
     * the next qualifying start tries again.
     */
    private void setOrder() {
        try {
            ListeningCatDialogDao catDialogDao = daoSession.getListeningCatDialogDao();

            int i = 1;
            for (ListeningDialog d : dialogs) {
                ListeningCatDialog catDialog = catDialogDao.queryBuilder().where(ListeningCatDialogDao.Properties.CatId.eq(cat.getId())).where(ListeningCatDialogDao.Properties.DialogId.eq(d.getId())).unique();
                catDialog.setOrder(i++);
                catDialogDao.update(catDialog);
            }
            helper.setIntPref("cat_" + cat_id + "_set_ordered", 1);
        } catch (Exception e) {

        }

    }


    /**
     * Walks the running services and compares each class name with the given class, returning true
     * at the first match.
     */
    protected boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // In category mode only the category's cached dialog relation is reset. In favorites mode
        // the session cache is cleared first, so the liked query returns freshly read entities and
        // picks up likes changed on other screens, and the shared list is refilled with them.
        if (cat != null)
            cat.resetDialogs();
        else {
            dialogs.clear();
            daoSession.clear();
            dialogs.addAll(dialogDao.queryBuilder().where(ListeningDialogDao.Properties.Liked.eq(true)).list());
        }

        // init banner ad
        if (helper.isShowAd()) {
            // The banner is loaded on every resume when ads are allowed.
            app._loadBanner(this, helper);
        }

        adapter.notifyDataSetChanged();


    }


    /**
     * Its only caller is the sync menu item, which passes showMsg as true, so a manual sync
     * ignores the weekly schedule. With false it would run only after the stored next-sync time
     * has passed. It returns silently when offline.
     */
    private void _synclessons(boolean showMsg) {

        // Clearing a typed query fires onQueryTextChange, which runs doSearch with an empty string
        // and restores the full list before its size is checked below.
        if (searchView != null) searchView.setQuery("", false);

        if (!helper.isInternetConnected())
            return;
        if (System.currentTimeMillis() > helper.getLongPref("nextSyncListeningDialogs_" + cat_id) || showMsg) {


            final ProgressDialog progress = new ProgressDialog(ListListeningDialogsActivity.this);

            String date = "";
            // An empty list sends an empty max_date, asking for every dialog. Otherwise max_date
            // is the updated time of the first dialog in the category relation, in the same
            // yyyy-MM-dd HH:mm:ss pattern used to parse the server's updated field.
            if (dialogs.size() == 0) {
                progress.setMessage(getResources().getString(R.string.downloading_dialogs));
            } else {
                progress.setMessage(getResources().getString(R.string.updating_dialogs));
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = f.format(cat.getDialogs().get(0).getUpdated_at());
            }

            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.show();

            // The category id becomes a path segment, and appendQueryParameter URL-encodes
            // max_date.
            final Uri uri = Uri.parse(AppConfig.SERVER_LISTENING_LINK + "/dialogs/" + cat_id).buildUpon()
                    .appendQueryParameter("max_date", date)
                    .build();

            Ion.with(this).load(uri.toString()).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
                @Override
                public void onCompleted(Exception e, Response<String> response) {
                    // A null response, meaning the request failed, or any non-200 code skips all
                    // writes; only the dismiss below runs.
                    if (response != null && response.getHeaders().code() == 200) {
                        // The next automatic sync is pushed back 7 days. This is stored as soon as
                        // the server answers 200, before the body is checked, so even an empty
                        // body delays the next automatic sync.
                        helper.setLongPref("nextSyncListeningDialogs_" + cat_id, System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS);

                        String result = response.getResult();
                        // A null body dismisses the spinner here and returns early, which skips
                        // the list reload.
                        if (result == null) {
                            progress.dismiss();
                            return;
                        }

                        ListeningCatDialogDao catDialogDao = daoSession.getListeningCatDialogDao();
                        try {

                            // The whole array is parsed inside one try. A bad item, such as a
                            // missing key or a wrong type, ends the loop, and items written before
                            // it stay in the database.
                            JSONArray jsonarray = new JSONArray(result);
                            int l = jsonarray.length();
                            for (int i = 0; i < l; i++) {

                                JSONObject json = jsonarray.getJSONObject(i);

                                // Dialogs already stored are updated. An unknown id creates a
                                // dialog only for category 7. In any other category an unknown id
                                // is skipped, and the later items in the response are still read.
                                ListeningDialog newDialog = dialogDao.loadByRowId(json.getLong("id"));
                                if (newDialog == null) {
                                    // new lessons are only added for category 7
                                    if (cat_id != 7) {
                                        continue;
                                    }
                                    newDialog = new ListeningDialog();

                                }
                                // Fields are copied from the JSON onto the loaded or new entity,
                                // so any field that a check below skips keeps its stored value.
                                newDialog.setId(json.getLong("id"));
                                newDialog.setTitle(json.getString("title"));

                                newDialog.setAudio(json.getString("audio"));
                                newDialog.setDialog(json.getString("dialog").replace("/\"/g", "\\\""));
                                newDialog.setGrammars(json.getString("grammars"));
                                String vocabulary = json.getString("vocabulary");
                                // A vocabulary of 20 characters or fewer leaves the stored value
                                // unchanged.
                                if (vocabulary != null && vocabulary.length() > 20)
                                    newDialog.setVocabularies(vocabulary);
                                // Longer than 2 characters means more than an empty array "[]".
                                // The raw JSON is stored on the dialog, and each question is also
                                // written to its own table by id.
                                if (json.getString("questions") != null && json.getString("questions").length() > 2) {
                                    newDialog.setQuestions(json.getString("questions"));
                                    JSONArray quests = json.getJSONArray("questions");
                                    for (int j = 0; j < quests.length(); j++) {
                                        JSONObject q = quests.getJSONObject(j);
                                        ListeningQuestion question = questionDao.loadByRowId(q.getLong("id"));
                                        // isnew records whether the lookup missed, which decides
                                        // between insert and update for the question row.
                                        boolean isnew = false;
                                        if (question == null) {
                                            isnew = true;
                                            question = new ListeningQuestion();

                                        }
                                        question.setId(q.getLong("id"));
                                        question.setQuestion(q.getString("question"));
                                        question.setAnswers(q.getString("answers"));
                                        question.setCorrect(q.getString("correct"));
                                        if (isnew)
                                            questionDao.insert(question);
                                        else
                                            questionDao.update(question);

                                    }

                                }
                                newDialog.setNumb_liked(json.getInt("liked"));

                                newDialog.setPublished(json.getInt("status"));

                                // A null duration leaves both audio length and size as stored.
                                // When a duration is present, size is read as well.
                                if (!json.isNull("duration")) {
                                    newDialog.setAudioLength(json.getInt("duration"));
                                    newDialog.setAudioSize(json.getLong("size"));
                                }

                                // A bad date only prints the trace and keeps the previous updated
                                // time. The dialog is still saved.
                                try {

                                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date d = f.parse(json.getString("updated"));
                                    newDialog.setUpdated_at(d);
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }

                                // A second lookup decides between insert and update, because
                                // newDialog may be either a loaded entity or a freshly built one.
                                ListeningDialog updateDialog = dialogDao.loadByRowId(json.getLong("id"));
                                if (updateDialog == null)
                                    dialogDao.insert(newDialog);
                                else
                                    dialogDao.update(newDialog);

                                // The category link is created only when none exists, so syncing
                                // the same dialog again adds no duplicate join rows.
                                List<ListeningCatDialog> catDialogs = catDialogDao.queryBuilder().where(ListeningCatDialogDao.Properties.CatId.eq(cat.getId())).where(ListeningCatDialogDao.Properties.DialogId.eq(newDialog.getId())).list();
                                if (catDialogs.size() == 0) {
                                    ListeningCatDialog catDialog = new ListeningCatDialog();
                                    catDialog.setCatId(cat.getId());
                                    catDialog.setDialogId(newDialog.getId());
                                    catDialogDao.insert(catDialog);
                                }


                            }


                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        // Both branches reload the published dialogs into the same list. The
                        // non-empty branch first resets the category's cached relation, so the
                        // next cat.getDialogs call reads the new data.
                        if (dialogs.size() == 0) {
                            dialogs.clear();
                            dialogs.addAll(databaseHelper.getPublishDialogs());
                        } else {
                            cat.resetDialogs();
                            dialogs.clear();
                            dialogs.addAll(databaseHelper.getPublishDialogs());
                        }
                        adapter.notifyDataSetChanged();

                        if (dialogs != null && dialogs.size() > 0) {
                            noData.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            // The stored lesson count follows the reloaded list size only when the
                            // list is non-empty. An empty result leaves the count unchanged.
                            cat.setLessonCount(dialogs.size());
                            catDao.update(cat);
                        } else {
                            noData.setVisibility(View.VISIBLE);
                        }

                    }
                    // Dismisses the spinner on every path that did not return early above.
                    progress.dismiss();
                }
            });

        }

    }


    /**
     * Flips the liked flag on the loaded lesson, sends the new vote and, on a 200 reply, shows the
     * new state and count. Returns true when the request was sent. Returns false when offline, and
     * then nothing changes.
     */
    public boolean setVote(Long dialog_id, final ImageView imgLike, final TextView numbVote) {
        if (helper.isInternetConnected()) {

            final ListeningDialog lesson;
            lesson = dialogDao.loadByRowId(dialog_id);

            lesson.setLiked(!lesson.getLiked());

            // Vote 1 means the lesson is now liked, and 0 means the like was removed.
            String vote = "0";
            if (lesson.getLiked())
                vote = "1";
            Log.v("link", AppConfig.SERVER_LISTENING_LINK + "/vote?id=" + lesson.getId() + "&vote=" + vote);

            Ion.with(this).load(AppConfig.SERVER_LISTENING_LINK + "/vote?id=" + lesson.getId() + "&vote=" + vote).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
                @Override
                public void onCompleted(Exception e, Response<String> response) {
                    if (response != null && response.getHeaders().code() == 200) {
                        try {
                            if (lesson.getLiked())
                                imgLike.setImageResource(R.drawable.ic_action_favorite);
                            else
                                imgLike.setImageResource(R.drawable.ic_action_favorite_outline);

                            // The reply body is read as the new like count. A non-numeric body
                            // makes Integer.valueOf throw NumberFormatException, which is an
                            // IllegalArgumentException and is caught below after the text is
                            // already set, so the entity is not saved.
                            numbVote.setText(response.getResult().toString());
                            lesson.setNumb_liked(Integer.valueOf(response.getResult().toString()));

                            dialogDao.update(lesson);

                            if (lesson.getLiked()) {
                                // With a count of 5 after liking, the toast reads "You and 4
                                // others". A count of 1 means this user is the first.
                                if (lesson.getNumb_liked() > 1)
                                    helper.toast("You and " + (lesson.getNumb_liked() - 1) + " others like this this lesson!");
                                else
                                    helper.toast("You are the first one like this lesson!");
                            } else
                                helper.toast("This lesson is removed from your favorites!");
                        } catch (IllegalArgumentException e2) {

                        }
                    }
                }
            });
            return true;
        } else
            helper.toast("Please connect to internet to vote this lesson!");

        return false;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_screen, menu);


        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Kept in a field so that a sync can clear its query.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit handling to the SearchView, since filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                doSearch(newText);
                return false;
            }
        });


        // Favorites mode has no category to sync, so the sync item is hidden.
        if (cat_id == 0)
            menu.findItem(R.id.sync).setVisible(false);


        return true;
    }


    /**
     * Builds the shown list from database queries, not from the list on screen. In category mode
     * title matches come first and dialog-text matches follow. Favorites mode uses one query over
     * liked dialogs that match either field.
     */
    private void doSearch(String query) {
        Integer pub = 1;
        if (query != null && !query.equals("")) {
            noData.setText("Searching...");
            // Spaces become wildcards, so "good day" turns into the LIKE pattern %good%day%, which
            // matches both words in that order with anything between them.
            query = query.replace(" ", "%");
            List<ListeningDialog> found = null;

            QueryBuilder<ListeningDialog> qb = dialogDao.queryBuilder();

            // Category searches keep only dialogs with Published at least 1 that are linked to
            // this category through the join table.
            if (cat_id != null && cat_id > 0) {
                qb.where(ListeningDialogDao.Properties.Title.like("%" + query + "%"))
                        .where(ListeningDialogDao.Properties.Published.ge(pub))
                        .join(ListeningCatDialog.class, ListeningCatDialogDao.Properties.DialogId)
                        .where(ListeningCatDialogDao.Properties.CatId.eq(cat_id));
                // Sorts by title, with the newest update first among equal titles. T is the alias
                // the query builder gives the dialog table.
                qb.orderRaw("T.'TITLE' ASC,T.'UPDATED_AT' DESC");
                found = qb.build().list();

                if (found != null && found.size() > 0) {

                    QueryBuilder<ListeningDialog> q = dialogDao.queryBuilder();
                    q.where(ListeningDialogDao.Properties.Dialog.like("%" + query + "%"))
                            .where(ListeningDialogDao.Properties.Published.ge(pub))
                            .join(ListeningCatDialog.class, ListeningCatDialogDao.Properties.DialogId)
                            .where(ListeningCatDialogDao.Properties.CatId.eq(cat_id));
                    q.orderRaw("T.'TITLE' ASC,T.'UPDATED_AT' DESC");
                    List<ListeningDialog> res = q.build().list();
                    // Text matches already found by title are removed before the rest are
                    // appended, so title matches stay first and are not repeated.
                    res.removeAll(found);
                    found.addAll(res);
                } else {
                    QueryBuilder<ListeningDialog> q = dialogDao.queryBuilder();
                    q.where(ListeningDialogDao.Properties.Dialog.like("%" + query + "%"))
                            .where(ListeningDialogDao.Properties.Published.ge(pub))
                            .join(ListeningCatDialog.class, ListeningCatDialogDao.Properties.DialogId)
                            .where(ListeningCatDialogDao.Properties.CatId.eq(cat_id));
                    q.orderRaw("T.'TITLE' ASC,T.'UPDATED_AT' DESC");
                    found = q.build().list();
                }
            } else {

                // Favorites searches ignore published status and category, and match title or text
                // among liked dialogs only.
                qb.whereOr(ListeningDialogDao.Properties.Title.like("%" + query + "%"), ListeningDialogDao.Properties.Dialog.like("%" + query + "%"))
                        .where(ListeningDialogDao.Properties.Liked.eq(true));
                qb.orderRaw("T.'TITLE' ASC,T.'UPDATED_AT' DESC");

                found = qb.build().list();
            }


            if (found != null && found.size() != 0) {

                lv.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);

                if (found.size() > 50) {
                    found = found.subList(0, 49);
                }
                // If no list exists yet, the results become the list and a new adapter is
                // attached. Otherwise the shared list is refilled.
                if (dialogs == null) {
                    dialogs = found;
                    adapter = new ListeningDialogListViewAdapter(ListListeningDialogsActivity.this, dialogs);
                    lv.setAdapter(adapter);

                } else {
                    dialogs.clear();
                    dialogs.addAll(found);
                }
                adapter.notifyDataSetChanged();

            } else {
                lv.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                noData.setText("Sorry, we can not find any story that you want to search at this time!");
            }
        } else {

            // An empty query restores the unfiltered list: published dialogs in category mode,
            // liked dialogs in favorites mode. The non-empty branch also resets the category's
            // cached relation first.
            if (dialogs.size() == 0) {
                dialogs.clear();
                if (cat != null)
                    dialogs.addAll(databaseHelper.getPublishDialogs());
                else
                    dialogs.addAll(dialogDao.queryBuilder()
                            .where(ListeningDialogDao.Properties.Liked.eq(true)).list());
            } else {
                dialogs.clear();
                if (cat != null) {
                    cat.resetDialogs();
                    dialogs.addAll(databaseHelper.getPublishDialogs());
                } else
                    dialogs.addAll(dialogDao.queryBuilder()
                            .where(ListeningDialogDao.Properties.Liked.eq(true)).list());
            }
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sync always forces a server request by passing true. Items not handled here fall through
        // to the default handling.
        int id = item.getItemId();

        switch (id) {
            case R.id.sync:
                _synclessons(true);
                return true;
            case R.id.share:
                helper.share(getString(R.string.share_app_title), getString(R.string.share_app_content));
                return true;


        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Removes stored lessons only for categories 6 and 8. For each shown dialog, its links to this
     * category are deleted before the dialog row itself. For every category the list is then
     * reloaded from the published dialogs, and the category's lesson count is saved, with 0 when
     * nothing remains.
     */
    public void deleteLessons() {
        if (cat_id == 6 || cat_id == 8) {
            // This local DAO hides the field of the same name but comes from the same session.
            ListeningDialogDao dialogDao = daoSession.getListeningDialogDao();
            ListeningCatDialogDao catDialogDao = daoSession.getListeningCatDialogDao();
            for (ListeningDialog d : dialogs) {
                List<ListeningCatDialog> cd = catDialogDao.queryBuilder().where(ListeningCatDialogDao.Properties.CatId.eq(cat.getId())).where(ListeningCatDialogDao.Properties.DialogId.eq(d.getId())).list();
                if (cd.size() != 0) {
                    for (ListeningCatDialog catDialog : cd) {
                        catDialogDao.delete(catDialog);
                    }
                }

                dialogDao.delete(d);
            }

        }
        if (dialogs.size() == 0) {
            dialogs.clear();
            dialogs.addAll(databaseHelper.getPublishDialogs());
        } else {
            cat.resetDialogs();
            dialogs.clear();
            dialogs.addAll(databaseHelper.getPublishDialogs());
        }
        adapter.notifyDataSetChanged();

        if (dialogs != null && dialogs.size() > 0) {
            noData.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            cat.setLessonCount(dialogs.size());
            catDao.update(cat);
        } else {
            noData.setVisibility(View.VISIBLE);
            cat.setLessonCount(0L);
            catDao.update(cat);
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

}
