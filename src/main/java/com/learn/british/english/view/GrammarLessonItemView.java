/*
 * Binds a GrammarLesson into a row inflated from item_list_grammar_lessons: the HTML title, a like
 * icon that reflects the lesson's liked flag, and the like count. Tapping the icon passes the
 * lesson id and the two views to ListGrammarLessonsActivity.setVote, which does the vote and
 * updates them. The view must therefore be created with that activity as its context, or the
 * click's cast fails. The indexed setLesson sets only a numbered title and the bar, and leaves the
 * like views as they were.
 */
package com.learn.british.english.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.learn.british.english.ListGrammarLessonsActivity;
import com.learn.british.english.R;
import com.learn.british.english.entities.GrammarLesson;

public class GrammarLessonItemView extends RelativeLayout {

    Context mContext;

    public GrammarLessonItemView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_list_grammar_lessons, this, true);
    }

    public GrammarLessonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_list_grammar_lessons, this, true);
    }

    /**
     * lesson is final because the click listener captures it. Each bind installs a new listener,
     * so a reused row votes for the lesson bound last.
     */
    public void setLesson(final GrammarLesson lesson) {

        TextView tvLessonTitle = (TextView)findViewById(R.id.lessonTitle);

        tvLessonTitle.setText(Html.fromHtml(lesson.getTitle()));

        ProgressBar firstBar = (ProgressBar) findViewById(R.id.firstBar);
        firstBar.setVisibility(View.VISIBLE);
        firstBar.setMax(0);
        firstBar.setProgress(1);

        final ImageView imgLike = (ImageView) findViewById(R.id.imgGrmLike);
        setLike(imgLike, lesson.getLiked());

        final TextView tvNumbLike = (TextView) findViewById(R.id.tvNumbLike);
        // The count is joined to a String with a trailing space, so 12 likes shows "12 ".
        tvNumbLike.setText(lesson.getNumb_liked() + " ");

        // The row does no voting itself; it hands the activity the exact icon and count views to
        // update.
        imgLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListGrammarLessonsActivity) mContext).setVote(lesson.getId(), imgLike, tvNumbLike);
            }
        });
    }

    /**
     * A filled heart when liked, the outline heart otherwise.
     */
    private void setLike(ImageView imgLike, boolean liked) {
        if (liked)
            imgLike.setImageResource(R.drawable.ic_action_favorite);
        else
            imgLike.setImageResource(R.drawable.ic_action_favorite_outline);
    }

    /**
     * As with the other numbered titles, the HTML is flattened to plain text: index 2 and
     * "<i>Past</i>" give "2. Past".
     */
    public void setLesson(GrammarLesson lesson, int index) {
        ((TextView) findViewById(R.id.lessonTitle)).setText(index+". "+Html.fromHtml(lesson.getTitle()));
        ProgressBar firstBar = (ProgressBar) findViewById(R.id.firstBar);
        firstBar.setVisibility(View.VISIBLE);
        firstBar.setMax(0);
        firstBar.setProgress(1);
    }
}
