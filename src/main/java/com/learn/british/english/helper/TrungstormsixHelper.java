/*
 * Activity-bound helpers layered on CommonHelper's preferences: long and defaulted int settings, a
 * connectivity check, short toasts, a share chooser, ad switching from AppConfig.IS_PRO, and a
 * rating dialog. The activity given to the constructor is both the preference context and the
 * target of every toast, intent and finish().
 */
package com.learn.british.english.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.learn.british.english.AppConfig;

public class TrungstormsixHelper extends CommonHelper {
    private Activity activity;

    public TrungstormsixHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * A key never saved reads as 0.
     */
    public int getIntPref(String key) {
        return getIntPref(key, 0);
    }

    /**
     * Also defaults to 0 for a missing key; values come from setLongPref.
     */
    public long getLongPref(String key) {
        return prefs().getLong(key, 0);
    }

    public void setLongPref(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public boolean isInternetConnected() {
        return isInternetConnected(this.activity);
    }

    /**
     * Static form for callers that have a Context but no helper.
     */
    public static boolean isInternetConnected(Context context) {
        // getActiveNetworkInfo() is null when no network is active, which the next line treats as
        // disconnected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void toast(String msg) {
        Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(this.activity, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Directory where downloaded audio files are kept.
     */
    public static String getFileDir(Context context) {
        // The app's internal files directory, private to the app.
        return context.getFilesDir().getPath();
    }

    public boolean isProVersion() {
        return AppConfig.IS_PRO;
    }

    public boolean isShowAd() {
        // Ads are shown exactly when the build is not the pro one.
        return !isProVersion();
    }

    public void share(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser shows the app picker every time, with title as its heading.
        this.activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Asks for a rating before leaving: "Rate" stops asking (dontShowRate 1) and opens the store
     * page, "Never" stops asking and closes the activity, "Later" only closes the activity.
     */
    public void rateUsFinish(final String packageName) {
        new AlertDialog.Builder(this.activity).setTitle("Rate us")
                .setMessage("If you enjoy this app, please rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setIntPref("dontShowRate", 1);
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setIntPref("dontShowRate", 1);
                        activity.finish();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }
}
