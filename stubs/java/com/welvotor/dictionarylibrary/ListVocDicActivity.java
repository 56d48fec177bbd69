// Stand-in for the maker's dictionary library: the screen that lists the words saved from the dictionary dialog.
package com.welvotor.dictionarylibrary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ListVocDicActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new DicApp(this).getDaoSession().getVocabularyDao().loadAll()));
        setContentView(list);
    }
}
