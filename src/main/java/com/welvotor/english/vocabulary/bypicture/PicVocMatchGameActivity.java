/*
 * Loads the category's words through PicVocDataSource (create, open, read, then close), shuffles
 * them and keeps at most five. Both columns get buttons tagged with the same Voc objects, the
 * meanings in a second shuffled order, so a pair is right when both buttons carry one object.
 * selected holds the word button waiting for a meaning, and score and wrong feed the status line.
 */
package com.welvotor.english.vocabulary.bypicture;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvotor.english.vocabulary.bypicture.adapter.PicVocDataSource;
import com.welvotor.english.vocabulary.bypicture.model.Voc;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Matching game over up to five words of one category: tap a word, then its meaning. A right pair
 * leaves the board and scores; a wrong one counts as a mistake.
 */
public class PicVocMatchGameActivity extends AppCompatActivity implements View.OnClickListener {

    ArrayList<Voc> vocs;
    int score = 0;
    int wrong = 0;
    private Button selected;
    private TextView tvScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picvoc_activity_match_game);
        tvScore = (TextView) findViewById(R.id.tvScore);
        PicVocDataSource datasource = new PicVocDataSource(this);
        datasource.createDatabase();
        datasource.open();
        // Without the extra, the lookup uses category -1.
        vocs = datasource.getAllVocsByCat(getIntent().getLongExtra("catId", -1L));
        datasource.close();
        Collections.shuffle(vocs);
        // Copies the sublist so the game list no longer shares storage with the full list. Twelve
        // words leave 5; three words leave 3.
        vocs = new ArrayList<Voc>(vocs.subList(0, Math.min(5, vocs.size())));
        // The same Voc instances in another order, which is what lets onClick compare tags by
        // identity.
        ArrayList<Voc> means = new ArrayList<Voc>(vocs);
        Collections.shuffle(means);
        for (int i = 0; i < vocs.size(); i++) {
            addButton(R.id.words, vocs.get(i), vocs.get(i).getEn());
            addButton(R.id.means, means.get(i), Html.fromHtml(means.get(i).getMean()));
        }
        showScore();
    }

    private void addButton(int column, Voc voc, CharSequence text) {
        Button button = new Button(this);
        button.setText(text);
        button.setTag(voc);
        button.setOnClickListener(this);
        ((LinearLayout) findViewById(column)).addView(button);
    }

    private void showScore() {
        // Shows "Finished!" once every word is matched, e.g. 5/5. An empty category gives 0 == 0
        // and shows it at once.
        tvScore.setText((score == vocs.size() ? "Finished! " : "") + "Matched: " + score + "/" + vocs.size() + ", wrong: " + wrong);
    }

    @Override
    public void onClick(View v) {
        // A tap in the word column selects that word; a tap in the meaning column checks the pair.
        if (((View) v.getParent()).getId() == R.id.words) {
            // Tapping another word just replaces the selection, with no score change.
            selected = (Button) v;
            return;
        }
        // A meaning tapped before any word is ignored.
        if (selected == null) return;
        // Reference comparison works because both columns hold the same Voc objects.
        if (selected.getTag() == v.getTag()) {
            score++;
            // GONE removes matched buttons from the layout, so the columns close up.
            selected.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
        } else {
            wrong++;
            Toast.makeText(this, "Wrong! Try again.", Toast.LENGTH_SHORT).show();
        }
        // Cleared after every check, right or wrong, so the next try starts with a fresh word tap.
        selected = null;
        showScore();
    }
}
