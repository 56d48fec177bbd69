/*
 * Robolectric tests for the service that reminds the user of a vocabulary word. They set the
 * default time zone so that the service's first run falls at a chosen hour. The service syncs
 * words from the local content server, posts a reminder that opens the word's detail screen, and
 * uses the "noted" preference to allow one reminder per target hour. At other hours it resets
 * "noted", unless a screen is visible. Setup clears the app's visible-activity count. Teardown
 * restores the time zone, which every test changes.
 */
package com.learn.british.english.service;

import static org.junit.Assert.assertEquals;
import static com.welvotor.english.vocabulary.bypicture.PicVocDetailTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.learn.british.english.App;
import com.learn.british.english.entities.PicVocCatVocDao;
import com.learn.british.english.entities.PicVocVoc;
import com.learn.british.english.entities.PicVocVocDao;
import com.welvotor.english.vocabulary.bypicture.PicVocTestActivity;
import com.welvotor.english.vocabulary.bypicture.PicVocVocDetailActivity;
import com.welvotor.english.vocabulary.bypicture.R;
import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;

import contentserver.ContentServer;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class VocabularyNotificationServiceTest {
    /**
     * HOUR and DAY are milliseconds.
     */
    static final long HOUR = 3600000L, DAY = 24 * HOUR;
    ContentServer server;
    /**
     * Captured when the test object is built, so tearDown can restore it after startAt changes it.
     */
    TimeZone zone = TimeZone.getDefault();
    App app = (App) RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(8765);
        // activities that earlier tests left resumed count as visible: start from none
        Field visible = App.class.getDeclaredField("visibleActivities");
        visible.setAccessible(true);
        // The field is static, so it is set with a null target.
        visible.setInt(null, 0);
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    // starts the service with the clock at hour:30; its timer runs a second later
    ServiceController<VocabularyNotificationService> startAt(int hour) {
        // This is the zone offset that makes local time read hour:30 now, kept within plus or
        // minus 12 h. Worked example: at 10:00 UTC with hour 7, the difference is -2.5 h; adding
        // DAY and DAY/2 gives 33.5 h; modulo DAY that is 9.5 h; minus 12 h gives -2.5 h, and 10:00
        // minus 2:30 is 7:30.
        long offset = ((hour * HOUR + HOUR / 2 - System.currentTimeMillis()) % DAY + DAY + DAY / 2) % DAY - DAY / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
        return Robolectric.buildService(VocabularyNotificationService.class).create().startCommand(0, 1);
    }

    @Test
    public void forANewUserItSyncsTheWordsThenItsReminderOpensTheWordsDetail() throws Exception {
        PicVocCatVocDao links = app.getDaoSession().getPicVocCatVocDao();
        // Ion sends a service's requests only while the system lists the service as running
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, VocabularyNotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // no word stored and no word list ever opened: it syncs category 19 and shows nothing
        startAt(7);
        // Waits for the four words linked to category 19, and asserts that this first run posts no
        // notification.
        waitFor(() -> links.queryBuilder().where(PicVocCatVocDao.Properties.CatId.eq(19)).count() == 4);
        assertEquals(0, nm.getActiveNotifications().length);

        // the next run in a target hour reminds of a synced word
        prefs.edit().putInt("noted", 0).commit();
        startAt(7);
        // The run posts notification 1 and marks the hour as noted.
        waitFor(() -> nm.getActiveNotifications().length == 1 && prefs.getInt("noted", 0) == 1);
        Notification n = shadowOf(nm).getNotification(1);
        // The title quotes the word, so the text between the first pair of single quotes is the
        // word.
        String word = shadowOf(n).getContentTitle().toString().split("'")[1];
        PicVocVoc voc = app.getDaoSession().getPicVocVocDao().queryBuilder().where(PicVocVocDao.Properties.Voc.eq(word)).unique();
        PicVocAppConfig.myApp = null;
        ActivityController<PicVocVocDetailActivity> detail = Robolectric.buildActivity(PicVocVocDetailActivity.class,
                shadowOf(n.contentIntent).getSavedIntents()[0]).setup();
        assertEquals(word, ((TextView) detail.get().findViewById(R.id.voc_en)).getText().toString());
        // The displayed meaning is lower-cased before comparing it with the stored one.
        assertEquals(voc.getMean(), ((TextView) detail.get().findViewById(R.id.mean)).getText().toString().toLowerCase());
        // The picture loads asynchronously.
        waitFor(() -> ((ImageView) detail.get().findViewById(R.id.mainImage)).getDrawable() != null);

        // noted: no second reminder in the same hour
        nm.cancelAll();
        // Pausing the detail screen leaves no screen visible, so only "noted" can stop this run.
        detail.pause();
        startAt(7);
        // Sleeping 1.5 s covers the one-second delay before the timer's run.
        Thread.sleep(1500);
        assertEquals(0, nm.getActiveNotifications().length);
    }

    @Test
    public void outsideThoseHoursItResetsNotedUnlessAScreenIsVisible() throws Exception {
        prefs.edit().putInt("noted", 1).commit();
        ActivityController<PicVocTestActivity> screen = Robolectric.buildActivity(PicVocTestActivity.class).setup();
        startAt(9);
        Thread.sleep(1500);
        // While a screen is resumed, a run at 9:30 leaves "noted" at 1.
        assertEquals(1, prefs.getInt("noted", 0));
        screen.pause();
        startAt(9);
        // With no screen visible, the same run resets it to 0.
        waitFor(() -> prefs.getInt("noted", 1) == 0);
    }

    @Test
    public void aSecondStartOrTheServicesEndStopsItsEarlierTimer() throws Exception {
        prefs.edit().putInt("noted", 1).commit();
        // Starting twice and destroying at once leaves no timer. A run at 9:30 would reset
        // "noted", so an unchanged 1 proves that neither timer ran.
        startAt(9).startCommand(0, 2).destroy();
        Thread.sleep(1500);
        assertEquals("no run after the end", 1, prefs.getInt("noted", 0));
    }
}
