/*
 * Shows the vocabulary list of one category, chosen by the catId and catTitle intent extras,
 * inside a fragment container, and keeps that category's words current from a server. onCreate
 * sets up the shared app object, the DAO session, a chance of an interstitial ad, the static data
 * source and newDate. It then builds the list fragment through displayView and calls _syncVocs.
 * _syncVocs downloads words into the local database and asks the fragment to reload. Back presses
 * go from the config screen to the pager and from other fragments to the list before finishing,
 * and finish closes the data source.
 */
package com.welvotor.english.vocabulary.bypicture;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.welvotor.dictionarylibrary.DictionaryDialogGlobe;
import com.welvotor.english.vocabulary.bypicture.adapter.PicVocDataSource;
import com.welvotor.english.vocabulary.bypicture.entities.DaoSession;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocCat;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocMean;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocMeanDao;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocVoc;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocVocDao;
import com.welvotor.english.vocabulary.bypicture.helper.CommonHelper;
import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;
import com.welvotor.english.vocabulary.bypicture.helper.TrungstormsixHelper;
import com.welvotor.english.vocabulary.bypicture.model.Voc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The catId value selects the content: 0 lists favorites, -1 lists new words, and any other value
 * is a category id.
 */
public class PicVocListVocabulariesActivity extends PicVocBaseActivity {

    private Toolbar toolbar;

    PicVocVocDao vocDao;

    /**
     * True while the list fragment is on screen, so the next back press finishes the activity;
     * onBackPressed keeps it current.
     */
    public Boolean is_last = false;

    /**
     * onCreate overwrites this default with the intent extra, whose own default is -1.
     */
    private Long catId = 0L;
    private String catTitle = "";
    private PicVocCat cat;

    //actionbar
    private ActionBar ab;
    public int cl_count =0;
    public int is_adblock=0;

    /**
     * Holds 0 or 1, drawn once for each instance.
     */
    int clicked = new Random().nextInt(2);

    PicVocVocsListFragment fragment;
    /**
     * Arguments for each list fragment this activity builds, holding catID; displayView and the
     * restore branch of onCreate fill it.
     */
    Bundle bundle = new Bundle();

    /**
     * Static, so each new instance replaces the data source, helper and date that earlier
     * instances set.
     */
    public static PicVocDataSource datasource;
    public static TrungstormsixHelper helper;
    public static Date newDate;

    CommonHelper myhelper;

    private void onConfigActionBar() {

        ab = getSupportActionBar();

    }

    PicVocApp app;
    DaoSession daoSession;
    DictionaryDialogGlobe dicDialog;

