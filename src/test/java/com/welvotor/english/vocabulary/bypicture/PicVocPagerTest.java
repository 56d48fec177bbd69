/*
 * Tests the pager that replaces the word list in the list activity's frame when a word is tapped;
 * it shows its position as "n/total" over category 19's four words. Setup syncs the category
 * through the list test's open helper. The helpers tap list rows, click views and advance the main
 * looper's clock, because the pager's autoplay steps run as delayed main-thread callbacks. The
 * play preferences, waiting_time in seconds and isRepeat, are written through the list activity's
 * static helper, which the config screen also writes.
 */
package com.welvotor.english.vocabulary.bypicture;

import static com.welvotor.english.vocabulary.bypicture.PicVocListTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PicVocPagerTest {
    private ContentServer server;
    private PicVocListVocabulariesActivity activity;

    @Before
    public void setUp() throws Exception {
        PicVocAppConfig.myApp = null;
        server = ContentServer.start(8765);
        activity = open(19);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the n-th word of the list: bread, apple, cake, cheese. */
    private void tapWord(int n) {
        ListView list = activity.findViewById(R.id.list);
        // getView builds a real row for performItemClick to receive; the idle then lets the
        // fragment transaction run.
        list.performItemClick(list.getAdapter().getView(n, null, list), n, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String current() {
        return ((TextView) activity.findViewById(R.id.current)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void play(int seconds) {
        // idleFor advances the looper clock and runs the delayed callbacks that fall due within
        // the span, without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void tappedWordOpensPagerAndNextPrevWrap() {
        // Index 1 is apple, so the pager opens at 2/4.
        tapWord(1);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof PicVocVocPagerFragment);
        assertEquals("2/4", current());
        click(R.id.next);
        click(R.id.next);
        assertEquals("4/4", current());
        // Next wraps from the last word to the first, and prev wraps from the first to the last.
        click(R.id.next);
        assertEquals("1/4", current());
        click(R.id.prev);
        assertEquals("4/4", current());
    }

    @Test
    public void playAdvancesEveryWaitingTimeAndStopsAtTheEnd() {
        // With a 5 s wait and no repeat, playing from 3/4 stays put for 4 s. It reaches 4/4 at 5 s
        // and wraps to 1/4 at 10 s, then advances no further.
        PicVocListVocabulariesActivity.helper.setIntPref("waiting_time", 5);
        PicVocListVocabulariesActivity.helper.setBoolPref("isRepeat", false);
        tapWord(2);
        // Starting play does not move the page.
        click(R.id.play);
        assertEquals("3/4", current());
        play(4);
        assertEquals("3/4", current());
        play(1);
        assertEquals("4/4", current());
        play(5);
        assertEquals("1/4", current());
        play(20);
        assertEquals("stopped at the end", "1/4", current());
        // leaving for the config screen ends the play
        click(R.id.play);
        click(R.id.config);
        play(20);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof PicVocConfigFragment);
    }

    @Test
    public void playStartsOverWhenRepeating() {
        // With the default wait of 20 s and repeat on, playing from cheese (4/4) wraps to 1/4 and
        // then moves to 2/4. The second play click pauses, so 40 more seconds change nothing.
        tapWord(3);
        click(R.id.play);
        play(20);
        assertEquals("1/4", current());
        play(20);
        assertEquals("2/4", current());
        click(R.id.play);
        play(40);
        assertEquals("paused", "2/4", current());
    }

    @Test
    public void configSetsPlayPrefsOutlivesATurnAndBackReturnsToPager() {
        // Rebuilds the activity through a kept controller so that recreate can be called on it;
        // the synced words are already in the database.
        ActivityController<PicVocListVocabulariesActivity> screen = Robolectric.buildActivity(PicVocListVocabulariesActivity.class, activity.getIntent()).setup();
        activity = screen.get();
        tapWord(2);
        click(R.id.config);
        // a turn of the screen rebuilds the activity with its config screen
        screen.recreate();
        // screen.get() now returns the recreated instance, and the field is replaced because the
        // helpers read views from it.
        activity = screen.get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof PicVocConfigFragment);
        // Clicks the view with id 10, which the assert below shows sets waiting_time to 10.
        click(10);
        // Toggles isRepeat from its default of true to false.
        click(R.id.isRepeat);
        assertEquals(10, PicVocListVocabulariesActivity.helper.getIntPref("waiting_time", 20));
        assertEquals(false, PicVocListVocabulariesActivity.helper.getBoolPref("isRepeat", true));
        // The first back press pops the config screen to the pager at the same word (3/4); the
        // second pops the pager to the list.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof PicVocVocPagerFragment);
        assertEquals("3/4", current());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof PicVocVocsListFragment);
    }

    @Test
    public void facebookShareLinksTheApp() {
        // The share path is exercised with the internet permission granted.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        tapWord(1);
        click(R.id.share_face);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
        // The feed dialog's arguments arrive in this bundle: the action name, and the link inside
        // the params bundle.
        Bundle args = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals("feed", args.getString("action"));
        assertEquals("https://play.google.com/store/apps/details?id=com.learn.british.english",
                args.getBundle("params").getString("link"));
    }
}
