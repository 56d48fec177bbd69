/*
 * Reads and writes int settings in the app's private SharedPreferences file, named after the
 * package; prefs() reopens it on every call.
 */
package com.learn.british.english.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonHelper {
    private Context context;

    public CommonHelper(Context context) {
        this.context = context;
    }

    protected SharedPreferences prefs() {
        return this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getIntPref(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void setIntPref(String key, int value) {
        // commit() writes synchronously, so the value is stored before this returns.
        prefs().edit().putInt(key, value).commit();
    }
}
