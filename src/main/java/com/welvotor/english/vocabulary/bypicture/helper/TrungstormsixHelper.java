/*
 * Adds boolean and string preference accessors to the shared helper base class. It also gates ads
 * and popups on PicVocAppConfig.isPro and a stored time, and uploads a word's like without waiting
 * for the answer. The preference methods all go through the inherited prefs(), so they need the
 * activity given to the constructor.
 */
package com.welvotor.english.vocabulary.bypicture.helper;

import android.app.Activity;
import android.content.Context;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.welvotor.english.vocabulary.bypicture.adapter.PicVocDataSource;

public class TrungstormsixHelper extends com.learn.british.english.helper.TrungstormsixHelper {

    // A fragment constructor may pass a null activity: nothing is read until a pref is used.
    public TrungstormsixHelper(Activity activity) {
        super(activity);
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

    /**
     * Ads are decided only by the static pro flag, with no per-screen state.
     */
    public boolean isShowAd() {
        return !PicVocAppConfig.isPro;
    }

    // popups wait until the time stored in lastclickad has passed
    public boolean isShowPopup() {
        // Because isShowAd is checked first, a pro user never sees a popup, whatever time is
        // stored.
        return isShowAd() && System.currentTimeMillis() > getLongPref("lastclickad");
    }

    // Sends a word's like to the server; once it answers, the like counts as synced.
    public static void syncLike(Context context, final long id, int like, final PicVocDataSource datasource) {
        // The like is sent as query parameters on a GET, so id 42 with like 1 requests LIKE_LINK
        // followed by "?id=42&like=1". The call returns at once and the callback runs later.
        Ion.with(context)
                .load(PicVocAppConfig.LIKE_LINK + "?id=" + id + "&like=" + like)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // e is tested first so that a failed request never reads headers. Any
                        // other status or an exception leaves the row's sync flag untouched.
                        if (e == null && result.getHeaders().code() == 200)
                            datasource.updateSync(id, true);
                    }
                });
    }
}
