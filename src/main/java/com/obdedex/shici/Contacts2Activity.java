/*
 * Shows the current user's friend list and opens a RongIM private chat with the friend that is
 * tapped. onCreate wires the views and, through showlistoffriend, attaches NewsitemAdapter to the
 * ListView before any data exists. Every onResume calls querydata, which posts a GetUserFriend
 * request; its callback refills listOfRankingforAdapter in place and notifies the adapter. That
 * one list is the shared state: the adapter's rows and the click handler's chat targets both index
 * into it by position. Both pick the shown name by the same priority: memo first, then nickname,
 * then logon id.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.Item.Contact;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.fragment.UserFragment;
import com.obdedex.shici.model.ListOfRankingModel;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.ui.MainActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录好友列表
 */
public class Contacts2Activity extends BaseActivity{
    LinearLayout linear;
    ListView list;
    TextView tv_title;
    ImageView im_back;
    ImageView im_add;
    /**
     * Static, so code outside this activity can reach the badge; it holds the view of whichever
     * instance ran onCreate last, until that instance is destroyed.
     */
    public static TextView tv_remind;
    public ArrayList listoffriend = new ArrayList<>();
    private Contact contact;
    public List<Contact> list_contact = new ArrayList<>();
    String listOfRanking;
    private ListOfRankingModel listOfRankingModel;


    /**
     * Backing list read directly by NewsitemAdapter and the item click handler; it is only cleared
     * and refilled, never reassigned, so the adapter keeps pointing at the same object.
     */
    private List<ListOfRankingModel.ListOfRankingBean> listOfRankingforAdapter = new ArrayList<>();
    private NewsitemAdapter adapter;
    Intent intent;
    /**
     * Binds the views and installs the adapter; no data is loaded here, because onResume, which
     * always follows onCreate, starts the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts);
        linear = (LinearLayout)findViewById(R.id.linear);
        im_back = (ImageView)findViewById(R.id.im_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        im_add = (ImageView)findViewById(R.id.im_add);
        tv_remind = (TextView)findViewById(R.id.tv_remind);
        list = (ListView)findViewById(R.id.list);
        linear.setBackgroundColor(Color.rgb(236,235,241));
        tv_title.setText(R.string.contact);
        list.setVisibility(View.VISIBLE);
        // Must run before the first onResume request, because the request callback calls
        // adapter.notifyDataSetChanged() and would fail on a null adapter.
        showlistoffriend();
        //未读数量
        if (UserFragment.list_toadd.size()/4>0){
            // Integer division means the badge appears only once list_toadd holds 4 or more
            // entries: 3 gives 3/4 = 0 and leaves the layout's visibility unchanged, while 4 gives
            // 1.
            tv_remind.setVisibility(View.VISIBLE);
        }
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Contacts2Activity.this,AddFriendActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called on every onResume, so the list is refetched each time the screen returns to the
     * foreground.
     */
    public void querydata() {
        GetUserFriend();
    }
    /**
     * Sends type GetUserFriend with MainActivity.m_uId as userId, under CTAG settings.Ranking
     * and SCOBJ, and handles the reply asynchronously in the callback.
     */
    public void  GetUserFriend(){
        JSONObject jsnobj = new JSONObject();
        try {
            jsnobj.put("type", "GetUserFriend");
            jsnobj.put("userId",MainActivity.m_uId);
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Ranking")
                    .params("SCOBJ", jsnobj.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject object = new JSONObject(s);
                                // A reply without a listOfRanking key leaves the current rows
                                // untouched. Otherwise the whole body is mapped by Gson, and the
                                // old rows are replaced rather than extended.
                                if (object.has("listOfRanking")){
                                    listOfRankingModel = new Gson().fromJson(s, ListOfRankingModel.class);
                                    listOfRankingforAdapter.clear();
                                    listOfRankingforAdapter.addAll(listOfRankingModel.getListOfRanking());
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Failures go only to the base handler, so the previously shown list
                            // stays on screen.
                            super.onError(call, response, e);
                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Attaches the adapter and a click handler. The chat target id is built as friendId + "_" +
     * friendLogonId, so friend 12 with logon id "abc" gives "12_abc". The chat title follows the
     * same memo, nickname, logon id fallback as the row text.
     */
    public void showlistoffriend(){
        adapter = new NewsitemAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // A memo counts only when it is neither null nor empty. An empty memo falls
                // through to the nickname, and an empty nickname falls through to the logon id.
                if (listOfRankingforAdapter.get(position).getFriendMemo() != null && !"".equals(listOfRankingforAdapter.get(position).getFriendMemo())){
                    RongIM.getInstance().startPrivateChat(Contacts2Activity.this, listOfRankingforAdapter.get(position).getFriendId() + "_" + listOfRankingforAdapter.get(position).getFriendLogonId(), listOfRankingforAdapter.get(position).getFriendMemo());
                }else {
                    if (listOfRankingforAdapter.get(position).getNickName()!= null && !"".equals(listOfRankingforAdapter.get(position).getNickName())) {
                        RongIM.getInstance().startPrivateChat(Contacts2Activity.this, listOfRankingforAdapter.get(position).getFriendId() + "_" + listOfRankingforAdapter.get(position).getFriendLogonId(), listOfRankingforAdapter.get(position).getNickName());
                    }else {
                        RongIM.getInstance().startPrivateChat(Contacts2Activity.this, listOfRankingforAdapter.get(position).getFriendId() + "_" + listOfRankingforAdapter.get(position).getFriendLogonId(), listOfRankingforAdapter.get(position).getFriendLogonId());
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        querydata();
    }

    @Override
    protected void onDestroy() {
        if (tv_remind == findViewById(R.id.tv_remind)) {
            tv_remind = null;
        }
        super.onDestroy();
    }

    /**
     * Inner class, so it reads the activity's listOfRankingforAdapter directly. The row count
     * always equals that list's size at the time of the call.
     */
    public class NewsitemAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private NewsitemAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return listOfRankingforAdapter.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself rather than the row's bean.
            return  arg0;
        }

        @Override
        public  long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public  View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null ) {
                convertView = mInflater.inflate(R.layout.contact_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // The avatar address is derived from friendId alone. R.mipmap.friends is passed as the
            // placeholder image.
            PicassoUtils.loadImageViewHolder(Contacts2Activity.this, "https://avatars.example/avatar/" + listOfRankingforAdapter.get(position).getFriendId() + ".jpg", R.mipmap.friends, holder.im_icon);
            if (listOfRankingforAdapter.get(position).getFriendMemo() != null && !"".equals(listOfRankingforAdapter.get(position).getFriendMemo())) {
                holder.tv_name.setText(listOfRankingforAdapter.get(position).getFriendMemo());
            } else if (listOfRankingforAdapter.get(position).getNickName() != null && !"".equals(listOfRankingforAdapter.get(position).getNickName())){
                holder.tv_name.setText(listOfRankingforAdapter.get(position).getNickName());
            }else {
                holder.tv_name.setText(listOfRankingforAdapter.get(position).getFriendLogonId());
            }
            return convertView;
        }
        /**
         * Caches the icon and name views of one inflated contact_item row.
         */
        class ViewHolder{
            private ImageView im_icon;
            private TextView tv_name;
            public ViewHolder(View view) {
                im_icon = (ImageView)view.findViewById(R.id.im_icon);
                tv_name = (TextView)view.findViewById(R.id.tv_name);
            }
        }
    }
}
