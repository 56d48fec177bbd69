/*
 * Inflates the grammar-category row layout into this RelativeLayout and fills it from a
 * GrammarCat. Either constructor must run first, because setCat finds its child views by id, and
 * they exist only once the layout is attached. The one-argument setCat sets the HTML-rendered
 * title and picks the icon from the category id. The indexed overload instead puts a number before
 * the title and leaves the icon alone.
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
import com.learn.british.english.entities.GrammarCat;

public class GrammarCatItemView extends RelativeLayout {

    Context mContext;

    /**
     * Used when the row is built in code. Inflating with attachToRoot true makes the layout's
     * views children of this view, so findViewById on this view finds them.
     */
    public GrammarCatItemView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_list_grammar_cat, this, true);
    }

    /**
     * Used when the view is inflated from XML with attributes; it inflates the same row layout as
     * the other constructor.
     */
    public GrammarCatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_list_grammar_cat, this, true);
    }

    public void setCat(GrammarCat category) {
        ((TextView) findViewById(R.id.catTitle)).setText(Html.fromHtml(category.getTitle()));

        ProgressBar firstBar = (ProgressBar) findViewById(R.id.firstBar);
        firstBar.setVisibility(View.VISIBLE);
        firstBar.setMax(0);
        firstBar.setProgress(1);

        ImageView imgCat = (ImageView) findViewById(R.id.catImg);
        // Category id 0 gets the favorite icon; every other id gets the generic grammar icon.
        if(category.getId()==0) {
            imgCat.setImageResource(R.drawable.ic_action_favorite);
        }else{
            imgCat.setImageResource(R.drawable.ic_grammar_cat);
        }
    }

    /**
     * Joining the index and the Spanned title builds a String from its text, so index 3 and title
     * "<b>Tenses</b>" show "3. Tenses" without bold. The icon is not set here.
     */
    public void setCat(GrammarCat category, int index) {
        ((TextView) findViewById(R.id.catTitle)).setText(index+". "+Html.fromHtml(category.getTitle()));
        ProgressBar firstBar = (ProgressBar) findViewById(R.id.firstBar);
        firstBar.setVisibility(View.VISIBLE);
        firstBar.setMax(0);
        firstBar.setProgress(1);
    }
}
