/*
 * Shows one picture-vocabulary entry. onCreate finds the row in one of two ways: by the launching
 * intent's word or id query parameters through PicVocDataSource, or, when no id is given, by
 * loading the intent's data URI with a CursorLoader. setVoc then fills the image, word,
 * pronunciation, examples, meaning and note views from that cursor and wires their listeners.
 * Tapped words open a dictionary dialog. The save dialog stores a chosen translation as the word's
 * meaning, both in the PicVocMean table and on the server. Audio streams through one shared
 * MediaPlayer, coordinated by the isPlay and isPlaying flags, and note edits are written to the
 * data source as they are typed.
 */
package com.welvotor.english.vocabulary.bypicture;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.welvotor.dictionarylibrary.CustomSpanWordUtils;
import com.welvotor.dictionarylibrary.DictionaryDialogGlobe;
import com.welvotor.dictionarylibrary.TranslateWordListenner;
import com.welvotor.dictionarylibrary.listener.SaveWordListenner;
import com.welvotor.english.vocabulary.bypicture.adapter.PicVocDataSource;
import com.welvotor.english.vocabulary.bypicture.entities.DaoSession;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocMean;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocMeanDao;
import com.welvotor.english.vocabulary.bypicture.entities.PicVocVocDao;
import com.welvotor.english.vocabulary.bypicture.helper.CommonHelper;
import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;
import com.welvotor.english.vocabulary.bypicture.helper.TrungstormsixHelper;
import com.welvotor.english.vocabulary.bypicture.model.Voc;

import java.io.IOException;
import java.util.Random;

public class PicVocVocDetailActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, TranslateWordListenner  {
    ImageView play;
    MediaPlayer mediaPlayer = null;
    /**
     * True once a MediaPlayer has been built and given its stream. The error listener clears it so
     * that the next tap builds a fresh player.
     */
    Boolean isPlay = false;
    /**
     * True while audio is expected to be playing. The completion listener clears it, and a later
     * tap restarts the existing player only while it is false.
     */
    Boolean isPlaying = false;
    Boolean isNewdatasource = false;
    /**
     * Holds the cursor from a direct lookup in onCreate, which is closed as soon as setVoc has
     * copied its row into voc.
     */
    Cursor cVoc = null;
    /**
     * The entry on screen. It stays null until setVoc reads a row, which is why the like handling
     * checks it.
     */
    Voc voc = null;
    private ActionBar ab;
    DaoSession daoSession;
    private Toolbar toolbar;
    private Uri mUri;
    PicVocVocDao vocDao;
    PicVocMeanDao meanDao;
    private ImageView imgSave;
    private TextView mTvNote;
    private TextView mTvClear;
    private EditText mEdNote;
    ImageView imageView;
    PicVocDataSource model = null;
    private RelativeLayout rlNoteLbWrap;
    private TextView mTvNoteNote;
    private TrungstormsixHelper helper;
    TextView sentencesLbl;
    /**
     * The saved meaning for the shown word. setVoc loads it, and the save listener reuses it,
     * creating a new object only when none was loaded.
     */
    PicVocMean picVocMean;
    /**
     * Translates words tapped in the example and meaning texts, through this activity's
     * translateWord.
     */
    DictionaryDialogGlobe dicDialog;
    /**
     * Built lazily by initDicSave. Besides translating, it lets the user save a translation as
     * this word's meaning.
     */
    DictionaryDialogGlobe dicDialogSave;

    PicVocApp app;

    private void onConfigActionBar() {
        ab = getSupportActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.picvoc_activity_word_detail);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        onConfigActionBar();

        // Reuses the application object kept in PicVocAppConfig. If there is none, it builds one
        // and publishes it, so the DAO session below comes from a single shared instance.
        if(PicVocAppConfig.myApp!=null){
            app = PicVocAppConfig.myApp;
        }else {
            app = new PicVocApp(this.getApplication());
            app.onCreate();
            PicVocAppConfig.myApp = app;
        }
        daoSession = app.getDaoSession();
        vocDao = daoSession.getPicVocVocDao();
        meanDao = daoSession.getPicVocMeanDao();


