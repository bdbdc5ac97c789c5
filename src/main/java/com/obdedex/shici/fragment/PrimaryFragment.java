/*
 * Shows a scrollable list of poems inside a fragment and can also open a sheet-style dialog of
 * twelve text labels. onCreateView builds the row data with getData, stores it in the shared data
 * field and hands it to the inner PoetryitemAdapter, which reads that field directly for its row
 * count and row text. Tapping any row starts PoemDetailActivity. showdialog is independent of the
 * list: it inflates its own layout, fills its labels from string resources, and pins the dialog to
 * the top of the window before showing it.
 */
package com.obdedex.shici.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdedex.shici.PoemDetailActivity;
import com.obdedex.shici.R;
import com.obdedex.shici.UserView.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrimaryFragment extends Fragment {
    /**
     * Row maps shared between the fragment and its adapter; the adapter holds no copy, so this
     * must be assigned before the list first asks the adapter for rows.
     */
    private List<Map<String, Object>> data;
    ListViewForScrollView list_primary;
    public TextView tv_one_top,tv_one_bottom,tv_two_top,tv_two_bottom,tv_three_top,tv_three_bottom,tv_four_top,tv_four_bottom,tv_five_top,tv_five_bottom,tv_six_top,tv_six_bottom;
    public LinearLayout linear;
    public Dialog dialog;
    public View v8,v9,v10,v11,v12,v13,inflater;
    int flag = 0;
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.primary,viewGroup,false);
        list_primary = (ListViewForScrollView)view. findViewById(R.id.list_primary);
        // Stops the list from taking focus when the view is laid out.
        list_primary.setFocusable(false);
        // Filled before the adapter is created and set, since getCount reads data as soon as the
        // list is bound.
        data = getData();
        PoetryitemAdapter poetryitemAdapter = new PoetryitemAdapter(getActivity());
        list_primary.setAdapter(poetryitemAdapter);
        // Every row fires the same Intent with no extras, so the clicked position and row content
        // never reach PoemDetailActivity.
        list_primary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), PoemDetailActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Each call creates a new Dialog and re-inflates the layout, so the public view fields are
     * reassigned to the newest dialog's views and any earlier reference points at the old one.
     */
    public void showdialog() {
        dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        inflater =LayoutInflater.from(getActivity()).inflate(R.layout.dialog2, null);
        tv_one_top = (TextView) inflater.findViewById(R.id.tv_one_top);
        tv_one_bottom = (TextView) inflater.findViewById(R.id.tv_one_bottom);
        tv_two_top = (TextView) inflater.findViewById(R.id.tv_two_top);
        tv_two_bottom = (TextView) inflater.findViewById(R.id.tv_two_bottom);
        tv_three_top = (TextView) inflater.findViewById(R.id.tv_three_top);
        tv_three_bottom = (TextView) inflater.findViewById(R.id.tv_three_bottom);
        tv_four_top = (TextView) inflater.findViewById(R.id.tv_four_top);
        tv_four_bottom = (TextView) inflater.findViewById(R.id.tv_four_bottom);
        tv_five_top = (TextView) inflater.findViewById(R.id.tv_five_top);
        tv_five_bottom = (TextView) inflater.findViewById(R.id.tv_five_bottom);
        tv_six_top = (TextView) inflater.findViewById(R.id.tv_six_top);
        tv_six_bottom = (TextView) inflater.findViewById(R.id.tv_six_bottom);
        v8 = inflater.findViewById(R.id.v8);
        v9 = inflater.findViewById(R.id.v9);
        v10 = inflater.findViewById(R.id.v10);
        v11 = inflater.findViewById(R.id.v11);
        v12 = inflater.findViewById(R.id.v12);
        v13 = inflater.findViewById(R.id.v13);
        linear = (LinearLayout) inflater.findViewById(R.id.linear);
        tv_one_top.setText(R.string.primaryone_top);
        tv_one_bottom.setText(R.string.primaryone_bottom);
        tv_two_top.setText(R.string.primarytwo_top);
        tv_two_bottom.setText(R.string.primarytwo_bottom);
        tv_three_top.setText(R.string.primarythree_top);
        tv_three_bottom.setText(R.string.primarythree_bottom);
        tv_four_top.setText(R.string.primaryfour_top);
        tv_four_bottom.setText(R.string.primaryfour_bottom);
        tv_five_top.setText(R.string.primaryfive_top);
        tv_five_bottom.setText(R.string.primaryfive_bottom);
        tv_six_top.setText(R.string.primarysix_top);
        tv_six_bottom.setText(R.string.primarysix_bottom);
        // Rows four to six and separators v8 to v13 are forced visible whatever the layout
        // declares, so all six top/bottom label pairs always appear.
        tv_four_top.setVisibility(View.VISIBLE);
        tv_four_bottom.setVisibility(View.VISIBLE);
        tv_five_top.setVisibility(View.VISIBLE);
        tv_five_bottom.setVisibility(View.VISIBLE);
        tv_six_top.setVisibility(View.VISIBLE);
        tv_six_bottom.setVisibility(View.VISIBLE);
        v8.setVisibility(View.VISIBLE);
        v9.setVisibility(View.VISIBLE);
        v10.setVisibility(View.VISIBLE);
        v11.setVisibility(View.VISIBLE);
        v12.setVisibility(View.VISIBLE);
        v13.setVisibility(View.VISIBLE);
        //将布局设置给Dialog
        dialog.setContentView(inflater);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体顶部弹出
        dialogWindow.setGravity(0x30);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //宽度铺满，高度为360
        dialogWindow.setLayout(-1,360);
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        // Shown only after the content view and window gravity and size are set, so it first
        // appears already at the top and full width.
        dialog.show();//显示对话框
    }


    /**
     * Builds four entries with the keys title, author, content and favour; content breaks lines
     * with newline characters, and favour holds a mipmap resource id boxed as Integer, which the
     * adapter never reads.
     */
    public List<Map<String,Object>> getData()
    {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", "《望岳》");
        map.put("author", "唐·杜甫");
        map.put("content", "岱宗夫如何？齐鲁青未了。\n造化钟神秀，阴阳割昏晓。\n荡胸生曾云，决眦入归鸟。\n会当凌绝顶，一览众山小。");
        map.put("favour",R.mipmap.favourite);
        list.add(map);

        // A fresh map is needed for each row; reusing the previous instance would add the same map
        // reference again and its puts would overwrite every earlier row.
        map = new HashMap<String, Object>();
        map.put("title", "《望岳》");
        map.put("author", "唐·杜甫");
        map.put("content", "岱宗夫如何？齐鲁青未了。\n造化钟神秀，阴阳割昏晓。\n荡胸生曾云，决眦入归鸟。\n会当凌绝顶，一览众山小。");
        map.put("favour",R.mipmap.favourite);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("title", "《望岳》");
        map.put("author", "唐·杜甫");
        map.put("content", "岱宗夫如何？齐鲁青未了。\n造化钟神秀，阴阳割昏晓。\n荡胸生曾云，决眦入归鸟。\n会当凌绝顶，一览众山小。");
        map.put("favour",R.mipmap.favourite);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("title", "《望岳》");
        map.put("author", "唐·杜甫");
        map.put("content", "岱宗夫如何？齐鲁青未了。\n造化钟神秀，阴阳割昏晓。\n荡胸生曾云，决眦入归鸟。\n会当凌绝顶，一览众山小。");
        map.put("favour",R.mipmap.favourite);
        list.add(map);
        return list;
    }

    /**
     * Inner, non-static class, so it reads the enclosing fragment's data list directly; with
     * getData's four entries getCount returns 4 and the list shows four rows.
     */
    public class  PoetryitemAdapter extends BaseAdapter{
        private LayoutInflater mInflater = null;
        /**
         * Private constructor, so only the enclosing fragment can build this adapter.
         */
        private PoetryitemAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the row map; row content is always looked up
            // in data inside getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PrimaryFragment.PoetryitemAdapter.ViewHolder holder = null;
            // A null convertView means no recycled row exists: inflate one and cache its three
            // TextViews in a holder stored as the view's tag, so reused rows skip the findViewById
            // calls.
            if(convertView == null){
                holder = new PrimaryFragment.PoetryitemAdapter.ViewHolder();
                convertView = mInflater.inflate(R.layout.site_poetry_item2,null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            }else {
                holder = (PrimaryFragment.PoetryitemAdapter.ViewHolder) convertView.getTag();
            }

            // Casts to String hold because getData stores only String literals under title, author
            // and content.
            holder.tv_title.setText((String) data.get(position).get("title"));
            holder.tv_author.setText((String) data.get(position).get("author"));
            holder.tv_content.setText((String) data.get(position).get("content"));
            return convertView;
        }
        class ViewHolder{
            private TextView tv_title,tv_author,tv_content;
        }
    }
}
