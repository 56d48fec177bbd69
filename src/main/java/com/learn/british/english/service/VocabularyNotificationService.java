/*
 * Shows a vocabulary reminder at fixed hours from the picture-vocabulary tables, and refills those
 * tables from the server when the chosen category is empty. Each start command replaces the Timer,
 * whose task runs after 1 second and then every 20 minutes. During hours 7, 11 and 22 the task
 * calls openNotification once per hour unless an app activity is visible, with the noted
 * preference as the once-per-hour guard. openNotification picks a random word of the category
 * saved as picvoc_cat_id, or of category 19 when that is unset, and posts notification 1, which
 * opens the word's detail screen. When the category holds no words it calls syncLessons instead,
 * whose callback adds, updates or removes words and their category links by the server's status.
 */
package com.learn.british.english.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.learn.british.english.App;
import com.learn.british.english.AppConfig;
import com.learn.british.english.R;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.PicVocCat;
import com.learn.british.english.entities.PicVocCatDao;
import com.learn.british.english.entities.PicVocCatVoc;
import com.learn.british.english.entities.PicVocCatVocDao;
import com.learn.british.english.entities.PicVocVoc;
import com.learn.british.english.entities.PicVocVocDao;
import com.learn.british.english.helper.CommonHelper;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.welvotor.english.vocabulary.bypicture.PicVocVocDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VocabularyNotificationService extends Service {

    /**
     * Assigned only when a notification is posted, so onDestroy can cancel notification 1 only
     * after one has been shown.
     */
    NotificationManager mNotificationManager;
    CommonHelper myhelper;
    Timer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The helper is created before the task is scheduled because the task reads and writes the
        // noted preference through it.
        myhelper = new CommonHelper(VocabularyNotificationService.this);
        if (timer != null) timer.cancel();
        timer = new Timer();
        TimerTask reminderTask = new TimerTask() {
            @Override
            public void run() {
                // While an activity is visible the run returns without touching noted, so a
                // reminder hour spent inside the app shows nothing and the flag keeps its last
                // value.
                if (App.isActivityVisible()) {
                    return;
                }
                int current_hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // A 20 minute period gives three runs in each hour, for example 7:05, 7:25 and
                // 7:45; noted is 0 at 7:05, so only that run notifies and sets it to 1, and the
                // first run outside hours 7, 11 and 22 sets it back to 0.
                if (current_hour == 7 || current_hour == 11 || current_hour == 22) {
                    if (myhelper.getIntPref("noted", 0) == 0) {
                        openNotification();
                        // Setting noted here also covers the empty-category case: openNotification
                        // then only starts a download, and the hour still counts as handled.
                        myhelper.setIntPref("noted", 1);
                    }
                } else {
                    myhelper.setIntPref("noted", 0);
                }
            }
        };

        //schedule notification
        timer.schedule(reminderTask, 1000L, 1000*60 * 20);
        // START_STICKY lets the system restart the service after it is killed; the intent is not
        // read, so a null restart intent does no harm.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
        if (mNotificationManager != null)
            mNotificationManager.cancel(1);
    }

    public void openNotification() {

        App app = (App) getApplication();
        DaoSession daoSession = app.getDaoSession();
        daoSession.getPicVocVocDao();
        PicVocCatDao picVocCatDao = daoSession.getPicVocCatDao();
        long cat_id = getLongPref("picvoc_cat_id");
        // getLongPref returns 0 for an unset key, so 0 selects category 19; syncLessons repeats
        // the same default, and the two must match for the download to fill the category shown
        // here.
        if (cat_id == 0) cat_id = 19;
        PicVocCat cat = picVocCatDao.loadByRowId(cat_id);
        List<PicVocVoc> vocs = cat.getVocs();
        //get random
        Random random = new Random();
        //show
        if (vocs.size() > 0) {
            // nextInt gives 0 to size-1, for example 0 to 4 for five words; that index goes out as
            // the position extra along with cat_id, and the word's id goes in the data URI.
            int position = random.nextInt(vocs.size());
            PicVocVoc voc = vocs.get(position);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setTicker("Time to learn - " + voc.getVoc() + "!!!");
            mBuilder.setContentTitle("Remember '" + voc.getVoc() + "' mean?");
            mBuilder.setContentText("Click here to learn!");

            Intent resultIntent = new Intent(this, PicVocVocDetailActivity.class);
            resultIntent.putExtra("position", position);
            resultIntent.putExtra("cat_id", cat_id);
            resultIntent.putExtra("title", "Vocabulary");
            resultIntent.setData(Uri.parse("welvotor-link://detail?id=" + voc.getId()));
            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT: the word's data URI gives each word a
            // PendingIntent of its own, so a notification opens the word it names.
            PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                    0,
                                    PendingIntent.FLAG_UPDATE_CURRENT
                        );
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setAutoCancel(true);
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Below Lollipop the launcher icon is the small icon; from Lollipop on a separate
            // notification icon is used, with the launcher bitmap as the large icon and an accent
            // colour set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            } else {
                mBuilder.setSmallIcon(R.drawable.ic_notification);
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                mBuilder.setLargeIcon(bm);
                mBuilder.setColor(0x0daaaa);
            }
            // Id 1 allows the notification to be updated later on.
            mNotificationManager.notify(1, mBuilder.build());
            // openNotification is public, so it marks the hour as handled itself as well as
            // through the timer task.
            myhelper.setIntPref("noted", 1);
        }else{
            //sync in case no vocs of the category in local
            syncLessons();
        }
    }
    /**
     * Downloads every word of the same category (picvoc_cat_id, else 19) and merges the words into
     * the local tables; it returns without a request when there is no connection.
     */
    private void syncLessons(){
        if(!TrungstormsixHelper.isInternetConnected(VocabularyNotificationService.this))return;
        App app = (App) getApplication();
        final DaoSession daoSession = app.getDaoSession();
        final PicVocVocDao vocDao = daoSession.getPicVocVocDao();
        PicVocCatDao picVocCatDao = daoSession.getPicVocCatDao();
        long cat_id = getLongPref("picvoc_cat_id");
        if (cat_id == 0) cat_id = 19;
        // cat is final because the callback uses its id for the join rows, while the URL uses
        // cat_id directly.
        final PicVocCat cat = picVocCatDao.loadByRowId(cat_id);
        // Ion completes asynchronously, so the current reminder run has already finished; the
        // downloaded words can only appear in a later reminder.
        Ion.with(this)
                .load(AppConfig.SERVER_PICVOC_LINK + "/vocs/" + cat_id)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {

                        // A null response or any status other than 200 leaves the tables
                        // untouched.
                        if (response != null && response.getHeaders().code() == 200) {
                            String result = response.getResult();
                            Log.v("result", result);
                            PicVocCatVocDao picVocCatVocDao = daoSession.getPicVocCatVocDao();
                            try {
                                JSONArray array = new JSONArray(result);
                                int length = array.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // Loading by id keeps the entity's other fields for a word
                                    // already stored; a missing id starts a new PicVocVoc.
                                    PicVocVoc voc = vocDao.loadByRowId(object.getLong("id"));
                                    if (voc == null) voc = new PicVocVoc();
                                    voc.setId(object.getLong("id"));
                                    voc.setVoc(object.getString("en_us"));
                                    // The US audio is preferred, and an empty en_us_audio falls
                                    // back to en_uk_audio.
                                    if (!object.getString("en_us_audio").isEmpty()) {
                                        voc.setAudio(object.getString("en_us_audio"));
                                        voc.setAudio(object.getString("en_us_audio"));
                                    } else {
                                        voc.setAudio(object.getString("en_uk_audio"));
                                    }
                                    voc.setImage(object.getString("image"));
                                    voc.setType(object.getString("en_us_type"));
                                    voc.setPronunciation(object.getString("en_us_pr"));
                                    voc.setMean(object.getString("en_us_mean"));
                                    voc.setExamples(object.getString("en_us_ex"));
                                    voc.setNumb_liked(object.getInt("liked"));
                                    voc.setPublished(object.getInt("status"));
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    try {
                                        voc.setUpdated_at(simpleDateFormat.parse(object.getString("updated")));
                                    } catch (ParseException e1) {
                                        e1.printStackTrace();
                                    }


                                    // A word not stored yet is inserted whatever its status; a
                                    // stored word is updated when status is 1 and deleted
                                    // otherwise, so status 0 on a known id removes the word row.
                                    if (vocDao.loadByRowId(object.getLong("id")) == null) {
                                        vocDao.insert(voc);
                                    } else {
                                        if (voc.getPublished() == 1)
                                            vocDao.update(voc);
                                        else
                                            vocDao.delete(voc);
                                    }

                                    List<PicVocCatVoc> picVocCatVocs = picVocCatVocDao.queryBuilder()
                                                .where(PicVocCatVocDao.Properties.CatId.eq(cat.getId()))
                                                .where(PicVocCatVocDao.Properties.VocId.eq(voc.getId())).list();
                                    // The category link follows status: a published word with no
                                    // link gets one, and a word with status 0 loses the first
                                    // matching link; a new word with status 0 is therefore stored
                                    // but not linked.
                                    if (picVocCatVocs.size() == 0) {
                                        if (voc.getPublished() == 1) {
                                            PicVocCatVoc picVocCatVoc = new PicVocCatVoc();
                                            picVocCatVoc.setCatId(cat.getId());
                                            picVocCatVoc.setVocId(voc.getId());
                                            picVocCatVocDao.insert(picVocCatVoc);
                                        }
                                    } else {
                                        if (voc.getPublished() == 0) {
                                            picVocCatVocDao.delete(picVocCatVocs.get(0));
                                        }
                                    }
                                }
                                // The next run reads the category's words afresh.
                                cat.resetVocs();
                            } catch (JSONException ex) {
                                // A JSON error ends the loop early and also skips resetVocs; rows
                                // written before the error stay in the tables.
                                ex.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Writes to the private preferences file named after the package; commit saves synchronously
     * before it returns.
     */
    public void setLongPref(String key, Long value) {
        SharedPreferences.Editor editor = getSharedPreferences(this.getPackageName(),
                    Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Returns 0 boxed into a Long when the key is unset, which is the value the callers above
     * treat as the signal to use category 19.
     */
    public Long getLongPref(String key) {
        return getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE)
                    .getLong(key, 0);
    }

}
