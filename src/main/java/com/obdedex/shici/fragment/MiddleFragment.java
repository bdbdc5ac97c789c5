/*
 * Shows a scrolling list of poem cards built from a fixed in-memory list of maps, and can raise a
 * dialog pinned to the top of the screen. onCreateView fills data_middle through getDatamiddle,
 * then hands the inner MiddleitemAdapter to the list. The adapter reads that shared field for its
 * row count and for the title, author and content of each row. Tapping any row starts
 * PoemDetailActivity. showdialog is separate from the list: it inflates its own layout, keeps the
 * views it looks up in public fields, and shows the dialog.
 */
package com.obdedex.shici.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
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

public class MiddleFragment extends Fragment {
    public LinearLayout linear;
    public android.app.Dialog dialog;
    public View inflater;
    /**
     * These text views, the views v8 to v13 and linear stay null until showdialog runs, and each
     * call replaces them with views from a newly inflated dialog layout.
     */
    public TextView tv_one_top,tv_one_bottom,tv_two_top,tv_two_bottom,tv_three_top,tv_three_bottom;
    public TextView tv_four_top,tv_four_bottom,tv_five_top,tv_five_bottom,tv_six_top,tv_six_bottom;
    public View v8,v9,v10,v11,v12,v13;
    ListViewForScrollView list_middle;
    int flag = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.middle, container, false);

        list_middle = (ListViewForScrollView) view.findViewById(R.id.list_middle);
        list_middle.setFocusable(false);
        // Must run before the adapter is set: getCount and getView read data_middle, so a list
        // that asks for rows while the field is still null would throw a NullPointerException.
        data_middle = getDatamiddle();
        MiddleitemAdapter adapter = new MiddleitemAdapter(getActivity());
        list_middle.setAdapter(adapter);
        list_middle.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position and id are ignored, so every row opens the same detail
                        // screen and no extras tell it which poem was tapped.
                        Intent intent = new Intent(getActivity(), PoemDetailActivity.class);
                        startActivity(intent);
                    }
                });
        return view;
    }


    /**
     * A non-static inner class, so it can read the outer fragment's data_middle directly; each row
     * uses site_poetry_item2 and shows one map's title, author and content.
     */
    public class MiddleitemAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        /**
         * Although private, the constructor is reachable from onCreateView because Java lets an
         * outer class use the private members of its nested classes.
         */
        private MiddleitemAdapter(Context context) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return data_middle.size();
        }

        /**
         * Returns the position boxed as an Integer rather than the row's map, so code that needs
         * the poem must index data_middle itself.
         */
        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;
        }

        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与特定位置对应的行id
            return position;
        }

        //Get a View that displays the data at the specified position in the data set.
        //获取一个在数据集中指定索引的视图来显示数据
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //如果缓存convertView为空，则需要创建View
            ViewHolder holder = null;
            // A null convertView means the list has no recycled row to offer, so the layout is
            // inflated and its three text views are looked up once and kept in a ViewHolder tag; a
            // recycled row reuses that holder and skips findViewById.
            if(convertView == null) {
                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.site_poetry_item2, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // The casts assume the title, author and content values are Strings, as getDatamiddle
            // stores them; the favour entry is never read here. Text is set on every call because
            // a recycled row still shows the poem it last displayed.
            holder.tv_title .setText((String)data_middle.get(position).get("title"));
            holder.tv_author .setText((String)data_middle.get(position).get("author"));
            holder.tv_content .setText((String)data_middle.get(position).get("content"));
            return convertView;
        }
//        getView方法是得到总长度内每个item具体Android控件，同样的，返回的是一个View类型的控件，这样就把后台数据填充到每个具体的Android控件中了。

        class ViewHolder{
            private TextView tv_title;
            private TextView tv_author;
            private TextView tv_content;
        }
