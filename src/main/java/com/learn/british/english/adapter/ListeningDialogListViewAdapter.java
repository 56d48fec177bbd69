/*
 * Presents listening dialogs in an Android list view, one ListeningDialogItemView row per dialog
 * in the list. The list view sizes itself from getCount. For each visible position it calls
 * getView, which recycles or creates a row and binds the matching dialog to it through setLesson.
 */
package com.learn.british.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.learn.british.english.entities.ListeningDialog;
import com.learn.british.english.view.ListeningDialogItemView;

import java.util.List;

public class ListeningDialogListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListeningDialog> dialogs;

    private LayoutInflater inflater;

    /**
     * This constructor stores just the context. The dialog list that getCount and getView read is
     * set only by the constructor taking a list.
     */
    public ListeningDialogListViewAdapter(Context c) {
        mContext = c;
    }

    public ListeningDialogListViewAdapter(Context c, List<ListeningDialog> dialogs) {
        mContext = c;
        this.dialogs = dialogs;
    }

    public int getCount() {
        // An empty dialog list yields zero rows, so getView is not reached.
        return dialogs.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View listView;
        // A null convertView means a new row is needed. A non-null one is a row this adapter
        // returned before, so it is always a ListeningDialogItemView.
        if (convertView == null) {
            listView = new ListeningDialogItemView(mContext, null);
        } else {
            listView = convertView;
        }

        ListeningDialogItemView itemView = (ListeningDialogItemView) listView;

        // Any exception from the list lookup or from setLesson is dropped, and the row is handed
        // back either way.
        try {
            itemView.setLesson(dialogs.get(position));
        } catch (Exception e) {}

        return listView;
    }

}
