/*
 * Feeds listening categories to an Android list view as ListeningCatItemView rows, one per entry
 * in the list. getCount reports the list size, and getView builds or reuses a row before setting
 * the category found at the given position on it.
 */
package com.learn.british.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.learn.british.english.entities.ListeningCat;
import com.learn.british.english.view.ListeningCatItemView;

import java.util.List;

public class ListeningCatListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListeningCat> cats;

    private LayoutInflater inflater;

    /**
     * Only the context is kept. The ListeningCat list that getCount and getView need is supplied
     * by the other constructor alone.
     */
    public ListeningCatListViewAdapter(Context c) {
        mContext = c;
    }

    public ListeningCatListViewAdapter(Context c, List<ListeningCat> cats) {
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
        // With no spare row offered, a new item view is made. A row that is offered came from this
        // adapter, which keeps the cast below valid.
        if (convertView == null) {
            listView = new ListeningCatItemView(mContext, null);
        } else {
            listView = convertView;
        }

        ListeningCatItemView itemView = (ListeningCatItemView) listView;

        // A failure while binding, for example an index out of range, is caught silently and the
        // row is returned as it stands.
        try {
            itemView.setCat(cats.get(position));
        } catch (Exception e) {}

        return listView;
    }

}
