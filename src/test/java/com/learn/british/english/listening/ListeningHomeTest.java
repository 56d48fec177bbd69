/*
 * Robolectric tests for the home screen that lists listening categories. It also holds static
 * helpers that the other test classes import: waiting, the app, preferences, offline mode, list
 * rows and click by text. The category list syncs from the local content server when the screen
 * opens, unless a saved next-sync time lies in the future; the menu sync ignores that time. Other
 * tests cover the back-button rating and promotion dialogs, the navigation buttons, the word-list
 * button that depends on stored vocabulary, and the share action's review flow.
 */
package com.learn.british.english.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.learn.british.english.App;
import com.learn.british.english.R;
import com.learn.british.english.entities.ListeningCat;
import com.welvotor.dictionarylibrary.DicApp;
import com.welvotor.dictionarylibrary.ListVocDicActivity;
import com.welvotor.english.vocabulary.bypicture.PicVocMainActivityPicVoc;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListeningHomeTest {
    ContentServer server;

    @Before
    public void startServer() {
        server = ContentServer.start(8765);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 s of wall time. On each round it sleeps 10 ms so background threads
        // can work, and advances the main looper by 10 ms so their posted callbacks run.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Checks the condition once more, so a timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }

    static void waitIon(Activity a) throws InterruptedException {
        // Counts only Ion requests grouped under this activity. The extra 50 ms runs the results
        // they posted to the main thread.
        waitFor(() -> Ion.getDefault(a).getPendingRequestCount(a) == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    static void offline() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Builds each row through the adapter with no recycled view. The result does not depend on
     * which rows are laid out on screen.
     */
    static List<String> rows(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        return out;
    }

    @Test
    public void openingSyncsCategoriesSortedByOrderWithoutANewEight() throws Exception {
        ListListeningCatsActivity a = Robolectric.buildActivity(ListListeningCatsActivity.class).setup().get();
        waitIon(a);
        // The categories appear sorted by their order. The server's category 8 is not stored
        // because it was not already stored, as the next test shows.
        assertEquals("[New Lessons, Daily Life, Travel]", rows((ListView) a.findViewById(R.id.listCats), R.id.catTitle).toString());
        assertNull(a.catDao.load(8L));
        assertEquals(View.GONE, a.findViewById(R.id.noData).getVisibility());
        // Opening the screen schedules the next automatic sync more than a day ahead, under the
        // key as the app spells it.
        assertTrue(a.helper.getLongPref("nextSynListeningcCats") > System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
    }

    @Test
    public void menuSyncRunsWithinTheTwoDaysAndUpdatesAStoredEight() throws Exception {
        app().getDaoSession().getListeningCatDao().insert(new ListeningCat(8L, "Old", 0, 0, 0));
        // A next-sync time a day ahead makes opening skip the sync, so the list stays empty even
        // though category 8 is stored.
        prefs().edit().putLong("nextSynListeningcCats", System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS).commit();
        ListListeningCatsActivity a = Robolectric.buildActivity(ListListeningCatsActivity.class).setup().get();
        waitIon(a);
        ListView list = a.findViewById(R.id.listCats);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.noData).getVisibility());
        shadowOf(a).clickMenuItem(R.id.sync);
        waitIon(a);
        // The menu sync runs anyway and updates the stored category 8 to its server title.
        assertEquals("[New Lessons, Daily Life, Travel, Old News]", rows(list, R.id.catTitle).toString());
    }

    @Test
    public void offlineShowsNoDataAndBackMayAskForARating() throws Exception {
        offline();
        ListListeningCatsActivity a = Robolectric.buildActivity(ListListeningCatsActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.noData).getVisibility());
        // Presses back up to 60 times until a dialog shows. If none appears, the next line fails
        // on null.
        for (int i = 0; i < 60 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
            a.onBackPressed();
        // The negative answer records dontShowRate = 1 and lets the screen finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs().getInt("dontShowRate", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backShowsThePromotedAppsOfTheServer() throws Exception {
        // With the rating already declined, back shows the server's promoted apps instead and
        // keeps the screen open.
        prefs().edit().putInt("dontShowRate", 1).commit();
        ListListeningCatsActivity a = Robolectric.buildActivity(ListListeningCatsActivity.class).setup().get();
        waitIon(a);
        a.onBackPressed();
        ShadowAlertDialog promotion = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("More apps to learn English", promotion.getTitle().toString());
        assertEquals(2, promotion.getItems().length);
        assertFalse(a.isFinishing());
    }

    @Test
    public void buttonsOpenFavoritesVocabularyAndTheWordListWhenItHasWords() throws Exception {
        ActivityController<ListListeningCatsActivity> c = Robolectric.buildActivity(ListListeningCatsActivity.class).setup();
        ListListeningCatsActivity a = c.get();
        click(a, "Favorites");
        Intent favorites = shadowOf(a).getNextStartedActivity();
        assertEquals(ListListeningDialogsActivity.class.getName(), favorites.getComponent().getClassName());
        // The default of 1 makes the check prove that the extra was set to 0.
        assertEquals(0L, favorites.getLongExtra("cat_id", 1));
        click(a, "Vocabulary");
        assertEquals(PicVocMainActivityPicVoc.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        View wordList = a.findViewById(R.id.rlWordList);
        // The word-list button stays hidden while the dictionary has no words.
        assertEquals(View.GONE, wordList.getVisibility());
        new DicApp(a).getWritableDatabase().execSQL("INSERT INTO VOCABULARY VALUES (?, ?, ?)", new Object[]{"latte", "vi", "cà phê sữa"});
        // Pausing and resuming makes the screen check the dictionary again, so the new word shows
        // the button.
        c.pause().resume();
        assertEquals(View.VISIBLE, wordList.getVisibility());
        wordList.performClick();
        assertEquals(ListVocDicActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareRunsTheInAppReviewAndToastsItsAnswer() throws Exception {
        // this machine has no app store: binding its review service fails, as on a device without one
        shadowOf(app()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        ListListeningCatsActivity a = Robolectric.buildActivity(ListListeningCatsActivity.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.share);
        // The review flow answers asynchronously, so the test waits for its toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Failed to bind to the service.", ShadowToast.getTextOfLatestToast());
    }

    static SharedPreferences prefs() {
        // The preferences file is named after the package and opened private, so the tests read
        // and write the same values as the app.
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
    }

    static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the given text, ignoring case.
        // The first match is clicked, and the call throws if nothing matches.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
