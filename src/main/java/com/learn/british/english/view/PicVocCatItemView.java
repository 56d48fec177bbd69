/*
 * Fills a picture-vocabulary category row inflated from picvoc_item_list_cat with the HTML title,
 * the bar, and an icon chosen from the id. Either constructor must attach the layout before
 * setCat, which finds the child views by id. The indexed overload writes a numbered plain-text
 * title and shows the bar, without touching the icon.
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

import com.learn.british.english.R;
import com.learn.british.english.entities.PicVocCat;

public class PicVocCatItemView extends RelativeLayout {

    Context mContext;

    public PicVocCatItemView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.picvoc_item_list_cat, this, true);
    }

    public PicVocCatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.picvoc_item_list_cat, this, true);
    }

    /**
     * Sets the styled title, makes the bar visible, then picks the icon from the category id.
     */
    public void setCat(PicVocCat category) {
        ((TextView) findViewById(R.id.catTitle)).setText(Html.fromHtml(category.getTitle()));

        ProgressBar firstBar = (ProgressBar) findViewById(R.id.firstBar);
        firstBar.setVisibility(View.VISIBLE);
        firstBar.setMax(0);
        firstBar.setProgress(1);

        ImageView imgCat = (ImageView) findViewById(R.id.catImg);
        // Id 0 is the favorites entry and gets the heart; every other id gets the vocabulary icon.
        if(category.getId()==0) {
            imgCat.setImageResource(R.drawable.ic_action_favorite);
        }else{
            imgCat.setImageResource(R.drawable.ic_vocabulary_cat);
        }
    }

    /**
     * The index is joined to the title's plain text, so 1 and "<b>Food</b>" show "1. Food" without
     * bold.
     */
    public void setCat(PicVocCat category,int index) {
        ((TextView) findViewById(R.id.catTitle)).setText(index+". "+Html.fromHtml(category.getTitle()));
        ProgressBar firstBar = (ProgressBar) findViewById(R.id.firstBar);
        firstBar.setVisibility(View.VISIBLE);
        firstBar.setMax(0);
        firstBar.setProgress(1);
    }
}
