/*
 * Loads the listening dialog named by the dialog_id extra by primary key and renders its title and
 * text as HTML. It then creates a PlayAudioView in code, adds it to the audioWrapper layout, and
 * initialises it with a helper and the dialog.
 */
package com.learn.british.english.listening;

import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.learn.british.english.App;
import com.learn.british.english.R;
import com.learn.british.english.entities.ListeningDialog;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.learn.british.english.view.PlayAudioView;

/**
 * Screen of one listening dialog (extra dialog_id): its title, its text and the audio player.
 */
public class ListeningActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening);

        App app = (App) getApplication();
        // Without the extra, the lookup uses key 0.
        ListeningDialog dialog = app.getDaoSession().getListeningDialogDao().load(getIntent().getLongExtra("dialog_id", 0));
        ((TextView) findViewById(R.id.tvTitle)).setText(Html.fromHtml(dialog.getTitle()));
        ((TextView) findViewById(R.id.tvDialog)).setText(Html.fromHtml(dialog.getDialog()));

        PlayAudioView playAudioView = new PlayAudioView(this, app);
        ((LinearLayout) findViewById(R.id.audioWrapper)).addView(playAudioView);
        // The player receives its dialog only after it has been attached to the layout.
        playAudioView._init(new TrungstormsixHelper(this), dialog);
    }
}
