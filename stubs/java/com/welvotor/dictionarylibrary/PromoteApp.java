// Stand-in for the maker's dictionary library: the exit promotion of the maker's other apps, fed by the promotion server.
package com.welvotor.dictionarylibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PromoteApp {
    private final Activity activity;
    private final List<String> packages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public PromoteApp(Activity activity) {
        this.activity = activity;
    }

    // the server's array: apps with package, title, description; the last entry holds ad settings
    public void init(String json) {
        this.packages.clear();
        this.titles.clear();
        try {
            JSONArray apps = new JSONArray(json);
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                if (!app.has("package"))
                    continue;
                this.packages.add(app.getString("package"));
                this.titles.add(app.getString("title") + "\n" + app.optString("description"));
            }
        } catch (JSONException e) {
            // no promotion
        }
    }

    // throws when there is nothing to promote, so the caller's back goes on as usual
    public void show() {
        if (this.packages.isEmpty())
            throw new IllegalStateException("no app to promote");
        new AlertDialog.Builder(this.activity).setTitle("More apps to learn English")
                .setItems(this.titles.toArray(new String[0]), (d, which) -> this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + this.packages.get(which)))))
                .setPositiveButton("Exit", (d, which) -> this.activity.finish())
                .setNegativeButton("Stay", null)
                .show();
    }
}