//        ListView医最常用的View，内部有大量数据存在，因此需要重用ListView的每一子项，这样效率也会更高，而ViewHolder就是一个容器，用于将获得的控件暂时存入这个容器，而不需要每次都findViewById
    }

    /**
     * Assigned in onCreateView and read by the adapter; if it is replaced later, the adapter needs
     * notifyDataSetChanged for the list to pick up the change.
     */
    private List<Map<String, Object>> data_middle;
    /**
     * Builds a new list of four maps with identical values on every call. Each map has the keys
     * title, author, content and favour, where favour is a mipmap resource id. List order is row
     * order.
     */
    public List<Map<String, Object>> getDatamiddle() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // HashMap是从AbstractMap扩展而来，实现了Map、Cloneable、Serializable接口，HashMap基于哈希表的Map接口的实现，是对象的一个无序序列
        Map<String, Object> map_middle = new HashMap<String, Object>();
        map_middle.put("title", "《望岳》");
        map_middle.put("author", "唐·杜甫");
        map_middle.put("content", "岱宗夫如何？齐鲁青未了。\n" +
                "造化钟神秀，阴阳割昏晓。\n" +
                "荡胸生曾云，决眦入归鸟。\n" +
                "会当凌绝顶，一览众山小。");
        map_middle.put("favour", R.mipmap.favourite);
        list.add(map_middle);
        // A fresh HashMap is needed before each add: reusing map_middle would put the same object
        // in the list four times, so all rows would share one map.
        map_middle = new HashMap<String, Object>();
        map_middle.put("title", "《望岳》");
        map_middle.put("author", "唐·杜甫");
        map_middle.put("content", "岱宗夫如何？齐鲁青未了。\n" +
                "造化钟神秀，阴阳割昏晓。\n" +
                "荡胸生曾云，决眦入归鸟。\n" +
                "会当凌绝顶，一览众山小。");
        map_middle.put("favour", R.mipmap.favourite);
        list.add(map_middle);
        map_middle = new HashMap<String, Object>();
        map_middle.put("title", "《望岳》");
        map_middle.put("author", "唐·杜甫");
        map_middle.put("content", "岱宗夫如何？齐鲁青未了。\n" +
                "造化钟神秀，阴阳割昏晓。\n" +
                "荡胸生曾云，决眦入归鸟。\n" +
                "会当凌绝顶，一览众山小。");
        map_middle.put("favour", R.mipmap.favourite);
        list.add(map_middle);
        map_middle = new HashMap<String, Object>();
        map_middle.put("title", "《望岳》");
        map_middle.put("author", "唐·杜甫");
        map_middle.put("content", "岱宗夫如何？齐鲁青未了。\n" +
                "造化钟神秀，阴阳割昏晓。\n" +
                "荡胸生曾云，决眦入归鸟。\n" +
                "会当凌绝顶，一览众山小。");
        map_middle.put("favour", R.mipmap.favourite);
        list.add(map_middle);
        return list;
    }

    /**
     * Builds a new Dialog on each call, themed with ActionSheetDialogStyle and filled from
     * dialog2. That layout has six pairs of top and bottom texts plus views v8 to v13, and only
     * the first three pairs stay visible. It must be called while the fragment is attached,
     * because getActivity supplies the context.
     */
    public void showdialog(){
        dialog = new android.app.Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        inflater = LayoutInflater.from(getActivity()).inflate(R.layout.dialog2, null);
        //初始化控件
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
        //只显示前三组文字
        tv_four_top.setVisibility(View.GONE);
        tv_four_bottom.setVisibility(View.GONE);
        tv_five_top.setVisibility(View.GONE);
        tv_five_bottom.setVisibility(View.GONE);
        tv_six_top.setVisibility(View.GONE);
        tv_six_bottom.setVisibility(View.GONE);
        tv_one_top.setText(R.string.middleone_top);
        tv_one_bottom.setText(R.string.middleone_bottom);
        tv_two_top.setText(R.string.middletwo_top);
        tv_two_bottom.setText(R.string.middletwo_bottom);
        tv_three_top.setText(R.string.middlethree_top);
        tv_three_bottom.setText(R.string.middlethree_bottom);
        //隐藏不需要的view
        v8.setVisibility(View.GONE);
        v9.setVisibility(View.GONE);
        v10.setVisibility(View.GONE);
        v11.setVisibility(View.GONE);
        v12.setVisibility(View.GONE);
        v13.setVisibility(View.GONE);
        //将布局设置给Dialog
        dialog.setContentView(inflater);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体顶部弹出
        dialogWindow.setGravity(Gravity.TOP);
        //获得窗体的属性
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        //设置窗口宽度占满，高度固定
       int a =360;
        // Width fills the screen and height is fixed at a = 360; Window.setLayout takes the height
        // in pixels, so the dialog's physical height varies with screen density.
        dialogWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, a);
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //显示对话框
        dialog.show();
    }


}
