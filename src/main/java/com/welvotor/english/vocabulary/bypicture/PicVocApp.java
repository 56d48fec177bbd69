/*
 * onCreate must run before getDaoSession is used. Until then the session is null; onCreate opens
 * the writable database named PicVocDataSource.DB_NAME through greenDAO's DevOpenHelper and starts
 * a session. Image loading and the meaning upload go through Ion, with URLs formed by appending to
 * constants in PicVocAppConfig. The ad methods only write verbose log lines.
 */
package com.welvotor.english.vocabulary.bypicture;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;
import com.welvotor.english.vocabulary.bypicture.adapter.PicVocDataSource;
import com.welvotor.english.vocabulary.bypicture.entities.DaoMaster;
import com.welvotor.english.vocabulary.bypicture.entities.DaoSession;
import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;
import com.welvotor.english.vocabulary.bypicture.helper.TrungstormsixHelper;

/**
 * The picture-vocabulary module's shared state (kept in PicVocAppConfig.myApp): its database
 * session, image loading, and the ad stand-ins (no ad SDK here: they show nothing).
 */
public class PicVocApp {
    private Application application;
    private DaoSession daoSession;

    public PicVocApp(Application application) {
        this.application = application;
    }

    public void onCreate() {
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(application, PicVocDataSource.DB_NAME).getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void _loadBanner(Activity activity, TrungstormsixHelper helper, String key) {
        Log.v("ad", "banner " + key);
    }

    public void loadAdmobInterstitialAd(Activity activity) {
        Log.v("ad", "interstitial loaded");
    }

    public void showAdmobInterstitialAd(Activity activity, TrungstormsixHelper helper) {
        // Logs only when the helper says ads are on, that is, in a non-pro build.
        if (helper.isShowAd())
            Log.v("ad", "interstitial shown");
    }

    // A thumbnail is cropped to a square; the full picture keeps its size.
    public void loadImageToView(ImageView imageView, String image, boolean full) {
        // The image name is appended to IMAGE_LINK, so "x.jpg" loads IMAGE_LINK + "x.jpg".
        if (full)
            Ion.with(imageView).load(PicVocAppConfig.IMAGE_LINK + image);
        else
            Ion.with(imageView).resize(200, 200).centerCrop().load(PicVocAppConfig.IMAGE_LINK + image);
    }

    public void saveMeanToServer(String mean, String id, String lang) {
        // asString() starts the POST without waiting or attaching a callback, so this returns at
        // once and the caller never learns the outcome.
        Ion.with(application)
                .load("POST", PicVocAppConfig.MEAN_LINK)
                .setBodyParameter("id", id)
                .setBodyParameter("lang", lang)
                .setBodyParameter("mean", mean)
                .asString();
    }
}
