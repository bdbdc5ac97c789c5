/*
 * Shows a fixed list of four poem entries in a list view and can open a small dialog anchored to
 * the top of the screen. onCreateView fills data_high through getDatahigh before attaching the
 * inner HighitemAdapter, which reads its rows from that shared field. Tapping any row starts
 * PoemDetailActivity without passing which row was tapped. showdialog works on its own: each time
 * it runs, it inflates a fresh dialog layout and points the many public view fields at that
 * layout.
 */
package com.obdedex.shici.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class HighFragment extends Fragment {
    int flag=0;
    ListViewForScrollView list_high;
    private List<Map<String,Object>> data_high;
    /**
     * These dialog fields are reassigned on every showdialog call and always refer to the view
     * inflated most recently.
     */
    public Dialog dialog;
    public LinearLayout linear;
    public TextView tv_one_top;
    public TextView tv_one_bottom;
    public TextView tv_two_top;
    public TextView tv_two_bottom;
    public TextView tv_three_top;
    public TextView tv_three_bottom;
    public TextView tv_four_top;
    public TextView tv_four_bottom;
    public TextView tv_five_top;
    public TextView tv_six_top;
    public TextView tv_six_bottom;
    public TextView tv_five_bottom;
    /**
     * Holds the inflated dialog layout view, not a LayoutInflater.
     */
    public View inflater;
    public View v8;
    public View v9;
    public View v10;
    public View v11;
    public View v12;
    public View v13;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.high, container, false);
        list_high=view.findViewById(R.id.list_high);

        list_high.setFocusable(false);
        // data_high must be filled before the adapter is set, because getCount and getView read it
        // directly.
        data_high=getDatahigh();
        HighitemAdapter adapter=new HighitemAdapter(getActivity());
        list_high.setAdapter(adapter);
        list_high.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The intent carries no extras, so the detail screen receives nothing about row i.
                Intent intent = new Intent(getActivity(), PoemDetailActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Inflates dialog2 and hides rows four to six and the views v8 to v13. It fills rows one to
     * three with fixed string resources, then shows the dialog at the top of the screen, as wide
     * as its parent and a fixed 360 pixels tall. Each call builds a new Dialog and replaces the
     * one held in the dialog field.
     */
    public void showdialog(){
        dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        inflater = LayoutInflater.from(getActivity()).inflate(R.layout.dialog2, null);
        tv_one_top=inflater.findViewById(R.id.tv_one_top);
        tv_one_bottom=inflater.findViewById(R.id.tv_one_bottom);
        tv_two_top=inflater.findViewById(R.id.tv_two_top);
        tv_two_bottom=inflater.findViewById(R.id.tv_two_bottom);
        tv_three_top=inflater.findViewById(R.id.tv_three_top);
        tv_three_bottom=inflater.findViewById(R.id.tv_three_bottom);
        tv_four_top=inflater.findViewById(R.id.tv_four_top);
        tv_four_bottom=inflater.findViewById(R.id.tv_four_bottom);
        tv_five_top=inflater.findViewById(R.id.tv_five_top);
        tv_five_bottom=inflater.findViewById(R.id.tv_five_bottom);
        tv_six_top=inflater.findViewById(R.id.tv_six_top);
        tv_six_bottom=inflater.findViewById(R.id.tv_six_bottom);
        v8 =inflater.findViewById(R.id.v8);
        v9=inflater.findViewById(R.id.v9);
        v10=inflater.findViewById(R.id.v10);
        v11=inflater.findViewById(R.id.v11);
        v12=inflater.findViewById(R.id.v12);
        v13=inflater.findViewById(R.id.v13);
        linear=inflater.findViewById(R.id.linear);
        tv_four_top.setVisibility(View.GONE);
        tv_four_bottom.setVisibility(View.GONE);
        tv_five_top.setVisibility(View.GONE);
        tv_five_bottom.setVisibility(View.GONE);
        tv_six_top.setVisibility(View.GONE);
        tv_six_bottom.setVisibility(View.GONE);
        tv_one_top.setText(R.string.highone_top);
        tv_one_bottom.setText(R.string.highone_bottom);
        tv_two_top.setText(R.string.hightwo_top);
        tv_two_bottom.setText(R.string.hightwo_bottom);
        tv_three_top.setText(R.string.highthree_top);
        tv_three_bottom.setText(R.string.highthree_bottom);
        v8.setVisibility(View.GONE);
        v9.setVisibility(View.GONE);
        v10.setVisibility(View.GONE);
        v11.setVisibility(View.GONE);
        v12.setVisibility(View.GONE);
        v13.setVisibility(View.GONE);
        // The content view is set before the window's gravity and size are adjusted, and the
        // updated attributes are written back before show.
        dialog.setContentView(inflater);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, 360);
        window.setAttributes(window.getAttributes());
        dialog.show();
    }
    /**
     * Binds the title, author and content of each data_high map to a recycled row view; it holds
     * no data of its own.
     */
    public class HighitemAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;

        private HighitemAdapter(Context context) {
            mInflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // The row count follows data_high, so that list must not be null when the list view
            // asks for it.
            return data_high.size();
        }
        @Override
        public Object getItem(int i) {
            // Returns the position as an Integer rather than the row's map, so callers of getItem
            // do not get the poem data.
            return i;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is passed in; the holder stored as
            // the view's tag lets reused rows skip the findViewById calls.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.site_poetry_item2, null);
                holder.tv_title=view.findViewById(R.id.tv_title);
                holder.tv_author = view.findViewById(R.id.tv_author);
                holder.tv_content=view.findViewById(R.id.tv_content);
                view.setTag(holder);
            }
            else{
                holder = (ViewHolder) view.getTag();
            }
            // Values are cast to String, so each map must hold strings under title, author and
            // content; getView reads no other key.
            holder.tv_title.setText((String) data_high.get(i).get("title"));
            holder.tv_author.setText((String) data_high.get(i).get("author"));
            holder.tv_content.setText((String) data_high.get(i).get("content"));
            return view;
        }
        class ViewHolder {
            private TextView tv_title;
            private TextView tv_author;
            private TextView tv_content;
        }
    }
    /**
     * Builds four maps with the same title, author and content text, each also holding a favour
     * drawable id that getView does not read.
     */
    public List<Map<String, Object>> getDatahigh() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", "《望岳》");
        map.put("author", "唐·杜甫");
        map.put("content", "岱宗夫如何？齐鲁青未了。\n造化钟神秀，阴阳割昏晓。\n荡胸生曾云，决眦入归鸟。\n会当凌绝顶，一览众山小。");
        map.put("favour", R.mipmap.favourite);
        list.add(map);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("title", "《望岳》");
        map2.put("author", "唐·杜甫");
        map2.put("content", "岱宗夫如何？齐鲁青未了。\n造化钟神秀，阴阳割昏晓。\n荡胸生曾云，决眦入归鸟。\n会当凌绝顶，一览众山小。");
        map2.put("favour", R.mipmap.favourite);
        list.add(map2);
        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("title", "《望岳》");
        map3.put("author", "唐·杜甫");
        map3.put("content", "岱宗夫如何？齐鲁青未了。\n造化钟神秀，阴阳割昏晓。\n荡胸生曾云，决眦入归鸟。\n会当凌绝顶，一览众山小。");
        map3.put("favour", R.mipmap.favourite);
        list.add(map3);
        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("title", "《望岳》");
        map4.put("author", "唐·杜甫");
        map4.put("content", "岱宗夫如何？齐鲁青未了。\n造化钟神秀，阴阳割昏晓。\n荡胸生曾云，决眦入归鸟。\n会当凌绝顶，一览众山小。");
        map4.put("favour", R.mipmap.favourite);
        list.add(map4);
        return list;
    }
}
