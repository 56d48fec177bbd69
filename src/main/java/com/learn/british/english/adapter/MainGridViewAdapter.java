/*
 * Fills the main grid with one tile per string in the list. Each tile is inflated from
 * item_grid_main and gets that string as its text. The first four positions also get a distinct
 * sticky-note image on the tile background. getView reuses tiles the grid recycles and looks up
 * the text and image views by id on each call.
 */
package com.learn.british.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.learn.british.english.R;

import java.util.List;

public class MainGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> cats;

    private LayoutInflater inflater;

    /**
     * Sets only the context. The list of tile texts is provided by the other constructor, and
     * getCount and getView read it.
     */
    public MainGridViewAdapter(Context c) {
        mContext = c;
    }

    /**
     * List order decides tile colour: the strings at indexes 0 to 3 get yellow, blue, green and
     * orange tiles in that order.
     */
    public MainGridViewAdapter(Context c, List<String> cats) {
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
        // Tiles are inflated only when the grid offers none to recycle, which saves inflating a
        // layout on every scroll.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the attach flag has no effect, so inflate returns the new tile view
            // itself.
            listView = inflater.inflate(R.layout.item_grid_main, null, true);
        } else {
            listView = convertView;
        }

        // The text is bound outside any try, so a position outside the list throws straight to the
        // grid.
        TextView text = listView.findViewById(R.id.gridText);
        text.setText(cats.get(position));

        // each of the first four tiles gets its own sticky note colour
        switch (position) {
            case 0:
                ImageView sticky0 = listView.findViewById(R.id.gridBackground);
                sticky0.setImageResource(R.drawable.sticky_note_yellow);
                break;
            case 1:
                ImageView sticky1 = listView.findViewById(R.id.gridBackground);
                sticky1.setImageResource(R.drawable.sticky_note_blue);
                break;
            case 2:
                ImageView sticky2 = listView.findViewById(R.id.gridBackground);
                sticky2.setImageResource(R.drawable.sticky_note_green);
                break;
            case 3:
                ImageView sticky3 = listView.findViewById(R.id.gridBackground);
                sticky3.setImageResource(R.drawable.sticky_note_orange);
                break;
            // Positions 4 and higher change no image here.
            default:
                break;
        }

        return listView;
    }

}
