/*
 * Exercises the word detail screen under Robolectric against a local content server on port 8765.
 * Each test starts the server fresh and clears the static app reference. It then opens the
 * category-19 list screen, whose sync fills the database with apple, cake, bread and cheese (ids
 * 1901 to 1904). Every test opens the detail activity through a VIEW intent that carries either a
 * link or a content URI. The static helpers are reused by the list, pager and game tests: they
 * poll the main looper until a condition holds, read stored words back through the data source,
 * and fire the clickable span over a given word.
 */
package com.welvotor.english.vocabulary.bypicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.learn.british.english.listening.ListListeningCatsActivity;
import com.welvotor.dictionarylibrary.ListVocDicActivity;
import com.welvotor.english.vocabulary.bypicture.adapter.PicVocDataSource;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocMeanDao;
import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;
import com.welvotor.english.vocabulary.bypicture.model.Voc;
import com.welvotor.english.vocabulary.bypicture.provider.SearchVocContentProvider;

import contentserver.ContentServer;

import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PicVocDetailTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets the server's initial content and
     * the port is free for the next test.
     */
    ContentServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the list screen opens, because that screen's sync reads the
        // category from it.
        server = ContentServer.start(8765);
        // A static field outlives a single test in the same JVM, so it is reset before any screen
        // opens.
        PicVocAppConfig.myApp = null;
        // the category's words (apple, cake, bread, cheese) come from the list screen's sync
        PicVocListTest.open(19);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper before each 10 ms sleep so that work
     * posted to the main thread can run. The condition is checked first, so one that already holds
     * returns without idling. The final assert fails the test if the condition never became true.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    // the list screen's sync closes its progress dialog when done
    public static void waitSync() throws InterruptedException {
        // Relies on the latest dialog being the sync's progress dialog; if another dialog were
        // shown after it, this would wait on that one instead.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns the message of the most recent alert dialog; it is used for the meaning lookup
     * dialog, whose text changes when the lookup completes.
     */
    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * setup() drives the activity through create, start, resume and visible, so the word named by
     * the intent's data is loaded before this returns.
     */
    static PicVocVocDetailActivity open(String uri) {
        return Robolectric.buildActivity(PicVocVocDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the row from a new data source rather than from the activity's copy, so assertions see
     * what was actually written to the database; the cursor and the source are closed on every
     * call.
     */
    static Voc stored(long id) {
        PicVocDataSource ds = new PicVocDataSource(RuntimeEnvironment.getApplication());
        ds.open();
        Cursor c = ds.getCWord(String.valueOf(id));
        c.moveToFirst();
        Voc voc = ds.cursorToVoc(c);
        c.close();
        ds.close();
        return voc;
    }

    /**
     * Clicks every clickable span whose covered text equals the word exactly. A word with no span
     * does nothing, and a word spanned twice is clicked twice. The view's text must be Spanned or
     * the cast throws.
     */
    static void tapWord(TextView view, String word) {
        Spanned s = (Spanned) view.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class))
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(word)) span.onClick(view);
    }

    @Test
    public void showsTheWordByIdByWordAndBySearchSuggestion() throws Exception {
        // The id form of the link loads the stored row directly; note that the type line ends with
        // a space after the part of speech.
        PicVocVocDetailActivity a = open("welvotor-link://detail?id=1901");
        assertEquals("apple", text(a, R.id.voc_en));
        assertEquals("/ˈæp.əl/(noun) ", text(a, R.id.type));
        assertEquals("A round fruit with red or green skin and white flesh", text(a, R.id.mean));
        assertEquals("She eats an apple every morning.", text(a, R.id.examples));
        // The picture loads asynchronously, so it is polled instead of being checked at once.
        waitFor(() -> ((ImageView) a.findViewById(R.id.mainImage)).getDrawable() != null);

        // the word as typed in a link: any case
        assertEquals("cake", text(open("welvotor-link://detail?word=CAKE"), R.id.voc_en));

        // a suggestion of the search box carries the word's content URI, which the loader reads
        String auth = "content://" + SearchVocContentProvider.AUTHORITY;
        // The provider gets " ?" as the selection and "ea" as its argument. Of the four stored
        // words only bread contains "ea", so exactly one suggestion is returned.
        Cursor c = a.getContentResolver().query(Uri.parse(auth + "/" + SearchManager.SUGGEST_URI_PATH_QUERY), null, " ?", new String[]{"ea"}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The suggestion's intent data id is appended to the voc path. The screen reads this URI
        // through a loader, so the word appears only after the looper runs.
        PicVocVocDetailActivity b = open(auth + "/voc/" + c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        waitFor(() -> text(b, R.id.voc_en).equals("bread"));
    }

    @Test
    public void theNoteEditorSavesToTheDatabase() {
        PicVocVocDetailActivity a = open("welvotor-link://detail?id=1902");
        // Tapping the note label reveals the editor. The note is stored as the text changes, with
        // no save step, so the row already holds it right after setText.
        a.findViewById(R.id.noteLbWrap).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.edNote).getVisibility());
        ((TextView) a.findViewById(R.id.edNote)).setText("birthday");
        assertEquals("birthday", stored(1902).getNote());
        // Clearing stores an empty string, not null, which is what the following assert compares
        // against.
        a.findViewById(R.id.tvClear).performClick();
        assertEquals("", stored(1902).getNote());
    }

    @Test
    public void theLikeItemTogglesStoresAndSyncs() throws Exception {
        PicVocVocDetailActivity a = open("welvotor-link://detail?id=1902");
        // clickMenuItem returns true only when the item exists and its click was handled.
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_like));
        assertEquals("Word is added to your favorites.", ShadowToast.getTextOfLatestToast());
        assertTrue(stored(1902).getLike());
        // The like flag is written at once, but the row is marked synced only after the server
        // call returns, so that flag is polled.
        waitFor(() -> stored(1902).getIsSync());
        shadowOf(a).clickMenuItem(R.id.action_like);
        assertEquals("Word is removed from your favorites.", ShadowToast.getTextOfLatestToast());
        assertFalse(stored(1902).getLike());
        // a link to a word that isn't stored: the tap does nothing
        shadowOf(open("welvotor-link://detail?id=99")).clickMenuItem(R.id.action_like);
    }

    @Test
    public void theAudioIconPlaysOnlineAndToastsOffline() throws Exception {
        // The shadow player prepares only data sources registered through addMediaInfo; here the
        // clip is given a 1000 ms duration and no preparation delay.
        String url = PicVocAppConfig.AUDIO_LINK + "apple_us.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        PicVocVocDetailActivity a = open("welvotor-link://detail?id=1901");
        a.findViewById(R.id.play).performClick();
        // Preparation finishes on the main looper, so the looper is idled before the player state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = Shadow.extract(a.mediaPlayer);
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // the stream fails to load: the next tap plays it on a new player (EMULATE: a misused player fails as on a device)
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The tap below replaces the activity's player field, so a.mediaPlayer is read again
        // afterwards rather than reusing this shadow.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        a.findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, ((ShadowMediaPlayer) Shadow.extract(a.mediaPlayer)).getState());

        // With no active network the screen treats the device as offline, so the tap only shows a
        // toast.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.play).performClick();
        assertEquals("Please connect to internet to listen!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingTheLookedUpMeaningStoresShowsAndSendsIt() throws Exception {
        PicVocVocDetailActivity a = open("welvotor-link://detail?id=1904");
        // 1904 is cheese. Tapping the word heading opens the meaning lookup dialog for it.
        tapWord((TextView) a.findViewById(R.id.voc_en), "cheese");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button switches the lookup target language and runs the lookup again, so the
        // new message is polled rather than read at once.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // vi -> fr
        // Two rounds of saving the same word in the same language must still leave exactly one
        // stored meaning, as the count of 1 below checks.
        for (int i = 0; i < 2; i++) {
            waitFor(() -> message().equals("fromage"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Saving updates the meaning label of the open screen immediately.
            assertEquals("Meaning: fromage", text(a, R.id.meanLbl));
            tapWord((TextView) a.findViewById(R.id.voc_en), "cheese");
        }
        PicVocMeanDao meanDao = a.daoSession.getPicVocMeanDao();
        assertEquals(1, meanDao.queryBuilder().where(PicVocMeanDao.Properties.WordId.eq(1904), PicVocMeanDao.Properties.Lang.eq("fr")).count());
        // The saved meaning is also sent to the server. The category's French word list is fetched
        // back from the server and polled until the entry appears in it.
        URL sent = new URL(PicVocAppConfig.VOCS_LINK + "19?lang=fr");
        waitFor(() -> { try { return new String(sent.openStream().readAllBytes(), "UTF-8").contains("\"mean\":\"fromage\""); } catch (Exception e) { return false; } });
        // A newly opened screen shows the French meaning, so the meaning is read from the database
        // and not only held in memory.
        assertEquals("Meaning: fromage", text(open("welvotor-link://detail?id=1904"), R.id.meanLbl));
    }

    @Test
    public void elsewhereTheDialogSavesTheWordForTheWordList() throws Exception {
        PicVocVocDetailActivity a = open("welvotor-link://detail?id=1901");
        // Words in the example sentence are clickable too. "eats" has no meaning, so the dialog
        // says so and keeps its save button disabled.
        tapWord((TextView) a.findViewById(R.id.examples), "eats");
        waitFor(() -> message().equals("No meaning of \"eats\" found."));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Tapping another word reuses the same dialog, which the earlier dialog reference relies
        // on.
        tapWord((TextView) a.findViewById(R.id.examples), "morning");
        waitFor(() -> message().equals("buổi sáng"));
        // Saving a word other than the screen's own word stores it in the dictionary library's
        // word list, in the form "word (lang): meaning".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewGroup content = Robolectric.buildActivity(ListVocDicActivity.class).setup().get().findViewById(android.R.id.content);
        assertEquals("morning (vi): buổi sáng", ((ListView) content.getChildAt(0)).getAdapter().getItem(0));
        // Once the word list holds an entry, the listening home screen shows its word-list row.
        Activity home = Robolectric.buildActivity(ListListeningCatsActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(com.learn.british.english.R.id.rlWordList).getVisibility());
    }
}
