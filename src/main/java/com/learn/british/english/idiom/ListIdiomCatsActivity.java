/*
 * Loads the idiom categories from the app's DaoSession once, in id order, and shows them through
 * IdiomCatListViewAdapter. A tap sends the tapped category's id as cat_id to ListIdiomsActivity
 * with a slide-in animation. Each time the screen returns to the foreground, the favorites row's
 * count is recomputed from idioms whose Liked flag is true and the adapter redraws, so likes
 * changed on a child screen show on return.
 */
package com.learn.british.english.idiom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.learn.british.english.App;
import com.learn.british.english.R;
import com.learn.british.english.adapter.IdiomCatListViewAdapter;
import com.learn.british.english.entities.DaoSession;
import com.learn.british.english.entities.IdiomCat;
import com.learn.british.english.entities.IdiomCatDao;
import com.learn.british.english.entities.IdiomDao;

import java.util.List;

/**
 * Lists the idiom categories (id 0 is favorites); a category opens ListIdiomsActivity.
 */
public class ListIdiomCatsActivity extends AppCompatActivity {
    DaoSession daoSession;
    private List<IdiomCat> cats;
    private IdiomCatListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom_cats);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("English Idioms");

        this.daoSession = ((App) getApplication()).getDaoSession();
        // The adapter and the click handler share this one list, so a row position is also an
        // index into cats. It is read only here, so new categories appear only after the activity
        // is recreated.
        this.cats = this.daoSession.getIdiomCatDao().queryBuilder().orderAsc(IdiomCatDao.Properties.Id).list();
        this.adapter = new IdiomCatListViewAdapter(this, cats);
        ListView lv = (ListView) findViewById(R.id.listCats);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ListIdiomCatsActivity.this, ListIdiomsActivity.class);
                intent.putExtra("cat_id", cats.get(position).getId());
                startActivity(intent);
                // Must follow startActivity directly to replace the default transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The favorites row counts the liked idioms.
        for (IdiomCat c : cats) {
            // Only the row with id 0 is overwritten; other rows keep the counts loaded in
            // onCreate.
            if (c.getId() == 0)
                c.setNumIdiom((int) this.daoSession.getIdiomDao().queryBuilder().where(IdiomDao.Properties.Liked.eq(true)).count());
        }
        // Needed because the counts were changed in place on objects the adapter already holds.
        adapter.notifyDataSetChanged();
    }
}
