/*
 * Robolectric tests for the screen that shows and plays one listening dialog, and for the
 * background service that downloads lessons. Every test runs against a local content server that
 * is started before the test and stopped after it. Screen tests store dialog 701 with a chosen
 * audio name and open the screen on it through the "dialog_id" extra. They then drive the controls
 * with touches and clock advances and read back icons, labels and files. Service tests store
 * category 1 and call the service's private sync directly once the service is listed as running.
 */
package com.learn.british.english.listening;

import static com.learn.british.english.listening.ListeningHomeTest.app;
import static com.learn.british.english.listening.ListeningHomeTest.prefs;
import static com.learn.british.english.listening.ListeningHomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.learn.british.english.R;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.ListeningCat;
import com.learn.british.english.entities.ListeningDialog;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.learn.british.english.service.DownloadListeningService;
import com.learn.british.english.view.PlayAudioView;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListeningActivityTest {
    /**
     * Local content server that is started fresh in each setUp and answers the app's requests in
     * every test.
     */
    ContentServer server;
    /**
     * DAO session of the running application; each test stores the rows that it needs through it.
     */
    DaoSession db;

    @Before
    public void setUp() {
        // Every test class in this document uses port 8765, so stopServer must release it after
        // each test; @After runs even when a test fails.
        server = ContentServer.start(8765);
        db = app().getDaoSession();
        // the platform's player needs to be told what each source holds: 2 s of audio
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // frames run when the test moves the clock, so a playing audio does not run to its end at once
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Stores dialog 701 with the given audio name and opens the screen through setup(), which runs
     * create, start and resume. The extra must match the stored id, or the screen has no dialog to
     * load.
     */
    ListeningActivity open(String audio) {
        ListeningDialog d = new ListeningDialog(701L);
        d.setTitle("At the Coffee Shop");
        d.setDialog("<b>Anna:</b> A large latte, please.");
        d.setAudio(audio);
        d.setAudioLength(2);
        // The download test expects the saved file to be exactly this many bytes.
        d.setAudioSize(16044L);
        db.getListeningDialogDao().insert(d);
        ListeningActivity a = Robolectric.buildActivity(ListeningActivity.class, new Intent(app(), ListeningActivity.class).putExtra("dialog_id", 701L)).setup().get();
        // Lets work that the screen posted while opening run before the test inspects it.
        tick(50);
        return a;
    }

    /**
     * Advances the paused main looper's clock by ms and runs whatever falls due. Because the
     * choreographer is paused in setUp, frame callbacks also advance only through this call.
     */
    static void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Sends only ACTION_DOWN at (0,0) and never an UP. It therefore reaches listeners that act on
     * the press, but not an OnClickListener, which Android fires on release.
     */
    static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * Returns the drawable resource id the ImageView was built from, so it can be compared with
     * R.drawable constants.
     */
    static int icon(ListeningActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(ListeningActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * java.util.Timer names its thread "Timer-" plus a number, so this count shows how many timers
     * are alive in the whole JVM.
     */
    static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /**
     * Lists the service as running and then calls its private syncLessons by reflection. The test
     * therefore needs neither the timer nor its 20-minute wait.
     */
    static void sync(DownloadListeningService service) throws Exception {
        // as the system does, list the started service as running (Ion drops answers for a stopped one)
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(service, DownloadListeningService.class);
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // the run its timer makes every 20 minutes
        Method sync = DownloadListeningService.class.getDeclaredMethod("syncLessons");
        sync.setAccessible(true);
        sync.invoke(service);
    }

    @Test
    public void serviceSyncStoresNewDialogsOfTheSavedCategory() throws Exception {
        db.getListeningCatDao().insert(new ListeningCat(1L, "Daily Life", 2, 1, 0));
        // Saves category 1 as the learning category, which the sync reads. The key is spelled
        // exactly as the app stores it.
        prefs().edit().putLong("listeningLearningCatId", 1).commit();
        sync(Robolectric.buildService(DownloadListeningService.class).create().get());
        // The sync answers asynchronously, so the test polls until the server's two dialogs for
        // category 1 are stored.
        waitFor(() -> db.getListeningDialogDao().count() == 2);
        assertTrue(db.getListeningDialogDao().load(101L).getQuestions().contains("When do they go to the market?"));
        assertEquals(2, db.getListeningQuestionDao().count());
    }

    @Test
    public void serviceStartedTwiceWithNoSavedCategorySyncsTheFirstOneAndDestroyStopsItsTimer() throws Exception {
        db.getListeningCatDao().insert(new ListeningCat(1L, "Daily Life", 2, 1, 0));
        long before = timers();
        // Two start commands (start ids 1 and 2) reach the same service instance.
        ServiceController<DownloadListeningService> c = Robolectric.buildService(DownloadListeningService.class).create().startCommand(0, 1).startCommand(0, 2);
        // Expects one new timer thread, not two, so the second start must not leave a second timer
        // running.
        waitFor(() -> timers() == before + 1);
        sync(c.get());
        // With no saved category, the sync still fills category 1, the one stored category.
        waitFor(() -> db.getListeningCatDao().load(1L).getDialogs().size() == 2);
        c.destroy();
        // After destroy, the timer thread count returns to what it was before the service started.
        waitFor(() -> timers() == before);
    }

    @Test
    public void screenShowsTheDialogAndPlaysPausesSeeksAndRepeatsItsAudio() throws Exception {
        ListeningActivity a = open("coffee_shop.wav");
        assertEquals("At the Coffee Shop", text(a, R.id.tvTitle));
        // The bold tags in the stored dialog text are rendered, so the tags themselves do not
        // appear in the label.
        assertEquals("Anna: A large latte, please.", text(a, R.id.tvDialog));
        Spinner speeds = a.findViewById(R.id.speedOptions);
        assertEquals(9, speeds.getCount());
        assertEquals("1.0", speeds.getSelectedItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.speedWrapper).getVisibility());

        touch(a.findViewById(R.id.btnPlay));
        // The first press starts playback and swaps the button to the pause icon.
        assertEquals(R.drawable.ic_pause_mp3, icon(a, R.id.btnPlay));
        tick(1200);
        // 1200 ms into the 2000 ms clip, the clock shows 0:01 of 0:02; the total comes from the
        // 2000 ms set in setUp.
        assertEquals("0:01", text(a, R.id.songCurrentDurationLabel));
        assertEquals("0:02", text(a, R.id.songTotalDurationLabel));
        touch(a.findViewById(R.id.btnPlay));
        assertEquals(R.drawable.ic_play_mp3, icon(a, R.id.btnPlay));

        SeekBar seek = a.findViewById(R.id.songProgressBar);
        // setProgress alone does not seek. The test then calls onStopTrackingTouch itself, as a
        // user's release would, and the clock returns to 0:00.
        seek.setProgress(0);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        tick(100);
        assertEquals("0:00", text(a, R.id.songCurrentDurationLabel));

        // The repeat button reacts to a click, unlike play and download, which react to the press.
        a.findViewById(R.id.btnRepeat).performClick();
        assertEquals(R.drawable.ic_repeat_on, icon(a, R.id.btnRepeat));
        assertEquals("Audio will be repeated!", ShadowToast.getTextOfLatestToast());
        touch(a.findViewById(R.id.btnPlay));
        // Playing 2500 ms runs past the 2000 ms end. The pause icon is still shown, so playback
        // started again instead of stopping.
        tick(2500);
        assertEquals(R.drawable.ic_pause_mp3, icon(a, R.id.btnPlay));
    }

    @Test
    public void downloadShowsProgressThenTheDownloadedIconAndDeleteRemovesTheFile() throws Exception {
        ListeningActivity a = open("coffee_shop.wav");
        File file = new File(TrungstormsixHelper.getFileDir(a), "coffee_shop.wav");
        touch(a.findViewById(R.id.btnDownload));
        // The downloading icon and the progress bar appear at once, before any data arrives.
        assertEquals(R.drawable.ic_downloading, icon(a, R.id.btnDownload));
        assertEquals(View.VISIBLE, a.findViewById(R.id.download_progress).getVisibility());
        waitFor(() -> icon(a, R.id.btnDownload) == R.drawable.ic_download_complete);
        assertEquals(View.GONE, a.findViewById(R.id.download_progress).getVisibility());
        assertEquals(16044, file.length());

        // Pressing download on a file that is already saved opens a dialog. Its neutral button
        // leads to the file being removed.
        touch(a.findViewById(R.id.btnDownload));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        tick(100);
        assertFalse(file.exists());
        assertEquals(R.drawable.ic_download, icon(a, R.id.btnDownload));
        // After deletion, a preference keyed by the file's path holds 2000, which equals the clip
        // duration from the media info.
        assertEquals(2000, prefs().getInt(file.getPath(), 0));
    }

    @Test
    public void aFailedDownloadHidesItsProgressAndLeavesNoFile() throws Exception {
        ListeningActivity a = open("coffee_shop.wav");
        File file = new File(TrungstormsixHelper.getFileDir(a), "coffee_shop.wav");
        // With the server stopped, the download fails. The test then checks that the progress bar
        // hides, the icon resets and no partial file is left.
        server.stop();
        touch(a.findViewById(R.id.btnDownload));
        waitFor(() -> a.findViewById(R.id.download_progress).getVisibility() == View.GONE);
        assertEquals(R.drawable.ic_download, icon(a, R.id.btnDownload));
        assertFalse(file.exists());
    }

    @Test
    public void removingTheViewWhileItsAudioPreparesReleasesThePlayer() throws Exception {
        // The second MediaInfo value is the preparation delay, so preparing takes 1000 ms and the
        // view can be removed while it is still preparing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 1000));
        ListeningActivity a = open("coffee_shop.wav");
        PlayAudioView v = (PlayAudioView) ((ViewGroup) a.findViewById(R.id.audioWrapper)).getChildAt(0);
        // The player is a private field, so it is read by reflection.
        Field mp = PlayAudioView.class.getDeclaredField("mp");
        mp.setAccessible(true);
        ((ViewGroup) v.getParent()).removeView(v);
        // END is the state a MediaPlayer reaches after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) mp.get(v)).getState());
        // Advancing past the moment preparation would have finished leaves the label untouched, so
        // no callback updated the detached view.
        tick(2000);
        assertEquals("Preparing audio...", ((TextView) v.findViewById(R.id.songCurrentDurationLabel)).getText().toString());
    }

    @Test
    public void anAudioNameOfFourCharactersHidesTheControls() {
        // A four-character audio name is enough to hide the player controls.
        ListeningActivity a = open(".mp3");
        assertEquals(View.GONE, a.findViewById(R.id.audioControl).getVisibility());
    }
}
