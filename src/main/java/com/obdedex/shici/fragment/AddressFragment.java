/*
 * Shows site names from UserFragment.list_site as selectable tags in a FlowTagView, lets the user
 * filter them by typed text, and persists the chosen names in the "List" SharedPreferences file.
 * list_site is read as a flat list of pairs: a name at each even index, followed by its chosen
 * flag at the next odd index. Before tags are built, saved names are loaded into savedList and the
 * matching flags in list_site are set true. A tag click flips the Label's chosen state, adds or
 * removes its name in savedList, and writes savedList back at once.
 */
package com.obdedex.shici.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdedex.shici.R;
import com.obdedex.shici.UserView.FlowTagView;

import java.util.ArrayList;

public class AddressFragment extends Fragment {

    private FlowTagView mContainer ;
    private EvaluateAdapter adapter;
    /**
     * Names currently persisted; reloaded from preferences before each rebuild and rewritten after
     * each click.
     */
    private ArrayList<String> savedList = new ArrayList<>();
    private ArrayList<Label> chooseList = new ArrayList<>();
    /**
     * Labels currently shown; a click position indexes both this list and the adapter, which is
     * given this same list.
     */
    private ArrayList<Label> list = new ArrayList<>();
    private EditText etSearch;
    private ImageView ivSearch;
    private String searchMessage;
    private Context context;
    /**
     * Index in savedList of the name being deselected.
     */
    private int temp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.poet,container,false);
        mContainer = (FlowTagView) v. findViewById(R.id.container);
        etSearch = (EditText) v.findViewById(R.id.tv_search);
        ivSearch = (ImageView)v.findViewById(R.id.im_search);
        // loadArray returns without clearing when there is no activity, so this keeps stale names
        // out of the restore step.
        savedList.clear();
        initData();
        //搜索部分内容
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search icon shows only while the box is empty.
                if (TextUtils.isEmpty(etSearch.getText().toString()))
                {
                    ivSearch.setVisibility(View.VISIBLE);
                }
                else{
                    ivSearch.setVisibility(View.GONE);
                }

            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action searches; returning false leaves the event unconsumed.
                if(actionId==EditorInfo.IME_ACTION_GO)
                {
                    searchMessage = etSearch.getText().toString();
                    searchResult();
                }
                return false;
            }
        });
        return v;
    }

    /********************************************************************************************
     点击搜索按钮时，
     1是显示搜索的结果；2.若标签被点选，会缓存该标签的选中状态。
     ********************************************************************************************/
    private void searchResult() {
        // Saved names only ever set flags to true here; clearing a flag happens in the click
        // handler.
        loadArray(savedList);
        if(savedList.size()>0)
        {
            for (int i = 0; i < UserFragment.list_site.size()/2; i++) {
                for (int j = 0; j < savedList.size(); j++) {
                    if (UserFragment.list_site.get(2 * i).equals(savedList.get(j))) {
                        UserFragment.list_site.set(2 * i + 1, true);
                    }
                }
            }
        }

        list.clear();
        for (int i = 0; i < UserFragment.list_site.size()/2; i++) {
            // Plain substring match, so an empty search shows every site, and unlike initData
            // there is no cap of 30.
            if (UserFragment.list_site.get(2*i).toString().contains(searchMessage))
            {
                // The flag is read through toString and parseBoolean, so anything but a true value
                // yields an unchosen label.
                Label label = new Label(UserFragment.list_site.get(2 * i).toString(), Boolean.parseBoolean(UserFragment.list_site.get(2 * i + 1).toString()));
                list.add(label);
            }
        }
        Log.i("size", "" + list);
        adapter.setItems(list);
        mContainer.setAdapter((adapter));

        // Replaces the listener set in initData so that click positions refer to the filtered
        // list.
        mContainer.setItemClickListener(new FlowTagView.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                Label item = (Label) adapter.getItem(position);
                item.setChosen(!item.isChosen());
                if (item.isChosen()) {
                    chooseList.add(item);
                    savedList.add(list.get(position).getName());
                    saveArray(savedList);

                }
                else{
                    chooseList.remove(item);
                    loadArray(savedList);
                    Log.i("label", "上次保存的是   " + String.valueOf(savedList));
                    if(savedList.size()>0) {
                        // Scans the whole list, so temp ends at the last index whose name matches
                        // the clicked tag.
                        for (int j = 0; j < savedList.size(); j++) {
                            if (savedList.get(j).equals(list.get(position).getName())) {
                                temp = j;
                            }
                        }
                        savedList.remove(temp);
                    }
                    saveArray(savedList);

                    // A selection is not written into list_site here; it is restored from the
                    // saved names on the next rebuild, whereas a deselection must clear the flag
                    // directly.
                    for (int i = 0; i < UserFragment.list_site.size()/2; i++)
                    {
                        if (UserFragment.list_site.get(2*i).equals(list.get(position).getName()))
                        {
                            UserFragment.list_site.set(2 * i + 1, false);
                        }
                    }
                }

                adapter.notifyDataSetChanged();

            }
        });

    }

    private void initData() {
        loadArray(savedList);
        if (savedList.size()>0){
            for(int i = 0;i < UserFragment.list_site.size()/2;i ++)
            {
                for (int j = 0; j < savedList.size();j ++){
                    if(UserFragment.list_site.get(2 * i).equals(savedList.get(j))){
                        UserFragment.list_site.set(2*i+1,true);
                    }
                }
            }
        }

        list.clear();
        // The adapter is created only here, so searchResult depends on initData having run first
        // in onCreateView.
        adapter = new EvaluateAdapter(getActivity());
            if (UserFragment.list_site.size()>0){
             // At most the first 30 pairs become tags: with 45 pairs (90 elements) 30 tags are
             // built, and with 12 pairs all 12 are.
             if (UserFragment.list_site.size() / 2 > 30) {
                 for (int i = 0; i < 30; i++) {
                     String type = UserFragment.list_site.get(2 * i + 1).toString();
                     Label label = new Label(UserFragment.list_site.get(2 * i).toString(), Boolean.parseBoolean(type));
                     list.add(label);
                 }
             } else {
                 for (int i = 0; i < UserFragment.list_site.size() / 2; i++) {
                     String type = UserFragment.list_site.get(2 * i + 1).toString();
                     Label label = new Label(UserFragment.list_site.get(2 * i).toString(), Boolean.parseBoolean(type));
                     list.add(label);
                 }

             }
    }
        adapter.setItems(list);
        mContainer.setAdapter((adapter));


        mContainer.setItemClickListener(new FlowTagView.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                Label item = (Label) adapter.getItem(position);
                item.setChosen(!item.isChosen());
                if (item.isChosen()) {
                    chooseList.add(item);
                    savedList.add(list.get(position).getName());
                    saveArray(savedList);

                }
                else{
                    chooseList.remove(item);
                    loadArray(savedList);
                    if(savedList.size()>0) {
                        for (int j = 0; j < savedList.size(); j++) {
                            if (savedList.get(j).equals(list.get(position).getName())) {
                                temp = j;
                            }
                        }
                        savedList.remove(temp);
                    }
                    saveArray(savedList);

                    for (int i = 0; i < UserFragment.list_site.size()/2; i++)
                    {
                        if (UserFragment.list_site.get(2*i).equals(list.get(position).getName()))
                        {
                            UserFragment.list_site.set(2 * i + 1, false);
                        }
                    }
                }

                adapter.notifyDataSetChanged();

            }
        });

    }


    /**
     * Writes the count under Status_size and each name under Status_0, Status_1 and so on,
     * committing synchronously and returning the commit result, or false when detached. Keys past
     * the new count are left behind but ignored: saving three names and then two leaves Status_2
     * stored while Status_size is 2.
     */
    private boolean saveArray( ArrayList<String> sKey) {
        if( getActivity() == null )
            return false;

        SharedPreferences mSharedPreference1 = getActivity().getSharedPreferences("List", 0);
        SharedPreferences.Editor editor = mSharedPreference1.edit();
        editor.putInt("Status_size", sKey.size());

        for(int i=0;i<sKey.size();i++)
        {
            editor.remove("Status_" + i);
            editor.putString("Status_" + i, sKey.get(i));
        }

        return editor.commit();
    }

    /**
     * Replaces the list contents with the stored names, reading exactly Status_size entries; a
     * missing entry is added as null.
     */
    private void loadArray( ArrayList<String> sKey) {
        if( getActivity() == null )
            return;
        SharedPreferences mSharedPreference1 = getActivity().getSharedPreferences("List", 0);

        sKey.clear();
        int size = mSharedPreference1.getInt("Status_size", 0);

        for(int i=0;i<size;i++)
        {
            sKey.add(mSharedPreference1.getString("Status_" + i, null));
        }

    }


}
