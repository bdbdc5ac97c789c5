/*
 * Shows two lists: the user's favourite scenic sites and their collected poetry manuscripts, each
 * with its own adapter and backing list. The site list is fetched once from onCreate.
 * Inquirefavour stores the raw "list" JSON in ss, then querylist parses it into FavourSite objects
 * and appends them. The manuscript list is refetched on every onResume by GetShoucangPoetry.
 * Tapping a site's favourite icon records the position in index and sends a DeleteUserSite
 * request through cancel; once the server confirms, change flags are set and the row removed. Rows open
 * SceneDetailActivity, AddressShowActivity or PoemCommentActivity with data copied from the tapped
 * item.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.UserView.MyListview2;
import com.obdedex.shici.adapter.FavourSite;
import com.obdedex.shici.adapter.GetShoucangPoetryAdapter;
import com.obdedex.shici.model.GetShoucangPoetryModel;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.poetrymatch.PoemCommentActivity;
import com.obdedex.shici.util.ShardPrefUtils;
import com.obdedex.shici.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteActivity extends BaseActivity {
    MyListview2 list;
    ImageView im_back;
    /**
     * Raw JSON array text from the site list reply, kept between Inquirefavour's callback and
     * querylist.
     */
    String ss;
    /**
     * Backing list for PoetryitemAdapter, indexed by row position in the click handlers, in cancel
     * and in getView.
     */
    List<FavourSite> list_favourSite = new ArrayList<>();
    private FavourSite favourSite;
    PoetryitemAdapter adapter;


    /**
     * Backing list for GetShoucangPoetryAdapter. It is cleared and refilled in place so that the
     * adapter, which was given this object, sees the changes.
     */
    private List<GetShoucangPoetryModel.ListOfManuscriptBean> shoucangpoetrylist = new ArrayList<>();
    private GetShoucangPoetryAdapter getShoucangPoetryAdapter;
    private MyListview2 lv_shouchangpoetry;
    private GetShoucangPoetryModel getShoucangPoetryModel;
    /**
     * Sets up both lists and their click handlers, then starts the one-time site request. The
     * manuscript request is left to onResume.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_delete);
        list = (MyListview2)findViewById(R.id.list);
        im_back = (ImageView)findViewById(R.id.im_back);
        // querylist only appends, so the list is emptied before the single Inquirefavour call
        // fills it.
        list_favourSite.clear();
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter = new PoetryitemAdapter(DeleteActivity.this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only the SiteID is passed; the detail screen receives nothing else from the row.
                Intent intent = new Intent(DeleteActivity.this,SceneDetailActivity.class);
                intent.putExtra("SiteID",list_favourSite.get(position).getSiteID());
                startActivity(intent);
            }
        });
        //诗词最爱列表
        lv_shouchangpoetry = (MyListview2) findViewById(R.id.lv_shouchangpoetry);
        getShoucangPoetryAdapter = new GetShoucangPoetryAdapter(this,shoucangpoetrylist);
        lv_shouchangpoetry.setAdapter(getShoucangPoetryAdapter);
        lv_shouchangpoetry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DeleteActivity.this,PoemCommentActivity.class);
                intent.putExtra("id", shoucangpoetrylist.get(position).getId());
                intent.putExtra("userId", shoucangpoetrylist.get(position).getUserId());
                intent.putExtra("title", shoucangpoetrylist.get(position).getTitle());
                intent.putExtra("name", shoucangpoetrylist.get(position).getName());
                intent.putExtra("content", shoucangpoetrylist.get(position).getContent());
                intent.putExtra("praiseCount", shoucangpoetrylist.get(position).getPraiseCount());
                intent.putExtra("praiseStatus", shoucangpoetrylist.get(position).getPraiseStatus());
                intent.putExtra("collectionStatus", shoucangpoetrylist.get(position).getCollectionStatus());
                intent.putExtra("poetryName", shoucangpoetrylist.get(position).getMatchName());
                // Label and match label are joined with "#", so "A" and "B" are sent as "A#B".
                intent.putExtra("lable", shoucangpoetrylist.get(position).getLable() + "#" + shoucangpoetrylist.get(position).getMatchLable());
                startActivity(intent);
            }
        });
        // Runs only from onCreate, so sites are not refetched when the activity resumes.
        this.Inquirefavour();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the manuscripts each time the screen comes to the foreground, including the
        // first time, right after onCreate.
        GetShoucangPoetry();
    }

    private void GetShoucangPoetry() {
        JSONObject jsnobj = new JSONObject();
        try {
            jsnobj.put("type", "GetUserManuscript");
            // The user id comes from the saved "m_uId" preference, defaulting to "", while the
            // site requests use MainActivity.m_uId.
            jsnobj.put("userId", ShardPrefUtils.getString(DeleteActivity.this, "m_uId", ""));
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Manuscript")
                    .params("SCOBJ", jsnobj.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // The body is trimmed before Gson maps it. A body that maps to nothing
                            // gives a null model.
                            getShoucangPoetryModel = new Gson().fromJson(s.trim(), GetShoucangPoetryModel.class);
                            // Clearing before the checks means a null model, a missing list or an
                            // empty list all end with an empty view. Clearing again inside the
                            // check does not change the result.
                            shoucangpoetrylist.clear();
                            if ((getShoucangPoetryModel) != null) {
                                if ((getShoucangPoetryModel.getListOfManuscript()) != null) {
                                    if (getShoucangPoetryModel.getListOfManuscript().size() > 0) {
                                        shoucangpoetrylist.clear();
                                        shoucangpoetrylist.addAll(getShoucangPoetryModel.getListOfManuscript());
                                        Log.e("GetUserManuscript", "GetUserManuscript==" + shoucangpoetrylist.size());
                                    }
                                }
                            }
                            // Called on every success path, so an emptied list is also redrawn.
                            getShoucangPoetryAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Log.e("onError", "onError==" + shoucangpoetrylist.size());
                            // On failure the list is left as it was and only redrawn.
                            getShoucangPoetryAdapter.notifyDataSetChanged();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts GetUserCollectSiteListByUserID under CTAG settings.Site. Only a reply containing
     * "list" continues on to querylist.
     */
    public void Inquirefavour(){
        JSONObject jsnobj = new JSONObject();
        try {
            jsnobj.put("type","GetUserCollectSiteListByUserID");
            jsnobj.put("userID",MainActivity.m_uId);
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Site")
                    .params("SCOBJ", jsnobj.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject object = new JSONObject(s);
                                if (object.has("list")){
                                    ss=object.getString("list");
                                    // Exceptions thrown while parsing in querylist are caught by
                                    // the surrounding catch and only printed.
                                    querylist();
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
     * Parses ss as a JSON array and appends one FavourSite per element, then redraws.
     */
    public void querylist() throws JSONException {
        JSONArray jsonArray = new JSONArray(ss);
        for (int i = 0 ;i<jsonArray.length() ; i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // getString throws when any of the five keys is missing. In that case, elements parsed
            // before the bad one stay in the list but the adapter is not notified.
            favourSite = new FavourSite(
                    jsonObject.getString("SiteID"),
                    jsonObject.getString("Description"),
                    jsonObject.getString("Location"),
                    jsonObject.getString("Order"),
                    jsonObject.getString("Name"));
            list_favourSite.add(favourSite);
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Position of the site being removed. The click handler sets it, and cancel reads it.
     */
    int index;
    /**
     * Sends DeleteUserSite for list_favourSite.get(index), so index must still point at the target
     * row when this is called.
     */
    public void cancel(){
        JSONObject jsnobj = new JSONObject();
        try {
            jsnobj.put("type","DeleteUserSite");
            // The SiteID and the row are read synchronously, so the reply removes the row it was
            // sent for even if positions have shifted in the meantime.
            final FavourSite target = list_favourSite.get(index);
            jsnobj.put("SiteID",list_favourSite.get(index).getSiteID());
            jsnobj.put("userID",MainActivity.m_uId);
            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Site")
                    .params("SCOBJ", jsnobj.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                // The reply is parsed and checked for result "0" and type
                                // DeleteUserSite; only then are the flags set and the row removed.
                                JSONObject object = new JSONObject(s);
                                String result = object.optString("result");
                                String type = object.optString("type");
                                if (result.equals("0")){
                                    if (type.equals("DeleteUserSite")){
                                        MainActivity.delete = true;
                                        ShardPrefUtils.addBoolean(DeleteActivity.this,"favourischanged",true);
                                        list_favourSite.remove(target);
                                        adapter.notifyDataSetChanged();
                                    }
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
     * Inner adapter over list_favourSite that renders favour_item rows.
     */
    public class PoetryitemAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private PoetryitemAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return list_favourSite.size();
        }

        @Override
        public Object getItem(int i) {
            return  i;
        }

        @Override
        public  long getItemId(int i) {
            return i;
        }

        @Override
        public  View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;


            // Views are looked up only when a row is first inflated. Recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null ) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.favour_item, null);
                holder.im_icon = (ImageView)convertView.findViewById(R.id.im_icon);
                holder.tv_site = (TextView)convertView.findViewById(R.id.tv_site);
                holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
                holder.tv_local = (TextView)convertView.findViewById(R.id.tv_local);
                holder.im_favour = (ImageView)convertView.findViewById(R.id.im_favour);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_site.setText(list_favourSite.get(position).getName());
            holder.tv_content.setText(list_favourSite.get(position).getDescription());
            holder.tv_local.setText(list_favourSite.get(position).getLocation());
            // An empty location switches the label to journey_item_bg2; any other value uses
            // journey_item_bg.
            if (list_favourSite.get(position).getLocation().toString().equals("")){
                holder.tv_local.setBackgroundResource(R.drawable.journey_item_bg2);
            }else{
                holder.tv_local.setBackgroundResource(R.drawable.journey_item_bg);
            }
            // Listeners are reattached on every getView call, so a recycled row's handlers capture
            // the position it currently shows.
            holder.tv_local.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DeleteActivity.this,AddressShowActivity.class);
                    intent.putExtra("adress",list_favourSite.get(position).getLocation());
                    intent.putExtra("site",list_favourSite.get(position).getName());
                    intent.putExtra("imageID","");
                    intent.putExtra("SiteID",list_favourSite.get(position).getSiteID());
                    startActivity(intent);
                }
            });
            final LinearLayout parent1 = (LinearLayout) convertView.getParent();
            // The order matters: index is set first, then cancel reads the SiteID. The flags are
            // raised and the row removed only when the server confirms the deletion.
            holder.im_favour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    index = position;
                    cancel();
                }
            });
            return convertView;
        }
        class ViewHolder{
            private ImageView im_icon;
            private TextView tv_site;
            private TextView tv_content;
            private TextView tv_local;
            private ImageView im_favour;
        }
    }
}
