/*
 * Keeps the listening lessons of one category in step with the server while the service runs. Each
 * start command arms a Timer whose task calls syncLessons on the Timer's background thread, first
 * after 20 seconds and then every 20 minutes. syncLessons picks the category saved under
 * listeningLearningCatId, or else the first stored one. It asks the server for that category's
 * dialogs, passing the first stored dialog's update time. Its callback upserts each returned
 * dialog and its questions by id and links the dialog to the category. The DAO, cat and dialogs
 * fields are set by syncLessons and read later by that callback.
 */
package com.learn.british.english.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.learn.british.english.App;
import com.learn.british.english.AppConfig;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.ListeningCat;
import com.learn.british.english.entities.ListeningCatDao;
import com.learn.british.english.entities.ListeningCatDialog;
import com.learn.british.english.entities.ListeningCatDialogDao;
import com.learn.british.english.entities.ListeningDialog;
import com.learn.british.english.entities.ListeningDialogDao;
import com.learn.british.english.entities.ListeningQuestion;
import com.learn.british.english.entities.ListeningQuestionDao;
import com.learn.british.english.helper.TrungstormsixHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadListeningService extends Service{

    boolean isNoted=false;
    NotificationManager mNotificationManager;
    ListeningDialogDao dialogDao;
    ListeningQuestionDao questionDao;
    ListeningCatDao catDao;
    /**
     * cat and dialogs hold the category chosen by the latest syncLessons run; the server callback
     * reads both, so they are set before the request starts.
     */
    ListeningCat cat;
    Long cat_id;
    private List<ListeningDialog> dialogs;
    DaoSession daoSession;
    Timer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start command cancels the Timer of the previous one, so only one repeating sync
        // runs; onDestroy cancels it.
        if (timer != null) timer.cancel();
        timer = new Timer();
        TimerTask syncTask = new TimerTask() {
            @Override
            public void run() {
                //sync
                syncLessons();
            }
        };
        //schedule lesson sync every 20 minutes
        timer.schedule(syncTask, 20000L, 1000*60*20);
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, and that does no harm here because it is never read.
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
        if(mNotificationManager!=null)
            mNotificationManager.cancel(1);
    }

    private void syncLessons(){
        //get daos
        App app=(App)getApplication();
        // The DAOs are fetched on each run and kept in fields because the asynchronous callback
        // below still uses them after syncLessons has returned.
        daoSession = app.getDaoSession();
        dialogDao =daoSession.getListeningDialogDao();
        catDao =daoSession.getListeningCatDao();
        questionDao =daoSession.getListeningQuestionDao();

        //check connect internet
        if(!TrungstormsixHelper.isInternetConnected(DownloadListeningService.this))return;

        // getLongPref boxes getLong's result (default 0), so cat_id is never null here. An unset
        // preference tries to load category 0.
        cat_id = getLongPref("listeningLearningCatId");

        if(cat_id!=null)
            cat = catDao.load(cat_id);
        // When the saved id matches no category, cat becomes null here and the first stored
        // category is used instead; an empty table makes get(0) throw, which ends the run without
        // a request.
        if(cat==null) {
            List<ListeningCat> cats = catDao.loadAll();
            if(cats==null)return;
            try{
                cat=cats.get(0);
            }catch (Exception e){
                return;
            }
        }

        dialogs = cat.getDialogs();
        // With no dialogs stored, max_date stays empty and the request still carries the max_date
        // parameter with an empty value.
        String max_date = "";
        if (dialogs.size() > 0) {
            // date with format 0000-00-00 00:00:00
            max_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dialogs.get(0).getUpdated_at());
        }
        // The path uses cat.getId(), the category the links below use, also when it is the
        // fallback. appendQueryParameter encodes the space and colons in max_date.
        String url = Uri.parse(AppConfig.SERVER_LISTENING_LINK + "/dialogs/" + cat.getId()).buildUpon()
                .appendQueryParameter("max_date", max_date)
                .build().toString();


        // Ion runs the request asynchronously, so syncLessons returns at once and every database
        // write for this run happens later in onCompleted.
        Ion.with(this)
                .load(url)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {

                        // A failed request gives a null response and skips everything; any status
                        // other than 200 is ignored the same way, so stored data stays as it was
                        // until the next tick.
                        if (response != null && response.getHeaders().code() == 200) {
                            String result = response.getResult();

                            ListeningCatDialogDao listeningCatDialogDao=daoSession.getListeningCatDialogDao();
                            try {
                                // The body must be a JSON array of dialog objects; a parse or
                                // missing-field error jumps to the catch blocks, so objects
                                // handled before the bad one stay written and the rest of the
                                // array is skipped.
                                JSONArray array = new JSONArray(result);
                                int length = array.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // Loading by id first keeps the entity's other fields on an
                                    // existing row, since only the fields set below are
                                    // overwritten; a missing id starts a new ListeningDialog.
                                    ListeningDialog dialog = dialogDao.loadByRowId(object.getLong("id"));
                                    if(dialog==null)dialog = new ListeningDialog();

                                    dialog.setId(object.getLong("id"));
                                    dialog.setTitle(object.getString("title"));
                                    dialog.setAudio(object.getString("audio"));
                                    dialog.setDialog(object.getString("dialog").replace("/\"/g","\\\""));
                                    dialog.setGrammars(object.getString("grammars"));
                                    // getString returns the questions array as JSON text, so a
                                    // length above 2 skips an empty array written as []; that text
                                    // is stored on the dialog and each element is also saved as
                                    // its own ListeningQuestion.
                                    if(object.getString("questions")!=null && object.getString("questions").length()>2) {
                                        dialog.setQuestions(object.getString("questions"));
                                        JSONArray questionsArray=object.getJSONArray("questions");

                                        for(int j=0;j<questionsArray.length();j++){
                                            JSONObject question_object=questionsArray.getJSONObject(j);
                                            // Each question is inserted when its id is new and
                                            // updated when a row with that id already exists.
                                            ListeningQuestion listeningQuestion =questionDao.loadByRowId(question_object.getLong("id"));
                                            boolean isInsertNewQuestion=false;
                                            if(listeningQuestion ==null){
                                                listeningQuestion =new ListeningQuestion();
                                                isInsertNewQuestion=true;
                                            }
                                            listeningQuestion.setId(question_object.getLong("id"));
                                            listeningQuestion.setQuestion(question_object.getString("question"));
                                            listeningQuestion.setAnswers(question_object.getString("answers"));
                                            listeningQuestion.setCorrect(question_object.getString("correct"));
                                            if(isInsertNewQuestion)
                                                questionDao.insert(listeningQuestion);
                                            else
                                                questionDao.update(listeningQuestion);
                                        }
                                    }

                                    dialog.setNumb_liked(object.getInt("liked"));
                                    dialog.setPublished(object.getInt("status"));
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    // A bad updated string is only logged, so a new dialog gets no
                                    // update time and an existing one keeps the time it already
                                    // had.
                                    try {
                                        dialog.setUpdated_at(simpleDateFormat.parse(object.getString("updated")));
                                    } catch (ParseException e1) {
                                        e1.printStackTrace();
                                    }


                                    // Insert or update is chosen by a fresh lookup of the id, made
                                    // after the questions have been written.
                                    if (dialogDao.loadByRowId(object.getLong("id")) == null) {
                                        dialogDao.insert(dialog);
                                    } else {
                                        dialogDao.update(dialog);
                                    }

                                    // The join row for this category and dialog is created only
                                    // when none exists, so syncing the same dialog again adds no
                                    // duplicate link.
                                    List<ListeningCatDialog> listeningCatDialogs=listeningCatDialogDao.queryBuilder()
                                                .where(ListeningCatDialogDao.Properties.CatId.eq(cat.getId()))
                                                .where(ListeningCatDialogDao.Properties.DialogId.eq(dialog.getId())).list();
                                    if (listeningCatDialogs.size() == 0) {
                                        ListeningCatDialog listeningCatDialog=new ListeningCatDialog();
                                        listeningCatDialog.setCatId(cat.getId());
                                        listeningCatDialog.setDialogId(dialog.getId());
                                        listeningCatDialogDao.insert(listeningCatDialog);
                                    }
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }catch (Exception e2){
                                e2.printStackTrace();
                            }

                            //reload dialogs of the category
                            cat.resetDialogs();
                            // resetDialogs drops greenDAO's cached to-many list so that getDialogs
                            // queries again; the dialogs list object is cleared and refilled
                            // rather than replaced.
                            if(dialogs.size()==0){
                                dialogs.clear();
                                dialogs.addAll(cat.getDialogs());
                            }else{
                                cat.resetDialogs();
                                dialogs.clear();
                                dialogs.addAll(cat.getDialogs());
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
        SharedPreferences.Editor editor = getSharedPreferences(getPackageName(),
                    Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }
    /**
     * Returns 0 boxed into a Long when the key is unset, so callers cannot tell an unset key from
     * a stored 0.
     */
    public Long getLongPref(String key) {
        return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                    .getLong(key, 0);
    }
}
