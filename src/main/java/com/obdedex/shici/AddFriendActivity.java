/*
 * Shows two lists for adding friends: phone contacts read from the device address book, and friend
 * requests fetched from the server, and lets the user send, accept or refuse requests. onCreate
 * builds the views and asks for the contacts permission, and only a grant runs queryData, which
 * loads contacts synchronously and then starts the asynchronous request fetch. Every server call
 * POSTs a JSON object as the SCOBJ parameter to AppContent.url, and its callback writes shared
 * fields (status, contactId, dialog) and posts codes to myHandler for toasts or for dismissing the
 * dialog. Requests are kept in a flat list with four slots per request, which both the ask rows
 * and the accept/refuse calls index as position times four plus an offset.
 */
package com.obdedex.shici;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.Interface.PermissionInterface;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.UserView.CorrectProgress;
import com.obdedex.shici.UserView.CustomProgress;
import com.obdedex.shici.fragment.UserFragment;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity {
    private static final String TAG="AddFriendActivity";
    private ImageView ivBack;
    private TextView tvSearchFriend;
    private LinearLayout layoutAsk,layoutPhoneContact;
    private ListView lvAsk,lvPhoneContact;
    /**
     * status holds the last status string returned by an add, accept or refuse call. contactId and
     * contactPhoneNumber are filled in getContactId's success callback and then read by
     * addContact, so addContact must run after that callback.
     */
    private String status,contactId,contactPhoneNumber;
    /**
     * Positions of the last tapped request row and contact row. The network methods read these
     * fields instead of taking parameters, so each must be set before its call starts.
     */
    private int currentAsk,currentContact;
    /**
     * Assigned only when an accept or refuse succeeds, and dismissed by handler message 0 three
     * seconds later.
     */
    private CorrectProgress dialog;
    /**
     * Loader shown in onCreate and dismissed when the contacts permission is refused, or by
     * getFriendAsk when the request fetch succeeds, fails or cannot build its body.
     */
    private CustomProgress loadingProgress;
    /**
     * Raw JSON array text of the user's friend requests, kept so that getRankingList can parse it.
     */
    private String listOfRanking;
    /**
     * One map per address-book phone row, with keys "phone" (normalized number) and "name".
     * queryData replaces the whole list, and ContactsAdapter reads this field on every call, so it
     * sees the new list after notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> dataPhoneContactList = new ArrayList<>();
    /**
     * One map per request, built by getDataAsk. It stays null until a non-empty request list
     * arrives, and FriendAskAdapter is only attached after it has been set.
     */
    private ArrayList<Map<String, Object>> dataAskList;
    /**
     * Flat list with four entries per request, in the order userId, friendId, verify,
     * friendLogonId. Missing keys are stored as "" so that the stride of four never breaks. For
     * example, with two requests the second one's friendId is at index 5 and its verify at index
     * 6.
     */
    private ArrayList listofRankingask = new ArrayList();
    /**
     * Copy of listofRankingask with the same four-slot layout. getDataAsk and the accept and
     * refuse calls read request fields from it by position.
     */
    private ArrayList toBeAddedList = new ArrayList();
    private ContactsAdapter adapter;
    private ArrayList<String> mContactsName = new ArrayList<String>();
    /**
     * Set in queryData before getContactsNew queries through it.
     */
    private ContentResolver cr;

    // 查询的列：姓名、号码、头像ID、联系人ID
    private static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };
    /**
     * Column positions in PHONES_PROJECTION. The cursor is read by index, so these must match the
     * array's order. Only the number and name columns are read.
     */
    private static final int PHONES_DISPLAY_NAME = 0;
    private static final int PHONES_NUMBER = 1;
    private static final int PHONES_PHOTO_ID = 2;
    private static final int PHONES_CONTACT_ID = 3;
    /**
     * The Handler binds to the looper of the thread that builds the activity, the main thread, so
     * the messages posted to it from network callbacks are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 to 4: 0 dismisses the success dialog; 1 says the user is already a friend; 2
            // says a request was already sent and is awaiting approval; 3 says the request was
            // sent; 4 says the number is not a registered user. Codes 1 to 3 come from
            // addContact's status and code 4 from getContactId.
            switch (msg.what){
                case 0:
                    // Message 0 is only posted after dialog has been assigned in an accept or
                    // refuse success path.
                    dialog.dismiss();
                    break;
                case 1:
                    Toast.makeText(AddFriendActivity.this, "此用户已经是您的好友", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(AddFriendActivity.this, "已发送过请求，请等待好友同意", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(AddFriendActivity.this, "请求发送成功", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(AddFriendActivity.this, "该用户未注册诗天下", Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addfriend);
        ivBack=(ImageView)findViewById(R.id.im_back);
        tvSearchFriend=(TextView)findViewById(R.id.tv_search_friend);
        layoutAsk=(LinearLayout)findViewById(R.id.layout_ask);
        layoutPhoneContact=(LinearLayout)findViewById(R.id.layout_phonecontact);
        lvAsk=(ListView)findViewById(R.id.list_ask);
        lvPhoneContact=(ListView)findViewById(R.id.list_phonecontact);
        // Shown before the permission request so that it covers both the contact query and the
        // request fetch.
        loadingProgress = CustomProgress.show(this, "正在获取手机通讯录", true, null);
        // The adapter is attached while the contact list is still empty; queryData fills the list
        // and notifies the adapter.
        adapter=new ContactsAdapter(this);
        lvPhoneContact.setAdapter(adapter);
        // Only the grant path loads any data. A denial shows one toast per refused permission and
        // leaves both list sections as the layout set them.
        requestRuntimePermission(new String[]{Manifest.permission.READ_CONTACTS}, new PermissionInterface() {
            @Override
            public int getPermissionsRequestCode() {
                return 0;
            }

            @Override
            public String[] getPermissions() {
                return new String[0];
            }

            @Override
            public void requestPermissionsSuccess() {
                queryData();
            }

            @Override
            public void requestPermissionsFail(List<String> permissions) {
                for(String permission:permissions){
                    Toast.makeText(AddFriendActivity.this, "必须获取该权限才能正常使用：" + permission, Toast.LENGTH_SHORT).show();
                }
                loadingProgress.dismiss();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvSearchFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AddFriendActivity.this,SearchFriendActivity.class);
                startActivity(intent);
            }
        });
    }

    private void queryData(){
        cr = this.getContentResolver();
        // The contact query runs synchronously on this thread. getFriendAsk then returns at once
        // and fills the request list later from its callback.
        dataPhoneContactList = getContactsNew();
        getFriendAsk();
        Log.i(TAG, "cus dialog:" + loadingProgress);
        // The contacts section is made visible only when at least one row with a number was found.
        // notifyDataSetChanged is needed because the field the adapter reads was just replaced.
        if (loadingProgress != null) {
            if (dataPhoneContactList.size() > 0) {
                Log.i(TAG, "data_phonecontack:" + dataPhoneContactList.size());
                layoutPhoneContact.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "没有获取到通讯录联系人", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void getFriendAsk() {
        // Asks the server for the friend requests of the logged-in user MainActivity.m_uId,
        // using CTAG settings.Ranking.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetFriendAsk");
            jsonObject.put("userId", MainActivity.m_uId);
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Ranking")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                // The loader is dismissed before parsing, so it closes even when
                                // the response is not valid JSON.
                                loadingProgress.dismiss();
                                JSONObject jsonObject = new JSONObject(s);
                                // A response without "listOfRanking" leaves the request section
                                // hidden.
                                if (jsonObject.has("listOfRanking")) {
                                    listOfRanking = jsonObject.optString("listOfRanking");
                                    // A JSONException thrown by getRankingList is caught below and
                                    // only logged, so a malformed array shows no requests.
                                    getRankingList();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On a network error the loader is closed and nothing else is shown.
                            loadingProgress.dismiss();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            loadingProgress.dismiss();
        }
    }

    private void getRankingList() throws JSONException {
        // Both lists are cleared so that a repeated fetch does not append after old entries and
        // shift the four-slot grouping.
        listofRankingask.clear();
        toBeAddedList.clear();
        JSONArray jsonArray = new JSONArray(listOfRanking);
        // Each JSON object yields exactly four entries, whether or not its keys are present.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            if (object.has("userId")) {
                listofRankingask.add(object.getString("userId"));
            } else {
                // At this point the list holds exactly i*4 entries, so inserting at i*4 appends,
                // just as the branch above does. The later inserts at i*4+1 to i*4+3 are appends
                // for the same reason.
                listofRankingask.add(i * 4, "");
            }
            if (object.has("friendId")) {
                listofRankingask.add(i * 4 + 1, object.getString("friendId"));
            } else {
                listofRankingask.add(i * 4 + 1, "");
            }
            if (object.has("verify")) {
                listofRankingask.add(i * 4 + 2, object.getString("verify"));
            } else {
                listofRankingask.add(i * 4 + 2, "");
            }
            if (object.has("friendLogonId")) {
                listofRankingask.add(i * 4 + 3, object.getString("friendLogonId"));
            } else {
                listofRankingask.add(i * 4 + 3, "");
            }
        }
        // Copies whole groups of four. Integer division ignores any partial group, but each object
        // always adds exactly four entries.
        for (int i = 0; i < listofRankingask.size() / 4; i++) {
            toBeAddedList.add(listofRankingask.get(i * 4));
            toBeAddedList.add(listofRankingask.get(i * 4 + 1));
            toBeAddedList.add(listofRankingask.get(i * 4 + 2));
            toBeAddedList.add(listofRankingask.get(i * 4 + 3));
        }

        // The section and adapter are only set up when at least one request exists; otherwise
        // dataAskList keeps its previous value.
        if (toBeAddedList.size()/4>0){
            layoutAsk.setVisibility(View.VISIBLE);
            dataAskList=getDataAsk();
            Log.e("ask","全部好友请求  "+toBeAddedList+"  "+dataAskList);
            // A new adapter is built on each fetch; it reads the dataAskList field for its count
            // and rows.
            FriendAskAdapter adapter=new FriendAskAdapter(this);
            lvAsk.setAdapter(adapter);
        }
    }
    /**
     * Turns each four-slot group of toBeAddedList into one row map and skips the userId slot. The
     * friendLogonId value gets a suffix meaning "requests to add you as a friend", so the map
     * holds display text rather than the raw id. For that reason the accept and refuse calls read
     * the raw id from toBeAddedList instead.
     */
    private ArrayList<Map<String, Object>> getDataAsk(){
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < toBeAddedList.size()/4; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("friendId", toBeAddedList.get(i * 4 + 1));
            map.put("friendLogonId", toBeAddedList.get(i * 4 + 3).toString() + "请求加您为好友");
            // verify is kept as a string and compared with "0", "1" and "2" by FriendAskAdapter.
            map.put("verify", toBeAddedList.get(i * 4 + 2).toString());
            list.add(map);
        }
        return list;
    }
    /**
     * Reads every phone row of the address book, so a contact with several numbers gives several
     * entries. It returns an empty list rather than null when the query yields no cursor.
     */
    private ArrayList<Map<String, String>> getContactsNew() {
        ArrayList<Map<String, String>> mList = new ArrayList<>();
        // 得到手机通讯录联系人信息
        Cursor phones = cr.query(Phone.CONTENT_URI, PHONES_PROJECTION, null,
                null, null);
        // A null cursor leaves the list empty, and queryData then shows the "no contacts" toast.
        if (phones != null) {
            Log.i(TAG, "1 获得联系人==" + phones.toString() + "|");
            while (phones.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                String phoneNumber = phones.getString(PHONES_NUMBER);
                Log.i(TAG, "2 获得联系人==" + phoneNumber);
                // 忽略手机号为空的那一项
                if (TextUtils.isEmpty(phoneNumber)) {
                    continue;
                }
                // 去掉 +86 前缀和空格
                if (phoneNumber.contains("+86")) {
                    // Example: "+86 138 0000 0000" is trimmed, loses its first three characters
                    // and has its spaces removed, giving "13800000000". The prefix is taken to
                    // lead the trimmed number, and separators other than spaces are kept.
                    map.put("phone", phoneNumber.trim().substring(3).replace(" ", ""));
                } else {
                    map.put("phone", phoneNumber.trim().replace(" ", ""));
                }
                String name = phones.getString(PHONES_DISPLAY_NAME);
                Log.i(TAG, "3 获得联系人==" + name);
                map.put("name", name);
                mList.add(map);
            }
            phones.close();
        }
        Log.i(TAG, "获得联系人==" + mList.size() + "|");
        return mList;
    }

    /**
     * First of two chained calls for sending a request. It asks the server for the user id whose
     * LogonID is the tapped contact's phone. On success it either posts code 4 or calls
     * addContact. currentContact must already hold the tapped row.
     */
    private void getContactId() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "getUserID");
            final String phone = dataPhoneContactList.get(currentContact).get("phone");
            jsonObject.put("LogonID", phone);
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.User")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                contactId = jsonObject.getString("ID");
                                // The phone is copied into a field because addContact reads
                                // contactPhoneNumber rather than the contact list.
                                contactPhoneNumber = phone;
                                Log.v(TAG, "query friend id 获取到的id 是  " + contactId);
                                // An ID of "0" is handled as "no such user": the handler shows the
                                // not-registered toast and no friend request is sent.
                                if (contactId.equals("0")) {
                                    Message msg = new Message();
                                    msg.what = 4;
                                    myHandler.sendMessage(msg);
                                } else {
                                    addContact();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Network errors here and in the following calls show nothing to the user.
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends a friend request from the current user to contactId, using the IDs that getContactId
     * stored. Status "0", "1" and "2" map to handler codes 3, 1 and 2; any other status is silent.
     */
    private void addContact() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "AddUserFriend");
            jsonObject.put("userId", MainActivity.m_uId);
            jsonObject.put("UserLogonId", MainActivity.username);
            jsonObject.put("friendId", contactId);
            jsonObject.put("friendLogonId", contactPhoneNumber);
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Ranking")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                status = jsonObject.getString("status");
                                if (status.equals("0")) {
                                    Message msg = new Message();
                                    msg.what = 3;
                                    myHandler.sendMessage(msg);
                                } else if (status.equals("1")) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    myHandler.sendMessage(msg);
                                } else if (status.equals("2")) {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    myHandler.sendMessage(msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends verify 2 (refuse) for the request at currentAsk, reading its friendId and
     * friendLogonId from slots +1 and +3. For example, currentAsk 1 reads indices 5 and 7 of
     * toBeAddedList.
     */
    private void refuse() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "VerifyFriendAsk");
            jsonObject.put("userId", MainActivity.m_uId);
            jsonObject.put("UserLogonId", MainActivity.username);
            jsonObject.put("friendId", toBeAddedList.get(currentAsk * 4 + 1));
            jsonObject.put("friendLogonId", toBeAddedList.get(currentAsk * 4 + 3));
            jsonObject.put("verify", 2);
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Ranking")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                status = jsonObject.getString("status");
                                Log.i(TAG, "获取到的id 是  " + status);
                                if (status.equals("0")) {
                                    // On success a dialog is shown, and message 0 delayed by 3000
                                    // ms dismisses it. The reminder views are static fields of
                                    // UserFragment and Contacts2Activity and are dereferenced
                                    // directly, so they must already be set.
                                    dialog = CorrectProgress.show(AddFriendActivity.this, "执行成功", true, null);
                                    Message msg = new Message();
                                    msg.what = 0;
                                    myHandler.sendMessageDelayed(msg, 3000);
                                    UserFragment.tvRemind.setVisibility(View.GONE);
                                    Contacts2Activity.tv_remind.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as refuse except verify is 1, which accepts the request at currentAsk.
     */
    private void agree() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "VerifyFriendAsk");
            jsonObject.put("userId", MainActivity.m_uId);
            jsonObject.put("UserLogonId", MainActivity.username);
            jsonObject.put("friendId", toBeAddedList.get(currentAsk * 4 + 1));
            jsonObject.put("friendLogonId", toBeAddedList.get(currentAsk * 4 + 3));
            jsonObject.put("verify", 1);
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Ranking")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                status = jsonObject.getString("status");
                                Log.i("queryfriendid", "获取到的id 是  " + status);
                                if (status.equals("0")) {
                                    dialog = CorrectProgress.show(AddFriendActivity.this, "执行成功", true, null);
                                    Message msg = new Message();
                                    msg.what = 0;
                                    myHandler.sendMessageDelayed(msg, 3000);
                                    UserFragment.tvRemind.setVisibility(View.GONE);
                                    Contacts2Activity.tv_remind.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * One row per entry of dataPhoneContactList, reading the field directly so that it follows
     * queryData's replacement list.
     */
    private class ContactsAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private ContactsAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return dataPhoneContactList.size();
        }

        public Object getItem(int position) {
            // Returns the position, not the contact map; click handling works from the position as
            // well.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ContactViewHolder holder = null;
            // Standard view-holder reuse: child views are looked up only when a row is first
            // inflated, and recycled rows take them from the tag.
            if (convertView == null) {
                holder = new ContactViewHolder();
                convertView = mInflater.inflate(R.layout.contactadd_item, null);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.search_header);
                holder.tvName = (TextView) convertView.findViewById(R.id.name);
                holder.tvPhoneNumber = (TextView) convertView.findViewById(R.id.phonenumber);
                holder.btnAdd = (Button) convertView.findViewById(R.id.btn_add);
                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            holder.tvName.setText(dataPhoneContactList.get(position).get("name"));
            holder.tvPhoneNumber.setText(dataPhoneContactList.get(position).get("phone"));
            // The listener is rebound on every bind, so a recycled row sends the contact now shown
            // at this position.
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the field because getContactId and its callback read the row from
                    // currentContact.
                    currentContact = position;
                    getContactId();
                }
            });
            return convertView;
        }
        private class ContactViewHolder {
            private ImageView ivIcon;
            private  TextView tvName;
            private  TextView tvPhoneNumber;
            private Button btnAdd;
        }
    }
    /**
     * One row per request, with the buttons or the result label chosen by the request's verify
     * value.
     */
    private class FriendAskAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private FriendAskAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return dataAskList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            FriendViewHolder holder = null;
            if (convertView == null) {
                holder = new FriendViewHolder();
                convertView = mInflater.inflate(R.layout.ask_item, null);
                holder.im_icon = (ImageView) convertView.findViewById(R.id.search_header);
                holder.tv_name = (TextView) convertView.findViewById(R.id.search_name);
                holder.btn_refuse = (Button) convertView.findViewById(R.id.btn_refuse);
                holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
                holder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
                convertView.setTag(holder);
            } else {
                holder = (FriendViewHolder) convertView.getTag();
            }
            Log.i(TAG, "friend id:" + dataAskList.get(position).get("friendId") + ", friend logon id:" + dataAskList.get(position).get("friendLogonId"));
            // The avatar image name is the friendId plus ".jpg", with R.mipmap.friends as the
            // placeholder while it loads.
            PicassoUtils.loadImageViewHolder(AddFriendActivity.this, "https://s3.cn-north-1.amazonaws.com.cn/shitianxiahd/avatar/" + dataAskList.get(position).get("friendId").toString() + ".jpg", R.mipmap.friends, holder.im_icon);
            holder.tv_name.setText(dataAskList.get(position).get("friendLogonId").toString());
            // Captured so that the asynchronous success callbacks below can update this row's
            // buttons and label without rebinding the list.
            final FriendViewHolder finalHolder = holder;
            // "0" means pending: both buttons are shown and the result label is hidden. A value
            // other than "0", "1" or "2", such as the "" stored for a missing key, matches no
            // branch and leaves the views as they were last set.
            if (String.valueOf(dataAskList.get(position).get("verify")).equals("0")) {
                holder.btn_add.setVisibility(View.VISIBLE);
                holder.btn_refuse.setVisibility(View.VISIBLE);
                holder.tv_result.setVisibility(View.GONE);
                holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // currentAsk is set before the body is built, because the body reads the
                        // request's slots through it; the request matches refuse().
                        currentAsk = position;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "VerifyFriendAsk");
                            jsonObject.put("userId", MainActivity.m_uId);
                            jsonObject.put("UserLogonId", MainActivity.username);
                            jsonObject.put("friendId", toBeAddedList.get(currentAsk * 4 + 1));
                            jsonObject.put("friendLogonId", toBeAddedList.get(currentAsk * 4 + 3));
                            jsonObject.put("verify", 2);
                            OkHttpUtils.post(AppContent.url)
                                    .tag(this)
                                    .params("CTAG", "settings.Ranking")
                                    .params("SCOBJ", jsonObject.toString())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(s);
                                                status = jsonObject.getString("status");
                                                Log.i(TAG, "获取到的id 是  " + status);
                                                if (status.equals("0")) {
                                                    dialog = CorrectProgress.show(AddFriendActivity.this, "执行成功", true, null);
                                                    Message msg = new Message();
                                                    msg.what = 0;
                                                    myHandler.sendMessageDelayed(msg, 3000);
                                                    // On success the row switches to a refused label in
                                                    // place, without fetching the request list again.
                                                    finalHolder.btn_refuse.setVisibility(View.GONE);
                                                    finalHolder.btn_add.setVisibility(View.GONE);
                                                    UserFragment.tvRemind.setVisibility(View.GONE);
                                                    Contacts2Activity.tv_remind.setVisibility(View.GONE);
                                                    finalHolder.tv_result.setVisibility(View.VISIBLE);
                                                    finalHolder.tv_result.setTextColor(getResources().getColor(R.color.group_list_gray));
                                                    finalHolder.tv_result.setText("已拒绝");
                                                    dataAskList.get(position).put("verify", "2");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as the refuse button, but it sends verify 1 to accept the
                        // request.
                        currentAsk = position;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "VerifyFriendAsk");
                            jsonObject.put("userId", MainActivity.m_uId);
                            jsonObject.put("UserLogonId", MainActivity.username);
                            jsonObject.put("friendId", toBeAddedList.get(currentAsk * 4 + 1));
                            jsonObject.put("friendLogonId", toBeAddedList.get(currentAsk * 4 + 3));
                            jsonObject.put("verify", 1);
                            OkHttpUtils.post(AppContent.url)
                                    .tag(this)
                                    .params("CTAG", "settings.Ranking")
                                    .params("SCOBJ", jsonObject.toString())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(s);
                                                status = jsonObject.getString("status");
                                                Log.i(TAG, "获取到的status 是  " + status);
                                                if (status.equals("0")) {
                                                    dialog = CorrectProgress.show(AddFriendActivity.this, "执行成功", true, null);
                                                    Message msg = new Message();
                                                    msg.what = 0;
                                                    myHandler.sendMessageDelayed(msg, 3000);
                                                    finalHolder.btn_refuse.setVisibility(View.GONE);
                                                    finalHolder.btn_add.setVisibility(View.GONE);
                                                    UserFragment.tvRemind.setVisibility(View.GONE);
                                                    Contacts2Activity.tv_remind.setVisibility(View.GONE);
                                                    finalHolder.tv_result.setVisibility(View.VISIBLE);
                                                    // Accepted results use the green2 colour, the same
                                                    // colour as rows that arrive already accepted.
                                                    finalHolder.tv_result.setTextColor(getResources().getColor(R.color.green2));
                                                    finalHolder.tv_result.setText("已添加");
                                                    dataAskList.get(position).put("verify", "1");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (String.valueOf(dataAskList.get(position).get("verify")).equals("1")) {
                // "1" means already accepted: the buttons are hidden and a green result label is
                // shown.
                holder.btn_add.setVisibility(View.GONE);
                holder.btn_refuse.setVisibility(View.GONE);
                holder.tv_result.setVisibility(View.VISIBLE);
                holder.tv_result.setText("已添加");
                holder.tv_result.setTextColor(getResources().getColor(R.color.green2));
            } else if (String.valueOf(dataAskList.get(position).get("verify")).equals("2")) {
                // "2" means already refused: the buttons are hidden and a gray result label is
                // shown.
                holder.btn_add.setVisibility(View.GONE);
                holder.btn_refuse.setVisibility(View.GONE);
                holder.tv_result.setVisibility(View.VISIBLE);
                holder.tv_result.setTextColor(getResources().getColor(R.color.group_list_gray));
                holder.tv_result.setText("已拒绝");
            }

            return convertView;
        }
        /**
         * Holds the row's views so that reused rows and the button callbacks can reach them
         * without further lookups.
         */
        private class FriendViewHolder {
            private  ImageView im_icon;
            private  TextView tv_name;
            private Button btn_add,btn_refuse;
            private TextView tv_result;
        }
    }

}
