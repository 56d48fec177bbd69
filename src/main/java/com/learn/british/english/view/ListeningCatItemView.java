/*
 * Fills a listening-category row with the HTML title, an icon chosen from the category id, and a
 * lesson-count line and divider that show only when the count is positive. Ids -1 and -2 are
 * special entries that get their own icons and never show a count. Both constructors inflate
 * listning_item_list_cat into this view, and setCat relies on that before any lookup.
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
import com.learn.british.english.entities.ListeningCat;

public class ListeningCatItemView extends RelativeLayout {

    Context mContext;

    public ListeningCatItemView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.listning_item_list_cat, this, true);
    }

    public ListeningCatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.listning_item_list_cat, this, true);
    }

    public void setCat(ListeningCat category) {
        ((TextView) findViewById(R.id.catTitle)).setText(Html.fromHtml(category.getTitle()));
        ImageView imgCat = (ImageView) findViewById(R.id.catImg);
        TextView tvLessonCount = (TextView)findViewById(R.id.lessonCount);
        View divider = findViewById(R.id.divider);
        // The count stays 0 for ids -1 and -2, which hides the count line and divider for those
        // entries.
        int lessonCount = 0;
        if (category.getId() == -1) {
            imgCat.setImageResource(R.drawable.ic_word_list);
        }else if(category.getId() == -2){
            imgCat.setImageResource(R.drawable.ic_premium);
        }else{
            // Only ordinary ids read the count, narrowed to int.
            lessonCount = (int)category.getLessonCount();
            // Among ordinary ids, 0 gets the favorite icon and the rest get the grammar-category
            // icon.
            if(category.getId()==0)
                imgCat.setImageResource(R.drawable.ic_action_favorite);
            else
                imgCat.setImageResource(R.drawable.ic_grammar_cat);
        }

        // Id 5 with 12 lessons shows "12 lessons" and the divider; a count of 0 hides both. Both
        // branches set visibility so a reused row is reset.
        if (lessonCount > 0) {
            tvLessonCount.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
            tvLessonCount.setText(lessonCount + " lessons");
        } else {
            tvLessonCount.setVisibility(GONE);
            divider.setVisibility(GONE);
        }
    }
}