        Intent intent = getIntent();


        // The data source must be created and opened before any of the lookups further down.
        model = new PicVocDataSource(this);
        model.createDatabase();
        model.open();

        helper = new TrungstormsixHelper(this);
        imageView = (ImageView) findViewById(R.id.mainImage);
        mTvNote = (TextView) findViewById(R.id.tvNote);
        mTvClear = (TextView) findViewById(R.id.tvClear);
        mTvNoteNote = (TextView) findViewById(R.id.noteNote);
        imgSave = (ImageView) findViewById(R.id.imgSave);
        mEdNote = (EditText) findViewById(R.id.edNote);
        rlNoteLbWrap = (RelativeLayout) findViewById(R.id.noteLbWrap);
        sentencesLbl = (TextView)findViewById(R.id.sentencesLbl);

        // Fallback values for when the intent has no data URI: getData() then returns null, the
        // NullPointerException is swallowed, and these values stay in place.
        String word = "refinery";
        String wid = "1615";
        try {
            word = intent.getData().getQueryParameter("word");
            wid = intent.getData().getQueryParameter("id");
        } catch (NullPointerException e) {

        }
        if (word != null && word.length() > 0) {
            cVoc = model.getCWordByWord(word);
            setVoc(cVoc);
            cVoc.close();
        }
        // The id lookup runs after the word lookup, so when both are given, the id row is what
        // setVoc leaves on screen. With no id, the row comes from the data URI through
        // onCreateLoader and onLoadFinished, and the up button is enabled.
        if (wid != null && wid.length() > 0) {
            cVoc = model.getCWord(wid);
            setVoc(cVoc);
            cVoc.close();
        } else {
            mUri = intent.getData();
            Log.v("mui", mUri.toString());
            getSupportLoaderManager().initLoader(0, null, PicVocVocDetailActivity.this);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        if(helper.isShowAd()) {
            app._loadBanner(this,helper,PicVocAppConfig.KEY_ADMOD_BANNER) ;
            app.loadAdmobInterstitialAd(this);
            if(helper.isShowPopup()){
                // n is a percentage and nextInt(100) rolls 0 to 99. Between them, the two branches
                // show the interstitial whenever the roll is at most n; for example, n = 30 shows
                // it on 31 of the 100 possible rolls.
                int n = helper.getIntPref("adrate_percental", PicVocAppConfig.adratePercental);

                Random rand = new Random();
                int  percental = rand.nextInt(100);
                if (percental <=  (n - 15)) {
                    app.showAdmobInterstitialAd(this,helper);
                }else if (percental <= n) {
                    app.showAdmobInterstitialAd(this,helper);
                }
            }
        }

        // dicDialog must exist before any span click reaches translateWord.
        initTextToSpeech();
    }


