/*
 * Tests the category screen, the word-list screen and its sync against the local content server.
 * The static open helper is the shared entry point used by the other test classes. It launches the
 * list activity for a category id and, for positive ids, waits until the sync's progress dialog
 * closes, so the database holds that category's words. Id 0 lists favourites and -1 lists new
 * words; neither waits for a sync. Results are read through the activity's static datasource and
 * helper fields, and the words helpers reduce a list view or a word list to English words for
 * comparison.
 */
package com.welvotor.english.vocabulary.bypicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.welvotor.english.vocabulary.bypicture.entities.PicVocMean;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocMeanDao;
import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;
import com.welvotor.english.vocabulary.bypicture.model.Voc;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicVocListTest {
    /**
     * Uses the same port as the other test classes, which open screens through this class's
     * helper.
     */
    private ContentServer server;

    @Before
    public void setUp() {
        PicVocAppConfig.myApp = null;
        server = ContentServer.start(8765);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a word list; a category of the server is synced on the way. */
    static PicVocListVocabulariesActivity open(long catId) throws InterruptedException {
        // The title extra is always "Food". Only ids above zero wait for the sync; 0 and -1 return
        // straight after setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicVocListVocabulariesActivity.class)
                .putExtra("catId", catId).putExtra("catTitle", "Food");
        PicVocListVocabulariesActivity activity = Robolectric.buildActivity(PicVocListVocabulariesActivity.class, intent).setup().get();
        if (catId > 0)
            PicVocDetailTest.waitSync();
        return activity;
    }

    /**
     * Collects the adapter's words, but returns an empty list when the list view is hidden. An
     * empty screen that shows the no-word view therefore compares as empty, whatever the adapter
     * holds.
     */
    static List<String> words(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            words.add(((Voc) list.getAdapter().getItem(i)).getEn());
        return list.getVisibility() == View.VISIBLE ? words : new ArrayList<>();
    }

    /**
     * Does the same for data source results, which have no visibility to check.
     */
    static List<String> words(ArrayList<Voc> vocs) {
        List<String> words = new ArrayList<>();
        for (Voc voc : vocs)
            words.add(voc.getEn());
        return words;
    }

    @Test
    public void categoriesOpenTheirWordList() {
        PicVocMainActivityPicVoc main = Robolectric.buildActivity(PicVocMainActivityPicVoc.class).setup().get();
        ListView cats = main.findViewById(R.id.listCats);
        // The main screen lists three categories, with Food in second place. getView builds that
        // row so its title can be checked and the row passed to the click.
        assertEquals(3, cats.getAdapter().getCount());
        View food = cats.getAdapter().getView(1, null, cats);
        assertEquals("Food", ((TextView) food.findViewById(R.id.catTitle)).getText().toString());
        cats.performItemClick(food, 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PicVocListVocabulariesActivity.class.getName(), next.getComponent().getClassName());
        // The default of -5 makes a missing extra fail the check.
        assertEquals(19L, next.getLongExtra("catId", -5));
        assertEquals("Food", next.getStringExtra("catTitle"));
    }

    @Test
    public void syncStoresWordsMeaningsAndLinks() throws Exception {
        PicVocListVocabulariesActivity activity = open(19);
        // The title is the category title followed by " - Vocabulary".
        assertEquals("Food - Vocabulary", activity.getSupportActionBar().getTitle());
        // bread comes with "ordering": null and is kept all the same
        assertEquals(List.of("bread", "apple", "cake", "cheese"), words(activity));
        // The sync also stores one Vietnamese meaning per word, read here through the DAO session
        // the sync set up on the static app.
        PicVocMeanDao means = PicVocAppConfig.myApp.getDaoSession().getPicVocMeanDao();
        PicVocMean mean = means.queryBuilder().where(PicVocMeanDao.Properties.WordId.eq(1901)).unique();
        assertEquals("vi", mean.getLang());
        assertEquals("quả táo", mean.getMean());

        // Syncing category 20 adds egg, and stores its link to category 21 even though 21 is never
        // opened.
        open(20);
        // egg's other category (21) is linked too
        assertEquals(List.of("egg"), words(PicVocListVocabulariesActivity.datasource.getAllVocsByCat(21)));
    }

    @Test
    public void resyncKeepsNotesAndLikesAndWaitsThreeDays() throws Exception {
        PicVocListVocabulariesActivity activity = open(19);
        // Local edits are made through the static datasource before the resync.
        PicVocListVocabulariesActivity.datasource.updateNote(1901, "red fruit");
        PicVocListVocabulariesActivity.datasource.updateLike(1902, true);
        // The dialog count is taken first. Opening again within three days of the last sync shows
        // no progress dialog, so the count stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        open(19);
        assertEquals("no sync within three days", dialogs, ShadowDialog.getShownDialogs().size());

        // The sync menu item forces a sync despite the three-day wait, which shows exactly one
        // more dialog.
        shadowOf(activity).clickMenuItem(R.id.sync);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        PicVocDetailTest.waitSync();
        Cursor apple = PicVocListVocabulariesActivity.datasource.getCWord("1901");
        apple.moveToFirst();
        assertEquals("red fruit", PicVocListVocabulariesActivity.datasource.cursorToVoc(apple).getNote());
        // Category 0 holds the liked words. Cake (1902) was liked before the resync and is still
        // liked after it, just as apple keeps its note.
        assertEquals(List.of("cake"), words(PicVocListVocabulariesActivity.datasource.getAllVocsByCat(0)));
        // The open list still shows all four words after the sync.
        assertEquals(4, words(activity).size());
    }

    @Test
    public void favouritesAndNewWords() throws Exception {
        // Before any sync the favourites list is empty: the no-word view is shown, the list is
        // hidden, and the sync item is hidden.
        PicVocListVocabulariesActivity favourites = open(0);
        assertEquals("Favorite vocabularies", favourites.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.noword).getVisibility());
        assertTrue(words(favourites).isEmpty());
        Toolbar toolbar = favourites.findViewById(R.id.tool_bar);
        assertFalse(toolbar.getMenu().findItem(R.id.sync).isVisible());

        open(19);
        open(20);
        // Liking 1903 (bread) makes it the only favourite.
        PicVocListVocabulariesActivity.datasource.updateLike(1903, true);
        assertEquals(List.of("bread"), words(open(0)));
        // egg is weeks older than the newest word
        PicVocListVocabulariesActivity news = open(-1);
        assertEquals("New vocabularies", news.getSupportActionBar().getTitle());
        assertEquals(List.of("bread", "apple", "cake", "cheese"), words(news));
    }

    @Test
    public void theFactorysListShowsItsCategoryAlsoWhereTheActivitysHelperIsUnset() throws Exception {
        open(19);
        PicVocListVocabulariesActivity activity = open(20);
        // commitNow runs the replacement synchronously, so the fragment made by newInstance is
        // checked right away.
        activity.getFragmentManager().beginTransaction().replace(R.id.frame_container, PicVocVocsListFragment.newInstance(20)).commitNow();
        assertEquals(List.of("egg"), words(activity));

        // With the static helper cleared, the fragment must still show category 20 when hosted by
        // a plain FragmentActivity instead of the list activity.
        PicVocListVocabulariesActivity.helper = null;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, PicVocVocsListFragment.newInstance(20)).commitNow();
        assertEquals(List.of("egg"), words(host));
        // The pager counts positions over the category's words; category 20 has one word, so it
        // shows "1/1".
        host.getFragmentManager().beginTransaction().replace(android.R.id.content, PicVocVocPagerFragment.newInstance(20L)).commitNow();
        assertEquals("1/1", ((TextView) host.findViewById(R.id.current)).getText().toString());
    }

    @Test
    public void shareBuyProAndSearchItemsAct() throws Exception {
        PicVocListVocabulariesActivity activity = open(0);
        // Sharing goes through a chooser, and the actual send intent is carried in the chooser's
        // EXTRA_INTENT.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.learn.british.english"));

        // Buy pro opens the store app on another package's details page.
        shadowOf(activity).clickMenuItem(R.id.buyPro);
        assertEquals("market://details?id=com.example.photodicpropro", shadowOf(activity).getNextStartedActivity().getDataString());

        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        // expandActionView returns true only when the item has an action view that expanded.
        assertTrue(toolbar.getMenu().findItem(R.id.search).expandActionView());
        assertTrue(toolbar.getMenu().findItem(R.id.search).getActionView() instanceof SearchView);
        // the search goes to the word screen, which takes SEARCH
        assertEquals(PicVocVocDetailActivity.class.getName(), activity.getPackageManager()
                .getActivityInfo(activity.getComponentName(), android.content.pm.PackageManager.GET_META_DATA)
                .metaData.getString("android.app.default_searchable"));
    }
}
