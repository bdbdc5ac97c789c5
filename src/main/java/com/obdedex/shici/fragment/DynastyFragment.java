/*
 * Shows a searchable cloud of selectable tags drawn from the shared UserFragment.list_period, and
 * keeps the chosen tag names in the "List" SharedPreferences file. list_period is read as flat
 * pairs: a name at each even index and its chosen flag right after it. On creation and on each
 * search, the saved names are loaded first and their flags set to true in list_period. Label
 * objects are then built from the pairs and handed to the adapter. Tapping a tag toggles it, adds
 * or removes its name in list_save, and writes the whole list back; unselecting a tag also resets
 * its flag in list_period.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdedex.shici.R;
import com.obdedex.shici.UserView.FlowTagView;

import java.util.ArrayList;
import java.util.List;

public class DynastyFragment extends Fragment {
    private FlowTagView mContainer;
    private EvaluateAdapter adapter;
    EditText et_search;
    ImageView im_search;
    String searchmessage;
    Context context;
    /**
     * Index of the saved name to drop when a tag is unselected; it is set by the last matching
     * entry found in the scan.
     */
    int temp;
    /**
     * Names of chosen tags, written to SharedPreferences by saveArray and refilled from there by
     * loadArray, which clears it first.
     */
    ArrayList<String> list_save=new ArrayList<String>();
    /**
     * Labels toggled on since the view was created; unlike list_save, this list is kept only in
     * memory.
     */
    private List<Label> chooseList = new ArrayList<>();
    /**
     * The Labels currently shown; the click listener's position indexes into this list, which is
     * the same list passed to adapter.setItems.
     */
    List<Label> list = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.poet, container, false);
        mContainer=view.findViewById(R.id.container);
        et_search=view.findViewById(R.id.tv_search);
        im_search=view.findViewById(R.id.im_search);
        // Cleared here, but initData refills it right away through loadArray, so the stored names
        // replace anything left from an earlier view.
        list_save.clear();
        // context must be set before initData runs, because saveArray and loadArray read
        // preferences through it.
        context=getActivity();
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
            public void afterTextChanged(Editable s) {
                String tempName = et_search.getText().toString();
                // The search icon shows only while the field is empty and hides as soon as any
                // text is typed.
                if (TextUtils.isEmpty(tempName)){
                    im_search.setVisibility(View.VISIBLE);
                }else {
                    im_search.setVisibility(View.GONE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action id 2 runs the search; every other action falls through and
                // does nothing.
                switch(actionId){
                case 2:
                    searchmessage=et_search.getText().toString();
                    searchresult();
                    break;
                default:

                    }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });
        return view;
    }
    /**
     * Rebuilds the tags from every pair whose name contains searchmessage, with no 30-item cap.
     * For example, with pairs ["A", false, "AB", true], a search for "B" shows only "AB", marked
     * chosen. An empty search matches every name.
     */
    public void searchresult(){
        // Saved names are applied again first, so tags stored as chosen show as chosen; this step
        // only raises flags and never lowers them.
        loadArray(list_save);
        if(list_save.size()>0){
            for(int i=0;i<UserFragment.list_period.size()/2;i++){
                for(int j=0;j<list_save.size();j++){
                    if(UserFragment.list_period.get(i*2).equals(list_save.get(j))){

                        UserFragment.list_period.set(i*2+1,true);
                    }
                }
            }
        }
        Log.e("data"," "+UserFragment.list_period.size()/2);
        list.clear();
        // size()/2 is used as the pair count, so a trailing element without a partner is skipped
        // when the length is odd.
        for(int i=0;i<UserFragment.list_period.size()/2;i++){
            if(UserFragment.list_period.get(2*i).toString().contains(searchmessage)){
                // The flag is parsed from its string form, so any value whose text is not "true"
                // (ignoring case) gives an unchosen label.
                Label label = new Label(UserFragment.list_period.get(2*i).toString(),Boolean.parseBoolean(UserFragment.list_period.get(2*i+1).toString()));
                list.add(label);}
        }
        Log.e("size",""+list);

        // The adapter created in initData is refilled and set again, and the click listener is
        // replaced with one that reads the filtered list.
        adapter.setItems(list);
        mContainer.setAdapter(adapter);
        mContainer.setItemClickListener(new FlowTagView.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                Label item = (Label) adapter.getItem(position);
                Log.e("lable", "点中的是 " + list.get(position).getName());
                item.setChosen(!item.isChosen());
                if (item.isChosen()) { //被点击的状态
                    chooseList.add(item);
                    // Selecting appends the name and saves the whole list at once.
                    list_save.add(list.get(position).getName());
                    saveArray(list_save);
                } else {
                    chooseList.remove(item);
                    // Unselecting reloads list_save from preferences before editing it, so the
                    // removal works on the stored copy.
                    loadArray(list_save);
                    Log.e("lable", "上次保存的是   " + list_save);
                    if (list_save.size() > 0) {
                        // The scan keeps the last index that matches, so with saved names [X, Y,
                        // X], unselecting X removes the entry at index 2.
                        for (int i = 0; i < list_save.size(); i++) {
                            if (list_save.get(i).equals(list.get(position).getName())) {
                                temp = i;
                            }
                        }
                        // temp is an int, so this is remove(int) and removes by position, not by
                        // value.
                        list_save.remove(temp);
                    }
                    saveArray(list_save);

                    // Clearing the flag here keeps the next initData or search from showing the
                    // tag as chosen, since those steps only set flags to true.
                    for(int i=0;i<UserFragment.list_period.size()/2;i++){
                        if(UserFragment.list_period.get(2*i).equals(list.get(position).getName())){
                            UserFragment.list_period.set(2*i+1,false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Same flow as searchresult, but with no filter and at most the first 30 pairs. For example,
     * 40 pairs give tags for pairs 0 to 29, while 12 pairs show all 12. It also creates the
     * adapter, so it must run before searchresult uses it.
     */
    private void initData() {
        loadArray(list_save);
        if(list_save.size()>0){
            for(int i=0;i<UserFragment.list_period.size()/2;i++){
                for(int j=0;j<list_save.size();j++){
                    if(UserFragment.list_period.get(i*2).equals(list_save.get(j))){

                        UserFragment.list_period.set(i*2+1,true);
                    }
                }
            }
        }

        list.clear();
        adapter = new EvaluateAdapter(getActivity());
        // If list_period is empty, no labels are built and the tag view gets an adapter with an
        // empty list.
        if (UserFragment.list_period.size()>0 ) {
            if(UserFragment.list_period.size()/2>30){
                for(int i=0;i<30;i++){
                    Label label = new Label(UserFragment.list_period.get(2*i).toString(),Boolean.parseBoolean(UserFragment.list_period.get(2*i+1).toString()));
                    list.add(label);
                }}else {
                for(int i=0;i<UserFragment.list_period.size()/2;i++){
                    Label label = new Label(UserFragment.list_period.get(2*i).toString(),Boolean.parseBoolean(UserFragment.list_period.get(2*i+1).toString()));
                    list.add(label);
                }
            }
        }
        adapter.setItems(list);
        mContainer.setAdapter(adapter);
        // Same toggle-and-save handler as in searchresult, bound here to the unfiltered list.
        mContainer.setItemClickListener(new FlowTagView.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                Label item = (Label) adapter.getItem(position);
                item.setChosen(!item.isChosen());
                if (item.isChosen()) { //被点击的状态
                    chooseList.add(item);
                    list_save.add(list.get(position).getName());
                    saveArray(list_save);
                } else {
                    chooseList.remove(item);
                    loadArray(list_save);
                    if (list_save.size() > 0) {
                        for (int i = 0; i < list_save.size(); i++) {
                            if (list_save.get(i).equals(list.get(position).getName())) {
                                     temp = i;
                            }
                        }
                        list_save.remove(temp);
                    }
                    saveArray(list_save);
                    for(int i=0;i<UserFragment.list_period.size()/2;i++){
                        if(UserFragment.list_period.get(2*i).equals(list.get(position).getName())){
                            UserFragment.list_period.set(2*i+1,false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Writes the count under Status_size and each name under Status_0, Status_1 and so on. It
     * commits synchronously and returns whether the write succeeded. Keys left over from a longer
     * earlier list stay in place, but loadArray reads only up to the stored count, so they are
     * ignored.
     */
    public boolean saveArray(ArrayList<String> list)
    {
        SharedPreferences sp=context.getSharedPreferences("List", 0);
        SharedPreferences.Editor mEdit1 = sp.edit();
        mEdit1.putInt("Status_size", list.size());
        for(int i=0;i<list.size();i++)
        {
            mEdit1.remove("Status_" + i);
            mEdit1.putString("Status_" + i, list.get(i));
        }
        return mEdit1.commit();
    }
    /**
     * Fills the given list in place from the keys that saveArray writes. With no stored count it
     * reads zero and leaves the list empty, and a missing Status_ key adds null.
     */
    public void  loadArray(ArrayList<String> list)
    {
        SharedPreferences mSharedPreference = context.getSharedPreferences("List", 0);
        list.clear();
        int size=mSharedPreference.getInt("Status_size", 0);

        for(int i=0;i<size;i++)
        {
            list.add(mSharedPreference.getString("Status_" + i, null));

        }

    }
}
