/*
 * Lists a set number of test rows for one grammar category. Each row shows a label made from the
 * category title and a test number, plus an int read from preferences for that test. The row count
 * comes from the constructor or setCount, and the category comes from setCat. getView reads both,
 * so both should be in place before the list binds rows.
 */
package com.learn.british.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.learn.british.english.ListGrammarTestActivity;
import com.learn.british.english.entities.GrammarCat;
import com.learn.british.english.helper.TrungstormsixHelper;
import com.learn.british.english.view.GrammarTestItemView;

public class GrammarTestListViewAdapter extends BaseAdapter {

    private Context mContext;
    private GrammarCat cat;

    private LayoutInflater inflater;
    private int count;

    public GrammarTestListViewAdapter(Context c) {
        mContext = c;
    }

    /**
     * The count alone decides how many rows the list asks for, whatever the category holds.
     */
    public GrammarTestListViewAdapter(Context context, int count) {
        mContext = context;
        this.count = count;
    }

    /**
     * A new count reaches the list only after notifyDataSetChanged, which makes the list view call
     * getCount again.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Each row's label and preference key are built from this category, so replacing it changes
     * what already-bound rows would show on their next rebind.
     */
    public void setCat(GrammarCat cat) {
        this.cat = cat;
    }

    public int getCount() {
        return count;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View listView;
        // The cast is outside the try, so this adapter's context has to be a
        // ListGrammarTestActivity. A new helper is created on every getView call.
        TrungstormsixHelper helper = new TrungstormsixHelper((ListGrammarTestActivity) mContext);
        if (convertView == null) {
            listView = new GrammarTestItemView(mContext, null);
        } else {
            listView = convertView;
        }

        GrammarTestItemView itemView = (GrammarTestItemView) listView;

        // Position is zero-based, hence the +1 in the label. For a category with id 7 titled
        // Verbs, position 2 reads key cat_test_7_2 and shows "Verbs - Test 3". A null category
        // throws inside the try and is swallowed, so the row is returned without being bound.
        try {
            // stored score for this test, keyed by category id and test index
            itemView.setTest(helper.getIntPref("cat_test_" + cat.getId() + "_" + position,0), cat.getTitle() + " - Test " +  (position +1));
        } catch (Exception e) {}

        return listView;
    }

}
