// Stand-in for the maker's dictionary library: its saved words, in one table of its own (this object is its session and DAO).
package com.welvotor.dictionarylibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DicApp extends SQLiteOpenHelper {
    static final String SERVER = "http://127.0.0.1:8765";

    public DicApp(Context context) {
        super(context, "dictionary.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE VOCABULARY (WORD TEXT, LANG TEXT, MEAN TEXT, PRIMARY KEY (WORD, LANG))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DicApp getDaoSession() {
        return this;
    }

    public DicApp getVocabularyDao() {
        return this;
    }

    // "word (lang): meaning", by word
    public List<String> loadAll() {
        List<String> words = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT WORD, LANG, MEAN FROM VOCABULARY ORDER BY WORD, LANG", null)) {
            while (c.moveToNext())
                words.add(c.getString(0) + " (" + c.getString(1) + "): " + c.getString(2));
        }
        close();
        return words;
    }

    void save(String word, String lang, String mean) {
        ContentValues v = new ContentValues();
        v.put("WORD", word);
        v.put("LANG", lang);
        v.put("MEAN", mean);
        getWritableDatabase().insertWithOnConflict("VOCABULARY", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }
}
