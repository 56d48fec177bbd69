/*
 * Opens the app-wide database session, fills it from a bundled JSON asset when the grammar
 * category table is empty, and starts the vocabulary notification service. It also keeps a count
 * of resumed activities so any code can ask, without an App instance, whether some screen is in
 * the foreground. Activities cast getApplication() to App to reach the session. The interstitial
 * flag ties the two ad methods together: a show call logs only if a load call came since the
 * previous show.
 */
package com.learn.british.english;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.learn.british.english.entities.DaoMaster;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.learn.british.english.service.VocabularyNotificationService;

import java.io.InputStreamReader;
import java.util.Map;

public class App extends Application {
    public static final String DB_NAME = "learn-english-db";
    private DaoSession daoSession;
    public boolean isPopupShowing = false;
    /**
     * Raised on every resume and lowered on every pause, so it equals the number of activities
     * between those two callbacks; it is static so the static isActivityVisible can read it.
     */
    private static int visibleActivities = 0;
    /**
     * Set by loadAdmobInterstitialAd and cleared by every showAdmobInterstitialAd call, whether or
     * not that call logged anything.
     */
    private boolean interstitialLoaded = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The session must exist before the seed check, because both the count and every seeded
        // insert go through it.
        this.daoSession = DaoMaster.newDevSession(this, DB_NAME);
        // An empty GRAMMAR_CAT table is the only trigger, so seeding runs on a fresh database and
        // is skipped as soon as any category row exists.
        if (this.daoSession.getGrammarCatDao().count() == 0)
            loadSeed();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) { visibleActivities++; }
            public void onActivityPaused(Activity activity) { visibleActivities--; }
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        startService(new Intent(this, VocabularyNotificationService.class));
    }

    /**
     * Fills the empty database from assets/seed.json: each key names an entity class of
     * entities, its value lists that entity's rows with the entity's field names.
     */
    private void loadSeed() {
        Gson gson = new Gson();
        try {
            // Each top-level key is resolved to a class in the DaoMaster package. For example, the
            // key "GrammarCat" becomes com.learn.british.english.entities.GrammarCat. Gson then
            // fills that class's fields from each row object by field name.
            JsonObject seed = gson.fromJson(new InputStreamReader(getAssets().open("seed.json"), "UTF-8"), JsonObject.class);
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                Class<?> type = Class.forName(DaoMaster.class.getPackage().getName() + "." + table.getKey());
                for (JsonElement row : table.getValue().getAsJsonArray())
                    this.daoSession.insert(gson.fromJson(row, type));
            }
        } catch (Exception e) {
            // Any failure (missing asset, unknown class name, malformed JSON) ends seeding at that
            // point and is only logged. Rows inserted before it stay in the database.
            Log.e("seed", e.toString());
        }
    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    /**
     * True while at least one activity is resumed. For example, one resumed screen gives 1; after
     * its pause the count is 0 and this returns false.
     */
    public static boolean isActivityVisible() {
        return visibleActivities > 0;
    }

    // Ads: a plain stand-in without any ad SDK.
    public void _loadBanner(Activity activity, TrungstormsixHelper helper) {
        Log.v("ad", "banner for " + activity.getLocalClassName());
    }

    public void loadAdmobInterstitialAd() {
        this.interstitialLoaded = true;
    }

    public void showAdmobInterstitialAd(Activity activity, TrungstormsixHelper helper) {
        // Both a prior load and helper.isShowAd() are needed before anything is logged, and the
        // flag is cleared either way, so the next show needs a fresh load.
        if (this.interstitialLoaded && helper.isShowAd())
            Log.v("ad", "interstitial over " + activity.getLocalClassName());
        this.interstitialLoaded = false;
    }
}