    /**
     * Routes audio to the music stream so the volume keys control the spoken word, records
     * remind_lookup, and shows an interstitial on about half the calls when the helper allows
     * pop-ups (draws 0..49 of nextInt(100) pass).
     */
    public void translateWord(String word) {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        dicDialog.translate(word);
        helper.setBoolPref("remind_lookup", true);
        if (helper.isShowPopup() && new Random().nextInt(100) < 50) {
            app.showAdmobInterstitialAd(this, helper);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception in this block is caught and ignored, and the rest of onCreate still runs;
        // a field set here stays null if its step was not reached.
        try{
            helper = new TrungstormsixHelper(this);

            // On the first run lastclickad reads 0, so it is set two minutes ahead; the ad check
            // below only needs it to be nonzero.
            if(helper.getLongPref("lastclickad")==0)
                helper.setLongPref("lastclickad",System.currentTimeMillis()+2*60*1000);
            // Reuses the app object kept in PicVocAppConfig.myApp; if there is none, one is built
            // on this activity's Application, started by calling its onCreate directly, and stored
            // for later activities.
            if(PicVocAppConfig.myApp != null){
                app = PicVocAppConfig.myApp;
            }else
            {
                app = new PicVocApp(this.getApplication());
                app.onCreate();
                PicVocAppConfig.myApp = app;
            }
            daoSession = app.getDaoSession();
            vocDao = daoSession.getPicVocVocDao();

            // The interstitial is requested before the check below that may show it.
            app.loadAdmobInterstitialAd(this);
            if (helper.isShowPopup()&&helper.getLongPref("lastclickad")!=0) {
                // The chance is cut twice: 5 here and 8 more below, so opening the list shows the
                // ad only when nextInt(100) <= adrate - 13. With adrate 30, draws 0..17 pass, about
                // 18%. Any adrate of 12 or less never shows it.
                int adrate = helper.getIntPref("adrate_percental", PicVocAppConfig.adratePercental);
                adrate = adrate - 5;
                if (new Random().nextInt(100) <= adrate-8) {
                    app.showAdmobInterstitialAd(this, helper);
                    helper.setLongPref("lastclickad",System.currentTimeMillis()+15*1000);
                }
            }

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch(Exception e1){

        }

        super.onCreate(savedInstanceState);

        Intent i = getIntent();


        // A missing catId extra yields -1, the new-vocabularies list; a missing catTitle yields
        // null.
        catId = i.getLongExtra("catId", -1L);
        catTitle = i.getStringExtra("catTitle");
        setContentView(R.layout.picvoc_activity_list_vocabulary);

        // The Custom Toolbar
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        // Setting the actionbar to our Toolbar
        setSupportActionBar(toolbar);

        // Must follow setSupportActionBar, because setTitle writes to ab and this call reads ab
        // from the toolbar just installed.
        onConfigActionBar();

        myhelper = new CommonHelper(PicVocListVocabulariesActivity.this);
        // The database is created before it is opened; a failure here is ignored.
        try{

            datasource = new PicVocDataSource(this);
            datasource.createDatabase();
            datasource.open();
        }catch (Exception e1 ){

        }
        try {
            // The data source returns a date in yyyy-MM-dd HH:mm:ss form; if parsing fails,
            // newDate keeps whatever value the static field already held.
            newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datasource.getNewDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e1) {
        }
        try{
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }catch (Exception e1 ){

        }

        // A fragment is built only on a fresh start. After recreation the restored fragment is
        // kept and the fragment field stays null, so the sync menu item does nothing; the title and
        // the list arguments that onBackPressed uses are set again.
        if (savedInstanceState == null) {

            displayView();

        } else {
            bundle.putLong("catID", catId);
            setTitle(catId == 0 ? "Favorite vocabularies" : catId == -1 ? "New vocabularies" : catTitle + " - Vocabulary");
        }
        // Must run before _syncVocs, which reads the dictionary language from dicDialog when
        // building the URL.
        initTextToSpeech();

        // Unforced sync on each creation; _syncVocs itself returns without work when offline, when
        // catId is 0 or less, or before the stored next-sync time.
        _syncVocs(false);



    }

    /**
     * Creates the dictionary dialog that translateWord and the language check in _syncVocs both
     * use.
     */
    private void initTextToSpeech() {
        dicDialog = new DictionaryDialogGlobe(this);

    }

    /**
     * Fetches the promotion list for this package and, on HTTP 200, stores the raw text under
     * promote and reads ad settings from it. adrate_percental becomes the larger of the server
     * adrate and PicVocAppConfig.adratePercental, so the server can raise the rate onCreate uses
     * but never lower it under the default: server 20 against default 30 stores 30, server 40
     * stores 40.
     */
    private void _getPromoteApps() {
        Ion.with(this)
                .load(PicVocAppConfig.PROMOTE_LINK + "?package=" + this.getPackageName())
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (result != null && result.getHeaders().code() == 200) {

                            helper.setPrefString("promote", result.getResult());
                            String results = result.getResult();
                            JSONArray obj = null;
                            try {

                                obj = new JSONArray(results);

                                // the last entry carries the ad settings
                                JSONObject jo = obj.getJSONObject(obj.length() - 1);
                                helper.setIntPref("adrate", jo.getInt("adrate"));
                                int adratePercental = Math.max(jo.getInt("adrate"), PicVocAppConfig.adratePercental);
                                helper.setIntPref("adrate_percental", adratePercental);
                                // key_startapp is overwritten only when the server sends a
                                // non-empty value.
                                if (!"".equals(jo.getString("key_startapp")))
                                    helper.setPrefString("key_startapp", jo.getString("key_startapp"));

                            } catch (JSONException et) {
                                et.printStackTrace();
                            }
                            catch (NullPointerException ne){

                            }

                        }
                    }
                });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.picvoc_main, menu);
        // The buy item is removed when the build is the pro version.
        if (PicVocAppConfig.isPro)
            menu.removeItem(R.id.buyPro);

        MenuItem shareItem = menu.findItem(R.id.share);
        IconicsDrawable shareIcon = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_share_alt).sizeDp(25).color(Color.WHITE);

        shareItem.setIcon(shareIcon);

        // The search view uses the searchable configuration declared for this activity's
        // component.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        // The sync item shows only for categories 1 to 999; favorites (0), new words (-1) and ids
        // of 1000 or more hide it, although _syncVocs accepts any catId above 0.
        if (catId> 0 && catId<1000)
            menu.findItem(R.id.sync).setVisible(true);
        else
            menu.findItem(R.id.sync).setVisible(false);

        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.share) {
            // Shares a plain-text message with a subject through the system chooser.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "This is a  wonderful app for learning English Vocabulary. https://play.google.com/store/apps/details?id="
                    + getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "English Vocabulary - PicVoc");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            startActivity(Intent.createChooser(sharingIntent, "Share this app"));


            return true;
        }
        if (id == R.id.buyPro) {
            // Launches the pro app when it has a launch intent, otherwise opens its store page.
            if (!isAppInstalled("com.example.photodicpropro")) {
                gotoApp("com.example.photodicpropro");
            } else {
                openApp("com.example.photodicpropro");
            }

            return true;
        }
        if (id == R.id.sync) {

            if(fragment != null) {
                // Forcing skips the three-day wait; in both branches the base handler's result is
                // returned.
                _syncVocs(true);
            }

            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads the category's words, writes them to the local database, then has the list
     * fragment reload. Unless force is true, it runs only once the per-category
     * nextSyncListeningDialogs time has passed. A spinner stays up until the callback ends,
     * whether parsing succeeds or not.
     */
    public void _syncVocs(boolean force){
        if(helper.isInternetConnected())
        {
            if(catId>0){
                // sync at most every three days unless forced
                if(System.currentTimeMillis()>helper.getLongPref("nextSyncListeningDialogs_"+catId) || force) {

                    final ProgressDialog progress = new ProgressDialog(this);
                    progress.setMessage("Getting vocabularies from server...");
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setIndeterminate(true);
                    progress.show();
                    // The plain URL is VOCS_LINK followed by catId; a lang query parameter is
                    // appended only when the dictionary language is set, non-empty and not en, so
                    // language fr adds lang=fr.
                    String url = PicVocAppConfig.VOCS_LINK + catId;
                    if (dicDialog.getLang()!=null){
                        boolean hasLang = !dicDialog.getLang().equals("");
                        if(!dicDialog.getLang().equals("en") & hasLang)
                            url = Uri.parse(PicVocAppConfig.VOCS_LINK + catId).buildUpon()
                            .appendQueryParameter("lang", dicDialog.getLang())
                            .build().toString();

                    }
                    try {
                        Ion.with(PicVocListVocabulariesActivity.this)
                                // load the url
                                .load(url)
                                //set the header
                                .setHeader("Accept", "application/json")
                                .setHeader("Connection", "close")
                                // set a 6 second timeout
                                .setTimeout(6000)
                                .asString()
                                .setCallback(new FutureCallback<String>() {

                                    @Override
                                    public void onCompleted(Exception e, String result) {

                                        try {

                                            // The next sync time is set before parsing, so a
                                            // failed or bad response still postpones the next
                                            // unforced sync by 3 × 24 × 3600 × 1000 = 259,200,000
                                            // ms, three days.
                                            helper.setLongPref("nextSyncListeningDialogs_"+catId, System.currentTimeMillis() + 3L * 24L * 3600L * 1000L);
                                            PicVocMeanDao meanDao = daoSession.getPicVocMeanDao();
                                            // A body that is not a JSON array throws
                                            // JSONException, which stops the loop; rows written
                                            // for earlier entries stay in the database.
                                            JSONArray obj = new JSONArray(result);
                                            for (int i = 0; i < obj.length(); i++) {
                                                JSONObject jo = obj.getJSONObject(i);
                                                PicVocVoc voc = new PicVocVoc();
                                                int id = jo.getInt("id");
                                                int status = jo.getInt("status");
                                                String image = jo.getString("image");
                                                String en_us = jo.getString("en_us");
                                                String en_us_mean = jo.getString("en_us_mean");
                                                String en_us_ex = jo.getString("en_us_ex");
                                                String en_us_audio = jo.getString("en_us_audio");
                                                String en_us_type = jo.getString("en_us_type");
                                                String en_us_pr = jo.getString("en_us_pr");
                                                int liked = jo.getInt("liked");
                                                String en_uk_audio = jo.getString("en_uk_audio");
                                                String en_uk_pr = jo.getString("en_uk_pr");
                                                String updated = jo.getString("updated");
                                                // The server id becomes the row key, so a word
                                                // fetched again updates its row instead of adding a
                                                // second one.
                                                voc.setId((long) id);
                                                voc.setImage(image);

                                                voc.setEn_us(en_us);
                                                voc.setEn_us_audio(en_us_audio);
                                                voc.setEn_us_pr(en_us_pr);
                                                voc.setEn_uk_audio(en_uk_audio);
                                                voc.setEn_uk_pr(en_uk_pr);
                                                voc.setEn_us_type(en_us_type);
                                                voc.setEn_us_mean(en_us_mean);
                                                voc.setEn_us_ex(en_us_ex);
                                                voc.setNumb_vote(liked);
                                                // ordering is optional; when it is null the setter
                                                // is skipped and the entity keeps its own value.
                                                if (!jo.isNull("ordering"))
                                                    voc.setOrdering(jo.getInt("ordering"));
                                                voc.setStatus(status);

                                                try {
                                                    // A bad updated string leaves that field unset, but
                                                    // the word is still saved.
                                                    voc.setUpdated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(updated));
                                                } catch (ParseException ex) {
                                                    ex.printStackTrace();
                                                }
                                                if (vocDao.loadByRowId(voc.getId()) != null) {
                                                    vocDao.update(voc);
                                                } else {
                                                    vocDao.insert(voc);
                                                }
                                                // One meaning per word is read from the means object
                                                // and stored with sync set to 1.
                                                JSONObject mean_insert = jo.getJSONObject("means");
                                                PicVocMean pvm = new PicVocMean();
                                                pvm.setWordId(mean_insert.getLong("voc_id"));
                                                pvm.setLang(mean_insert.getString("lang"));
                                                pvm.setMean(mean_insert.getString("mean"));
                                                pvm.setSync(1);
                                                meanDao.insertOrReplace(pvm);
                                                // The word's category links are rebuilt: the old
                                                // ones are removed first, then the word is linked to
                                                // the current category and to each id in cat_ids.
                                                datasource.deleteCatVoc(id);
                                                datasource.updateCatVoc(Integer.parseInt(catId.toString()), id);
                                                JSONArray cat_ids = jo.getJSONArray("cat_ids");
                                                for (int k = 0; k < cat_ids.length(); k++) {
                                                    datasource.updateCatVoc(cat_ids.getInt(k), id);
                                                }
                                            }
                                            // newDate is read again before the list reloads; the
                                            // list works out its own cutoff from the database.
                                            if (fragment != null) {
                                                try {
                                                    newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datasource.getNewDate());
                                                } catch (ParseException ex) {
                                                    ex.printStackTrace();
                                                }
                                                fragment._resetListView();
                                            }


                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        } catch (Exception e1) {
                                        }
                                        // Runs after both success and a caught exception, so the
                                        // spinner always closes when the callback finishes.
                                        if (progress != null && progress.isShowing()) {
                                            progress.dismiss();
                                        }


                                    }


                                });
                    }catch (RuntimeException e1 ){

                    }
                }

            }

        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Displays the vocabulary list fragment for the current category
     */
    private void displayView() {
        // Loads the banner, then builds the list fragment and sets the title by category. cat_pos
        // records 0 for favorites and 1 for new words, while a real category instead stores its id
        // under picvoc_cat_id.
        app._loadBanner(this, helper, PicVocAppConfig.KEY_ADMOD_BANNER);
        fragment = new PicVocVocsListFragment();

        fragment.newInstance(catId);
        if(catId==0){
            helper.setIntPref("cat_pos",0);
            bundle.putLong("catID", catId);

            setTitle("Favorite vocabularies");
        }else if (catId==-1){
            helper.setIntPref("cat_pos",1);
            bundle.putLong("catID", -1L);

            setTitle("New vocabularies");
        }
        else
        {
            bundle.putLong("catID", catId);
            setTitle(catTitle+ " - Vocabulary");
            helper.setLongPref("picvoc_cat_id", catId);
        }

        // bundle is a field, so onBackPressed reuses these arguments when it rebuilds the list.
        fragment.setArguments(bundle);

        // replace leaves this list as the only fragment in frame_container.
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment).commit();

    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is kept in mTitle and shown on ab, so it can only be set after
        // onConfigActionBar has filled ab.
        mTitle = title;
        ab.setTitle(mTitle);
    }

    private CharSequence mTitle;


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void finish() {
        // Closes the shared static data source before the activity ends; onBackPressed reaches
        // this while the list is showing.
        datasource.close();
        super.finish();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Rebuilds the static helper if it has been cleared while the activity was away.
        if (helper == null)
            helper = new TrungstormsixHelper(this);
    }

    public Boolean getIsLast() {
        return is_last;
    }

    public void setIsLast(Boolean _is_last) {
        this.is_last = _is_last;
    }

    @Override
    public void onBackPressed() {

        try {
            Fragment frag = getFragmentManager().findFragmentById(R.id.frame_container);

            // Back from the config screen returns to the pager instead of leaving the activity. The
            // pager opens at the word last tapped in the list ("voc_pos_<catId>"), not at voc_pos.
            if(frag instanceof PicVocConfigFragment) {
                PicVocVocPagerFragment pager;
                pager = PicVocVocPagerFragment.newInstance(catId);
                // The pager receives every word of the category from the data source.
                ArrayList<Voc> mVocList = datasource.getAllVocsByCat(catId);
                int catVocPos = helper.getIntPref("voc_pos");
                pager.setVars(mVocList, catVocPos);
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, pager).commit();
                return;
            }
            // Any other fragment, such as the pager, is replaced below by a fresh list built from
            // the saved bundle, and is_last is set so the next back press finishes.
            if(frag instanceof PicVocVocsListFragment)
                is_last = true;
            else
                is_last = false;

            if (is_last == true)
                this.finish();
            else {
                Fragment fragment;
                fragment = new PicVocVocsListFragment();
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, fragment).commit();
                this.is_last = true;
            }
        }catch (Exception er){
            // If any step throws, the default back handling runs instead.
            super.onBackPressed();
        }catch (NoSuchFieldError e1){

        }
    }
    public void openApp(String packageName){

        // Expects an installed package, as the buy item checks first; the launch intent is passed
        // to startActivity as returned.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        startActivity(intent);
    }

    protected boolean isAppInstalled(String packageName) {
        // A package counts as installed only when the package manager gives a launch intent for
        // it, so an app with no launcher entry counts as absent.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        } else {
            return true;
        }
    }

    public void gotoApp(String packageName) {
        try {
            // Tries the store app's market scheme first and falls back to the web store page when
            // no activity handles that scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
    @Override
    protected void onStart() {
        try{
            // A NullPointerException from the base onStart closes the activity instead of
            // propagating.
            super.onStart();
        }
        catch (NullPointerException e1){
            finish();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void startTest(View v){

        Intent intent = new Intent(this, PicVocTestActivity.class);
        // Sends catId as an Integer extra, while startMatchingGame sends it as a Long, so each
        // target must read the matching type.
        intent.putExtra("catId", Integer.valueOf(catId.toString()));
        startActivity(intent);


    }
    public void startMatchingGame(View v){

        Intent intent = new Intent(this, PicVocMatchGameActivity.class);
        // catId goes out as a Long extra, unlike the Integer extra in startTest.
        intent.putExtra("catId", catId);
        startActivity(intent);


    }

}
