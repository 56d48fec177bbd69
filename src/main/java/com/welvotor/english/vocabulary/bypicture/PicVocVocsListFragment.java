/*
 * Lists one category's entries, showing a placeholder text when there are none, and on a tap
 * stores the tapped index under "voc_pos_" plus the category id before swapping in the pager
 * fragment, which reads that key back in its onCreate. The category id comes from the arguments
 * set by newInstance, and onCreate makes sure a shared app object exists for later screens. Taps
 * also drive a lookup-tip dialog limited by counter and flag preferences. _resetListView refills
 * the list in place and toggles the placeholder, but does nothing once this screen has opened a
 * pager.
 */
package com.welvotor.english.vocabulary.bypicture;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotor.english.vocabulary.bypicture.adapter.ListVocsAdapter;
import com.welvotor.english.vocabulary.bypicture.adapter.PicVocDataSource;
import com.welvotor.english.vocabulary.bypicture.helper.PicVocAppConfig;
import com.welvotor.english.vocabulary.bypicture.helper.TrungstormsixHelper;
import com.welvotor.english.vocabulary.bypicture.model.TypeData;
import com.welvotor.english.vocabulary.bypicture.model.Voc;

import java.util.ArrayList;

public class PicVocVocsListFragment extends Fragment {

    private ListVocsAdapter adapter;
    private ListView listView;
    Fragment fragment = null;
    /**
     * -3 marks "not yet read": onCreate reads "catId" with -3 as default, and onCreateView falls
     * back to the "catID" key with -1 while it is still -3.
     */
    private long catId = -3;
    /**
     * Taken from the activity at construction and may be null; the catch blocks below handle that
     * case.
     */
    PicVocDataSource datasource = PicVocListVocabulariesActivity.datasource;
    ArrayList<TypeData> types;
    TrungstormsixHelper helper;

    TextView noword;
    ArrayList<Voc> vocs;
    /**
     * Picks the activity's shared helper when present; onCreate repeats this choice once the
     * fragment is attached.
     */
    public PicVocVocsListFragment() {
        if (PicVocListVocabulariesActivity.helper != null)
            helper = PicVocListVocabulariesActivity.helper;
        else {
            helper = new TrungstormsixHelper(getActivity());
        }
    }

    public static PicVocVocsListFragment newInstance(long id) {
        PicVocVocsListFragment f = new PicVocVocsListFragment();
        Bundle bdl = new Bundle();
        bdl.putLong("catId", id);
        f.setArguments(bdl);
        return f;
    }

    PicVocApp app;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PicVocListVocabulariesActivity.helper != null)
            helper = PicVocListVocabulariesActivity.helper;
        else
            helper = new TrungstormsixHelper(getActivity());
        // Reuses the global app object or creates one, runs its onCreate and stores it in
        // PicVocAppConfig.myApp, where the pager fragment looks for it.
        if (PicVocAppConfig.myApp != null) {
            app = PicVocAppConfig.myApp;
        } else {
            app = new PicVocApp(getActivity().getApplication());
            app.onCreate();
            PicVocAppConfig.myApp = app;
        }
        if (getArguments() != null) {
            catId = getArguments().getLong("catId", -3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        Bundle bdl = getArguments();
        if (catId == -3)
            catId = bdl.getLong("catID", -1);

        // A null data source throws NullPointerException here; the fallback opens a new source,
        // queries it and closes it again.
        try {
            vocs = datasource.getAllVocsByCat(catId);
        } catch (NullPointerException e) {
            datasource = new PicVocDataSource(getActivity());
            datasource.open();
            vocs = datasource.getAllVocsByCat(catId);
            datasource.close();
        }

        View rootView = inflater.inflate(R.layout.picvoc_fragment_list_vocs, container, false);
        listView = (ListView) rootView.findViewById(R.id.list);
        noword = (TextView) rootView.findViewById(R.id.noword);
        adapter = new ListVocsAdapter(getActivity(), vocs);
        listView.setAdapter(adapter);
        // Exactly one of the list and the "no word" text is visible.
        if (vocs.size() == 0) {
            listView.setVisibility(View.GONE);
            noword.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noword.setVisibility(View.GONE);
        }

        // Scrolls back to the entry tapped last time in this category.
        int pos = helper.getIntPref("voc_pos_" + catId);

        listView.setSelection(pos);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Written before the pager is created because the pager's onCreate reads this key
                // for its starting page.
                helper.setIntPref("voc_pos_" + catId, position);
                fragment = PicVocVocPagerFragment.newInstance(catId);
                if (fragment != null) {
                    getFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, fragment).commit();

                    try {
                        if (!helper.getBoolPref("remind_lookup", false)
                                && helper.getIntPref("remind_lookup_count", 0) > 0 && helper.getIntPref("remind_lookup_count", 0) <= 2) {
                            helper.setLongPref("lastclickad", System.currentTimeMillis() + 15000); // stored 15 seconds ahead of now

                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle("Quickly Look up Function!");
                            dialog.setMessage("Please click on word in \"Meaning\" or \"Examples\" to look up it. \nYou can change the meaning language by click on Drop Down menu at the top of the looking up dialog.\nThanks!");
                            dialog.setPositiveButton("Remind Me Later",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    helper.setIntPref("remind_lookup_count", helper.getIntPref("remind_lookup_count", 0) + 1);
                                }
                            });

                            dialog.setNegativeButton("I got it!",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    helper.setBoolPref("remind_lookup", true);
                                }
                            });
                            AlertDialog alert = dialog.create();
                            alert.show();
                        } else {
                            if (helper.getIntPref("remind_lookup_count", 0) == 0) {
                                helper.setIntPref("remind_lookup_count", 1);
                            }
                        }


                    } catch (Exception e) {

                    }


                }

            }
        });

        return rootView;
    }

    public void _resetListView() {

        // After a tap has opened the pager, refreshing this list is skipped.
        if (fragment instanceof PicVocVocPagerFragment) {
            return;
        }
        ArrayList<Voc> vocsTemp = null;
        try {
            vocsTemp = datasource.getAllVocsByCat(catId);
        } catch (NullPointerException e) {
            datasource = new PicVocDataSource(getActivity());
            datasource.open();
            vocsTemp = datasource.getAllVocsByCat(catId);
            datasource.close();
        }

        if (vocs != null) {
            vocs.clear();
            vocs.addAll(vocsTemp);
        } else
            vocs = vocsTemp;
        // The same visibility rule as in onCreateView is applied after the reload.
        if (vocs.size() == 0) {
            listView.setVisibility(View.GONE);
            noword.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noword.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
}
