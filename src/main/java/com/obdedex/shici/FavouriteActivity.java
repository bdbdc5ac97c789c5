/*
 * Shows the signed-in user's collected sites, fetched from the server, and lets the user open a
 * site's details, show its location, or remove it from the collection. onCreate calls
 * Inquirefavour, whose response string is kept in ss and parsed by querylist into list_favourSite,
 * which then gets the adapter and the row-click handler. Tapping a row's heart icon plays a scale
 * and slide animation; when the slide ends, the row's position is written to the shared index
 * field and cancel() sends the delete request for list_favourSite.get(index). The row leaves the
 * list only when the server confirms.
 */
package com.obdedex.shici;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.adapter.FavourSite;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteActivity extends BaseActivity implements View.OnClickListener{
    ImageView im_back;
    TextView tv_title;
    ListView listview;
    ListitemAdapter adapter;
    private FavourSite favourSite;
    /**
     * Backing data for the adapter. Rows read it by position, and cancel() reads it by index.
     */
    List<FavourSite> list_favourSite=new ArrayList<>();
    Intent intent;
    String ss;
    String list_site;
    /**
     * Written by the heart-icon listeners just before cancel() runs, and read by cancel() as its
     * only way to know which site to delete.
     */
    int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favour);
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("收藏");
        listview=(ListView)findViewById(R.id.list);
        // Empties the list before the server query, so the first response fills an empty list.
        list_favourSite.clear();
        Inquirefavour();
        im_back.setOnClickListener(this);
    }

    /**
     * Posts a GetUserCollectSiteListByUserID request for MainActivity.m_uId. The list is built
     * only if the JSON reply has a "list" key; a reply without it leaves the screen empty.
     */
    public void Inquirefavour() {

        JSONObject object = new JSONObject();
        try {
            object.put("type", "GetUserCollectSiteListByUserID");
            object.put("userID", MainActivity.m_uId);

            String url = AppContent.url;
            OkHttpUtils.post(url)//
                    .tag(this)//
                    .params("CTAG", "settings.Site")
                    .params("SCOBJ", object.toString())//

                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(String s, Call call, Response response) {


                            try {
                                JSONObject member = new JSONObject(s);
                                if (member.has("list")){
                                    // Keeps the raw array text in the ss field, which querylist
                                    // parses. A JSONException from querylist is caught by the
                                    // catch block below.
                                    ss = member.getString("list");
                                    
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
     * Parses ss as a JSON array and adds one FavourSite per element. Any element missing one of
     * the five keys makes getString throw, which ends parsing before the adapter is attached.
     */
    public void querylist() throws JSONException {

        JSONArray memberIDListmver = new JSONArray(ss);

        for (int i = 0; i < memberIDListmver.length(); i++) {


            JSONObject jb = memberIDListmver.getJSONObject(i);
            String SiteID=jb.getString("SiteID");
            String Description=jb.getString("Description");
            String Location=jb.getString("Location");
            String Order=jb.getString("Order");
            String Name=jb.getString("Name");




            favourSite = new FavourSite(SiteID,Description, Location,Order, Name);
            // Appends to the list without clearing it.
            list_favourSite.add(favourSite);


        }
        // The adapter is created only after the loop, so its first getCount already sees every
        // parsed site.
        adapter=new ListitemAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent=new Intent(FavouriteActivity.this,SceneDetailActivity.class);
                // Position maps straight to the list index because getCount returns the list size.
                intent.putExtra("SiteID",list_favourSite.get(position).getSiteID());
                startActivity(intent);
            }
        });

    }



    @Override
    public void onClick(View v) {
        // The only click source registered on this activity is the back icon, so every click
        // closes the screen.
        finish();
    }
    public class ListitemAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;

        private ListitemAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return list_favourSite.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the FavourSite; callers look up list_favourSite
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view;
            // Inflates and caches child views only for a new row. A recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.favour_item, null);
                holder.im_icon = (ImageView) view.findViewById(R.id.im_icon);
                holder.tv_site = (TextView) view.findViewById(R.id.tv_site);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                holder.tv_local = (TextView) view.findViewById(R.id.tv_local);
                holder.im_favour = (ImageView) view.findViewById(R.id.im_favour);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_site.setText(list_favourSite.get(position).getName());
            holder.tv_content.setText(list_favourSite.get(position).getDescription());
            holder.tv_local.setText(list_favourSite.get(position).getLocation());
            // An empty location gets the journey_item_bg2 background; any other value gets
            // journey_item_bg.
            if (list_favourSite.get(position).getLocation().toString().equals("")) {
                holder.tv_local.setBackgroundResource(R.drawable.journey_item_bg2);
            } else {
                holder.tv_local.setBackgroundResource(R.drawable.journey_item_bg);
            }
            holder.tv_local.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(FavouriteActivity.this, AddressShowActivity.class);
                    intent.putExtra("adress", list_favourSite.get(position).getLocation());
                    intent.putExtra("site", list_favourSite.get(position).getName());
                    intent.putExtra("imageID", "");
                    startActivity(intent);
                }
            });
            // Rebinding resets the icon and translation, because a recycled row may be the one
            // slid out earlier.
            holder.im_favour.setImageResource(R.mipmap.favourite_2);
            // The removal animation moves a row to translationX 800. Resetting it here brings the
            // row back on every rebind, including the notifyDataSetChanged in cancel() when the
            // delete is refused or fails.
            view.setTranslationX(0);
            final View layout = view;
            // Captures the FavourSite itself rather than the position, so indexOf can locate it
            // after other rows have been removed. A site no longer in the list gives -1 and is
            // ignored.
            final FavourSite site = list_favourSite.get(position);

            final ViewHolder finalHolder = holder;
            holder.im_favour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    index=list_favourSite.indexOf(site);
                    if (index < 0) return;
                    // Pops the icon from half size to 1.4 times its size around its centre, over
                    // 250 ms.
                    ScaleAnimation scaleAnimation=new ScaleAnimation(0.5f,1.4f,0.5f,1.4f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                    scaleAnimation.setDuration(250);
                    finalHolder.im_favour.startAnimation(scaleAnimation);
                    Log.v("delete", "删除item");
                    // Slides the whole row 800 pixels to the right over 600 ms. The delete request
                    // is sent only once this finishes.
                    ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(layout,"translationX",0,800);//平移出去
                    objectAnimator.setDuration(600);
                    objectAnimator.start();
                    objectAnimator.addListener(new Animator.AnimatorListener() {//监听什么时候动画完毕

                        @Override
                        public void onAnimationStart(Animator animation) {//当动画开始

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {//当动画完毕
                            // Looks the index up again at the end of the animation because the
                            // list may have changed during the 600 ms. cancel() relies on this
                            // value.
                            index = list_favourSite.indexOf(site);
                            if (index < 0) return;
                            cancel();
                            animation.cancel();

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            });


            return view;
        }

        class ViewHolder {
            private ImageView im_icon;
            private TextView tv_site;
            private TextView tv_content;
            private TextView tv_local;
            private ImageView im_favour;

        }
    }
    /**
     * Sends DeleteUserSite for the site at the current index. The site is captured before the
     * request, so the callback removes the same object even if index changes meanwhile.
     */
    public void cancel() {



        JSONObject object = new JSONObject();
        try {
            object.put("type", "DeleteUserSite");
            final FavourSite site = list_favourSite.get(index);
            object.put("SiteID", site.getSiteID());

            object.put("userID", MainActivity.m_uId);

            String url = AppContent.url;
            OkHttpUtils.post(url)//
                    .tag(this)//
                    .params("CTAG", "settings.Site")
                    .params("SCOBJ", object.toString())//

                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(String s, Call call, Response response) {


                            try {
                                JSONObject member = new JSONObject(s);
                                String result = member.optString("result");
                                String type = member.optString("type");

                                // The site is removed only when the reply has result "0" and
                                // echoes the DeleteUserSite type. Any other reply keeps it, and
                                // the refresh below slides the row back into view.
                                if (result.equals("0") && type.equals("DeleteUserSite")) {
                                    list_favourSite.remove(site);
                                    Log.e("size", "当前收藏的数量是   " + list_favourSite.size()+" adapter  count  "+adapter.getCount());
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after both success and a parse error, so the list view is
                            // rebound in either case.
                            adapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {

                            super.onError(call, response, e);
                            // A failed request also rebinds, which restores the row's position
                            // through the translation reset in getView.
                            adapter.notifyDataSetChanged();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
