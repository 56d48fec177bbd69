// Stand-in for the maker's dictionary library: the dialog with a word's meaning, in the chosen language, from the dictionary server.
package com.welvotor.dictionarylibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Button;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.welvotor.dictionarylibrary.listener.SaveWordListenner;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class DictionaryDialogGlobe {
    private static final List<String> LANGS = Arrays.asList("vi", "fr");
    private final Activity activity;
    private SaveWordListenner saveWordListenner;
    private AlertDialog dialog;
    private String word, mean;

    public DictionaryDialogGlobe(Activity activity) {
        this.activity = activity;
    }

    public String getLang() {
        return this.activity.getSharedPreferences("dictionary", Context.MODE_PRIVATE).getString("lang", LANGS.get(0));
    }

    public void setSaveWordListenner(SaveWordListenner saveWordListenner) {
        this.saveWordListenner = saveWordListenner;
    }

    public void dismiss() {
        if (this.dialog != null)
            this.dialog.dismiss();
    }

    public void translate(final String word) {
        this.word = word;
        this.mean = null;
        if (this.dialog == null)
            this.dialog = new AlertDialog.Builder(this.activity).setMessage("")
                    .setPositiveButton("Save", null).setNeutralButton("Language", null).setNegativeButton("Close", null).create();
        final String lang = getLang();
        this.dialog.setTitle(word + " (" + lang + ")");
        this.dialog.setMessage("Looking up...");
        this.dialog.show();
        final Button save = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        save.setEnabled(false);
        save.setOnClickListener(v -> save());
        // the next language, and the word again in it
        this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            this.activity.getSharedPreferences("dictionary", Context.MODE_PRIVATE).edit()
                    .putString("lang", LANGS.get((LANGS.indexOf(lang) + 1) % LANGS.size())).apply();
            translate(this.word);
        });
        String url = Uri.parse(DicApp.SERVER + "/dictionary/translate").buildUpon()
                .appendQueryParameter("word", word).appendQueryParameter("lang", lang).build().toString();
        Ion.with(this.activity).load(url).asString().withResponse().setCallback((e, response) -> {
            // an answer for an earlier word or language is dropped
            if (!word.equals(this.word) || !lang.equals(getLang()))
                return;
            if (response == null) {
                this.dialog.setMessage("Please connect to the internet to look up words!");
            } else if (response.getHeaders().code() != 200) {
                this.dialog.setMessage("No meaning of \"" + word + "\" found.");
            } else {
                try {
                    this.mean = new JSONObject(response.getResult()).getString("mean");
                    this.dialog.setMessage(this.mean);
                    save.setEnabled(true);
                } catch (JSONException ex) {
                    this.dialog.setMessage("No meaning of \"" + word + "\" found.");
                }
            }
        });
    }

    private void save() {
        if (this.saveWordListenner != null) {
            this.saveWordListenner.saveWord(this.mean);
            return;
        }
        new DicApp(this.activity).save(this.word.toLowerCase(), getLang(), this.mean);
        Toast.makeText(this.activity, "\"" + this.word + "\" is saved to your word list.", Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();
    }
}
