/*
 * Binds a ListeningDialog into a row inflated from listening_item_list_dialogs: the HTML title, a
 * status icon, and a like icon with its count. The status icon is chosen in order: a published
 * value of 2 gives the passed icon; otherwise an audio file already in the app's file directory
 * gives the downloaded icon; otherwise the plain listening icon. Tapping the heart forwards the
 * dialog id and both views to ListListeningDialogsActivity.setVote, so the row must be created
 * with that activity as its context.
 */
package com.learn.british.english.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.learn.british.english.R;
import com.learn.british.english.entities.ListeningDialog;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.learn.british.english.listening.ListListeningDialogsActivity;

import java.io.File;

public class ListeningDialogItemView extends RelativeLayout {

    Context mContext;

    public ListeningDialogItemView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.listening_item_list_dialogs, this, true);
    }

    public ListeningDialogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.listening_item_list_dialogs, this, true);
    }

    public void setLesson(final ListeningDialog dialog) {
        final TextView tvDialogTitle = (TextView) findViewById(R.id.lessonTitle);
        tvDialogTitle.setText(Html.fromHtml(dialog.getTitle()));

        ImageView imgLesson = (ImageView) findViewById(R.id.lessonImg);

        String audioName = dialog.getAudio();
        // The path is the helper's file directory, a slash, then the dialog's audio name; the
        // existence check below reads storage on each bind.
        String audioFile = TrungstormsixHelper.getFileDir(mContext)+"/"+audioName;
        // A published value of 2 takes priority, and the file check is skipped for it.
        if(dialog.getPublished()==2)
            imgLesson.setImageResource(R.drawable.ic_listening_passed);
        else if (new File(audioFile).exists()) {
            imgLesson.setImageResource(R.drawable.ic_listening_downloaded);
        } else {
            imgLesson.setImageResource(R.drawable.ic_listening);
        }

        // The heart shows the dialog's stored liked flag; the activity's setVote changes it
        // afterwards through the views passed in.
        final ImageView imgLike = (ImageView) findViewById(R.id.imgGrmLike);
        setLike(imgLike, dialog.getLiked());

        final TextView tvNumbLike = (TextView) findViewById(R.id.tvNumbLike);
        // The count is joined with a trailing space, so 3 likes shows "3 ".
        tvNumbLike.setText(dialog.getNumb_liked() + " ");

        // Each bind installs a new listener, so a reused row votes for the dialog bound last.
        imgLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListListeningDialogsActivity) mContext).setVote(dialog.getId(), imgLike, tvNumbLike);
            }
        });
    }

    /**
     * A filled heart when liked, the outline otherwise.
     */
    private void setLike(ImageView imgLike, boolean liked) {
        if (liked)
            imgLike.setImageResource(R.drawable.ic_action_favorite);
        else
            imgLike.setImageResource(R.drawable.ic_action_favorite_outline);
    }
}