    private void initTextToSpeech(){
        dicDialog = new DictionaryDialogGlobe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaPlayer is only non-null once the play button has been tapped.
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries the whole row behind mUri with no projection or selection. The result reaches
        // setVoc through onLoadFinished.
        return new CursorLoader(getBaseContext(),
                mUri,
                null,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        setVoc(cursor);
    }


    /**
     * Builds the save dialog. Its saveWord callback stores the chosen text as this word's meaning
     * under the dialog's current language, updates the meaning label, and sends the same values to
     * the server.
     */
    private void initDicSave(){
        try {
            dicDialogSave = new DictionaryDialogGlobe(this);
            dicDialogSave.setSaveWordListenner(new SaveWordListenner() {
                @Override
                public void saveWord(String word) {
                    Log.v("word",word+" lang:"+dicDialogSave.getLang());
                    if(picVocMean==null){
                        picVocMean = new PicVocMean();
                    }
                    // voc is already set here, because setVoc assigns it before any listener that
                    // opens this dialog is wired.
                    picVocMean.setWordId(voc.getId());
                    picVocMean.setLang(dicDialogSave.getLang());
                    picVocMean.setMean(word);
                    meanDao.insertOrReplace(picVocMean);
                    dicDialogSave.dismiss();

                    TextView meanView = (TextView)findViewById(R.id.mean);
                    if(picVocMean!=null){
                        ((TextView)findViewById(R.id.meanLbl)).setText("Meaning: "+picVocMean.getMean());
                        app.saveMeanToServer(picVocMean.getMean(),String.valueOf(voc.getId()),dicDialogSave.getLang());
                    }

                }
            });
        }catch (Exception ex){

        }
    }

    /**
     * Uses only the first row of the cursor and does nothing when the cursor is null or empty.
     * Each call rebinds every view and listener for the new entry.
     */
    private void setVoc(Cursor cursor){
        if (cursor != null && cursor.moveToFirst()) {
            try {
                // Makes the hardware volume keys control the music stream that playMp3 plays on.
                this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }catch (Exception e){

            }

            voc = model.cursorToVoc(cursor);

            try {
                // Fetches at most one saved meaning for this word id. If the query throws,
                // picVocMean keeps whatever value it had before.
                picVocMean = meanDao.queryBuilder().where(PicVocMeanDao.Properties.WordId.eq(voc.getId())).limit(1).unique();
            }catch (Exception ex){

            }

            if(dicDialogSave==null) initDicSave();

            findViewById(R.id.meanLbl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dicDialogSave==null) initDicSave();
                    dicDialogSave.translate(voc.getEn());
                }
            });

            TextView example = (TextView) findViewById(R.id.examples);
            app.loadImageToView( imageView,voc.getImage(),true);

            // A null or blank example hides both the example text and its heading.
            if(voc.getExample()!=null && !voc.getExample().trim().equals("")){
                example.setText(Html.fromHtml(voc.getExample()));
            }else{
                sentencesLbl.setVisibility(View.GONE);
                example.setVisibility(View.GONE);
            }

            TextView en = (TextView) findViewById(R.id.voc_en);

            en.setText(Html.fromHtml(voc.getEn()));

            if(picVocMean!=null) {
                ((TextView) findViewById(R.id.meanLbl)).setText("Meaning: " + picVocMean.getMean());
            }


            // For a stored word (positive id), taps on the English word go to the save dialog, so
            // the translation can be kept as its meaning. Otherwise they go to the plain
            // dictionary dialog.
            if(voc!=null && voc.getId()>0){
                CustomSpanWordUtils.init(en,new TranslateWordListenner(){
                    @Override
                    public void translateWord(String word) {
                        if(dicDialogSave==null) initDicSave();
                        dicDialogSave.translate(word);
                    }
                });
            }else{
                initSpanClickDictionary(new TextView[]{en});
            }


            TextView mean = (TextView) findViewById(R.id.mean);
            // The first letter is uppercased before the HTML is parsed. The example and meaning
            // texts then get clickable word spans.
            mean.setText(Html.fromHtml(CommonHelper.firstUpperCase(voc.getMean())));
            initSpanClickDictionary(new TextView[]{example,mean});


            // Builds the pronunciation line as HTML. Pronunciation "x" with type "n" gives
            // "<big><b>x</b></big><small>(n)</small> ". row1 is made visible only when at least
            // one of the two is present.
            String typeStr = "";
            RelativeLayout row1 = (RelativeLayout) findViewById(R.id.row1);
            if (voc.getPronunciation() != null) {
                typeStr = "<big><b>" + voc.getPronunciation() + "</b></big>";
            }

            if (voc.getType() != null && !voc.getType().trim().equals("")) {
                typeStr += "<small>(" + voc.getType() + ")</small> ";
            }

