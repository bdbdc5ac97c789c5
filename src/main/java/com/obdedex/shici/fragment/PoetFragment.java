/*
 * Shows author names as selectable tags in a flow layout, lets the user filter them by typing and
 * pressing Go, and remembers the chosen names in SharedPreferences. initData and searchresult both
 * read UserFragment.list_author as a flat list in groups of three, where index 3i holds the name
 * and 3i+2 the chosen flag. Each first marks saved names as chosen there, then builds Label
 * objects into list and hands that list to the adapter. A tag click flips the label, adds or
 * removes its name in list_save and writes list_save back with saveArray; on removal it also
 * clears the flag in list_author. initData must run before searchresult, because initData creates
 * the adapter.
 */
package com.obdedex.shici.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.Nullable;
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

public class PoetFragment extends Fragment {

    private FlowTagView mContainer;
    private EvaluateAdapter adapter;
    EditText et_search;
    ImageView im_search;
    String searchmessage;

    /**
     * Names of the chosen authors, mirrored in SharedPreferences; loadArray clears and refills it,
     * so after each load it matches the stored state.
     */
    ArrayList<String> list_save =new ArrayList<String>();

    private List<Label> chooseList = new ArrayList<Label>();
    /**
     * The same list object is given to the adapter, so list.get(position) in the click handlers
     * names the tag at that adapter position.
     */
    List<Label> list =new ArrayList<>();

    int temp;
    Context context;

