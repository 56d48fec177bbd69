/*
 * Shows one idiom as a page of the pager in IdiomsDetailActivity. onCreateView reads its page
 * index from the fragment arguments, asks the activity for the idiom at that index, fills the text
 * views and wires the like and audio icons. A like tap goes to the activity's setVote, which
 * changes the icon only after the server replies. Audio streams through one MediaPlayer that the
 * click listener, playMp3 and onDestroy share, with isPlay and isPlaying tracking whether a player
 * exists and whether it is sounding. The three content views are handed to CustomSpanWordUtils
 * with this fragment as the listener, whose translateWord passes a word to the dictionary dialog.
 */
package com.learn.british.english.idiom;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.learn.british.english.AppConfig;
import com.learn.british.english.R;
import com.learn.british.english.entities.Idiom;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.welvotor.dictionarylibrary.CustomSpanWordUtils;
import com.welvotor.dictionarylibrary.DictionaryDialogGlobe;
import com.welvotor.dictionarylibrary.TranslateWordListenner;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IdiomDetailFragment extends Fragment implements TranslateWordListenner {
    /**
     * The idiom at this page's index in the activity's lesson list, set in onCreateView.
     */
    Idiom idiom;
    TextView tvIdiom;
    TextView tvMeaning;
    TextView tvMeaningTitle;
    TextView tvExample;
    TextView tvExampleTitle;
    ImageView imgPlay;
    ImageView imgLike;
    TrungstormsixHelper helper;
    IdiomsDetailActivity idiomActivity;
    int currentPos = 0;
    /**
     * Only the idiom, meaning and example views get the word-span setup at the end of
     * onCreateView; the two title views are left out.
     */
    List<TextView> tvs = new ArrayList<TextView>();
    DictionaryDialogGlobe dicDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        helper = new TrungstormsixHelper(getActivity());
        idiomActivity = (IdiomsDetailActivity) getActivity();
        // The index this page was added at in the activity's creator loop, so getLesson returns
        // the matching idiom; it must be read before getLesson is called.
        position = FragmentPagerItem.getPosition(getArguments());
        idiom = idiomActivity.getLesson(position);
        View rootView = inflater.inflate(R.layout.idiom_fragment_detail, container, false);
        tvIdiom = (TextView) rootView.findViewById(R.id.idiom);
        tvMeaning = (TextView) rootView.findViewById(R.id.meaning);
        tvMeaningTitle = (TextView) rootView.findViewById(R.id.meanTitle);
        tvExample = (TextView) rootView.findViewById(R.id.example);
        tvExampleTitle = (TextView) rootView.findViewById(R.id.exampleTitle);
        tvs.add(tvIdiom);
        tvs.add(tvMeaning);
        tvs.add(tvExample);
        imgLike = rootView.findViewById(R.id.imgVocLike);
        // The icon starts from the stored liked flag; afterwards only setVote changes it, once the
        // server answers.
        if (idiom.getLiked()) {
            imgLike.setImageResource(R.drawable.ic_action_favorite);
        } else {
            imgLike.setImageResource(R.drawable.ic_action_favorite_outline);
        }
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IdiomsDetailActivity activity = (IdiomsDetailActivity) getActivity();
                activity.setVote(idiom.getId(), imgLike);
            }
        });

        imgPlay = (ImageView) rootView.findViewById(R.id.imgVocAudio);
        // Both helpers dereference the views found above, so they must run after those
        // findViewById calls.
        _playAudio();
        _initView();
        LinearLayout adView = (LinearLayout) rootView.findViewById(R.id.adView);
        // Only indices 2, 7, 12 and so on ask the activity about the banner, and
        // loadFragmentBanner only hides adView when ads are off, so on every other page adView
        // keeps its inflated state.
        if (position % 5 == 2) {
            IdiomsDetailActivity activity = (IdiomsDetailActivity) getActivity();
            activity.loadFragmentBanner(adView);
        }
        // The dialog is created before the loop below registers this fragment as the span
        // listener, so translateWord has a dialog to use.
        dicDialog = new DictionaryDialogGlobe(getActivity());
        for (TextView entry : tvs) {
            CustomSpanWordUtils.init(entry, this);
        }
        return rootView;
    }

    @Override
    public void translateWord(String word) {
        dicDialog.translate(word);
    }

    private void _initView() {
        tvIdiom.setText(idiom.getIdiom());
        // Meaning and examples are HTML strings; an empty one hides both its text and its title.
        if (!idiom.getMean().isEmpty())
            tvMeaning.setText(Html.fromHtml(idiom.getMean()));
        else {
            tvMeaning.setVisibility(View.GONE);
            tvMeaningTitle.setVisibility(View.GONE);
        }
        if (idiom.getExamples() != null && !idiom.getExamples().isEmpty())
            tvExample.setText(Html.fromHtml(idiom.getExamples()));
        else {
            tvExample.setVisibility(View.GONE);
            tvExampleTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Null until the first tap on the play icon; created there, prepared in playMp3 and released
     * on a setup failure, a playback error or in onDestroy.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * True once a player has been created and not failed; both failure paths in playMp3 reset it
     * so the next tap builds a new player.
     */
    Boolean isPlay = false;


    private void _playAudio() {
        // Without an audio name the play icon is hidden and gets no listener.
        if (idiom.getAudio() != null && !idiom.getAudio().isEmpty()) {
            imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!helper.isInternetConnected()) {
                        Toast.makeText(getActivity(), "Please connect to internet to listen!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ((ImageView) view).setImageResource(R.drawable.ic_audio_on);
                    // The first tap, and the first after a failure, creates the player and
                    // streams the file. Later taps call start() only when isPlaying is false,
                    // which the completion listener sets.
                    // Taps during playback do nothing.
                    if (!isPlay) {
                        mediaPlayer = new MediaPlayer();
                        isPlay = true;
                        // The URL is AppConfig.IDIOM_AUDIO_LINK followed directly by the idiom's
                        // audio value, with no separator added.
                        playMp3(AppConfig.IDIOM_AUDIO_LINK + idiom.getAudio());
                        isPlaying = true;
                    } else {
                        if (helper.isInternetConnected() && !isPlaying) {
                            mediaPlayer.start();
                            isPlaying = true;
                        }
                    }
                }
            });
        } else {
            imgPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Set when a tap starts playback and cleared by the completion listener; it keeps start() from
     * being called again mid-playback.
     */
    boolean isPlaying = false;

    /**
     * mediaPlayer must already exist. prepareAsync returns at once, and playback begins in
     * onPrepared. A setup exception or a playback error turns the icon off and frees the player.
     */
    public void playMp3(String urlEndcode) {
        try {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // The icon goes back off and isPlaying clears, so the next tap replays the
                        // same prepared player through start().
                        imgPlay.setImageResource(R.drawable.ic_audio_off);
                        isPlaying = false;
                    } catch (Exception e) {

                    }
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(urlEndcode);
            mediaPlayer.prepareAsync();
            // Attach to when audio file is prepared for playing
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    IdiomDetailFragment.this.mediaPlayer.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    IdiomDetailFragment.this.mediaPlayer.release();
                    // The icon goes off and the next tap prepares a new player.
                    imgPlay.setImageResource(R.drawable.ic_audio_off);
                    isPlay = false;
                    Log.e("play media", " play media error");
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // turns the icon off and clears isPlaying.
                    return false;
                }
            });
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            // As on an error while preparing: the icon goes off and the next tap tries again.
            mediaPlayer.release();
            imgPlay.setImageResource(R.drawable.ic_audio_off);
            isPlay = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    int position = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The pager's current item at attach time, read through the activity's getPosition.
        currentPos = ((IdiomsDetailActivity) getActivity()).getPosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // mediaPlayer stays null when no tap ever created one, so the check skips release.
            if (mediaPlayer != null) mediaPlayer.release();
            Log.v("stop", "stop voc");
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }
}
