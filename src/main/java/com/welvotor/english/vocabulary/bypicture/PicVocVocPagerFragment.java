/*
 * Shows one category's vocabulary entries as swipeable pages, with a page counter, next and
 * previous buttons, a timed auto-advance, a settings screen and a link-share dialog. onCreate
 * resolves the helper and data source, loads the category's entries unless setVars already
 * supplied some, and reads the starting index from the preference the list screen writes;
 * onCreateView then builds the pager at that index and wires the controls. The field position is
 * shared by the page listener, the buttons, the auto-advance runnable and the share handler, so
 * each path that moves the pager also updates it. _resetPager reloads the entries into the
 * existing list and refreshes the counter.
 */
package com.welvotor.english.vocabulary.bypicture;

import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ads.InterstitialAd;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.welvotor.english.vocabulary.bypicture.adapter.PicVocDataSource;
import com.welvotor.english.vocabulary.bypicture.adapter.VocsPagerAdapter;
import com.welvotor.english.vocabulary.bypicture.animation.ZoomOutPageTransformer;
import com.welvotor.english.vocabulary.bypicture.helper.CommonHelper;
import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;
import com.welvotor.english.vocabulary.bypicture.helper.TrungstormsixHelper;
import com.welvotor.english.vocabulary.bypicture.model.Voc;

import java.util.ArrayList;
import java.util.Random;

public class PicVocVocPagerFragment extends Fragment {
    private VocsPagerAdapter mAdapter;
    private ViewPager viewPager;
    /**
     * Entry count, used both as the counter's denominator and as the modulus in nextVoc; it is set
     * in onCreate and again in _resetPager.
     */
    int size = 1;
    ArrayList<Voc> vocs;
    Boolean isPlaying = false;
    /**
     * Delay in milliseconds between auto-advance steps; the play button overwrites it with the
     * "waiting_time" preference in seconds times 1000, so the default of 20 gives 20000.
     */
    private int mInterval = 8000; // 8 seconds by default, can be changed later
    /**
     * Zero-based index of the page currently shown.
     */
    int position;
    PicVocDataSource datasource;
    private Handler mHandler;
    /**
     * Lets a caller hand over entries before onCreate; a non-empty list skips the database load
     * there, but position is always replaced by the stored preference in onCreate.
     */
    public void setVars(ArrayList<Voc> vocs, int pos) {
        this.vocs = vocs;
        this.position = pos;
    }

    TrungstormsixHelper helper;
    FragmentActivity activity;
    View rootView;

    TextView sentencesLbl;
    PicVocApp app;

    public static final Long TIME_AD = 4 * 1000L;

    private InterstitialAd interstitialAd;
    private Long timeClikAd = 0L;

    /**
     * The category id travels in the arguments under "catId" and is read back in onCreate.
     */
    public static PicVocVocPagerFragment newInstance(Long id) {
        PicVocVocPagerFragment f = new PicVocVocPagerFragment();
        Bundle bdl = new Bundle();
        bdl.putLong("catId", id);
        f.setArguments(bdl);
        return f;
    }

    private Long catId;

