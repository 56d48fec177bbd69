/*
 * Loads the grammar category named by the "cat_id" extra to title the screen. It hands that
 * category and the "count" extra from ListGrammarLessonsActivity to GrammarTestListViewAdapter,
 * shown in a plain ListView.
 */
package com.learn.british.english;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.learn.british.english.adapter.GrammarTestListViewAdapter;
import com.learn.british.english.entities.GrammarCat;

/**
 * Lists the tests of one grammar category (extras cat_id, count) with their stored scores.
 */
public class ListGrammarTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GrammarCat cat = ((App) getApplication()).getDaoSession().getGrammarCatDao().load(getIntent().getLongExtra("cat_id", 0));
        setTitle(cat.getTitle() + " - Tests");
        GrammarTestListViewAdapter adapter = new GrammarTestListViewAdapter(this);
        adapter.setCat(cat);
        // A missing extra gives a count of 0, and a missing cat_id selects category 0, whose row
        // must exist for getTitle to work.
        adapter.setCount(getIntent().getIntExtra("count", 0));
        ListView lv = new ListView(this);
        setContentView(lv);
        lv.setAdapter(adapter);
    }
}
