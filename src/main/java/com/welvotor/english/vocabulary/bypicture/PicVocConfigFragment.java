/*
 * Builds one radio button per WAITING_TIMES entry in code and binds them, along with the repeat
 * checkbox, to preferences. It does this through the helper held statically by
 * PicVocListVocabulariesActivity, so that field must be set before this view is created. Each
 * change is saved at once, and the pager reads the saved values itself.
 */
package com.welvotor.english.vocabulary.bypicture;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvotor.english.vocabulary.bypicture.helper.TrungstormsixHelper;
import com.welvotor.english.vocabulary.bypicture.model.Voc;

import java.util.ArrayList;

/**
 * Settings of the pager's play: seconds per word (waiting_time) and whether it starts over at the
 * end (isRepeat). Back returns to the pager (PicVocListVocabulariesActivity.onBackPressed).
 */
public class PicVocConfigFragment extends Fragment {
    /**
     * Each value is also its radio button's id, so the checked id is the number of seconds;
     * tapping "30 s" stores 30.
     */
    private static final int[] WAITING_TIMES = {5, 10, 20, 30, 60};

    public PicVocConfigFragment() {
    }

    public PicVocConfigFragment(ArrayList<Voc> vocs, int position) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.picvoc_fragment_config, container, false);
        final TrungstormsixHelper helper = PicVocListVocabulariesActivity.helper;
        RadioGroup times = (RadioGroup) rootView.findViewById(R.id.waitingTimes);
        for (int time : WAITING_TIMES) {
            RadioButton button = new RadioButton(getActivity());
            button.setId(time);
            button.setText(time + " s");
            times.addView(button);
        }
        // Checks 20 when nothing is saved. This runs before the listener is attached, so the
        // initial selection is not written back.
        times.check(helper.getIntPref("waiting_time", 20));
        times.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                helper.setIntPref("waiting_time", checkedId);
            }
        });
        CheckBox repeat = (CheckBox) rootView.findViewById(R.id.isRepeat);
        // Defaults to repeating; like the radio group, it is set before its listener exists.
        repeat.setChecked(helper.getBoolPref("isRepeat", true));
        repeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                helper.setBoolPref("isRepeat", isChecked);
            }
        });
        return rootView;
    }
}