    CommonHelper myhelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FragmentActivity) getActivity();
        if (PicVocListVocabulariesActivity.helper != null)
            helper = PicVocListVocabulariesActivity.helper;
        else
            helper = new TrungstormsixHelper(getActivity());
        if (getArguments() != null) {
            catId = getArguments().getLong("catId");
        }
        // Reuses the activity's data source when it has one; otherwise a new one is created, set
        // up and opened here, and any failure during that setup is ignored.
        datasource = PicVocListVocabulariesActivity.datasource;
        if (datasource == null) {
            try {
                datasource = new PicVocDataSource(getActivity());
                datasource.createDatabase();
                datasource.open();
            } catch (Exception e) {
            }
        }
        // The database is queried only when setVars supplied no entries.
        if (vocs == null || vocs.size() == 0)
            vocs = datasource.getAllVocsByCat(catId);

        // Reads the index that the list screen stores under the same key on an item tap.
        position = helper.getIntPref("voc_pos_" + catId);
        // Captured after loading so the counter and the wrap-around in nextVoc match the list.
        size = vocs.size();

        mHandler = new Handler();

        myhelper = new CommonHelper(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.picvoc_fragment_view_voc, container, false);
        TextView text = (TextView) rootView.findViewById(R.id.current);
        // The counter is one-based: index 0 of 12 entries shows "1/12".
        text.setText((position + 1) + "/" + size);
        if (PicVocAppConfig.myApp != null) {
            app = PicVocAppConfig.myApp;
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        mAdapter = new VocsPagerAdapter(activity.getSupportFragmentManager(), vocs);
        mAdapter.saveState();

        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(position);
        viewPager.setPageTransformer(true,new ZoomOutPageTransformer());

        helper = new TrungstormsixHelper(getActivity());
        // Stores the starting index under "currentPage".
        helper.setIntPref("currentPage", position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int selectedPage) {
                TextView text = (TextView) rootView.findViewById(R.id.current);
                text.setText((selectedPage + 1) + "/" + size);
                // Keeps position in step with swipes, so the buttons and auto-advance continue
                // from the page the user sees.
                position = selectedPage;

                Random rand = new Random();
                // nextInt(100) yields 0 to 99, so n < 25 shows an interstitial on about one page
                // change in four, and only when an app instance exists.
                int n = rand.nextInt(100);
                if (app != null && n < 25)
                    app.showAdmobInterstitialAd(getActivity(), helper);

            }
            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        sentencesLbl = (TextView) rootView.findViewById(R.id.sentencesLbl);










        rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextVoc();

            }
        });

        rootView.findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                prevVoc();

            }
        });




        rootView.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // If the activity's static helper is missing, the exception is caught and the
                    // previous interval is kept.
                    int time = PicVocListVocabulariesActivity.helper.getIntPref("waiting_time", 20);
                    mInterval = time * 1000;
                } catch (Exception e) {

                }
                final ImageView play = (ImageView) view;
                if (!isPlaying) {
                    isPlaying = true;
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                    // startRepeatingTask advances immediately through nextVoc, so stepping back
                    // one first makes that step land on the current page: position 3 becomes 2,
                    // then nextVoc brings it back to 3, and the page stays for a full interval.
                    position--;
                    startRepeatingTask();
                } else {
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                    stopRepeatingTask();
                    isPlaying = false;
                }
            }
        });

        rootView.findViewById(R.id.config).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The settings screen receives the list and index, and the index is also saved
                // under "voc_pos", a key without the category suffix.
                Fragment fragment = new PicVocConfigFragment(vocs, position);
                try {
                    PicVocListVocabulariesActivity.helper.setIntPref("voc_pos", position);
                } catch (Exception e) {
                }
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, fragment).commit();

            }
        });
        rootView.findViewById(R.id.share_face).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Sets up the share SDK and a fresh callback manager on each click before building
                // the dialog.
                FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
                CallbackManager callbackManager = CallbackManager.Factory.create();

                    ShareDialog shareDialog = new ShareDialog(getActivity());
                    // this part is optional
                    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {

                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException error) {
                        }
                    });


                // Content is built only when the dialog can show link content; otherwise the click
                // does nothing.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    String meaning = "";
                    // Html.fromHtml strips markup from the stored meaning so the description is
                    // plain text.
                    meaning = Html.fromHtml(vocs.get(position).getMean()).toString();
                    // Long meanings are cut to 120 characters plus "... ": a 200-character meaning
                    // becomes its first 120 characters followed by the ellipsis, then the app
                    // suffix.
                    if (meaning.length() > 120) {
                        meaning = meaning.substring(0, 120) + "... ";
                    }
                    meaning = meaning + " -- English Vocabulary (PICVOC)  ";
                    // Title is the English word, the image URL is built from the entry's image
                    // name, and the content URL is the store page for this package.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(vocs.get(position).getEn())
                            .setContentDescription(meaning)
                            .setImageUrl(Uri.parse("http://api.vocabimages.example/image/picvoc/" + vocs.get(position).getImage()))
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()))
                            .build();

                    shareDialog.show(linkContent);
                }
            }
        });
        return rootView;
    }

    /**
     * Reposts itself before advancing, so steps repeat every mInterval; posting first also means a
     * stopRepeatingTask call inside nextVoc removes the callback just queued.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mStatusChecker, mInterval);
            nextVoc();
        }
    };

    /**
     * Runs the first step synchronously instead of waiting one interval.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    /**
     * Resets the play icon, removes any queued step and clears the flag; it is reached from the
     * play toggle, from nextVoc at the end of the list, and from onDestroyView.
     */
    void stopRepeatingTask() {
        final ImageView play = (ImageView) rootView.findViewById(R.id.play);
        play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        mHandler.removeCallbacks(mStatusChecker);
        isPlaying = false;
    }

    /**
     * Advances with wrap-around: with 5 entries, position 4 becomes 5, auto-advance stops unless
     * "isRepeat" is set, and the modulo sends the pager to 0 either way. If the static helper is
     * missing, isRepeat stays false.
     */
    private void nextVoc() {
        position++;
        boolean isRepeat = false;
        try {
            isRepeat = PicVocListVocabulariesActivity.helper.getBoolPref("isRepeat", true);
        } catch (Exception e) {
        }
        if (position == size) {
            if (!isRepeat)
                stopRepeatingTask();
        }
        position = position % size;
        viewPager.setCurrentItem(position);
    }

    /**
     * Wraps backward from index 0 to the last entry of vocs.
     */
    private void prevVoc() {
        position--;
        if (position < 0) {
            position = vocs.size() - 1;
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops auto-advance so no queued step runs after the pager's view is gone.
        stopRepeatingTask();
    }

    /**
     * Clears the mute state of the music stream.
     */
    private void _unmuteSound() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * Mutes the music stream.
     */
    private void _muteSound() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    /**
     * Reloads the category; a NullPointerException from a missing data source falls back to
     * opening a new one, querying and closing it. The list is refilled in place, and the counter
     * is clamped with Math.min, so index 9 after shrinking to 5 entries shows "5/5".
     */
    public void _resetPager() {
        ArrayList<Voc> vocsTemp = null;
        try {
            vocsTemp = datasource.getAllVocsByCat(catId);
        } catch (NullPointerException e) {
            datasource = new PicVocDataSource(getActivity());
            datasource.open();
            vocsTemp = datasource.getAllVocsByCat(catId);
            datasource.close();
        }

        if (vocs != null) {
            vocs.clear();
            vocs.addAll(vocsTemp);
        } else
            vocs = vocsTemp;

        mAdapter.notifyDataSetChanged();
        size = vocs.size();
        TextView text = (TextView) rootView.findViewById(R.id.current);
        text.setText(Math.min(position + 1, size) + "/" + size);

    }

}
