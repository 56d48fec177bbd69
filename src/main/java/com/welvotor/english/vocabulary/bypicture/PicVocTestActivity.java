/*
 * Loads and shuffles the whole category once, then steps through it with current as the question
 * index. showQuestion redraws the answer buttons for the word at current, or the closing text once
 * current passes the end. onClick grades the tapped option by the Voc in its tag, advances current
 * and redraws, so every word is asked exactly once.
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
 * Vocabulary test of one category: each question shows a word's meaning and up to four words to
 * choose from; the score counts the right answers.
 */
public class PicVocTestActivity extends AppCompatActivity implements View.OnClickListener {

    ArrayList<Voc> vocs;
    int current = 0;
    int score = 0;
    private TextView tvQuestion;
    private TextView tvScore;
    private LinearLayout answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picvoc_activity_test);
        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        tvScore = (TextView) findViewById(R.id.tvScore);
        answers = (LinearLayout) findViewById(R.id.answers);
        PicVocDataSource datasource = new PicVocDataSource(this);
        datasource.createDatabase();
        datasource.open();
        // Without the extra, the lookup uses category -1.
        vocs = datasource.getAllVocsByCat(getIntent().getIntExtra("catId", -1));
        datasource.close();
        Collections.shuffle(vocs);
        showQuestion();
    }

    private void showQuestion() {
        // Clearing first also means that once the test ends no buttons remain, so onClick never
        // runs with current past the end.
        answers.removeAllViews();
        // Drawn before the question, so it counts answered questions; two right out of three reads
        // "Score: 2/3".
        tvScore.setText("Score: " + score + "/" + current);
        if (current >= vocs.size()) {
            tvQuestion.setText(vocs.isEmpty() ? "No words in this category." : "Finished! Your score: " + score + "/" + vocs.size());
            return;
        }
        Voc voc = vocs.get(current);
        tvQuestion.setText(Html.fromHtml("Which word means: " + voc.getMean()));
        ArrayList<Voc> options = new ArrayList<Voc>(vocs);
        // Drops the current word from the copy so the distractors come only from the other words.
        options.remove(voc);
        Collections.shuffle(options);
        // Up to three distractors. A two-word category gives one distractor, so two buttons.
        options = new ArrayList<Voc>(options.subList(0, Math.min(3, options.size())));
        options.add(voc);
        // The second shuffle keeps the right answer from always being last.
        Collections.shuffle(options);
        for (Voc option : options) {
            Button button = new Button(this);
            button.setText(option.getEn());
            button.setTag(option);
            button.setOnClickListener(this);
            answers.addView(button);
        }
    }

    @Override
    public void onClick(View v) {
        // current still indexes the question these buttons were drawn for.
        Voc voc = vocs.get(current);
        // Compared by reference: the right button's tag is this very Voc.
        if (v.getTag() == voc) {
            score++;
            Toast.makeText(this, "Correct!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Wrong! The answer is " + voc.getEn(), Toast.LENGTH_SHORT).show();
        }
        // Advances on both outcomes, so a wrong answer cannot be retried.
        current++;
        showQuestion();
    }
}
