/*
 * Runs a search screen: the user picks a category (poem, city or scenic site) from a panel that
 * opens and closes, types a keyword and posts one fuzzy query to the server. The search button
 * installs the adapter and item-click target for the chosen label, then sends the request. The
 * response is parsed with Gson into a raw list, copied into the list that adapter reads, and the
 * adapter is notified. An empty or failed result switches the scroll area for the no-data text,
 * and some paths also show a no-result dialog that a Handler closes two seconds later.
 */
package com.obdedex.shici;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.UserView.CharacterParser;
import com.obdedex.shici.UserView.ListViewForScrollView;
import com.obdedex.shici.UserView.NoresultProgress;
import com.obdedex.shici.adapter.Searchpoem;
import com.obdedex.shici.adapter.Searchsite;
import com.obdedex.shici.adapter.Searchtypecity;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on two views: the arrow icon that opens and closes the type panel, and the
 * confirm button that starts a search.
 */
public class PoetrySearchActivity extends BaseActivity implements View.OnClickListener{
    EditText et_search;
    TextView tv_search;
    ImageView im;
    Button btn_sure;
    RelativeLayout relative_dialog;
    ListViewForScrollView list_result;
    TextView tv_poetry, tv_city, tv_scene;//诗词，城市，场景
    SearchpoemAdapter adapter_poem;//诗词
    SearchSiteAdapter adapter_site;//地点
    SearchcityAdapter adapter_city;//城市
    /**
     * The label text in tv_search, not a numeric field, decides which search runs, so a new
     * category needs both a branch in onClick and a setter in showdialog.
     */
    int index;
    Intent intent;
    /**
     * Only onClick for R.id.im and the three label listeners in showdialog change this value; each
     * listener sets it back to 1 when it hides the panel.
     */
    int flag = 1;//1: 类型选择框已关闭, 0: 已打开
    /**
     * Scratch holders reused inside the query*result loops; each loop pass overwrites them, so
     * they keep only the last copied entry.
     */
    private Searchpoem.ListofPoemBean listOfPoem;//诗词条目
    private Searchtypecity.listOfCity listOfCity;//城市条目
    private Searchsite.listOfSite listOfSite;//景点条目

    /**
     * Raw lists filled straight from the Gson result in each onSuccess; the adapters never read
     * these, only the copies made in the query*result methods.
     */
    List<Searchpoem.ListofPoemBean> listsofPoem;//诗词搜索结果
    List<Searchtypecity.listOfCity> listsofCity;//城市搜索结果
    List<Searchsite.listOfSite> listsofSite;//景点搜索结果
    String collect;
    CharacterParser characterParser;  //中文转拼音

    private ScrollView scrollView;
    private TextView tv_nodata;
    /**
     * Assigned each time a no-result dialog is shown; the Handler dismisses whichever instance
     * this field holds when the delayed message arrives.
     */
    NoresultProgress dialog;

