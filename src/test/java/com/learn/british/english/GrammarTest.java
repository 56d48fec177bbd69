/*
 * Tests the grammar module against the content server and the app's database. Opening a category
 * lists its lessons, a like stores the server's total, an offline like is refused, and stored test
 * scores show as coloured badges. Seed data also loads only into an empty database. Each test
 * starts the server on 8765 before it runs and stops it afterwards, and reaches the DAO session
 * through the Robolectric application.
 */
package com.learn.british.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.GrammarLesson;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GrammarTest {
    private ContentServer server;
    private App app;

    @Before
    public void setUp() {
        server = ContentServer.start(8765);
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Assumes the activity's content root is a ListView; the cast fails if the layout puts
     * anything else first.
     */
    private static ListView list(android.app.Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the category at a position and builds the lessons screen from the intent that click
     * started, so the category extra carries over.
     */
    private ListGrammarLessonsActivity openCategory(int position) {
        ListGrammarCatsActivity cats = Robolectric.buildActivity(ListGrammarCatsActivity.class).setup().get();
        ListView lv = list(cats);
        // A null view is enough here because only the position is used; position 1 is the Tenses
        // category.
        lv.performItemClick(null, position, 0);
        return Robolectric.buildActivity(ListGrammarLessonsActivity.class, shadowOf(cats).getNextStartedActivity()).setup().get();
    }

    @Test
    public void categoryOpensLessonsAndLikeStoresTheServerTotal() throws Exception {
        ListView cats = list(Robolectric.buildActivity(ListGrammarCatsActivity.class).setup().get());
        // Four seeded categories, with Tenses at index 1 and the favorites entry at index 0.
        assertEquals(4, cats.getAdapter().getCount());
        assertEquals("Tenses", text(cats.getAdapter().getView(1, null, cats), R.id.catTitle));

        ListGrammarLessonsActivity lessons = openCategory(1);
        ListView lv = (ListView) lessons.findViewById(R.id.listLessons);
        assertEquals(3, lv.getAdapter().getCount());
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("Present simple", text(first, R.id.lessonTitle));

        first.findViewById(R.id.imgGrmLike).performClick();
        // Polls up to 500 times at 10 ms (about five seconds) until the count leaves "0 ", the
        // text of an unliked row. Each round idles the main looper so the like response can update
        // the row.
        for (int i = 0; i < 500 && text(first, R.id.tvNumbLike).equals("0 "); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        DaoSession session = app.getDaoSession();
        // Clearing the session drops cached entities, so load reads the row the like wrote to the
        // database rather than a stale copy.
        session.clear();
        GrammarLesson liked = session.getGrammarLessonDao().load(1L);
        assertTrue(liked.getLiked());
        // the grammar server's count of lesson 1 (6) plus this like
        assertEquals(7, liked.getNumb_liked());
        assertEquals(String.valueOf(liked.getNumb_liked()), text(first, R.id.tvNumbLike));

        // Offline, a like is refused and nothing is stored.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test goes offline. The click then only shows the toast,
        // and lesson 2 stays unliked in the database.
        shadowOf(cm).setActiveNetworkInfo(null);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.imgGrmLike).performClick();
        assertEquals("Please connect to internet to vote this lesson!", ShadowToast.getTextOfLatestToast());
        session.clear();
        assertFalse(session.getGrammarLessonDao().load(2L).getLiked());

        // The favorites category lists the liked lesson only.
        ListView favorites = (ListView) openCategory(0).findViewById(R.id.listLessons);
        assertEquals(1, favorites.getAdapter().getCount());
        assertEquals("Present simple", text(favorites.getAdapter().getView(0, null, favorites), R.id.lessonTitle));
    }

    @Test
    public void testListShowsStoredScoresAndIconsOfUnscoredTests() {
        // Stores 70 and 85 under the keys for Tenses tests 1 and 3 and nothing for test 2. commit
        // writes synchronously, so the values are in place before the list reads them.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putInt("cat_test_1_0", 70).putInt("cat_test_1_2", 85).commit();
        ListGrammarLessonsActivity lessons = openCategory(1);
        lessons.findViewById(R.id.btnTests).performClick();
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        ListView tests = list(Robolectric.buildActivity(ListGrammarTestActivity.class, intent).setup().get());
        assertEquals(3, tests.getAdapter().getCount());
        // Badge, result and visibility are checked row by row: 70% uses circle_good, 85% uses
        // circle_wonderful, and the unscored middle row shows its icon and hides the badge.
        int[] badges = {R.drawable.circle_good, 0, R.drawable.circle_wonderful};
        String[] results = {"70%", null, "85%"};
        for (int i = 0; i < 3; i++) {
            View row = tests.getAdapter().getView(i, null, tests);
            assertEquals("Tenses - Test " + (i + 1), text(row, R.id.testTitle));
            TextView badge = (TextView) row.findViewById(R.id.testResult);
            // testImg is visible exactly when the row has no score.
            assertEquals(results[i] == null, row.findViewById(R.id.testImg).getVisibility() == View.VISIBLE);
            assertEquals(results[i] == null ? View.GONE : View.VISIBLE, badge.getVisibility());
            if (results[i] != null) {
                assertEquals(results[i], badge.getText().toString());
                assertEquals(badges[i], shadowOf(badge.getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void seedLoadsIntoTheEmptyDatabaseOnlyOnce() {
        DaoSession session = app.getDaoSession();
        // The seed fills 4 grammar categories and 7 lessons, along with the idiom and
        // picture-vocabulary categories checked by id.
        assertEquals(4, session.getGrammarCatDao().count());
        assertEquals(7, session.getGrammarLessonDao().count());
        assertEquals("Common idioms", session.getIdiomCatDao().load(109L).getTitle());
        assertEquals("Food", session.getPicVocCatDao().load(19L).getTitle());
        // A restart must not bring back a seed row that is gone (the first row of the file).
        session.getGrammarCatDao().deleteByKey(0L);
        // Running onCreate again stands for a restart. The count stays at 3 rather than going back
        // to 4, which shows the seed is skipped once the database holds data.
        app.onCreate();
        assertEquals(3, app.getDaoSession().getGrammarCatDao().count());
        assertEquals(7, app.getDaoSession().getGrammarLessonDao().count());
    }
}
