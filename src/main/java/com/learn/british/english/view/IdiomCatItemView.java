/*
 * Fills an idiom-category row inflated from idiom_item_list_cat with the HTML title, an icon
 * chosen from the id, and the category's idiom count. The constructors attach the layout to this
 * view, and setCat depends on that for its lookups. The indexed overload writes only a numbered
 * plain-text title and shows the bar; it leaves the icon and count untouched.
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
import com.learn.british.english.entities.IdiomCat;

public class IdiomCatItemView extends RelativeLayout {

    Context mContext;

    public IdiomCatItemView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.idiom_item_list_cat, this, true);
    }

    public IdiomCatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.idiom_item_list_cat, this, true);
    }

    /**
     * The count is written as " " plus getNumIdiom(), so 15 idioms shows " 15".
     */
    public void setCat(IdiomCat category) {
        ((TextView) findViewById(R.id.catTitle)).setText(Html.fromHtml(category.getTitle()));

        ProgressBar firstBar = (ProgressBar) findViewById(R.id.firstBar);
        firstBar.setVisibility(View.VISIBLE);
        firstBar.setMax(0);
        firstBar.setProgress(1);

        ImageView imgCat = (ImageView) findViewById(R.id.catImg);
        // Id 0 is the favorites entry and shows the heart; every other id shows the idioms icon.
        if(category.getId()==0)
            imgCat.setImageResource(R.drawable.ic_action_favorite);
        else
            imgCat.setImageResource(R.drawable.ic_idioms);

        ((TextView) findViewById(R.id.numbIdiom)).setText(" "+category.getNumIdiom());
    }

    /**
     * Numbering flattens the HTML title to plain text: index 4 and "<b>Money</b>" give "4. Money".
     */
    public void setCat(IdiomCat category,int index) {
        ((TextView) findViewById(R.id.catTitle)).setText(index+". "+Html.fromHtml(category.getTitle()));

        ProgressBar firstBar = (ProgressBar) findViewById(R.id.firstBar);
        firstBar.setVisibility(View.VISIBLE);
        firstBar.setMax(0);
        firstBar.setProgress(1);
    }
}
