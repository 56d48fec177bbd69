package com.learn.british.english.service;

import static org.junit.Assert.assertEquals;
import static com.welvotor.english.vocabulary.bypicture.PicVocDetailTest.waitFor;
import static com.welvotor.english.vocabulary.bypicture.PicVocDetailTest.waitSync;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.learn.british.english.App;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.PicVocCatVoc;
import com.learn.british.english.entities.PicVocCatVocDao;
import com.learn.british.english.entities.PicVocVoc;
import com.welvotor.english.vocabulary.bypicture.PicVocListVocabulariesActivity;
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

@RunWith(RobolectricTestRunner.class)
public class VocabularyNotificationServiceTest {
    static final long HOUR = 3600000L, DAY = 24 * HOUR;
    ContentServer server;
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
        visible.setInt(null, 0);
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    // starts the service with the clock at hour:30; its timer runs a second later
    void startAt(int hour) {
        long offset = ((hour * HOUR + HOUR / 2 - System.currentTimeMillis()) % DAY + DAY + DAY / 2) % DAY - DAY / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
        Robolectric.buildService(VocabularyNotificationService.class).create().startCommand(0, 1);
    }

    @Test
    public void atSevenOneReminderOpensTheDetailOfAWordOfTheLastOpenedCategory() throws Exception {
        DaoSession session = app.getDaoSession();
        long[] ids = {1901, 2001};
        String[] words = {"apple", "egg"};
        for (int i = 0; i < 2; i++) {
            PicVocVoc voc = new PicVocVoc(ids[i]);
            voc.setVoc(words[i]);
            session.getPicVocVocDao().insert(voc);
            session.getPicVocCatVocDao().insert(new PicVocCatVoc(null, 19 + i, ids[i]));
        }
        // the word list of category 20 (egg) is opened and left; it syncs the words the detail reads
        PicVocAppConfig.myApp = null;
        Robolectric.buildActivity(PicVocListVocabulariesActivity.class, new Intent().putExtra("catId", 20L)).setup().pause();
        waitSync();
        startAt(7);
        waitFor(() -> nm.getActiveNotifications().length == 1);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Remember 'egg' mean?", shadowOf(n).getContentTitle().toString());
        assertEquals(1, prefs.getInt("noted", 0));
        ActivityController<PicVocVocDetailActivity> detail = Robolectric.buildActivity(PicVocVocDetailActivity.class,
                shadowOf(n.contentIntent).getSavedIntents()[0]).setup();
        assertEquals("egg", ((TextView) detail.get().findViewById(R.id.voc_en)).getText().toString());

        // noted: no second reminder in the same hour
        nm.cancelAll();
        detail.pause();
        startAt(7);
        Thread.sleep(1500);
        assertEquals(0, nm.getActiveNotifications().length);
    }

    @Test
    public void withNoWordStoredItSyncsThemInstead() throws Exception {
        PicVocCatVocDao links = app.getDaoSession().getPicVocCatVocDao();
        // Ion sends a service's requests only while the system lists the service as running
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, VocabularyNotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        startAt(22);
        waitFor(() -> links.queryBuilder().where(PicVocCatVocDao.Properties.CatId.eq(19)).count() == 4);
        assertEquals("cake", app.getDaoSession().getPicVocVocDao().load(1902L).getVoc());
        assertEquals(0, nm.getActiveNotifications().length);
        // the next run in a target hour reminds of a synced word
        prefs.edit().putInt("noted", 0).commit();
        startAt(22);
        waitFor(() -> nm.getActiveNotifications().length == 1);
    }

    @Test
    public void outsideThoseHoursItResetsNotedUnlessAScreenIsVisible() throws Exception {
        prefs.edit().putInt("noted", 1).commit();
        ActivityController<PicVocTestActivity> screen = Robolectric.buildActivity(PicVocTestActivity.class).setup();
        startAt(9);
        Thread.sleep(1500);
        assertEquals(1, prefs.getInt("noted", 0));
        screen.pause();
        startAt(9);
        waitFor(() -> prefs.getInt("noted", 1) == 0);
    }
}
