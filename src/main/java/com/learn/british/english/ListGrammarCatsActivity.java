/*
 * Reads all grammar categories from the database in id order and shows them in a plain ListView
 * through GrammarCatListViewAdapter. A tap opens ListGrammarLessonsActivity for the tapped
 * category, passing the category id as the "cat_id" extra and sliding the new screen in from the
 * right.
 */
package com.learn.british.english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.learn.british.english.adapter.GrammarCatListViewAdapter;
import com.learn.british.english.entities.GrammarCat;
import com.learn.british.english.entities.GrammarCatDao;

import java.util.List;

/**
 * Lists the grammar categories (id 0 is favorites); a category opens ListGrammarLessonsActivity.
 */
public class ListGrammarCatsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("English Grammar");
        // Ascending id order keeps category 0 first. The list is final so the click listener can
        // map a row position back to the same category object.
        final List<GrammarCat> cats = ((App) getApplication()).getDaoSession().getGrammarCatDao()
                .queryBuilder().orderAsc(GrammarCatDao.Properties.Id).list();
        ListView lv = new ListView(this);
        setContentView(lv);
        lv.setAdapter(new GrammarCatListViewAdapter(this, cats));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ListGrammarCatsActivity.this, ListGrammarLessonsActivity.class);
                // ListGrammarLessonsActivity reads this extra with a default of 0, which it treats
                // as the favorites list.
                intent.putExtra("cat_id", cats.get(position).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }
}
