/*
 * Shows a two-column grid with one tile per module label. A tap starts the activity class at the
 * same index in MODULES, so the label list and the class array form one position-to-screen table.
 */
package com.learn.british.english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.learn.british.english.adapter.MainGridViewAdapter;
import com.learn.british.english.idiom.ListIdiomCatsActivity;
import com.learn.british.english.listening.ListListeningCatsActivity;
import com.welvotor.english.vocabulary.bypicture.PicVocMainActivityPicVoc;

import java.util.Arrays;

/**
 * Main menu: one sticky-note tile per module.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The order must match the labels passed to the adapter. For example, position 2 is "Grammar"
     * and starts ListGrammarCatsActivity. A label with no class at its index would throw
     * ArrayIndexOutOfBoundsException on tap.
     */
    private static final Class<?>[] MODULES = {ListListeningCatsActivity.class, ListIdiomCatsActivity.class,
            ListGrammarCatsActivity.class, PicVocMainActivityPicVoc.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(2);
        setContentView(grid);
        grid.setAdapter(new MainGridViewAdapter(this, Arrays.asList("Listening", "Idioms", "Grammar", "Vocabulary")));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MainActivity.this, MODULES[position]));
            }
        });
    }
}
