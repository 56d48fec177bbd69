/*
 * Robolectric tests for the list of dialogs in one category, or in favorites when the category id
 * is 0. The list is synced from the local content server through the menu. Setup stores categories
 * 7 and 1 before each test. The open and synced helpers launch the screen for a category and, for
 * synced, run a menu sync and wait for its requests to finish. The titles helper reads the list's
 * rows as one string that the tests compare. The tests cover what a sync stores and links, search
 * order, and how likes reach the favorites list.
 */
package com.learn.british.english.listening;

import static com.learn.british.english.listening.ListeningHomeTest.app;
import static com.learn.british.english.listening.ListeningHomeTest.offline;
import static com.learn.british.english.listening.ListeningHomeTest.prefs;
import static com.learn.british.english.listening.ListeningHomeTest.rows;
import static com.learn.british.english.listening.ListeningHomeTest.waitIon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.learn.british.english.R;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.ListeningCat;
import com.learn.british.english.entities.ListeningCatDialogDao;
import com.learn.british.english.entities.ListeningDialog;
import com.learn.british.english.service.DownloadListeningService;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListeningDialogsTest {
    ContentServer server;
    DaoSession db;

    @Before
    public void setUp() {
        server = ContentServer.start(8765);
        db = app().getDaoSession();
        // Both categories must exist beforehand, because a sync joins its dialogs to a stored
        // category.
        db.getListeningCatDao().insert(new ListeningCat(7L, "New Lessons", 1, 1, 0));
        db.getListeningCatDao().insert(new ListeningCat(1L, "Daily Life", 2, 1, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The "cat_id" extra picks the category; 0 opens the favorites list.
     */
    static ListListeningDialogsActivity open(long catId) {
        return Robolectric.buildActivity(ListListeningDialogsActivity.class, new Intent(app(), ListListeningDialogsActivity.class).putExtra("cat_id", catId)).setup().get();
    }

    /**
     * waitIon waits only for requests grouped under this activity and then runs what they posted.
     */
    static ListListeningDialogsActivity synced(long catId) throws Exception {
        ListListeningDialogsActivity a = open(catId);
        shadowOf(a).clickMenuItem(R.id.sync);
        waitIon(a);
        return a;
    }

    static String titles(ListListeningDialogsActivity a) {
        // Gives a string such as "[A, B]", so a test can check both the titles and their order in
        // one comparison.
        return rows((ListView) a.findViewById(R.id.listLessons), R.id.lessonTitle).toString();
    }

    @Test
    public void menuSyncStoresDialogsQuestionsAndJoinRowsAndStartsTheService() throws Exception {
        ListListeningDialogsActivity a = open(7);
        // Nothing is linked to category 7 yet, so the empty-state view is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.noData).getVisibility());
        shadowOf(a).clickMenuItem(R.id.sync);
        waitIon(a);
        assertEquals("[At the Doctor's, Buying a Train Ticket, At the Coffee Shop]", titles(a));
        assertEquals(View.GONE, a.findViewById(R.id.noData).getVisibility());
        ListeningDialog coffee = db.getListeningDialogDao().load(701L);
        assertTrue(coffee.getQuestions().contains("What does Anna drink?"));
        assertEquals(3, db.getListeningQuestionDao().count());
        // Three join rows link category 7 to its dialogs, and the category's lesson count is
        // updated to 3.
        assertEquals(3, db.getListeningCatDialogDao().queryBuilder().where(ListeningCatDialogDao.Properties.CatId.eq(7)).count());
        assertEquals(3, db.getListeningCatDao().load(7L).getLessonCount());
        // The synced category also becomes the saved learning category that the service reads.
        assertEquals(7, prefs().getLong("listeningLearningCatId", 0));
        // A started service is found by the class name in the recorded intents.
        assertTrue(shadowOf(app()).getAllStartedServices().stream().anyMatch(i -> i.getComponent().getClassName().equals(DownloadListeningService.class.getName())));
    }

    @Test
    public void syncOfAnotherCategoryOnlyJoinsDialogsAlreadyStored() throws Exception {
        synced(7);
        ListListeningDialogsActivity a = synced(1);
        // Category 1's other dialog, 101, was never stored. Unlike the service's sync, this sync
        // leaves it unstored and lists only the dialog already known from category 7.
        assertEquals("[Buying a Train Ticket]", titles(a));
        assertNull(db.getListeningDialogDao().load(101L));
    }

    @Test
    public void syncOfAnotherCategoryReadsOnPastADialogNotStored() throws Exception {
        // Only 101 is stored here, under a different title. The sync moves past the unstored
        // dialog, links 101 and shows the server's title, so the stored title is replaced.
        ListeningDialog weekend = new ListeningDialog(101L);
        weekend.setTitle("Weekend");
        db.getListeningDialogDao().insert(weekend);
        assertEquals("[Weekend Plans]", titles(synced(1)));
    }

    @Test
    public void searchListsTitleMatchesThenDialogTextMatches() throws Exception {
        ListListeningDialogsActivity a = synced(7);
        // "Buying" matches by title. "At the Coffee Shop" has no "ing" in its title, so it matches
        // by its dialog text and is listed after the title match.
        a.searchView.setQuery("ing", false);
        assertEquals("[Buying a Train Ticket, At the Coffee Shop]", titles(a));
        a.searchView.setQuery("zebra", false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.noData).getVisibility());
        a.searchView.setQuery("", false);
        // An empty query brings back all three rows.
        assertEquals(3, ((ListView) a.findViewById(R.id.listLessons)).getAdapter().getCount());
    }

    @Test
    public void likeVotesStoresTheNewTotalAndFavoritesListIt() throws Exception {
        ListListeningDialogsActivity a = synced(7);
        ListView list = a.findViewById(R.id.listLessons);
        // Row 2 is the coffee shop dialog in the synced order. The row view is built straight from
        // the adapter and is clicked without being attached to the list.
        View coffee = list.getAdapter().getView(2, null, list);
        coffee.findViewById(R.id.imgGrmLike).performClick();
        waitIon(a);
        // The server's new total is 6, and the toast counts the other voters as 6 minus 1.
        assertEquals("6", ((TextView) coffee.findViewById(R.id.tvNumbLike)).getText().toString());
        assertEquals("You and 5 others like this this lesson!", ShadowToast.getTextOfLatestToast());
        // Clears the DAO session's cached entities, so the next load reads the stored like count
        // from the database.
        db.clear();
        assertEquals(6, db.getListeningDialogDao().load(701L).getNumb_liked());
        ListListeningDialogsActivity favorites = open(0);
        assertEquals("[At the Coffee Shop]", titles(favorites));
        list = favorites.findViewById(R.id.listLessons);
        list.performItemClick(null, 0, 0);
        // Clicking a favorite opens the dialog screen for id 701.
        assertEquals(701L, shadowOf(favorites).getNextStartedActivity().getLongExtra("dialog_id", 0));
        offline();
        // Offline, voting shows a toast instead of sending a request.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgGrmLike).performClick();
        assertEquals("Please connect to internet to vote this lesson!", ShadowToast.getTextOfLatestToast());
    }
}
