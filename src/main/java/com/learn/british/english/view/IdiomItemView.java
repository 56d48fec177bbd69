/*
 * A row for a single idiom that also does its own voting. setLesson binds the HTML idiom text, the
 * like icon and the like count, and wires the icon to setVote in this class. setVote needs the
 * context to be an Activity whose Application is App, because it builds the helper and gets the
 * IdiomDao from there. It reloads the idiom by row id, flips its liked flag and sends the vote to
 * the server with an Ion GET. On HTTP 200 it stores the server's count and the new flag and
 * updates the two views. The indexed overload only sets a numbered title.
 */
package com.learn.british.english.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.learn.british.english.App;
import com.learn.british.english.AppConfig;
import com.learn.british.english.R;
import com.learn.british.english.entities.Idiom;
import com.learn.british.english.entities.IdiomDao;
import com.learn.british.english.helper.TrungstormsixHelper;

public class IdiomItemView extends RelativeLayout {

    Context mContext;

    public IdiomItemView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.idiom_item_list_idiom, this, true);
    }

    public IdiomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.idiom_item_list_idiom, this, true);
    }

    /**
     * The listener captures lesson but passes on only its id, so setVote works from the stored
     * record rather than this bound copy.
     */
    public void setLesson(final Idiom lesson) {

        TextView tvLessonTitle = (TextView)findViewById(R.id.lessonTitle);

        tvLessonTitle.setText(Html.fromHtml(lesson.getIdiom()));

        ProgressBar firstBar = (ProgressBar) findViewById(R.id.firstBar);
        firstBar.setVisibility(View.VISIBLE);
        firstBar.setMax(0);
        firstBar.setProgress(1);

        final ImageView imgLike = (ImageView) findViewById(R.id.imgGrmLike);
        setLike(imgLike, lesson.getLiked());

        final TextView tvNumbLike = (TextView) findViewById(R.id.tvNumbLike);
        // For 12 likes the text is "12 ", a count joined with a trailing space.
        tvNumbLike.setText(lesson.getNumb_liked() + " ");

        imgLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 setVote(lesson.getId(), imgLike, tvNumbLike);
            }
        });
    }

    /**
     * Returns true once a request is sent and false only when the helper reports no connection.
     * true says nothing about the outcome, which arrives later in the callback and updates the
     * icon and count views passed in.
     */
    public boolean setVote(Long idiomID, final ImageView imgLike, final TextView tvNumbLike) {
        // Both casts require mContext to be an Activity with an App application; otherwise they
        // throw before the connection check.
        final TrungstormsixHelper helper = new TrungstormsixHelper((Activity)mContext);
        final IdiomDao idiomDao = ((App) ((Activity)mContext).getApplication()).getDaoSession().getIdiomDao();
        if (helper.isInternetConnected()) {
            // Reloading by id means the flag being flipped is the one in the database, not the
            // copy shown in the row.
            final Idiom lesson = idiomDao.loadByRowId(idiomID);
            // The flag is flipped on the loaded entity before the request. It is written to the
            // database only in the success callback; a failed request flips it back, so it keeps
            // the stored value.
            lesson.setLiked(!lesson.getLiked());
            // The vote is "1" when the idiom is now liked and "0" when unliked. For id 42 being
            // liked the request goes to SERVER_IDIOM_LINK + "/vote?id=42&vote=1".
            String vote = lesson.getLiked() ? "1" : "0";

            // Logs the same URL the request below uses, under the tag "link".
            Log.v("link",AppConfig.SERVER_IDIOM_LINK + "/vote?id=" + lesson.getId() + "&vote=" + vote);
            Ion.with(mContext)
                    .load(AppConfig.SERVER_IDIOM_LINK + "/vote?id=" + lesson.getId() + "&vote=" + vote)
                    .asString()
                    .withResponse()
                    .setCallback(new FutureCallback<com.koushikdutta.ion.Response<String>>() {
                        @Override
                        public void onCompleted(Exception e, com.koushikdutta.ion.Response<String> result) {
                            // Only an HTTP 200 updates the icon, count and database. Errors and
                            // other codes leave the icon and count as they were and say so.
                            if (result != null && result.getHeaders().code() == 200) {
                                // The icon follows the flipped flag, which is kept only on this
                                // success path.
                                if (lesson.getLiked()) {
                                    imgLike.setImageResource(R.drawable.ic_action_favorite);
                                } else {
                                    imgLike.setImageResource(R.drawable.ic_action_favorite_outline);
                                }

                                // The response body is taken as the new total count. For a body of
                                // "7", the text becomes "7" and the count is set to 7 before the
                                // record is written back.
                                tvNumbLike.setText(result.getResult().toString());
                                lesson.setNumb_liked(Integer.valueOf(result.getResult().toString()));
                                idiomDao.update(lesson);
                                if (lesson.getLiked()) {
                                    // The message is built from the server's count: 5 likes reads
                                    // "You and 4 others…", while 1 or fewer reads "first one".
                                    if (lesson.getNumb_liked() > 1)
                                        helper.toast("You and " + (lesson.getNumb_liked() - 1) + " others like this this idiom!");
                                    else
                                        helper.toast("You are the first one like this idiom!");
                                } else {
                                    helper.toast("This idiom is removed from your favorites!");
                                }
                            } else {
                                lesson.setLiked(!lesson.getLiked());
                                helper.toast("Could not vote this idiom, please try again!");
                            }
                        }
                    });
            return true;
        } else {
            // With no connection nothing is loaded, flipped or sent; only the toast appears.
            helper.toast("Please connect to internet to vote this idiom!");
            return false;
        }
    }
    /**
     * A filled heart when liked, the outline otherwise, the same rule the callback in setVote
     * applies.
     */
    private void setLike(ImageView imgLike, boolean liked) {
        if (liked)
            imgLike.setImageResource(R.drawable.ic_action_favorite);
        else
            imgLike.setImageResource(R.drawable.ic_action_favorite_outline);
    }

    /**
     * Numbering flattens the HTML idiom to plain text; the like views and listener stay as they
     * were.
     */
    public void setLesson(Idiom lesson, int index) {
        ((TextView) findViewById(R.id.lessonTitle)).setText(index+". "+Html.fromHtml(lesson.getIdiom()));
        ProgressBar firstBar = (ProgressBar) findViewById(R.id.firstBar);
        firstBar.setVisibility(View.VISIBLE);
        firstBar.setMax(0);
        firstBar.setProgress(1);
    }
    /**
     * Only defers to the superclass; no extra setup happens after inflation.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

    }

    /**
     * Only defers to the superclass; a request already sent by setVote is not cancelled here.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

    }
}
