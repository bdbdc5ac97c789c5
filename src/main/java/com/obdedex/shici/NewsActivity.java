/*
 * Shows a list of message entries, each with an avatar, name, text and time, built from in-memory
 * maps, and lets the user toggle a panel that leads to Contacts2Activity. onCreate fills data_news
 * from getDatanews and hands it to NewsitemAdapter, which reads that field directly for every row,
 * so the data must be loaded before the adapter is attached. The add button flips the int flag to
 * show or hide linear_dialog, and the back button closes the screen. showdialog builds a separate
 * top-anchored dialog that offers the same route to Contacts2Activity.
 */
package com.obdedex.shici;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.shici.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsActivity extends BaseActivity implements View.OnClickListener {

    ImageView im_back;
    ImageView im_add;
    ListView list;
    Dialog dialog;
    LinearLayout linear;
    LinearLayout linear_dialog;
    LinearLayout linear_remind;
    private List<Map<String,Object>> data_news;
    Intent intent;
    private View inflater;

    /**
     * flag is 1 while linear_dialog is hidden and 0 while it is shown; each tap on im_add moves it
     * to the other value.
     */
    int flag=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        im_back= (ImageView) findViewById(R.id.im_back);
        im_add=(ImageView)findViewById(R.id.im_add);
        linear_dialog=(LinearLayout)findViewById(R.id.linear_dialog);
        linear_remind= (LinearLayout) findViewById(R.id.linear_remind);
        list= (ListView) findViewById(R.id.list);

        data_news=getDatanews();
        // With an empty list no adapter is set and only the reminder layout is shown; getDatanews
        // as written returns one entry, so the list branch is taken.
        if(data_news.size() ==0)
            linear_remind.setVisibility(View.VISIBLE);
        else {
            NewsitemAdapter adapter = new NewsitemAdapter(NewsActivity.this);
            list.setAdapter(adapter);
        }
        im_back.setOnClickListener(NewsActivity.this);
        im_add.setOnClickListener(NewsActivity.this);
    }


    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back:
                finish();
                break;
            case R.id.im_add:
                  if(flag==1){
                      flag=0;
                      linear_dialog.setVisibility(View.VISIBLE);
                      // The listener is set again on every show, replacing the previous one;
                      // tapping the panel opens Contacts2Activity without hiding it or resetting
                      // flag.
                      linear_dialog.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              Intent intent = new Intent(NewsActivity.this, Contacts2Activity.class);
                              startActivity(intent);
                          }
                      });
                  }
                else if(flag==0){
                      linear_dialog.setVisibility(View.GONE);
                      flag=1;
                  }
                break;
        }
    }

    public class NewsitemAdapter extends BaseAdapter {
        private LayoutInflater mInflater =null;
        private NewsitemAdapter(Context context){
            mInflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count follows data_news at call time, since the adapter keeps no list of its
            // own.
            return data_news.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer rather than the row map, so callers needing
            // the row data must index data_news themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row is inflated and its child views are looked up once, then cached in the
            // tag, so recycled rows skip findViewById.
            if(convertView==null){
                holder=new ViewHolder();
                convertView=mInflater.inflate(R.layout.new_item,null);
                holder.im_icon=(RoundImageView)convertView.findViewById(R.id.im_icon);
                holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
                holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            // Each map must hold an Integer drawable id under "im" and Strings under "name",
            // "content" and "time"; a missing "im" key fails on unboxing, and a value of another
            // type fails its cast.
            holder.im_icon.setImageResource((int)data_news.get(position).get("im"));
            holder.tv_name.setText((String)data_news.get(position).get("name"));
            holder.tv_content.setText((String)data_news.get(position).get("content"));
            holder.tv_time.setText((String)data_news.get(position).get("time"));
            return convertView;
        }

        class ViewHolder{
            private RoundImageView im_icon;
            private TextView tv_name;
            private TextView tv_content;
            private TextView tv_time;
        }
    }

    public void showdialog(){
        // The dialog uses ActionSheetDialogStyle and the dialog3 layout; its window wraps its
        // content and sits at the top of the screen, shifted by lp.x=200 and lp.y=130 pixels.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflater = LayoutInflater.from(this).inflate(R.layout.dialog3, null );
        linear=(LinearLayout)inflater.findViewById(R.id.linear);
        dialog.setContentView(inflater);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 130;
        lp.x=200;
        dialogWindow.setAttributes(lp);
        dialog.show();
        // The click listener is attached after show(), and opening Contacts2Activity leaves the
        // dialog open.
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(NewsActivity.this,Contacts2Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a fixed list holding one map with exactly the keys getView reads, with "im" set to
     * the headicon mipmap id.
     */
    public List<Map<String,Object>>getDatanews(){
        List<Map<String,Object>>list=new ArrayList<>();
        Map<String,Object> map=new HashMap<>();
        map.put("im", R.mipmap.headicon);
        map.put("name","10000000000");
        map.put("content","hhh");
        map.put("time","17/10/17");
        list.add(map);
        return list;
    }
}
