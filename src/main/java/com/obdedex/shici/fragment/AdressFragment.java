/*
 * Shows selectable tags drawn from UserFragment.list_site, a flat list of pairs: the name at index
 * 2i and its selected flag at 2i+1. Selected names are kept in the SharedPreferences file "List"
 * under Status_size and Status_0, Status_1 and so on. initData and searchresult first mark saved
 * names as selected in list_site, then build Lable items for FlowTagView. Tapping a tag toggles
 * it, rewrites the saved names and, on deselect, clears its flag in list_site. The GO key filters
 * the tags by substring.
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
import java.util.List;

public class AdressFragment extends Fragment {

    private FlowTagView mContainer;
    /**
     * Holds the index of the last saved name matching a deselected tag; it keeps its value between
     * clicks.
     */
    int temp;

    private EvaluateAdapter adapter;
    /**
     * Working copy of the persisted names, reloaded from preferences before each use.
     */
    ArrayList<String> list_save = new ArrayList<>();
    Context context;

    /**
     * Tags selected while this fragment lives; added on select and removed on deselect.
     */
    private List<Lable> chooseList = new ArrayList<>();
    /**
     * The tags currently shown; a click position from FlowTagView indexes into this list.
     */
    List<Lable> list = new ArrayList<Lable>();
    EditText et_search ; ImageView im_search;
    String searchmessage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.poet, container, false);

        mContainer = (FlowTagView)v. findViewById(R.id.container);
        et_search = (EditText) v. findViewById(R.id.tv_search);
        im_search =(ImageView)v. findViewById(R.id.im_search);
        list_save.clear();
        // Must be set before initData, since loadArray and saveArray read preferences through it.
        context = getActivity();

        initData();

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search icon shows only while the field is empty.
                if(TextUtils.isEmpty(et_search.getText().toString())){
                    im_search.setVisibility(View.VISIBLE);
                }else{
                    im_search.setVisibility(View.GONE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the GO action runs a search. Returning false leaves the event unconsumed,
                // so default editor handling still runs.
                if(actionId==EditorInfo.IME_ACTION_GO){
                    searchmessage = et_search.getText().toString();
                    searchresult();
                }

                return false;
            }
        });


        return v;
    }

    public void searchresult(){
        // Merges saved names into list_site flags, turning flags on but never off. For example,
        // ["A",false,"B",false] with ["B"] saved becomes ["A",false,"B",true].
        loadArray(list_save );
        if(list_save.size()>0){
            for (int i=0; i<UserFragment.list_site.size()/2; i++){
                for(int j=0; j<list_save.size(); j++){
                    if(UserFragment.list_site.get(i*2).equals(list_save.get(j))){
                        UserFragment.list_site.set(i*2+1,true);
                    }
                }
            }
        }

        // Unlike initData, there is no cap of 30 here; every pair whose name contains the query is
        // shown, and an empty query shows them all.
        list.clear();
        for (int i=0; i<UserFragment.list_site.size()/2; i++){
            if((UserFragment.list_site.get(i*2).toString()).contains(searchmessage)){
            Lable e = new Lable(UserFragment.list_site.get(i*2).toString(),
                    Boolean.parseBoolean(UserFragment.list_site.get(i*2+1).toString()));
            list.add(e);

            }
        }
        Log.e("size",""+list);

        // adapter is created in initData, so this relies on onCreateView having run first.
        adapter.setItems(list);
        mContainer.setAdapter(adapter);
        mContainer.setItemClickListener(new FlowTagView.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                Lable e = (Lable) adapter.getItem(position);
                e.ischoose = !e.ischoose;
                if (e.ischoose) {
                    chooseList.add(e);
                    list_save.add(list.get(position).getName());
                    saveArray(list_save);


                } else {
                    chooseList.remove(e);

                    // The names are reloaded from storage so the removal works on the stored copy.
                    loadArray(list_save);
                    Log.e("lable", "上次保存的是   " + list_save);
                    if (list_save.size() >0) {
                        // The loop keeps the last matching index, so when a name appears twice
                        // only its last occurrence is removed.
                        for(int i=0;i<list_save.size(); i++){
                            if (list_save.get(i).equals(list.get(position).getName())) {
                                temp =i ;
                            }
                        }
                        list_save.remove(temp);
                    }
                    saveArray(list_save);

                    // Clears the tag's flag so rebuilt lists show it unselected. The list is not
                    // set to true on select; that happens only through the saved-name merge.
                    for (int i=0; i<UserFragment.list_site.size()/2; i++){
                        if(UserFragment.list_site.get(i*2).equals(list.get(position).getName())){
                            UserFragment.list_site.set(i*2+1,false);
                        }
                    }



                }
                // Redraws tags after the toggled ischoose value changes.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {

        loadArray(list_save );
        if(list_save.size()>0){
            for (int i=0; i<UserFragment.list_site.size()/2; i++){
                for(int j=0; j<list_save.size(); j++){

                    if(UserFragment.list_site.get(i*2).equals(list_save.get(j))){
                        UserFragment.list_site.set(i*2+1,true);
                    }
                }
            }
        }

        list.clear();
        adapter = new EvaluateAdapter(getActivity());

        if(UserFragment.list_site.size()>0){
            // At most the first 30 pairs are shown: 50 pairs give 30 tags, and 10 pairs give 10.
            for (int i=0; i<Math.min(30, UserFragment.list_site.size()/2); i++){
                String s =UserFragment.list_site.get(i*2+1).toString();
                Lable e = new Lable(UserFragment.list_site.get(i*2).toString(),
                        Boolean.parseBoolean(s));
                list.add(e);
            }

        }
        adapter.setItems(list);
        mContainer.setAdapter(adapter);
                //设置FlowTagView的列表项被点击的事件

        mContainer.setItemClickListener(new FlowTagView.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                Lable e = (Lable) adapter.getItem(position);
                e.ischoose = !e.ischoose;
                if (e.ischoose) {
                    chooseList.add(e);
                    list_save.add(list.get(position).getName());
                    saveArray(list_save);


                } else {
                    chooseList.remove(e);

                    loadArray(list_save);
                   
                    if (list_save.size() >0) {
                        for(int i=0;i<list_save.size(); i++){
                            if (list_save.get(i).equals(list.get(position).getName())) {
                                temp =i ;
                            }
                        }
                        list_save.remove(temp);
                    }

                    saveArray(list_save);

                    for (int i=0; i<UserFragment.list_site.size()/2; i++){
                        if(UserFragment.list_site.get(i*2).equals(list.get(position).getName())){
                            UserFragment.list_site.set(i*2+1,false);
                        }
                    }



                }
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Writes the count and one key per entry, then commits synchronously and returns whether the
     * write succeeded. Keys past a smaller new size stay in the file, but loadArray reads only up
     * to Status_size. For example, saving 3 names and then 2 leaves a stale Status_2 that is
     * ignored.
     */
    public boolean saveArray(ArrayList<String> list)
    {
        SharedPreferences sp = context.getSharedPreferences("List", context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = sp.edit();
        mEdit1.putInt("Status_size", list.size());

        for (int i = 0; i < list.size(); i++)
        {
            mEdit1.remove("Status_" + i);
            mEdit1.putString("Status_" + i, list.get(i));
        }

        return mEdit1.commit();
    }

    /**
     * Fills the given list in place after clearing it. With nothing saved the size defaults to 0
     * and the list stays empty, while a missing entry key adds null.
     */
    public void loadArray(ArrayList<String> list)
    {
        SharedPreferences mSharedPreference1 = context.getSharedPreferences("List", context.MODE_PRIVATE);
        list.clear();
        int size = mSharedPreference1.getInt("Status_size", 0);

        for (int i = 0; i < size; i++)
        {
            list.add(mSharedPreference1.getString("Status_" + i, null));
        }
    }
}
