/*
 * A compound LinearLayout that plays one dialog's audio with a MediaPlayer. It plays a downloaded
 * copy from the app's file directory when one exists, and otherwise streams from the listening
 * audio link. The host calls _init with a helper and the dialog; that wires the inflated controls
 * and starts an asynchronous prepare. While the prepare runs, isPrepaired moves from 0 to 1 to 2,
 * and taps, seeks and speed changes wait until onPrepared. A Handler task then polls the position
 * every delayHandler milliseconds to drive the labels, the seek bar and the SubPlayerListener. Ion
 * downloads the file on demand, and detaching releases the player and cancels Ion requests.
 */
package com.learn.british.english.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.learn.british.english.App;
import com.learn.british.english.AppConfig;
import com.learn.british.english.R;
import com.learn.british.english.entities.ListeningDialog;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.learn.british.english.helper.Utilities;

import java.io.File;
import java.io.IOException;

public class PlayAudioView extends LinearLayout implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    Context mContext;
    MediaPlayer mp;
    SubPlayerListener subPlayerListener;
    private Utilities utils;
    private String filename;
    private boolean isRepeat = false;
    /**
     * Set to 1 right after prepareAsync and to 2 in onPrepared; it stays 0 if _setAudioDatasource
     * returns early for lack of a connection or throws before prepareAsync.
     */
    private int isPrepaired = 0; //0 : not prepaired start prepared: 1, 2: prepared done
    private int isLoading = 0;
    private String audioFile = null;
    private String audioFileName = null;
    /**
     * Track length in milliseconds used for the labels and the seek math, set in onPrepared and
     * stored as a preference under the file path before a delete.
     */
    int totalDucation = 0;
    protected ProgressBar downloadProgressBar;
    /**
     * Guards against a second Ion download; set in _downloadAudio and cleared at the end of its
     * completion callback.
     */
    boolean isDownloading = false;
    TrungstormsixHelper helper;
    ListeningDialog article;
    /**
     * lession tracks
     */
    SeekBar songProgressBar;
    TextView songCurrentDurationLabel;
    TextView songTotalDurationLabel;
    // Handler to update UI timer, progress bar etc,.
    private Handler mHandler = new Handler();
    /**
     * Seek bar scale: a position maps linearly to time, so progress 250 of 1000 on a 120000 ms
     * track is 30000 ms.
     */
    protected int maxProgress = 1000;
    /**
     * Polling period in milliseconds for mUpdateTimeTask.
     */
    protected int delayHandler = 10;
    ImageView btnPlay;
    ImageView btnRepeat;
    ImageView btnDownload;

    /**
     * Only this constructor sets app, which onWindowFocusChanged reads to decide whether to pause.
     */
    public PlayAudioView(Context context, App app) {
        super(context);
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.play_audio, this, true);
        this.app = app;
    }

    /**
     * Inflation constructor for XML layouts; nothing is wired and no player exists until _init
     * runs.
     */
    public PlayAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.play_audio, this, true);
    }

    /**
     * Entry point after construction: the player, listeners and control fields exist only once
     * this has run.
     */
    public void _init(TrungstormsixHelper helper, ListeningDialog article) {
        this.helper = helper;
        this.article = article;

        _initAudio();
    }

    private void _initAudio() {
        LinearLayout audioControl = (LinearLayout) findViewById(R.id.audioControl);
        // A null name, or one of four characters or fewer, counts as no audio; the controls are
        // hidden and no player is created, so mp stays null.
        if (article.getAudio() == null || article.getAudio().length() <= 4) {
            audioControl.setVisibility(View.GONE);
            return;
        }

        audioControl.setVisibility(VISIBLE);
        btnPlay = (ImageView) findViewById(R.id.btnPlay);
        btnDownload = (ImageView) findViewById(R.id.btnDownload);
        btnRepeat = (ImageView) findViewById(R.id.btnRepeat);
        songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
        downloadProgressBar = (ProgressBar) findViewById(R.id.download_progress);
        downloadProgressBar.setVisibility(View.GONE);
        songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);

        // Labels stay hidden until _setAudioDatasource begins preparing or the update task first
        // runs.
        songCurrentDurationLabel.setVisibility(View.GONE);
        songTotalDurationLabel.setVisibility(View.GONE);

        this.audioFileName = article.getAudio();
        // Local play path; the same path is rebuilt in _setAudioDatasource and serves as the
        // preference key for the stored duration.
        this.filename = TrungstormsixHelper.getFileDir(mContext) + '/' + audioFileName;
        /**
         * initial audio player
         */

        utils = new Utilities();
        // Mediaplayer
        mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);


        // Listeners
        songProgressBar.setOnSeekBarChangeListener(this); // Important
        mp.setOnCompletionListener(this); // Important

        // Prepares at once without playing, so a later tap can usually start playback straight
        // away.
        _setAudioDatasource(false);


        btnRepeat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Repeat only matters in onCompletion, which replays when the flag is set.
                isRepeat = !isRepeat;
                setBtnRepeat();
                if (isRepeat) {
                    helper.toast("Audio will be repeated!");
                }
            }
        });

        // Returning false leaves the touch to the view's default handling.
        btnPlay.setOnTouchListener(new OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                _playAudio();

                return false;
            }
        });

        File localFile = new File(filename);
        // The icon marks an existing local copy; the download handler below checks the file again
        // at touch time.
        if (localFile.exists()) {
            btnDownload.setImageResource(R.drawable.ic_download_complete);
        }
        btnDownload.setOnTouchListener(new OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while a download is running.
                if (isDownloading) {
                    return false;
                }
                File mFile = new File(filename);
                // With a local copy present, the dialog offers re-download, delete only, or
                // cancel; without one the download starts directly.
                if (mFile.exists()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);

                    builder.setTitle("File exist, delete and re-download?").setIcon(R.drawable.ic_launcher).setMessage("Do you really want to delete the old file and download the file again? Click Re-download, this may take about 1 minute. Or click Delete to only delete the file.");
                    builder.setPositiveButton("Re-download", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            _downloadAudio();
                        }
                    }).setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            File mFile = new File(filename);
                            if (mFile.exists()) {
                                // The known duration is saved under the path before deleting, so a
                                // later streamed prepare can still find a length through
                                // getIntPref in onPrepared.
                                helper.setIntPref(filename, totalDucation);
                                mFile.delete();
                                btnDownload.setImageResource(R.drawable.ic_download);
                            }
                        }
                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    }).show();
                } else {
                    _downloadAudio();
                }

                return false;
            }
        });
    }

    /**
     * Resets the player and prepares it asynchronously from the local file if present, else from
     * the streaming URL; isPlay makes onPrepared start playback. With no local file and no
     * connection it toasts and returns, and isPrepaired keeps its old value.
     */
    private void _setAudioDatasource(boolean isPlay) {
        try {
            // setDataSource needs a player in the idle state, which reset provides even after an
            // earlier prepare or playback.
            mp.reset();
            filename = TrungstormsixHelper.getFileDir(mContext) + '/' + audioFileName;
            File mFile = new File(filename);
            if (mFile.exists()) {
                mp.setDataSource(filename);
            } else {
                if (TrungstormsixHelper.isInternetConnected(getContext()) == false) {
                    helper.toast(getResources().getString(R.string.connect_internet));
                    btnPlay.setImageResource(R.drawable.ic_play_mp3);
                    return;
                }
                mp.setDataSource(AppConfig.LISTENING_AUDIO_LINK + article.getAudio());
            }
            songCurrentDurationLabel.setVisibility(View.VISIBLE);
            songCurrentDurationLabel.setText(R.string.preparing_audio);
            // The speed control is hidden while preparing and shown again in onPrepared on API 23
            // and up.
            findViewById(R.id.speedWrapper).setVisibility(GONE);
            songTotalDurationLabel.setVisibility(View.VISIBLE);

            mp.prepareAsync();
            isPrepaired = 1;
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    isPrepaired = 2;
                    songProgressBar.setProgress(0);
                    songProgressBar.setMax(maxProgress);
                    int fileDurtion = mediaPlayer.getDuration();
                    // Takes the larger of the stored and the reported duration, because a stream
                    // may report none; stored 0 and reported 95000 gives 95000.
                    totalDucation = Math.max(helper.getIntPref(filename, 0), fileDurtion);
                    // When both are 0, the dialog's length in seconds is used, e.g. 95 becomes
                    // 95000 ms.
                    if(totalDucation == 0){
                        totalDucation = article.getAudioLength() * 1000;
                    }
                    Log.v("duration", "file: " + totalDucation + " db: " +  article.getAudioLength());
                    // A streamed source that still has no positive length starts a download, so
                    // the local file can supply one.
                    if(!mFile.exists() && totalDucation <= 0){
                        _downloadAudio();
                    }

                    // Polling starts even when not playing, so the labels show the current
                    // position and the total before the first play.
                    updateProgressBar();
                    if (isPlay == true) {
                        _playAudio();
                    }
                    // Playback speed uses PlaybackParams, available only from API 23.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        setSpeedOptions();
                        findViewById(R.id.speedWrapper).setVisibility(VISIBLE);
                    }

                }
            });
        } catch (IllegalArgumentException e) {
            // Each of the three handlers shows the error and deletes the local copy, so the next
            // prepare streams or the user downloads again.
            e.printStackTrace();
            songCurrentDurationLabel.setText("Error while preparing audio!");

            File mFile = new File(filename);
            if (mFile.exists()) {
                mFile.delete();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            songCurrentDurationLabel.setText("Error while preparing audio!");

            File mFile = new File(filename);
            if (mFile.exists()) {
                mFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            songCurrentDurationLabel.setText("Error while preparing audio!");

            File mFile = new File(filename);
            if (mFile.exists()) {
                mFile.delete();
            }
        }
    }

    /**
     * Downloads the audio into the play path with Ion, showing percentage progress and swapping
     * the download icon through downloading to complete or back to download.
     */
    private void _downloadAudio() {
        if (isDownloading) {
            return;
        }
        if (helper.isInternetConnected() == false) {
            helper.toast(R.string.connect_internet);
            return;
        }
        // Start the download

        isDownloading = true;
        // The same path the player reads, captured for the callbacks below.
        final File mFile = new File(filename);
        btnDownload.setImageResource(R.drawable.ic_downloading);
        downloadProgressBar.setVisibility(View.VISIBLE);
        // set its max value to 100
        downloadProgressBar.setMax(100);

        Ion.with(mContext)
                .load(AppConfig.LISTENING_AUDIO_LINK + article.getAudio())
                .progress(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        // When the server gives no length (-1), the size stored with the dialog
                        // stands in; 512000 of 2048000 bytes shows 25.
                        if(total==-1){
                            if(article.getAudioSize() != null && article.getAudioSize() > 0){
                                total = article.getAudioSize();
                            }
                        }
                        downloadProgressBar.setProgress(
                                (int) (downloaded * 100 / total));

                    }
                })
                .write(mFile)
                .setCallback(new FutureCallback<File>() {

                    @Override
                    public void onCompleted(Exception e, File file) {
                        try {
                            if (file != null && file.exists()) {
                                downloadProgressBar.setVisibility(View.GONE);
                                btnDownload.setImageResource(R.drawable.ic_download_complete);
                                // A player that is playing is left alone; an idle one is reset and
                                // prepared again from the new local file.
                                if (mp != null && !mp.isPlaying()) {
                                    // Until onPrepared runs again, the update task is stopped and
                                    // taps and seeks wait as during the first preparation.
                                    mHandler.removeCallbacks(mUpdateTimeTask);
                                    mp.reset();
                                    mp.setDataSource(filename); // is there any file is existed, load this file
                                    mp.prepareAsync();
                                    // Only the ready state is moved back to preparing; 0 and 1 are
                                    // left as they are.
                                    if (isPrepaired == 2) isPrepaired = 1;
                                }
                            } else {
                                // A failed download hides the progress and leaves no partial file
                                // at the play path.
                                downloadProgressBar.setVisibility(View.GONE);
                                btnDownload.setImageResource(R.drawable.ic_download);
                                if (mFile.exists()) {
                                    mFile.delete();
                                }
                            }
                        } catch (Exception e2) {
                            downloadProgressBar.setVisibility(View.GONE);
                            Log.e("error", "download audio" + e2.toString());
                        }
                        // Cleared after every outcome, including the caught exception, so a new
                        // download can start.
                        isDownloading = false;

                    }
                });

    }


    /**
     * Lets the host know whether a download is running.
     */
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Posts the update task once; the task reposts itself, so the loop runs until
        // removeCallbacks in completion, seek dragging, re-download or detach.
        mHandler.postDelayed(mUpdateTimeTask, delayHandler);
    }

    /**
     * Runnable that updates the timer labels and the progress bar
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = totalDucation;
            // The task also runs while paused and reads the player's current position each time.
            long currentDuration = mp.getCurrentPosition();
            // Displaying Total Duration time
            songTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            double progress = (double) currentDuration / totalDuration;
            // Position over total scaled to the bar, e.g. 30000 of 120000 ms is 0.25, giving 250.
            songProgressBar.setProgress((int) (progress * maxProgress));


            // Running this again after delayHandler milliseconds
            mHandler.postDelayed(this, delayHandler);

            songCurrentDurationLabel.setVisibility(View.VISIBLE);
            songTotalDurationLabel.setVisibility(View.VISIBLE);

            // The listener hears positions in milliseconds only while audio is actually playing.
            if (mp.isPlaying() && subPlayerListener != null) {
                subPlayerListener.onDurationChang(mp.getCurrentPosition());
            }
        }
    };

    /**
     * While preparing (1) only toasts. When playing, it pauses, lets the screen sleep and reports
     * onPause. When ready (2), it starts, keeps the screen on and restarts polling. At 0 it
     * prepares with isPlay true, so onPrepared starts playback.
     */
    private void _playAudio() {
        if (isPrepaired == 1) {
            helper.toast("audio is preparing, please wait...");
            return;
        }
        if (mp != null && mp.isPlaying()) {
            btnPlay.setImageResource(R.drawable.ic_play_mp3);
            mp.pause();
            ((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (subPlayerListener != null) {
                subPlayerListener.onPause();
            }
            return;
        }
        // The pause icon is set before the ready check, so at state 0 it already shows pause while
        // preparing.
        btnPlay.setImageResource(R.drawable.ic_pause_mp3);
        if (mp != null && isPrepaired == 2) {
            mp.start();
            ((Activity)mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            updateProgressBar();
            return;
        }
        if (isPrepaired == 0) {
            _setAudioDatasource(true);
        }

    }

    /**
     * On Song Playing completed
     * if repeat is ON restart song
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Shows the bar as full and stops polling; with repeat on, _playAudio finds the player
        // ready and not playing, and start replays from the beginning.
        btnPlay.setImageResource(R.drawable.ic_play_mp3);
        songProgressBar.setProgress(maxProgress);
        mHandler.removeCallbacks(mUpdateTimeTask);
        ((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (subPlayerListener != null) {
            subPlayerListener.onComplete();
        }
        if (isRepeat) {
            _playAudio();
        }
    }

    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling is stopped only once prepared, so the thumb stays where the user drags it.
        if (isPrepaired != 2) {
            return;
        }
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress hanlder
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = totalDucation;
        // Maps bar position to milliseconds: 500 of 1000 with a 120000 ms total gives 60000. The
        // product stays within int for totals up to about 2147483 ms at full progress.
        int currentPosition = seekBar.getProgress() * totalDuration / maxProgress;

        // forward or backward to certain seconds
        if (isPrepaired != 2) {
            // Before preparation finishes, the drag is dropped; onPrepared restarts polling.
            return;
        }
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();

    }

    /**
     * Set when playback is paused by focus loss or pauseMp3; the next window focus gain resumes
     * and clears it.
     */
    boolean isFocusLoosePause = false;
    App app;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On focus loss, playback pauses only while the app reports a popup showing.
        if (!hasFocus) {
            if(mp != null && mp.isPlaying()) {
                if(app.isPopupShowing) {
                    mp.pause();
                    isFocusLoosePause = true;
                    if (subPlayerListener != null) {
                        subPlayerListener.onPause();
                    }
                }
            }
        } else {
            // Resumes any pause recorded by focus loss or pauseMp3.
            if (isFocusLoosePause) {
                mp.start();
                isFocusLoosePause = false;
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Stops the updates and the player and cancels pending downloads
     * when the view is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Polling stops first, so the task never reads a released player.
        mHandler.removeCallbacks(mUpdateTimeTask);
        try {
            if (mp != null) {
                if (mp.isPlaying())
                    mp.stop();
                // The player is released in every state, also while it is still preparing; a
                // released player calls no onPrepared.
                mp.release();
            }
        } catch (Exception e) {
        }

        // Cancels every request of the default Ion instance for this context, not only this view's
        // download.
        Ion.getDefault(mContext).cancelAll();
    }

    /**
     * Empty: a seek is applied only when the drag ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    private void setSpeedOptions(){
        final Spinner speedOptions = (Spinner) findViewById(R.id.speedOptions);
        String[] items = getSpeedStrings();

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, items);
        speedOptions.setAdapter(spinnerArrayAdapter);
        // Index 3 is "1.0", normal speed.
        speedOptions.setSelection(3);
        speedOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mp == null) return;
                // Getting selected item as a string
                float speed = Float.parseFloat(speedOptions.getItemAtPosition(position).toString());
                changeplayerSpeed(speed);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void changeplayerSpeed(float speed) {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Speed changes wait until preparation is done; exceptions from setPlaybackParams
                // are swallowed by the catch.
                if (isPrepaired != 2) return;

                if (mp.isPlaying()) {
                    mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
                } else {
                    // On a paused player, setting a non-zero speed can start playback, so the
                    // check after it pauses again and reports the pause.
                    mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
                    if (mp.isPlaying()) {
                        mp.pause();
                        if (subPlayerListener != null) {
                            subPlayerListener.onPause();
                        }
                    }
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Setting isFocusLoosePause here makes the next window focus gain resume playback.
     */
    public void pauseMp3(){
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            isFocusLoosePause = true;
            if (subPlayerListener != null) {
                subPlayerListener.onPause();
            }
        }

    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setOnSubPlayerListener(SubPlayerListener listener){
        subPlayerListener = listener;
    }

    /**
     * Ignored until prepared; seeks, restarts polling and starts playback if paused.
     */
    public void seekTo(int position){
        if (isPrepaired != 2) return;
        mp.seekTo(position);
        updateProgressBar();
        if (mp.isPlaying() == false)
            _playAudio();

    }
    /**
     * Ends playing at startDuration when ready: if playing, _playAudio pauses and seekTo restarts
     * it. At state 0 the seek is dropped and onPrepared plays from the start.
     */
    public void play(int startDuration){
        _playAudio();
        seekTo(startDuration);
    }

    /**
     * Also false before _init or when the dialog has no audio, since mp is then null.
     */
    public boolean isPlaying(){
        return mp != null && mp.isPlaying();
    }

    private void setBtnRepeat(){
        if (isRepeat) {
            btnRepeat.setImageResource(R.drawable.ic_repeat_on);
        } else {
            btnRepeat.setImageResource(R.drawable.ic_repeat);
        }
    }

    /**
     * Nine speeds from 0.4 to 2.0; the spinner's default index 3 relies on this order.
     */
    private String[] getSpeedStrings(){
        return new String[] {"0.4", "0.6", "0.8", "1.0", "1.2", "1.4", "1.6", "1.8", "2.0" };
    }

}
