/*
 * Checks that the launcher grid shows four tiles in a fixed order, each with its label and
 * sticky-note drawable. Each tile is clicked, and the test confirms the click starts the matching
 * module's activity and that this activity builds without finishing at once. The labels, notes and
 * modules arrays are parallel and indexed by tile position.
 */
package com.learn.british.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.learn.british.english.idiom.ListIdiomCatsActivity;
import com.learn.british.english.listening.ListListeningCatsActivity;
import com.welvotor.english.vocabulary.bypicture.PicVocMainActivityPicVoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsFourStickyTilesThatOpenTheirModules() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assumes the grid is the first child of the content view.
        GridView grid = (GridView) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        String[] labels = {"Listening", "Idioms", "Grammar", "Vocabulary"};
        int[] notes = {R.drawable.sticky_note_yellow, R.drawable.sticky_note_blue, R.drawable.sticky_note_green, R.drawable.sticky_note_orange};
        Class<?>[] modules = {ListListeningCatsActivity.class, ListIdiomCatsActivity.class, ListGrammarCatsActivity.class, PicVocMainActivityPicVoc.class};
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            assertEquals(labels[i], ((TextView) tile.findViewById(R.id.gridText)).getText().toString());
            // Compares the resource id the tile's background drawable was created from.
            assertEquals(notes[i], shadowOf(((ImageView) tile.findViewById(R.id.gridBackground)).getDrawable()).getCreatedFromResId());
            // Each click adds one started intent, and getNextStartedActivity consumes it, so every
            // loop pass reads only its own tile's intent.
            grid.performItemClick(tile, i, 0);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(modules[i].getName(), started.getComponent().getClassName());
            // The module's simple name is the failure message, and isFinishing false means the
            // screen did not close itself during setup.
            assertFalse(modules[i].getSimpleName(), Robolectric.buildActivity(modules[i].asSubclass(android.app.Activity.class), started).setup().get().isFinishing());
        }
    }
}
