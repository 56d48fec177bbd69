/*
 * Backs a list view of idioms, giving each idiom its own IdiomItemView row. The list view learns
 * the row total from getCount. It then calls getView per position, which reuses a row where it can
 * and passes it the idiom at that index through setLesson.
 */
package com.learn.british.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.learn.british.english.entities.Idiom;
import com.learn.british.english.view.IdiomItemView;

import java.util.List;

public class IdiomListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<Idiom> idioms;

    private LayoutInflater inflater;

    /**
     * The idiom list read by getCount and getView is assigned only by the two-argument
     * constructor, not by this one.
     */
    public IdiomListViewAdapter(Context c) {
        mContext = c;
    }

    public IdiomListViewAdapter(Context c, List<Idiom> idioms) {
        mContext = c;
        this.idioms = idioms;
    }

    public int getCount() {
        return idioms.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View listView;
        // Every row this adapter creates is an IdiomItemView, so whatever convertView the list
        // recycles can be cast back to that type.
        if (convertView == null) {
            listView = new IdiomItemView(mContext, null);
        } else {
            listView = convertView;
        }

        IdiomItemView itemView = (IdiomItemView) listView;

        // Exceptions from the lookup or from setLesson are caught and ignored, and the row is
        // returned regardless.
        try {
            itemView.setLesson(idioms.get(position));
        } catch (Exception e) {}

        return listView;
    }

}
