/*
 * Reads all PicVocCat rows from the main app's DaoSession in id order and lists them with
 * PicVocCatListViewAdapter. Tapping a row starts PicVocListVocabulariesActivity with the
 * category's id as catId and its title as catTitle. The list is read once, in onCreate.
 */
package com.welvotor.english.vocabulary.bypicture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.learn.british.english.App;
import com.learn.british.english.adapter.PicVocCatListViewAdapter;
import com.learn.british.english.entities.PicVocCat;
import com.learn.british.english.entities.PicVocCatDao;

import java.util.List;

/**
 * The vocabulary categories (0 holds the favourite words); a category opens its word list.
 */
public class PicVocMainActivityPicVoc extends PicVocBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picvoc_activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        setTitle(R.string.picvoc_title);
        final List<PicVocCat> cats = ((App) getApplication()).getDaoSession().getPicVocCatDao()
                .queryBuilder().orderAsc(PicVocCatDao.Properties.Id).list();
        ListView listView = (ListView) findViewById(R.id.listCats);
        listView.setAdapter(new PicVocCatListViewAdapter(this, cats));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PicVocMainActivityPicVoc.this, PicVocListVocabulariesActivity.class);
                // The cast stores the extra as a long, so a reader must fetch it with
                // getLongExtra.
                intent.putExtra("catId", (long) cats.get(position).getId());
                intent.putExtra("catTitle", cats.get(position).getTitle());
                startActivity(intent);
            }
        });
    }
}