    /**
     * Runs on the main thread and only reacts to what == 1, which every no-result path posts with
     * a 2000 ms delay, so the dialog closes about two seconds after it appears.
     */
    private Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){//关闭无结果提示
                dialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on IDs from R.layout.poetrysearch, so this call must
        // come first.
        setContentView(R.layout.poetrysearch);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.sp_search);

        relative_dialog = (RelativeLayout) findViewById(R.id.relative_dialog);
        im = (ImageView) findViewById(R.id.im);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_poetry = (TextView) findViewById(R.id.tv_shici);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_scene = (TextView) findViewById(R.id.tv_scene);


        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

        list_result = (ListViewForScrollView) findViewById(R.id.list_result);
        // Keeps the list inside the ScrollView from taking focus, so focus does not move onto the
        // list.
        list_result.setFocusable(false);

        im.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

        characterParser = new CharacterParser();

        // Created here so that onSuccess can clear and refill them for any category without null
        // checks.
        listsofPoem = new ArrayList<>();
        listsofCity = new ArrayList<>();
        listsofSite = new ArrayList<>();

        // Poem search is the default: the poem adapter and a click listener that opens the detail
        // screen are in place before any search runs, and onClick installs them again for each
        // poem search.
        adapter_poem = new SearchpoemAdapter(this);
        list_result.setAdapter(adapter_poem);
        list_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // i is the list position, which matches the index in listpoem because
                // SearchpoemAdapter draws that list in order.
                Log.e("activity","跳转的诗词的id是   "+listpoem.get(i).getId());
                intent = new Intent(PoetrySearchActivity.this,PoemDetailActivity.class);
                intent.putExtra("poemid",listpoem.get(i).getId());
                startActivity(intent);
            }
        });

    }


    /**
     * Posts a poem query and shows results through adapter_poem. For keyword "moon" the SCOBJ
     * parameter becomes
     * {"type":"uspGetPoemByTypeFuzzyQuery","queryType":"Poem","queryContent":"moon"}, sent with
     * CTAG settings.Poem.
     */
    public void uspGetPoemByTypeFuzzyQuery(String name) {
        // Shows the result area before the request goes out; the callbacks switch it back to the
        // no-data text when nothing comes back.
        showData();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "uspGetPoemByTypeFuzzyQuery");
            jsonObject.put("queryType", "Poem");
            jsonObject.put("queryContent", name);
            OkHttpUtils.post(AppContent.url)// 请求方式和请求url
                    .tag(this)// 请求的 tag, 主要用于取消对应的请求
                    .params("CTAG", "settings.Poem")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.e("onSuccess", "onSuccess=" + s);
                            try {
                                Gson gson = new Gson();
                                // The body is trimmed before parsing so leading or trailing
                                // whitespace around the JSON does not reach Gson.
                                Searchpoem obj = gson.fromJson(s.trim(), Searchpoem.class);
                                // A null object, a null list or an empty list all count as no
                                // result and lead to ShowEmpty.
                                if (obj != null && obj.getListofPoem()!=null && obj.getListofPoem().size()>0){
                                    // The old results are cleared before the new ones are
                                    // appended, so a repeated search replaces the earlier list.
                                    listsofPoem.clear();
                                    listsofPoem.addAll(obj.getListofPoem());
                                    Log.e("listofPoem",""+" ========== "+obj.getListofPoem().size());
                                    // Past the outer check the list already holds at least one
                                    // entry, so the dialog branch below is not reached from here.
                                    if(listsofPoem.size()>0){
                                        querypoemresult();//显示查询的结果
                                    }else {
                                        dialog = NoresultProgress.show(PoetrySearchActivity.this, "暂无结果", true, null);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessageDelayed(msg,2000);
                                    }
                                }else {
                                    ShowEmpty();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Log.e("onError", "onError=" + e.getMessage());
                            // A network or server error is shown the same way as an empty result.
                            ShowEmpty();
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the result scroll area and hides the no-data text; ShowEmpty is its inverse, and the
     * two views are always set together.
     */
    private void showData() {
        Log.e("showData","showData");
        scrollView.setVisibility(View.VISIBLE);
        tv_nodata.setVisibility(View.GONE);
    }

    private void ShowEmpty() {
        Log.e("ShowEmpty","ShowEmpty");
        //搜索结果区域隐藏
        scrollView.setVisibility(View.GONE);
        tv_nodata.setVisibility(View.VISIBLE);
    }
    /**
     * Same request as the poem search with queryType "City". Results go through querycityresult,
     * so adapter_city must already be set, which onClick does before calling this.
     */
    public void SearchCity(final String query) {
        showData();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "uspGetPoemByTypeFuzzyQuery");
            jsonObject.put("queryType", "City");
            jsonObject.put("queryContent", query);
            OkHttpUtils.post(AppContent.url)// 请求方式和请求url
                    .tag(this)// 请求的 tag, 主要用于取消对应的请求
                    .params("CTAG", "settings.Poem")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                Gson gson = new Gson();
                                Searchtypecity obj = gson.fromJson(s.trim(), Searchtypecity.class);
                                // As in the poem search, a null or empty city list leads to
                                // ShowEmpty, and the inner size check always passes once past this
                                // test.
                                if (obj != null && obj.getListOfCity()!=null && obj.getListOfCity().size()>0){
                                    listsofCity.clear();
                                    listsofCity.addAll(obj.getListOfCity());
                                    if(listsofCity.size()>0){
                                        querycityresult();
                                    }else {
                                        dialog = NoresultProgress.show(PoetrySearchActivity.this, "暂无结果", true, null);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessageDelayed(msg,2000);
                                    }
                                }else {
                                    ShowEmpty();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Only the superclass handling runs on error, so the result area stays in
                        // the state showData set.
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
     * These lists feed the three adapters: each getCount and getView reads them, so they must
     * change only on the main thread, followed by notifyDataSetChanged.
     */
    public List<Searchpoem.ListofPoemBean> listpoem = new ArrayList<>();
    public List<Searchtypecity.listOfCity> listcity = new ArrayList<>();
    public List<Searchsite.listOfSite> listsite = new ArrayList<>();

//城市的查询结果
    public void querycityresult() throws JSONException {
        listcity.clear();
        for (int i = 0; i < listsofCity.size(); i++) {
            listOfCity = new Searchtypecity.listOfCity(listsofCity.get(i).getID(),listsofCity.get(i).getName(),
                    listsofCity.get(i).getCityCoverPoem(),listsofCity.get(i).getCityCoverImage(),
                    listsofCity.get(i).getCityDescription());
            listcity.add(listOfCity);
        }
        // Without this call the ListView would keep drawing the old row count and could index past
        // the rebuilt list.
        adapter_city.notifyDataSetChanged();
    }

    //诗词的查询结果
    public void querypoemresult() throws JSONException {
        listpoem.clear();
        for (int i = 0; i < listsofPoem.size(); i++) {
            listOfPoem = new Searchpoem.ListofPoemBean(listsofPoem.get(i).getTitle(),listsofPoem.get(i).getAuthor(),
                    listsofPoem.get(i).getPeriod(),listsofPoem.get(i).getPoem(),listsofPoem.get(i).getStyle(),
                    listsofPoem.get(i).getSite(),listsofPoem.get(i).getLocation(),
                    listsofPoem.get(i).getImageID(),listsofPoem.get(i).getId(),
                    listsofPoem.get(i).getSiteId());

            listpoem.add(listOfPoem);
        }
        Log.e("listpoem","listpoem==="+ listpoem.size());
        adapter_poem.notifyDataSetChanged();
    }

    //景点的查询结果
    public void querysiteresult() throws JSONException {
        listsite.clear();
        for (int i = 0; i < listsofSite.size(); i++) {
            listOfSite = new Searchsite.listOfSite(listsofSite.get(i).getLocationID(),listsofSite.get(i).getSiteID(),
                    listsofSite.get(i).getId(),listsofSite.get(i).getRate(),listsofSite.get(i).getSite(),
                    listsofSite.get(i).getDescription(),listsofSite.get(i).getLocation());

            listsite.add(listOfSite);
        }
        adapter_site.notifyDataSetChanged();
    }

    /**
     * Site search with queryType "Site". Unlike the other two searches, an empty result both shows
     * the timed dialog and switches to the no-data text.
     */
    public void SearchSite(final String query) {
        showData();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "uspGetPoemByTypeFuzzyQuery");
            jsonObject.put("queryType", "Site");
            jsonObject.put("queryContent", query);
            OkHttpUtils.post(AppContent.url)// 请求方式和请求url
                    .tag(this)// 请求的 tag, 主要用于取消对应的请求
                    .params("CTAG", "settings.Poem")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                Gson gson = new Gson();
                                Searchsite obj = gson.fromJson(s.trim(), Searchsite.class);
                                if (obj!= null && obj.getListOfSite()!=null && obj.getListOfSite().size()>0){
                                    listsofSite.clear();
                                    listsofSite.addAll(obj.getListOfSite());
                                    // querysiteresult is called straight away, without a second
                                    // size check, because the condition above already requires at
                                    // least one entry.
                                    querysiteresult();
                                }else {
                                    // The dialog appears first and message what = 1 is queued for
                                    // 2000 ms later, so the Handler closes the same dialog stored
                                    // in the field.
                                    dialog = NoresultProgress.show(PoetrySearchActivity.this, "暂无结果", true, null);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessageDelayed(msg,2000);
                                    ShowEmpty();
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
     * Draws listpoem rows with the poem_item layout and recycles row views through a ViewHolder
     * kept in the view tag.
     */
    public class SearchpoemAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private SearchpoemAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listpoem.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the bean; click handlers read listpoem directly by
            // index instead of using getItem.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A new view is inflated only when none is recycled; otherwise the holder saved in
            // setTag is reused, so the three findViewById calls run once per row view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.poem_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_title.setText(listpoem.get(position).getTitle());
            viewHolder.tv_author.setText(listpoem.get(position).getAuthor());

            viewHolder.tv_content.setText(listpoem.get(position).getPoem());

            viewHolder.tv_site.setText(listpoem.get(position).getSite());
            // The site label gets its own listener that opens the address screen. A fresh listener
            // is set on every bind so that a recycled row uses its current position.
            viewHolder.tv_site.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(PoetrySearchActivity.this,AddressShowActivity.class);
                    // The key "adress" is spelled this way on purpose; the receiving screen must
                    // read the same key.
                    intent.putExtra("adress",listpoem.get(position).getLocation());//地址
                    intent.putExtra("site",listpoem.get(position).getSite());//景点的名称
                    intent.putExtra("imageID",listpoem.get(position).getImageID());
                    intent.putExtra("SiteID",listpoem.get(position).getSiteId());//景点id
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            private TextView tv_title;//标题
            private TextView tv_author;
            private TextView tv_content;

            private TextView tv_site;

            public ViewHolder(View convertView) {
                tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                tv_author = (TextView) convertView.findViewById(R.id.tv_author);

                tv_content = (TextView) convertView.findViewById(R.id.tv_content);

                tv_site = (TextView) convertView.findViewById(R.id.tv_local);//地址
            }

        }
    }

    /**
     * Draws listsite rows with list_item, hiding the favourite icon and opening the address screen
     * when the location label is tapped.
     */
    public class SearchSiteAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private SearchSiteAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listsite.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Set on every bind because recycled views come back with whatever visibility they had
            // before.
            viewHolder.im_favour.setVisibility(View.GONE);
            viewHolder.tv_content.setText(listsite.get(position).getDescription());
            viewHolder.tv_local.setText(listsite.get(position).getLocation());

            // getLocation() must not be null here. An empty location gets journey_item_bg2 and any
            // other value gets journey_item_bg, and both branches set a background so recycled
            // rows never keep a stale one.
            if(listsite.get(position).getLocation().equals("")){
                viewHolder.tv_local.setBackgroundResource(R.drawable.journey_item_bg2);
            }else {
                viewHolder.tv_local.setBackgroundResource(R.drawable.journey_item_bg);
            }


            viewHolder.tv_local.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(PoetrySearchActivity.this,AddressShowActivity.class);
                    intent.putExtra("adress",listsite.get(position).getLocation());//地址
                    intent.putExtra("site",listsite.get(position).getSite());//景点的名称
                    // Site rows have no image ID, so an empty string is passed under the same key
                    // the poem adapter fills.
                    intent.putExtra("imageID","");
                    intent.putExtra("SiteID",listsite.get(position).getSiteID());//景点id
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            private ImageView im_icon,im_favour;
            private TextView tv_content;//描述
            private TextView tv_local;//地址

            public ViewHolder(View convertView) {
                im_icon = (ImageView) convertView.findViewById(R.id.im_icon);
                tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                tv_local = (TextView) convertView.findViewById(R.id.tv_local);//地址
                im_favour = (ImageView) convertView.findViewById(R.id.im_favour);
            }

        }
    }

    /**
     * Draws listcity rows with image_item, loading a cover image whose file name comes from the
     * city name converted by tochinaa.
     */
    public class SearchcityAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private Context context;

        private SearchcityAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return listcity.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // 每次都重新创建条目视图
            View itemView = mInflater.inflate(R.layout.image_item, null);
            ViewHolder viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);

            // The file name is the tochinaa result plus ".jpg", so a name that converts to
            // "Beijing" asks for Beijing.jpg under that folder.
            String url = "https://storage.example/cityOrProvincePicture/" + tochinaa(listcity.get(position).getName()) + ".jpg";

            // Hands the URL to PicassoUtils together with R.mipmap.image4 and the row's ImageView.
            PicassoUtils.loadImageViewHolder(context, url, R.mipmap.image4, viewHolder.image);

            viewHolder.tv_name.setText(listcity.get(position).getName());
            viewHolder.tv_describe.setText(listcity.get(position).getCityCoverPoem());

            return itemView;
        }

        class ViewHolder {
            private ImageView image;
            private TextView tv_name;
            private TextView tv_describe;

            public ViewHolder(View convertView) {
                image = (ImageView) convertView.findViewById(R.id.image);
                tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // flag == 1 means the panel is closed, so this opens it, switches the icon to less,
            // binds the label listeners and records it as open; any other tap closes it again.
            case R.id.im:
                if (flag == 1) {
                    relative_dialog.setVisibility(View.VISIBLE);
                    im.setImageResource(R.mipmap.less);
                    // Sets the three label texts and rebinds their listeners each time the panel
                    // opens.
                    showdialog();
                    flag = 0;
                } else if (flag == 0) {
                    relative_dialog.setVisibility(View.GONE);
                    im.setImageResource(R.mipmap.more2);
                    flag = 1;
                }
                break;
            case R.id.btn_sure://搜索
                //隐藏输入法软键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // A search needs both a chosen category label and a non-empty keyword; otherwise
                // the tap only hides the keyboard.
                if (!TextUtils.isEmpty(tv_search.getText().toString()) && !TextUtils.isEmpty(et_search.getText().toString())) {
                    // The branch is chosen by exact label text, and these strings must match the
                    // ones showdialog writes into tv_search.
                    if (tv_search.getText().toString().equals("诗词")) {
                        Log.e("listofPoem", "  搜索诗词");
                        // A fresh adapter and click listener are installed before the request,
                        // because the result method notifies whichever adapter field this sets.
                        adapter_poem = new SearchpoemAdapter(this);
                        list_result.setAdapter(adapter_poem);
                        list_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                                Log.e("activity","跳转的诗词的id是   "+listpoem.get(i).getId());
                                intent = new Intent(PoetrySearchActivity.this,PoemDetailActivity.class);
                                intent.putExtra("poemid",listpoem.get(i).getId());
                                startActivity(intent);
                            }
                        });
                        uspGetPoemByTypeFuzzyQuery(String.valueOf(et_search.getText()));
                    } else if (tv_search.getText().toString().equals("城市")) {
                        // Installing adapter_city here is what makes querycityresult safe to call
                        // when the response arrives.
                        adapter_city = new SearchcityAdapter(this);
                        list_result.setAdapter(adapter_city);
                        list_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                intent = new Intent(PoetrySearchActivity.this, CurrentCityActivity.class);
                                intent.putExtra("title",listcity.get(i).getName());
                                intent.putExtra("title2",tochinaa(listcity.get(i).getName()));
                                // The city ID arrives as a string and must be numeric, because
                                // parseInt throws on anything else.
                                intent.putExtra("cityId", Integer.parseInt(listcity.get(i).getID()));
                                // The converted name is passed twice, as title2 and temp, with the
                                // plain name as title.
                                intent.putExtra("temp",tochinaa(listcity.get(i).getName()));

                                startActivity(intent);
                            }
                        });
                        SearchCity(String.valueOf(et_search.getText()));
                    } else if (tv_search.getText().toString().equals("景点")) {
                        // Site results open the scene detail screen with only the site ID.
                        adapter_site = new SearchSiteAdapter(this);
                        list_result.setAdapter(adapter_site);
                        list_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                intent = new Intent(PoetrySearchActivity.this, SceneDetailActivity.class);
                                intent.putExtra("SiteID",listsite.get(i).getSiteID());//景点id
                                startActivity(intent);
                            }
                        });
                        SearchSite(String.valueOf(et_search.getText()));
                    }
                }
                break;
        }
    }


    /**
     * Labels the three panel entries and gives each a listener that writes its label into
     * tv_search, sets a matching input hint, closes the panel, restores the more2 icon and resets
     * flag to 1.
     */
    public void showdialog() {
        tv_poetry.setText("诗词");
        tv_city.setText("城市");
        tv_scene.setText("景点");
        tv_poetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_search.setText("诗词");
                et_search.setHint("请输入内容/作者/标题关键词");
                relative_dialog.setVisibility(View.GONE);
                im.setImageResource(R.mipmap.more2);
                flag = 1;
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_search.setText("城市");
                et_search.setHint("请输入城市名称");
                relative_dialog.setVisibility(View.GONE);
                im.setImageResource(R.mipmap.more2);
                flag = 1;
            }
        });
        tv_scene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_search.setText("景点");
                et_search.setHint("请输入景点名称");
                relative_dialog.setVisibility(View.GONE);
                im.setImageResource(R.mipmap.more2);
                flag = 1;
            }
        });
    }

    /**
     * Converts a name with CharacterParser and upper-cases the first character. If the conversion
     * gives "beijing", a is "b" and b is "B", so replaceFirst returns "Beijing". The converted
     * string needs at least one character, or substring throws. Three exact results are then
     * swapped for other spellings: Zuozhou for Quzhou, Kashi for Kashen and Xilinguole for
     * Xilinguolei.
     */
    public String tochinaa(String c) {
        String pinyin = characterParser.getSellingWithPolyphone(c);
        String a = pinyin.substring(0, 1);
        String b = pinyin.substring(0, 1).toUpperCase();
        // replaceFirst treats a as a regular expression. A single letter matches itself, so only
        // the first occurrence of that letter, the leading one, is replaced.
        String d = pinyin.replaceFirst(a, b);
        if (d.equals("Zuozhou")) {
            d = "Quzhou";
        }
        if (d.equals("Kashi")) {
            d = "Kashen";
        }
        if (d.equals("Xilinguole")) {
            d = "Xilinguolei";
        }
        return d;
    }
}