    @SuppressLint("WrongViewCast")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.poet, container, false);
        mContainer = (FlowTagView) view.findViewById(R.id.container);

        et_search=(EditText) view.findViewById(R.id.tv_search);
        im_search = (ImageView) view.findViewById(R.id.im_search);
        list_save.clear();
        // Set before initData because loadArray and saveArray use it to reach SharedPreferences.
        context=getActivity();

        //在第一次加载的时候给页面赋值
        initData();

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The search icon is shown only while the field is empty and hides as soon as the
                // user types.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    im_search.setVisibility(View.VISIBLE);
                } else {
                    im_search.setVisibility(View.GONE);
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action starts a search. Returning false leaves the event unconsumed,
                // so the keyboard's default handling of the action still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    searchmessage = et_search.getText().toString();
                    searchresult();
                }
                return false;
            }
        });

        return view;
    }
    public void searchresult(){
        loadArray(list_save);
        if (list_save.size()>0){
            // Each name in list_save sets its author's flag at 3i+2 to true, so a tag chosen
            // earlier stays chosen in the results. For example, with 9 entries in list_author the
            // loop checks the names at indices 0, 3 and 6.
            for (int i=0;i<(UserFragment.list_author.size()/3);i++){
                for (int j=0;j<list_save.size();j++){
                    if (UserFragment.list_author.get(3*i).equals(list_save.get(j))){
                        UserFragment.list_author.set(3*i+2,true);
                    }
                }
            }
        }
        list.clear();

        for (int i = 0; i < (UserFragment.list_author.size() / 3); i++) {
            // Keeps every author whose name contains searchmessage, with no 30-tag limit; an empty
            // search string matches all names because contains of an empty string is true.
            if (UserFragment.list_author.get(3 * i).toString().contains(searchmessage)) {
                String string = UserFragment.list_author.get(3 * i).toString();
                String text2 = UserFragment.list_author.get(3 * i + 2).toString();
                // The flag's text counts as chosen only when it reads "true", ignoring case; any
                // other value gives an unchosen tag.
                Label label = new Label(string, Boolean.parseBoolean(text2));
                list.add(label);
            }
        }
        Log.e("size", "" + list);
        adapter.setItems(list);

        mContainer.setAdapter(adapter);
        // Uses the same toggling as in initData, registered again because this method sets the
        // adapter again.
        mContainer.setItemClickListener(new FlowTagView.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                Label label = (Label) adapter.getItem(position);
                // 将Tag的切换状态设置为相反的状态
                label.setChosen(!label.isChosen());
                if (label.isChosen()) {  // 如果标签之前是未选中状态
                    chooseList.add(label);
                    list_save.add(list.get(position).getName());
                    saveArray(list_save);

                } else {
                    chooseList.remove(label);
                    loadArray(list_save);
                    Log.e("lable","上次保存的是   "+list_save);

                  if (list_save.size()>0){
                      for (int j=0;j<list_save.size();j++){
                          // temp ends at the last index whose name matches, so if the name was
                          // saved twice, only that later copy is removed.
                          if (list_save.get(j).equals(list.get(position).getName())){
                              temp=j;
                          }
                      }
                      // temp is an int, so this calls remove by index, not remove by object.
                      list_save.remove(temp);
                  }


                    saveArray(list_save);
                    for (int i=0;i<(UserFragment.list_author.size()/3);i++){
                        if (UserFragment.list_author.get(3*i).equals(list.get(position).getName())){
                            UserFragment.list_author.set(3*i+2,false);
                        }
                    }

                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void initData() {
        loadArray(list_save);
        if (list_save.size()>0){
            for (int i=0;i<(UserFragment.list_author.size()/3);i++){
                for (int j=0;j<list_save.size();j++){
                    if (UserFragment.list_author.get(3*i).equals(list_save.get(j))){
                        UserFragment.list_author.set(3*i+2,true);
                    }
                }
            }
        }

        list.clear();
        adapter = new EvaluateAdapter(getActivity());
        if (UserFragment.list_author.size()>0){

            // At most 30 tags are shown on first load: with 100 authors (300 entries) only i = 0
            // to 29 are used, while with 12 authors (36 entries) all 12 appear.
            if ((UserFragment.list_author.size()/3)>30){
                for(int i=0;i<30;i++){
                    String text1 = UserFragment.list_author.get(3*i).toString();
                    String text2 = UserFragment.list_author.get(3*i+2).toString();
                    Label label = new Label(text1,Boolean.parseBoolean(text2));
                    list.add(label);
                }
            }
            else {
                for(int i=0;i<(UserFragment.list_author.size()/3);i++){
                    String text1 = UserFragment.list_author.get(3*i).toString();
                    String text2 = UserFragment.list_author.get(3*i+2).toString();
                    Label label = new Label(text1,Boolean.parseBoolean(text2));
                    list.add(label);
                }
            }


        }

        adapter.setItems(list);

        mContainer.setAdapter(adapter);

        mContainer.setItemClickListener(new FlowTagView.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                Label label = (Label) adapter.getItem(position);
                // 将Tag的切换状态设置为相反的状态
                label.setChosen(!label.isChosen());
                if (label.isChosen()) {  // 如果标签之前是未选中状态
                    chooseList.add(label);
                    // The name is appended without a duplicate check, then the whole list is
                    // written back.
                    list_save.add(list.get(position).getName());
                    saveArray(list_save);

                } else {
                    chooseList.remove(label);
                    loadArray(list_save);

                    if (list_save.size()>0){
                        for (int j=0;j<list_save.size();j++){
                            if (list_save.get(j).equals(list.get(position).getName())){
                                temp=j;
                            }
                        }
                        list_save.remove(temp);
                    }

                    saveArray(list_save);
                    // The flag must be cleared here because the next initData or searchresult
                    // rebuilds labels from list_author, and only names still in list_save are
                    // marked true again.
                    for (int i=0;i<(UserFragment.list_author.size()/3);i++){
                        if (UserFragment.list_author.get(3*i).equals(list.get(position).getName())){
                            UserFragment.list_author.set(3*i+2,false);
                        }
                    }

                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Writes Status_size, then Status_0 onward, using commit, which stores synchronously and
     * returns whether the write succeeded. Keys past the new size are left in place: saving three
     * names and then two leaves Status_2 stored, but loadArray reads only Status_size entries, so
     * that key is ignored.
     */
    public  boolean saveArray(ArrayList<String> dgeDailyDetailList){
        SharedPreferences sp=context.getSharedPreferences("List",0);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("Status_size", dgeDailyDetailList.size());
        for(int i=0;i<dgeDailyDetailList.size();i++) {
            editor.remove("Status_" + i);
            editor.putString("Status_" + i, dgeDailyDetailList.get(i));
        }
        return editor.commit();
    }

    /**
     * Replaces the given list's contents with the stored names in index order; with nothing
     * stored, Status_size defaults to 0 and the list ends up empty. Mode 0 is
     * Context.MODE_PRIVATE.
     */
    public void loadArray(ArrayList<String> dgeDailyDetailList){
        SharedPreferences sp=context.getSharedPreferences("List",0);
        dgeDailyDetailList.clear();
        int size = sp.getInt("Status_size",0);
        for(int i=0;i<size;i++) {
            dgeDailyDetailList.add(sp.getString("Status_"+i, null));
        }
    }
}
