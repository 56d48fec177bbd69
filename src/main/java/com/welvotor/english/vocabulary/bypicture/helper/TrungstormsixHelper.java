package com.welvotor.english.vocabulary.bypicture.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.welvotor.english.vocabulary.bypicture.adapter.PicVocDataSource;

public class TrungstormsixHelper {
    private Activity activity;

    // A fragment constructor may pass a null activity: nothing is read until a pref is used.
    public TrungstormsixHelper(Activity activity) {
        this.activity = activity;
    }

    // the one prefs file of the app, named after the package
    private SharedPreferences prefs() {
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getIntPref(String key) {
        return getIntPref(key, 0);
    }

    public int getIntPref(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void setIntPref(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLongPref(String key) {
        return prefs().getLong(key, 0);
    }

    public void setLongPref(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolPref(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void setBoolPref(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void setPrefString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean isInternetConnected() {
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isShowAd() {
        return !PicVocAppConfig.isPro;
    }

    // popups wait until the time stored in lastclickad has passed
    public boolean isShowPopup() {
        return isShowAd() && System.currentTimeMillis() > getLongPref("lastclickad");
    }

    public void toast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    // Sends a word's like to the server; once it answers, the like counts as synced.
    public static void syncLike(Context context, final long id, int like, final PicVocDataSource datasource) {
        Ion.with(context)
                .load(PicVocAppConfig.LIKE_LINK + "?id=" + id + "&like=" + like)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e == null && result.getHeaders().code() == 200)
                            datasource.updateSync(id, true);
                    }
                });
    }
}