            if (!typeStr.isEmpty()) {
                row1.setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.type)).setText(Html.fromHtml(typeStr));
                play = (ImageView) findViewById(R.id.play);
                // The button is wired only when the entry names an audio file. The stream URL is
                // AUDIO_LINK followed by that name.
                if(voc.getAudio()!=null){
                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked on every tap, since the audio is streamed rather than
                            // stored.
                            if(helper.isInternetConnected() ==false){
                                Toast.makeText(PicVocVocDetailActivity.this,"Please connect to internet to listen!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            ((ImageView)v).setImageResource(R.drawable.ic_audio_playing);
                            // The first tap, and the first after a failed load, builds the player
                            // and starts streaming. Later taps restart it only once the completion
                            // listener has cleared isPlaying, so tapping during playback does nothing.
                            if (!isPlay) {
                                mediaPlayer = new MediaPlayer();
                                String link = PicVocAppConfig.AUDIO_LINK+voc.getAudio();
                                isPlay = true;

                                playMp3(link);
                                isPlaying = true;
                            }else{
                                // Restarts the player that already exists. Its completion listener
                                // has set isPlaying to false.
                                if(helper.isInternetConnected()==true && !isPlaying){
                                    mediaPlayer.start();
                                    isPlaying = true;
                                }
                            }
                        }
                    });
                } else{
                    play.setVisibility(View.GONE);
                }

            }


            try {
                mEdNote.setText(voc.getNote());
                if (voc.getNote() != null && voc.getNote().length() > 0) {
                    // Puts the cursor at the end of the existing note.
                    mEdNote.setSelection(voc.getNote().length());
                }
                mTvNote.setText(voc.getNote());

                mEdNote.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each change is written both to the in-memory voc and to the database, so
                        // there is no separate save step. actionEdit later copies voc's note into
                        // the read-only view.
                        voc.setNote(mEdNote.getText().toString());
                        model.updateNote((int) voc.getId(), mEdNote.getText().toString());
                    }
                });

                rlNoteLbWrap.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {

                        actionEdit();
                    }
                });
                mTvClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the text also fires afterTextChanged, so the empty note is
                        // stored too.
                        mEdNote.getText().clear();
                    }
                });
            } catch (NullPointerException ex) {
                Log.e("nullpoint exception", ex.toString());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Gives each view clickable word spans, and each click calls this activity's translateWord.
     */
    private void initSpanClickDictionary(TextView[] texts){
        for(TextView en: texts){
            CustomSpanWordUtils.init(en,this);
        }
    }

    /**
     * Expects mediaPlayer to be a freshly constructed player in its idle state. It sets the stream
     * and URL, then prepares asynchronously, and the prepared listener starts playback.
     */
    public void playMp3(String url) {
        try{
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        play.setImageResource(R.drawable.ic_audio_off);
                        isPlaying = false;
                    }catch (Exception ex){

                    }
                }
            });

            // below line is use to set the audio
            // stream type for our media player.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // below line is use to set our
            // url to our media player.
            mediaPlayer.setDataSource(url);

            // prepare asynchronously; playback starts once prepared
            mediaPlayer.prepareAsync();
            // The prepared callback is delivered through the looper of the thread that created the
            // player. Registering it right after prepareAsync on the main thread therefore still
            // happens before it can run.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // resets the icon and clears isPlaying.
                    mediaPlayer.release();
                    // the next tap builds a new player
                    isPlay = false;
                    Log.e("play media"," play media error");
                    return false;
                }
            });
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only when some view has focus, and uses that view's window token to close the keyboard.
     */
    public void hideSoftKeyboard() {
        try {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requests focus first so that showSoftInput targets this view.
     */
    public void showSoftKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        } catch (Exception e) {

        }
    }

    /**
     * Whether the EditText has focus serves as the mode flag. Leaving edit mode shows the note
     * that the text watcher has kept in voc.
     */
    private void actionEdit() {
        // Toggle between showing the note text and editing it
        if (mEdNote.isFocused()) {
            hideSoftKeyboard();
            mTvNote.setText(voc.getNote());
            mTvNote.setVisibility(View.VISIBLE);
            mEdNote.setVisibility(View.GONE);
            mTvNoteNote.setVisibility(View.GONE);
            mTvClear.setVisibility(View.GONE);
            imgSave.setImageResource(R.drawable.ic_note);
        } else {
            mTvNote.setVisibility(View.GONE);
            mEdNote.setVisibility(View.VISIBLE);
            showSoftKeyboard(mEdNote);
            mTvNoteNote.setVisibility(View.VISIBLE);
            mTvClear.setVisibility(View.VISIBLE);
            mEdNote.requestFocus();
            imgSave.setImageResource(R.drawable.ic_action_done);
        }
    }



    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the shared global menu and removes its contact and site items on this screen.
        getMenuInflater().inflate(R.menu.picvoc_global, menu);

        menu.removeItem(R.id.action_contact);
        menu.removeItem(R.id.action_site);

        MenuItem menuItem = menu.findItem(R.id.share);
        menuItem.setIcon(new IconicsDrawable(this).icon(FontAwesome.Icon.faw_share_alt).sizeDp(25).color(Color.WHITE));

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search)
                .getActionView();


        // The search view uses this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));


        MenuItem likeMenu = menu.findItem(R.id.action_like);
        // When the loader path is still running, voc is null here, so the outline heart is shown.
        updateLikeImage(likeMenu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The search action view handles the input itself, so the item click is only consumed.
        if (id == R.id.search) {
            return true;
        }

        // Flips the favourite flag in memory and in the database, shows a toast, and refreshes the
        // icon. The click is ignored until voc is loaded.
        if (id == R.id.action_like && voc != null) {
            voc.setLike(!voc.getLike());
            model.updateLike(voc.getId(), voc.getLike());
            if (voc.getLike()) {
                helper.toast("Word is added to your favorites.");
            } else {
                helper.toast("Word is removed from your favorites.");
            }
            updateLikeImage(item);
            return true;
        }

        if (id == R.id.share) {
            // Shares a plain-text message whose store link is built from this app's package name.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String shareBodyText = "This is a  wonderful app for learning English Vocabulary. https://play.google.com/store/apps/details?id=" + getPackageName();
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,"English Vocabulary - PicVoc");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
            startActivity(Intent.createChooser(sendIntent,"Share this app"));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a filled heart in primary_dark for a liked word and an outline heart in primary
     * otherwise. A liked word that is not yet synced is pushed with syncLike, using value 1,
     * whenever the device is online.
     */
    void updateLikeImage(MenuItem likeItem) {

        IconicsDrawable heart = new IconicsDrawable(this).sizeDp(35);
        if (voc != null && voc.getLike()) {
            likeItem.setIcon(heart.icon(FontAwesome.Icon.faw_heart2).color(getResources().getColor(R.color.primary_dark)));
            if (!voc.getIsSync() && helper.isInternetConnected()) {
                TrungstormsixHelper.syncLike(this, voc.getId(), 1, model);
            }
        } else {
            likeItem.setIcon(heart.icon(FontAwesome.Icon.faw_heart).color(getResources().getColor(R.color.primary)));
        }

    }


    /**
     * When the text ends with a newline, returns it without its last two characters. Otherwise it
     * returns the text unchanged.
     */
    private CharSequence handleP(Spanned p) {
        CharSequence subP = p;
        int len = p.length();
        if (len >= 1 && p.charAt(len - 1) == '\n') {
            subP = p.subSequence(0, len - 2);
        }

        return subP;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called by span clicks in the example and meaning texts, and by clicks in the English word
     * when its id is not positive. It routes the volume keys to music before opening dicDialog.
     */
    @Override
    public void translateWord(String word) {
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        dicDialog.translate(word);
    }

}
