/*
 * Exercises the idiom module under Robolectric against the content server. It covers category
 * counts, syncing lists from the server, likes, favorites ordering, the search menu threshold, the
 * detail pager, audio playback, taps on words and links in idiom text, search results and search
 * suggestions. Static helpers seed rows straight into the DAO session, build activities from
 * intents and wait for Ion. Tests chain them by building a list, tapping a row, then building the
 * next screen from the captured intent. The server runs for each test, from startServer to
 * stopServer.
 */
package com.learn.british.english.idiom;

import static com.welvotor.english.vocabulary.bypicture.PicVocDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.koushikdutta.ion.Ion;
import com.learn.british.english.App;
import com.learn.british.english.AppConfig;
import com.learn.british.english.R;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.Idiom;
import com.learn.british.english.entities.IdiomCatIdiom;
import com.learn.british.english.provider.SearchIdiomContentProvider;
import com.welvotor.english.vocabulary.bypicture.PicVocVocDetailActivity;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class IdiomsTest {
    ContentServer server;

    @Before
    public void startServer() {
        server = ContentServer.start(8765);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Waits until Ion has no pending requests for the activity, then drains the main looper so
     * callbacks posted by the responses have run before assertions.
     */
    static void waitIon(Activity a) throws InterruptedException {
        waitFor(() -> Ion.getDefault(a).getPendingRequestCount(a) == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DaoSession db() {
        return ((App) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    /**
     * Clearing the active network makes the app's connectivity check report offline.
     */
    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Seeds an idiom with the given id, text, liked flag and like count. A positive cat also adds
     * a join row to that category; cat 0 leaves the idiom in no category, though it still appears
     * in favorites when liked.
     */
    static void idiom(long id, String text, boolean liked, int likes, long cat) {
        Idiom i = new Idiom(id, text, "", "Means " + text, "", liked, likes, 1, null);
        db().getIdiomDao().insert(i);
        if (cat > 0) db().getIdiomCatIdiomDao().insert(new IdiomCatIdiom(null, cat, id));
    }

    static <T extends Activity> T start(Class<T> c, Intent i) throws InterruptedException {
        // setClass points any intent at c, whether it is a bare new Intent or one captured from a
        // previous screen. Waiting for Ion means server-loaded content is present when the
        // activity is returned.
        T a = Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
        waitIon(a);
        return a;
    }

    static ListIdiomsActivity list(long cat) throws InterruptedException {
        // cat_id 0 opens the favorites list, as the favorites test shows.
        return start(ListIdiomsActivity.class, new Intent().putExtra("cat_id", cat));
    }

    /**
     * Builds a fresh, detached row through the adapter; tests click its children and read its text
     * directly.
     */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static List<String> rows(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(text(row(lv, i), id));
        return out;
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, so icons are
     * compared by resource.
     */
    static int icon(View v, int id) {
        return shadowOf(((android.widget.ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoryListShowsCountsAndOpensTheTappedCategory() throws Exception {
        // One liked idiom in no category makes the favorites count 1. The other counts, 3 and 2,
        // come from the seeded categories after the server list loads, and each count text has a
        // leading space.
        idiom(1, "liked one", true, 3, 0);
        ListIdiomCatsActivity a = start(ListIdiomCatsActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.listCats);
        assertEquals("[Favorite idioms, Common idioms, Business idioms]", rows(lv, R.id.catTitle).toString());
        assertEquals("[ 1,  3,  2]", rows(lv, R.id.numbIdiom).toString());
        assertEquals(R.drawable.ic_action_favorite, icon(row(lv, 0), R.id.catImg));
        // Position 2 is Business idioms, whose id 110 travels as the cat_id extra.
        lv.performItemClick(row(lv, 2), 2, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ListIdiomsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(110L, next.getLongExtra("cat_id", -1));
    }

    @Test
    public void syncUpdatesKnownIdiomsAndAddsNoDuplicateJoins() throws Exception {
        // A stale local row with the server's id 10901, liked and with 0 likes. After loading
        // category 109, the server's text and count (8) replace the local ones while the local
        // liked flag survives. The meaning also carries a link to detail id 1902.
        idiom(10901, "stale text", true, 0, 0);
        ListIdiomsActivity a = list(109);
        assertEquals("[a piece of cake, the apple of someone's eye, bread and butter]", rows(a.lv, R.id.lessonTitle).toString());
        Idiom cake = db().getIdiomDao().load(10901L);
        assertEquals("a piece of cake", cake.getIdiom());
        assertTrue(cake.getLiked());
        assertEquals(8, cake.getNumb_liked());
        assertTrue(cake.getMean().contains("href='welvotor-link://detail?id=1902'"));
        assertEquals(View.GONE, a.findViewById(R.id.noData).getVisibility());
        // Syncing again keeps 3 idioms and 3 join rows, so known idioms are updated in place and
        // no duplicate joins are added.
        shadowOf(a).clickMenuItem(R.id.sync);
        waitIon(a);
        assertEquals(3, db().getIdiomDao().count());
        assertEquals(3, db().getIdiomCatIdiomDao().count());
    }

    @Test
    public void likeIconVotesAndStoresTheServersTotal() throws Exception {
        // Liking the second row stores and shows the server's total of 5, and the toast counts the
        // others as 5 minus the user, so 4. Offline, the third row's like only toasts and is not
        // stored.
        ListIdiomsActivity a = list(109);
        View apple = row(a.lv, 1), bread = row(a.lv, 2);
        apple.findViewById(R.id.imgGrmLike).performClick();
        waitIon(a);
        assertEquals("5", text(apple, R.id.tvNumbLike));
        assertEquals(R.drawable.ic_action_favorite, icon(apple, R.id.imgGrmLike));
        Idiom stored = db().getIdiomDao().load(10902L);
        assertTrue(stored.getLiked());
        assertEquals(5, stored.getNumb_liked());
        assertEquals("You and 4 others like this this idiom!", ShadowToast.getTextOfLatestToast());
        offline();
        bread.findViewById(R.id.imgGrmLike).performClick();
        assertEquals("Please connect to internet to vote this idiom!", ShadowToast.getTextOfLatestToast());
        assertFalse(db().getIdiomDao().load(10903L).getLiked());
    }

    @Test
    public void favoritesListLikedIdiomsByLikesAndOpenInThePager() throws Exception {
        // With no liked idioms, favorites shows the noData view with the no_favorite_lesson text.
        ListIdiomsActivity empty = list(0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noData).getVisibility());
        assertEquals(empty.getString(R.string.no_favorite_lesson), text(empty.findViewById(android.R.id.content), R.id.noData));
        // Favorites keeps only liked rows, across categories, sorted by likes descending: 7 (many)
        // before 2 (few), with the unliked 9 left out.
        idiom(1, "few likes", true, 2, 109);
        idiom(2, "not liked", false, 9, 109);
        idiom(3, "many likes", true, 7, 110);
        ListIdiomsActivity a = list(0);
        assertEquals("[many likes, few likes]", rows(a.lv, R.id.lessonTitle).toString());
        // The tapped row's index becomes the pager position, and cat_id 0 makes the pager page
        // over the favorites, giving 2 pages opened at 1.
        a.lv.performItemClick(row(a.lv, 1), 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(0L, next.getLongExtra("cat_id", -1));
        IdiomsDetailActivity d = start(IdiomsDetailActivity.class, next);
        assertEquals(2, d.adapter.getCount());
        assertEquals(1, d.getPosition());
        assertEquals("few likes", d.getLesson(d.getPosition()).getIdiom());
    }

    @Test
    public void searchMenuItemShowsOnlyAboveFiveHundredIdioms() throws Exception {
        // 500 idioms keep the search item hidden and the 501st shows it after the menu is rebuilt,
        // so the threshold is strictly more than 500.
        for (int i = 1; i <= 500; i++) idiom(i, "idiom " + i, false, 0, 0);
        ListIdiomsActivity a = list(0);
        Toolbar bar = a.findViewById(R.id.toolbar);
        assertFalse(bar.getMenu().findItem(R.id.search).isVisible());
        idiom(501, "one more", false, 0, 0);
        a.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.getMenu().findItem(R.id.search).isVisible());
    }

    /**
     * Opens category 109, taps the row at position and builds the detail pager from the started
     * intent.
     */
    static IdiomsDetailActivity detail(int position) throws InterruptedException {
        ListIdiomsActivity a = list(109);
        a.lv.performItemClick(row(a.lv, position), position, 0);
        return start(IdiomsDetailActivity.class, shadowOf(a).getNextStartedActivity());
    }

    /**
     * Returns the view of the fragment at the pager's current position.
     */
    static View page(IdiomsDetailActivity d) {
        return d.adapter.getPage(d.getPosition()).getView();
    }

    @Test
    public void pagerOpensAtTheTappedIdiomAndTheButtonWraps() throws Exception {
        IdiomsDetailActivity d = detail(1);
        assertEquals(3, d.adapter.getCount());
        assertEquals(1, d.getPosition());
        assertEquals("the apple of someone's eye", text(page(d), R.id.idiom));
        // From position 1 the button scrolls to 2. The idling and draw below let the scroll settle
        // so getPosition reports 2. A press on the last page then wraps straight to 0.
        d.fab.performClick();
        // the frames a device draws while the pager scrolls
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        d.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals(2, d.getPosition());
        d.fab.performClick();
        assertEquals(0, d.getPosition());
    }

    @Test
    public void detailLikeVotesAndAudioPlaysOnlyOnline() throws Exception {
        // Liking the first page raises the stored count from the server's 8 to 9 and switches the
        // icon to the favorite drawable.
        IdiomsDetailActivity d = detail(0);
        View p = page(d);
        p.findViewById(R.id.imgVocLike).performClick();
        waitIon(d);
        assertEquals(R.drawable.ic_action_favorite, icon(p, R.id.imgVocLike));
        assertEquals(9, db().getIdiomDao().load(10901L).getNumb_liked());
        IdiomDetailFragment f = (IdiomDetailFragment) d.adapter.getPage(0);
        String url = AppConfig.IDIOM_AUDIO_LINK + "piece_of_cake.wav";
        // Registers a 1000 ms clip with no preparation delay for the audio URL, so the shadow
        // player accepts that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        p.findViewById(R.id.imgVocAudio).performClick();
        // the stream fails while it prepares: the icon goes off and, as the released player
        // can't play again, the next tap plays on a new one
        MediaPlayer failed = f.mediaPlayer;
        // An IO error during preparation runs the fragment's error listener.
        shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(R.drawable.ic_audio_off, icon(p, R.id.imgVocAudio));
        // The second tap, after idling, must leave a different player in STARTED on the same URL
        // with the audio-on icon.
        p.findViewById(R.id.imgVocAudio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(failed, f.mediaPlayer);
        assertEquals(DataSource.toDataSource(url), shadowOf(f.mediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(f.mediaPlayer).getState());
        assertEquals(R.drawable.ic_audio_on, icon(p, R.id.imgVocAudio));
        // Offline, tapping audio on page 1 only toasts: that fragment's player field stays null,
        // so no player is created.
        offline();
        View next = ((IdiomDetailFragment) d.adapter.getPage(1)).getView();
        next.findViewById(R.id.imgVocAudio).performClick();
        assertEquals("Please connect to internet to listen!", ShadowToast.getTextOfLatestToast());
        assertNull(((IdiomDetailFragment) d.adapter.getPage(1)).mediaPlayer);
    }

    /**
     * Finds the first occurrence of word and fires the clickable span over its first character. It
     * then waits for the lookup request and returns the message of the dialog it shows. Because
     * indexOf finds the first match, "the" resolves at index 0 of "the apple of someone's eye".
     */
    static String tap(IdiomsDetailActivity d, TextView tv, String word) throws InterruptedException {
        int at = tv.getText().toString().indexOf(word);
        ((Spanned) tv.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tv);
        waitIon(d);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void tappingAWordOpensTheDictionaryDialogAndALinkTheWordsDetail() throws Exception {
        IdiomsDetailActivity d = detail(1);
        TextView tv = page(d).findViewById(R.id.idiom);
        // A word with no entry on the server gives the "No meaning" message, and a known word
        // gives the server's meaning.
        assertEquals("No meaning of \"the\" found.", tap(d, tv, "the"));
        assertEquals("quả táo", tap(d, tv, "apple"));
        TextView mean = page(d).findViewById(R.id.meaning);
        // The link in the meaning carries id 1901 as a query parameter. The package manager
        // resolves it to the picture-vocabulary detail screen, so the link crosses into that
        // module through an intent filter.
        int at = mean.getText().toString().indexOf("apple");
        ((Spanned) mean.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(mean);
        Intent link = shadowOf(d).getNextStartedActivity();
        assertEquals("1901", link.getData().getQueryParameter("id"));
        assertEquals(PicVocVocDetailActivity.class.getName(), d.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    static IdiomSearchActivity search(String query) throws InterruptedException {
        // Sends ACTION_SEARCH with the query, then also waits for the idioms field, because
        // results load after setup and Ion may already be idle.
        IdiomSearchActivity a = start(IdiomSearchActivity.class, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        waitFor(() -> a.idioms != null);
        return a;
    }

    @Test
    public void searchListsMatchesSortedAndOpensTheTappedIdiom() throws Exception {
        // Only the idioms with "cake" match, and "a cake walk" sorts before "Piece of cake", which
        // a plain character-code order would reverse since 'P' comes before 'a'. So the sort
        // ignores case, and each row's heart icon follows its liked flag.
        idiom(1, "Piece of cake", true, 8, 109);
        idiom(2, "a cake walk", false, 1, 0);
        idiom(3, "bread and butter", true, 0, 109);
        IdiomSearchActivity a = search("cake");
        ListView lv = a.findViewById(R.id.lv_words);
        assertEquals("[a cake walk, Piece of cake]", rows(lv, R.id.lessonTitle).toString());
        assertEquals(R.drawable.ic_action_favorite_outline, icon(row(lv, 0), R.id.imgGrmLike));
        assertEquals(R.drawable.ic_action_favorite, icon(row(lv, 1), R.id.imgGrmLike));
        lv.performItemClick(row(lv, 1), 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        // The tapped result opens the detail through CONTENT_URI with the idiom's id appended, and
        // that detail pages over the single idiom.
        assertEquals(Uri.withAppendedPath(SearchIdiomContentProvider.CONTENT_URI, "1"), next.getData());
        IdiomsDetailActivity d = start(IdiomsDetailActivity.class, next);
        assertEquals(1, d.adapter.getCount());
        assertEquals("Piece of cake", text(page(d), R.id.idiom));
        // A query with no match leaves the list empty and shows the not-found text.
        IdiomSearchActivity none = search("zzz");
        assertEquals(0, ((ListView) none.findViewById(R.id.lv_words)).getAdapter().getCount());
        assertEquals("Can not found the vocabulary you requested. :(", text(none.findViewById(android.R.id.content), R.id.searching));
    }

    @Test
    public void searchComingBackFromTheDetailShowsTheResultsSortedWithTheirLikes() throws Exception {
        idiom(1, "Piece of cake", false, 8, 109);
        idiom(2, "a cake walk", false, 1, 0);
        // Keeps the controller so the same search activity can later be stopped and resumed.
        ActivityController<IdiomSearchActivity> c = Robolectric.buildActivity(IdiomSearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cake")).setup();
        waitFor(() -> c.get().idioms != null);
        ListView lv = c.get().findViewById(R.id.lv_words);
        lv.performItemClick(row(lv, 1), 1, 0);
        IdiomsDetailActivity d = start(IdiomsDetailActivity.class, shadowOf(c.get()).getNextStartedActivity());
        page(d).findViewById(R.id.imgVocLike).performClick();
        waitIon(d);
        // Leaving and returning runs pause, stop, restart, start and resume. The ListView kept
        // from before must then show the like made in the detail: the same order, the liked icon
        // and the new count text.
        c.pause().stop().restart().start().resume();
        assertEquals("[a cake walk, Piece of cake]", rows(lv, R.id.lessonTitle).toString());
        assertEquals(R.drawable.ic_action_favorite, icon(row(lv, 1), R.id.imgGrmLike));
        assertEquals("1 ", text(row(lv, 1), R.id.tvNumbLike));
    }

    @Test
    public void suggestionsNameTheIdiomThatTheirViewOpens() throws Exception {
        idiom(1, "a piece of cake", false, 8, 109);
        idiom(2, "bread and butter", false, 1, 109);
        idiom(3, "cakes and ale", false, 0, 0);
        // Queries the suggestion path through the ContentResolver with "cake" as the first
        // selection argument. It matches ids 1 and 3, sorted by text, and leaves out bread and
        // butter.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://"
                + SearchIdiomContentProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY), null, " ?", new String[]{"cake"}, null);
        List<String> ids = new ArrayList<>();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
            ids.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)) + " " + c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("[1 a piece of cake, 3 cakes and ale]", ids.toString());
        // A view intent whose data is CONTENT_URI plus an id is what a suggestion tap sends.
        Uri data = Uri.withAppendedPath(SearchIdiomContentProvider.CONTENT_URI, "3");
        // For ACTION_VIEW the search activity forwards to the detail with the same data URI and
        // finishes itself.
        IdiomSearchActivity a = start(IdiomSearchActivity.class, new Intent(Intent.ACTION_VIEW, data));
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IdiomsDetailActivity.class.getName() + " " + data, next.getComponent().getClassName() + " " + next.getData());
    }
}
