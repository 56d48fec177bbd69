/*
 * Backs a ListView with a list of Voc objects held by reference. Count, items and ids come
 * straight from that list, so changes to it appear after notifyDataSetChanged. getView reuses a
 * recycled row when one is offered, fills its two text views from HTML, and loads its picture
 * through the module app's loader.
 */
package com.welvotor.english.vocabulary.bypicture.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotor.english.vocabulary.bypicture.R;
import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;
import com.welvotor.english.vocabulary.bypicture.model.Voc;

import java.util.ArrayList;

/**
 * One row per word: its picture, the word and its meaning.
 */
public class ListVocsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Voc> vocs;

    public ListVocsAdapter(Context context, ArrayList<Voc> vocs) {
        this.mContext = context;
        this.vocs = vocs;
    }

    public int getCount() {
        return vocs.size();
    }

    public Object getItem(int position) {
        return vocs.get(position);
    }

    public long getItemId(int position) {
        // Each row's id is the word's own id.
        return vocs.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when no recycled row is passed in; with attachToRoot false, parent
        // supplies only the layout params.
        if (row == null)
            row = LayoutInflater.from(mContext).inflate(R.layout.picvoc_item_list_voc, parent, false);
        Voc voc = vocs.get(position);
        ((TextView) row.findViewById(R.id.voc_en)).setText(Html.fromHtml(voc.getEn()));
        ((TextView) row.findViewById(R.id.mean)).setText(Html.fromHtml(voc.getMean()));
        // Thumbnail mode, 200 by 200 and center-cropped; it relies on PicVocAppConfig.myApp having
        // been set.
        PicVocAppConfig.myApp.loadImageToView((ImageView) row.findViewById(R.id.vocImg), voc.getImage(), false);
        return row;
    }
}
