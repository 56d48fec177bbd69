/*
 * Lists the published listening categories and opens the dialogs screen for a tapped one, with
 * extra rows for favorites, the picture vocabulary screen and a dictionary word list. onCreate
 * shows the stored categories, builds the adapter on the cats list and calls _syncCats. At most
 * every two days, or from the sync menu item, that method downloads the category list as JSON,
 * inserts or updates rows, clears the DAO session and refills cats in place through
 * _notifiListViewChange. onResume repeats that refill, fetches promoted apps when online and not
 * pro, and loads the banner. onBackPressed then either asks for a rating or shows the promoted
 * apps.
 */
package com.learn.british.english.listening;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.learn.british.english.App;
import com.learn.british.english.AppConfig;
import com.learn.british.english.R;
import com.learn.british.english.adapter.ListeningCatListViewAdapter;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.ListeningCat;
import com.learn.british.english.entities.ListeningCatDao;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.welvotor.dictionarylibrary.DicApp;
import com.welvotor.dictionarylibrary.ListVocDicActivity;
import com.welvotor.dictionarylibrary.PromoteApp;
import com.welvotor.english.vocabulary.bypicture.PicVocMainActivityPicVoc;
import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListListeningCatsActivity extends AppCompatActivity {
    ListView lv;
    ListeningCatDao catDao;
    DaoSession daoSession;
    TrungstormsixHelper helper;

    private List<ListeningCat> cats;
    private ListeningCatListViewAdapter adapter = null;
    private TextView noData;
    /**
     * Read from the intent but used only to choose the empty-state text.
     */
    Long cat_id;
    RelativeLayout rlRemoveAds, rlWordList;
    App app;
    /**
     * Created in onResume only when online and AppConfig.IS_PRO is false; onBackPressed shows it
     * when set.
     */
    PromoteApp prm;
    TextView tvPremiumText;
    String preminumText = "Remove Ads ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_cat);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        this.helper = new TrungstormsixHelper(this);
        this.cat_id = getIntent().getLongExtra("cat_id", 1);

        this.app = (App) getApplication();
        this.daoSession = this.app.getDaoSession();
        this.catDao = this.daoSession.getListeningCatDao();

        // Preloads an interstitial ad whenever the helper says ads are shown.
        if (this.helper.isShowAd())
            this.app.loadAdmobInterstitialAd();

        this.lv = (ListView) findViewById(R.id.listCats);
        this.noData = (TextView) findViewById(R.id.noData);
        tvPremiumText = (TextView) findViewById(R.id.tvPremiumText);
        rlRemoveAds = (RelativeLayout) findViewById(R.id.removeAds);
        rlWordList = (RelativeLayout) findViewById(R.id.rlWordList);

        // Only published rows, sorted by their ordered value and then by id.
        cats = catDao.queryBuilder().where(ListeningCatDao.Properties.Published.eq(1)).orderAsc(ListeningCatDao.Properties.Ordered).orderAsc(ListeningCatDao.Properties.Id).list();
        setTitle("Learn English Listening");

        noData.setVisibility(View.GONE);
        // The empty-state text appears whenever no published category is stored.
        if ((cats == null || cats.size() <= 0) && !this.helper.isInternetConnected() || cats.size() == 0) {
            noData.setVisibility(View.VISIBLE);

            if (cat_id == 0) {
                noData.setText(R.string.no_favorite_lesson);
            }
        }

        // Both branches hide the remove-ads row; only the pro branch also sets
        // PicVocAppConfig.isPro.
        if (!this.helper.isProVersion()) {
            this.rlRemoveAds.setVisibility(View.GONE);
        } else {
            this.rlRemoveAds.setVisibility(View.GONE);
            PicVocAppConfig.isPro = true;
        }

        // Check dic voca
        if (new DicApp(this).getDaoSession().getVocabularyDao().loadAll().size() > 0) {
            rlWordList.setVisibility(View.VISIBLE);
        } else {
            rlWordList.setVisibility(View.GONE);
        }

        // The adapter is built before _syncCats runs at the end of onCreate because the sync
        // callback reloads through _notifiListViewChange, which calls
        // adapter.notifyDataSetChanged.
        this.adapter = new ListeningCatListViewAdapter(this, cats);
        this.lv.setAdapter(adapter);
        this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Id -2 marks rows that ignore taps and id -1 opens the dictionary word list; the
                // scroll position is saved only for real categories.
                if (cats.get(position).getId() == -2) {
                    // Do nothing
                    return;
                }
                Intent intent;
                // Open dictionary from main screen
                if (cats.get(position).getId() == -1) {
                    intent = new Intent(ListListeningCatsActivity.this, ListVocDicActivity.class);
                    startActivity(intent);
                } else {
                    helper.setIntPref("scrollCatPos", position);
                    intent = new Intent(ListListeningCatsActivity.this, ListListeningDialogsActivity.class);
                    intent.putExtra("cat_id", cats.get(position).getId());
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // Restores the row last tapped, which the click handler saves under "scrollCatPos".
        this.lv.setSelection(this.helper.getIntPref("scrollCatPos"));

        // Sync
        _syncCats(false);
    }

    // Open favorite screen
    public void openFavorite(View v) {
        Intent intent = new Intent(ListListeningCatsActivity.this, ListListeningDialogsActivity.class);
        // The id is passed as a long (0L) so that a getLongExtra read finds it; an int extra under
        // the same key would read back as the default instead.
        intent.putExtra("cat_id", 0L);
        startActivity(intent);
    }

    // Open vocabulary screen
    public void openVocabulary(View v) {
        Intent intent = new Intent(ListListeningCatsActivity.this, PicVocMainActivityPicVoc.class);
        startActivity(intent);
    }

    // Open word list screen
    public void openWordList(View v) {
        Intent intent = new Intent(ListListeningCatsActivity.this, ListVocDicActivity.class);
        startActivity(intent);
    }

    /**
     * Deletes the stored categories with id 6 or 8 that appear in the current list; cats itself
     * keeps them until the next reload.
     */
    protected void deleteCats() {
        for (ListeningCat c : cats) {
            if (c.getId() == 6 || c.getId() == 8) {
                this.catDao.delete(c);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so changes made on other screens show up on return.
        _notifiListViewChange();

        if (this.helper.isInternetConnected() && !AppConfig.IS_PRO) {
            prm = new PromoteApp(this);
            _getPromoteApp();
        }

        if (this.helper.isShowAd()) {
            this.app._loadBanner(this, this.helper);
        }
    }

    private void _notifiListViewChange() {
        // Reload the published categories
        this.cats.clear();
        // Refills the same list object the adapter holds, so notifyDataSetChanged at the end is
        // enough to redraw.
        this.cats.addAll(this.catDao
                .queryBuilder()
                .where(ListeningCatDao.Properties.Published.eq(1))
                .orderAsc(ListeningCatDao.Properties.Ordered)
                .list());

        // Check dic voca
        if (new DicApp(this).getDaoSession().getVocabularyDao().loadAll().size() > 0) {
            rlWordList.setVisibility(View.VISIBLE);
        } else {
            rlWordList.setVisibility(View.GONE);
        }

        if (!this.helper.isProVersion()) {
            this.rlRemoveAds.setVisibility(View.GONE);
        } else {
            this.rlRemoveAds.setVisibility(View.GONE);
            PicVocAppConfig.isPro = true;
        }

        this.adapter.notifyDataSetChanged();
    }

    /**
     * Downloads the category list; it returns early offline or, unless forceSync is true, before
     * the stored next-sync time; onCreate passes false and the sync menu item passes true.
     */
    private void _syncCats(boolean forceSync) {
        if (!this.helper.isInternetConnected())
            return;

        // Once a successful sync stores now + 2 × DAY_IN_MILLIS, unforced calls return here for
        // the next 172,800,000 ms.
        if (System.currentTimeMillis() <= this.helper.getLongPref("nextSynListeningcCats") && !forceSync)
            return;

        // Kept only in a local variable, so the callback is the one place that dismisses it.
        final ProgressDialog progress = new ProgressDialog(this);
        if (this.cats.size() == 0)
            progress.setMessage(getResources().getString(R.string.downloading_cat));
        else
            progress.setMessage(getResources().getString(R.string.updating_cat));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();

        Ion.with(this)
                .load(AppConfig.SERVER_LISTENING_LINK + "/cats")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        if (response != null) {
                            // A null response or a non-200 code stores nothing, leaves the
                            // next-sync time unchanged and only dismisses the spinner.
                            if (response.getHeaders().code() == 200) {
                                // Two days ahead. It is set before parsing, so a malformed body
                                // also waits.
                                helper.setLongPref("nextSynListeningcCats", System.currentTimeMillis() + (DateUtils.DAY_IN_MILLIS * 2));
                                String results = response.getResult();
                                Log.v("result", results);

                                int i, iCount;
                                JSONObject catJson;
                                ListeningCat c;

                                try {
                                    Long id;
                                    JSONArray json = new JSONArray(results);
                                    iCount = json.length();

                                    // Data from current server
                                    for (i = 0; i < iCount; i++) {
                                        catJson = json.getJSONObject(i);
                                        id = catJson.getLong("id");
                                        // Existing rows are found by server id and overwritten;
                                        // categories 6 and 8 that already exist are updated like
                                        // any other.
                                        c = catDao.loadByRowId(id);

                                        if (c == null) {
                                            // A new category 6 or 8 stops the import
                                            if (id == 6 || id == 8)
                                                break;
                                            c = new ListeningCat();
                                        }

                                        c.setId(catJson.getLong("id"));
                                        c.setTitle(catJson.getString("title"));
                                        c.setOrdered(catJson.getInt("ordered"));
                                        // Every imported category is marked published, whatever
                                        // its earlier value, so it passes the published filter on
                                        // reload.
                                        c.setPublished(1);

                                        // Insert or update is chosen by a second lookup of the
                                        // same id.
                                        if (catDao.loadByRowId(c.getId()) == null) {
                                            catDao.insert(c);
                                        } else {
                                            catDao.update(c);
                                        }
                                    }

                                } catch (JSONException e2) {
                                    // A malformed element stops the loop; categories written
                                    // before it stay stored and the list is still reloaded.
                                    e2.printStackTrace();
                                }

                                // Drop cached entities before reloading
                                daoSession.clear();

                                // Reloading after the session is cleared gives the adapter newly
                                // built entities with the downloaded titles and order.
                                _notifiListViewChange();

                                if (cats != null && cats.size() > 0) {
                                    noData.setVisibility(View.GONE);
                                    lv.setVisibility(View.VISIBLE);
                                } else
                                    noData.setVisibility(View.VISIBLE);

                            }
                        }
                        try {
                            // Dismissal is skipped when the dialog is no longer showing, and the
                            // IllegalArgumentException Android throws when the dialog's window has
                            // gone with the activity is swallowed.
                            if (null != progress && progress.isShowing())
                                progress.dismiss();
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        Random rand = new Random();
        // nextInt(100) gives 0 to 99, so values 0 to 39 (about 40% of presses) open the rate
        // prompt unless the dontShowRate preference is 1.
        int num = rand.nextInt(100);
        if (num < 40 && this.helper.getIntPref("dontShowRate", 0) != 1) {
            this.helper.rateUsFinish(getPackageName());
        } else {
            // Show promoted apps
            if (this.prm != null) {
                // If the promoted-apps dialog cannot be shown, normal back handling still runs.
                try {
                    this.prm.show();
                } catch (Exception e) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    private void _getPromoteApp() {
        // Initialised empty before the request, so the promoted apps hold an empty list until a
        // 200 response replaces it with the server body; other responses leave it empty.
        this.prm.init("");
        Ion.with(this)
                .load(AppConfig.PROMOTE_LINK + "?package=" + getPackageName())
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        if (response != null) {
                            if (response.getHeaders().code() == 200) {
                                prm.init(response.getResult());
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_listening_cats, menu);

        return true;
    }

    public void showInAppReview() {
        // A review flow is launched only after requestReviewFlow succeeds; its completion listener
        // fires whether or not the user left a review, so the thanks toast always appears, and a
        // failed request toasts the exception message instead.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                Task<Void> flow = manager.launchReviewFlow(ListListeningCatsActivity.this, task.getResult());
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        helper.toast("Thank you!");
                    }
                });
            } else {
                // There was some problem, log or handle the error code.
                Exception e = task.getException();
                helper.toast(e.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.sync:
                _syncCats(true);
                return true;
            case R.id.share:
                // The share item starts the in-app review flow here instead of sharing.
                showInAppReview();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void buyPremium(View view) {

    }
}
