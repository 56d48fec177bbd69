/*
 * Turns a list of Voc words into swipe pages. The adapter copies each word's text and picture path
 * into a fragment's argument bundle, and the fragment builds its view only from that bundle, so a
 * page the pager destroys and later rebuilds shows the same word. The fragment hands tapped words
 * back to its host activity to be looked up.
 */
package com.welvotor.english.vocabulary.bypicture.adapter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welvotor.dictionarylibrary.CustomSpanWordUtils;
import com.welvotor.dictionarylibrary.TranslateWordListenner;
import com.welvotor.english.vocabulary.bypicture.PicVocListVocabulariesActivity;
import com.welvotor.english.vocabulary.bypicture.R;
import com.welvotor.english.vocabulary.bypicture.helper.CommonHelper;
import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;
import com.welvotor.english.vocabulary.bypicture.model.Voc;

import java.util.ArrayList;

/**
 * One page per word of the list.
 */
public class VocsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, not copied; getCount reads its size, so the pager must be notified when
     * the list changes.
     */
    private ArrayList<Voc> vocs;

    public VocsPagerAdapter(FragmentManager fm, ArrayList<Voc> vocs) {
        super(fm);
        this.vocs = vocs;
    }

    @Override
    public Fragment getItem(int position) {
        Voc voc = vocs.get(position);
        // Only these four values reach the page; pronunciation, audio, note and like stay behind
        // in the Voc.
        Bundle args = new Bundle();
        args.putString("en", voc.getEn());
        args.putString("mean", voc.getMean());
        args.putString("example", voc.getExample());
        args.putString("image", voc.getImage());
        Fragment page = new VocPageFragment();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return vocs.size();
    }

    /**
     * A word's page: its picture, the word, its meaning and examples; a tap on a word of the
     * meaning or examples looks it up.
     */
    public static class VocPageFragment extends Fragment implements TranslateWordListenner {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.picvoc_item_page_voc, container, false);
            Bundle args = getArguments();
            ((TextView) rootView.findViewById(R.id.voc_en)).setText(Html.fromHtml(args.getString("en")));
            TextView mean = (TextView) rootView.findViewById(R.id.mean);
            mean.setText(Html.fromHtml(CommonHelper.firstUpperCase(args.getString("mean"))));
            TextView example = (TextView) rootView.findViewById(R.id.examples);
            // Bundle.getString with a default also returns the default for a stored null, so a
            // word without an example shows empty text here.
            example.setText(Html.fromHtml(args.getString("example", "")));
            CustomSpanWordUtils.init(mean, this);
            CustomSpanWordUtils.init(example, this);
            PicVocAppConfig.myApp.loadImageToView((ImageView) rootView.findViewById(R.id.mainImage), args.getString("image"), true);
            return rootView;
        }

        /**
         * The host must be PicVocListVocabulariesActivity; in any other activity the cast throws
         * ClassCastException.
         */
        @Override
        public void translateWord(String word) {
            ((PicVocListVocabulariesActivity) getActivity()).translateWord(word);
        }
    }
}
