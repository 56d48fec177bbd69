/*
 * Adapts a list of idiom categories for an Android list view, turning each one into an
 * IdiomCatItemView row. Row count comes from the list size, and getView fills a fresh or recycled
 * row with the category at the requested position.
 */
package com.learn.british.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.learn.british.english.entities.IdiomCat;
import com.learn.british.english.view.IdiomCatItemView;

import java.util.List;

public class IdiomCatListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<IdiomCat> cats;

    private LayoutInflater inflater;

    /**
     * Only the context is stored here. The idiom category list is set solely by the other
     * constructor, and getCount and getView depend on it.
     */
    public IdiomCatListViewAdapter(Context c) {
        mContext = c;
    }

    public IdiomCatListViewAdapter(Context c, List<IdiomCat> cats) {
        mContext = c;
        this.cats = cats;
    }

    public int getCount() {
        return cats.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View listView;
        // Rows are created only when the list has none to recycle. A recycled row is always one
        // this adapter built, so casting it to IdiomCatItemView is sound.
        if (convertView == null) {
            listView = new IdiomCatItemView(mContext, null);
        } else {
            listView = convertView;
        }

        IdiomCatItemView itemView = (IdiomCatItemView) listView;

        // If setCat or the list lookup throws, the exception is discarded and the row goes back to
        // the list unchanged.
        try {
            itemView.setCat(cats.get(position));
        } catch (Exception e) {}

        return listView;
    }

}
