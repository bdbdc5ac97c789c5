/*
 * Shows the scenic sites of one city, with a grid of district filters above a list of sites. The
 * city id and name come from the launching intent, and initData fetches the city's districts into
 * the grid and the whole city's sites into the list. Tapping grid cell 0 reloads the city-wide
 * sites, and any other cell loads that district's sites. The sort popup repeats whichever query
 * ran last, chosen by isZhSort and district_id, with the sort code held in paixu. Both site
 * queries fill mlist in adapter order, so a tapped row indexes into it to open the detail screen
 * with that site's id.
 */
package com.obdedex.shici.homepage;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.Item.PicassoUtils;
import com.obdedex.shici.R;
import com.obdedex.shici.SceneDetailActivity;
import com.obdedex.shici.UserView.CharacterParser;
import com.obdedex.shici.adapter.PoetrySearchResultAdapter;
import com.obdedex.shici.base.BaseActivity2;
import com.obdedex.shici.homepage.adapter.GridViewAdapter;
import com.obdedex.shici.homepage.model.CityAreaModel;
import com.obdedex.shici.homepage.model.CitysScenicSpotModel;
import com.obdedex.shici.homepage.model.GetAllAreaScenicModel;
import com.obdedex.shici.homepage.model.GridViewDataModel;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.util.ShardPrefUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PoetrySearSecoAttractionsActivity extends BaseActivity2 {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.city_name)
    TextView cityName;
    @BindView(R.id.gv_gridview)
    GridView gvGridview;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.title)
    LinearLayout title;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    ImageView toolbarRight;
    @BindView(R.id.ey_recyclerview)
    EasyRecyclerView ey_recyclerview;
    private PoetrySearchResultAdapter adapter;
    private GridViewAdapter gridViewAdapter;
    /**
     * Districts in server order; grid cell n (n ≥ 1) maps to entry n − 1, because cell 0 is the
     * "全部" entry added ahead of them.
     */
    private List<CityAreaModel.ListOfCityBean> cityBeanList = new ArrayList<>();
    private CityAreaModel cityAreaModel;

    private String cityId, cityname;
    private CitysScenicSpotModel citysScenicSpotModel;
    GetAllAreaScenicModel getAllAreaScenicModel;
    /**
     * Sites currently listed, kept in the same order as the adapter rows so a row position indexes
     * straight into this list when opening details.
     */
    private List<CitysScenicSpotModel.ListBean> mlist = new ArrayList<>();
    /**
     * Grid cell models; index 1 marks the highlighted cell and 0 every other cell.
     */
    private List<GridViewDataModel> mtagist = new ArrayList<>();


    PopupWindow popupWindow;
    ImageView iv_select_short;
    ImageView iv_select_most;
    ImageView iv_select_nearest;

    /**
     * True after a city-wide site query and false after a district query; the sort options read it
     * to decide which request to repeat.
     */
    private boolean isZhSort = false;
    /**
     * Sort code sent as queryType with every site query; the 综合排序 option sets "ZH" and the 选最热
     * option sets "DP", so a fresh screen starts with "ZH".
     */
    private String paixu = "ZH";
    /**
     * Last district queried, reused when the sort changes while a district is selected; it stays
     * empty until a district cell is tapped.
     */
    private String district_id = "";


    @Override
    protected int getLayoutId() {
        return R.layout.poetry_sear_seco_attractionactivity;
    }

    @Override
    protected void getIntentData() {
        // These two values feed the toolbar title, the header image and every request made below.
        cityId = getIntent().getStringExtra("cityId");
        cityname = getIntent().getStringExtra("cityName");
    }

    @Override
    protected void initView() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(cityname);
        gridViewAdapter = new GridViewAdapter(mtagist, mactivity);
        gvGridview.setAdapter(gridViewAdapter);
        cityName.setText(cityname);
        CharacterParser characterParser=new CharacterParser();
        // CharacterParser spells out the city name and the result is upper-cased; that string
        // becomes the image file name, and R.mipmap.image5 is passed as the placeholder.
        String name= characterParser.upperCase(characterParser.getSellingWithPolyphone(cityname));
        Log.e("将汉字转换成拼英",""+name);
        PicassoUtils.loadImageViewHolder(mactivity,"https://cdn.example/cityOrProvincePicture/"+name+".jpg", R.mipmap.image5, ivIcon);
    }

    @Override
    protected void initData() {
        // initEvent attaches a row click listener to this adapter, so it has to exist before
        // initEvent runs.
        adapter = new PoetrySearchResultAdapter(this, cityname);
        ey_recyclerview.setAdapter(adapter);
        ey_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        ey_recyclerview.setErrorView(R.layout.view_error);
        // The two requests are independent, so the district grid and the city-wide list can be
        // filled in either order.
        getCityArea();
        getAllAreaScenic();
    }

    @Override
    protected void initEvent() {
        gvGridview.setSelection(0);
        gvGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every cell's highlight and then sets it on the tapped cell only, so
                // exactly one cell is marked; tapping cell 2 leaves indexes 0, 0, 1, 0 and so on.
                for (int i = 0; i < mtagist.size(); i++) {
                    mtagist.get(i).setIndex(0);
                    if (position == i) {
                        mtagist.get(i).setIndex(1);
                    }
                }
                gridViewAdapter.notifyDataSetChanged();
                // Cell 0 is the "全部" entry that getCityArea adds first, so tapping position 3
                // loads the district at cityBeanList index 2.
                if (position == 0) {
                    getAllAreaScenic();
                } else {
                    getCitys(cityBeanList.get(position - 1).getDistrictId());
                }
            }
        });
        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow();
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mactivity, SceneDetailActivity.class);
                // The position matches mlist because both site queries clear mlist and the adapter
                // together and then add all of mlist to the adapter in one step.
                intent.putExtra("SiteID", mlist.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh popup on each tap and stores it in popupWindow so that the option listeners
     * can dismiss it.
     */
    private void showPopupWindow() {

        View view = LayoutInflater.from(mactivity).inflate(R.layout.short_popupwindow, null, false);
        iv_select_short = view.findViewById(R.id.iv_select_short);
        iv_select_most = view.findViewById(R.id.iv_select_most);
        iv_select_nearest = view.findViewById(R.id.iv_select_nearest);
        LinearLayout ll_select_short = view.findViewById(R.id.ll_select_short);
        LinearLayout ll_select_most = view.findViewById(R.id.ll_select_most);
        LinearLayout ll_select_nearest = view.findViewById(R.id.ll_select_nearest);
        Log.e("CurrentCity","CurrentCity="+ShardPrefUtils.getString(mactivity, "CurrentCity", "")+"|"+cityname);
        // The nearest option appears only when the CurrentCity preference equals this screen's
        // city name.
        if (!ShardPrefUtils.getString(mactivity, "CurrentCity", "").equals(cityname)){
            ll_select_nearest.setVisibility(View.GONE);

            Log.e("ShardPrefUtils","ShardPrefUtils");
        }else {
            ll_select_nearest.setVisibility(View.VISIBLE);
            Log.e("ShardPrefdsadasdUtils","ShsdsdardPrefUtils");
        }
        //综合排序
        ll_select_short.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_select_short.setVisibility(View.VISIBLE);
                iv_select_most.setVisibility(View.GONE);
                iv_select_nearest.setVisibility(View.GONE);
                paixu = "ZH";

                // Repeats the last query with the new sort: city-wide if the last load covered the
                // whole city, otherwise the district held in district_id.
                if (isZhSort) {
                    getAllAreaScenic();
                } else {
                    getCitys(district_id);
                }

                popupWindow.dismiss();
            }
        });
        //选最热
        ll_select_most.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_select_short.setVisibility(View.GONE);
                iv_select_most.setVisibility(View.VISIBLE);
                iv_select_nearest.setVisibility(View.GONE);
                paixu = "DP";

                if (isZhSort) {
                    getAllAreaScenic();
                } else {
                    getCitys(district_id);
                }
                popupWindow.dismiss();
            }
        });
        //选最近
        ll_select_nearest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_select_short.setVisibility(View.GONE);
                iv_select_most.setVisibility(View.GONE);
                iv_select_nearest.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });

        // The focusable flag, together with a background drawable and outside touch, lets a tap
        // outside close the popup; it drops down directly below llSort with no offset.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(llSort, 0, 0);
    }

    /**
     * Requests the city's districts and, on a non-empty answer, builds the grid cells from them.
     */
    private void getCityArea() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetDistrictByRegionId");
            jsonObject.put("CityID", cityId);

            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.City")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            // The body is trimmed first, so leading or trailing whitespace does
                            // not reach Gson.
                            cityAreaModel = gson.fromJson(s.trim(), CityAreaModel.class);
                            cityBeanList.clear();
                            // The grid is filled only when at least one district comes back; the
                            // "全部" cell then goes first with index 1, so it starts highlighted to
                            // match the city-wide list that initData loads.
                            if (cityAreaModel != null && cityAreaModel.getListOfCity() != null && cityAreaModel.getListOfCity().size() > 0) {
                                cityBeanList.addAll(cityAreaModel.getListOfCity());
                                mtagist.add(new GridViewDataModel("全部", 1));
                                for (int i = 0; i < cityBeanList.size(); i++) {
                                    mtagist.add(new GridViewDataModel(cityBeanList.get(i).getDistrictName(), 0));
                                }
                                gridViewAdapter.notifyDataSetChanged();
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
     * Loads every site in the city with the current sort. isZhSort is set before sending, so it
     * reflects the last request issued rather than the last one answered.
     */
    private void getAllAreaScenic() {
        isZhSort = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "GetSiteByCityIdSort");
            jsonObject.put("cityId", cityId);
            jsonObject.put("queryType", paixu);

            OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Site")
                    .params("SCOBJ", jsonObject.toString())
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Both lists are cleared before the content check, so a response
                            // without sites leaves the list empty instead of showing the previous
                            // results.
                            mlist.clear();
                            adapter.clear();
                            getAllAreaScenicModel = new Gson().fromJson(s.trim(), GetAllAreaScenicModel.class);
                            if (getAllAreaScenicModel != null && getAllAreaScenicModel.getList() != null && getAllAreaScenicModel.getList().size() > 0) {
                                // Copies name, location, image id and id from each city-wide entry
                                // into a CitysScenicSpotModel.ListBean, so that mlist holds one
                                // type for both queries and the row click reads getId the same
                                // way.
                                for (int i = 0; i < getAllAreaScenicModel.getList().size(); i++) {
                                    CitysScenicSpotModel.ListBean listBean = new CitysScenicSpotModel.ListBean();
                                    listBean.setName(getAllAreaScenicModel.getList().get(i).getName());
                                    listBean.setLocation(getAllAreaScenicModel.getList().get(i).getLocation());
                                    listBean.setImageID(getAllAreaScenicModel.getList().get(i).getImageID());
                                    listBean.setId(getAllAreaScenicModel.getList().get(i).getId());
                                    mlist.add(listBean);
                                }
                                adapter.addAll(mlist);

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
 * Loads one district's sites with the current sort; storing the id and clearing isZhSort makes a
 * later sort change repeat this district query.
 */
private void getCitys(String district_id){
    this.district_id=district_id;
    isZhSort = false;
    JSONObject jsonObject = new JSONObject();
    try {
        jsonObject.put("type", "GetSiteByDistrictId");
        jsonObject.put("districtId", this.district_id);
        jsonObject.put("queryType", paixu);
        OkHttpUtils.post(AppContent.url)
                .tag(this)
                .params("CTAG", "settings.Site")
                .params("SCOBJ", jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        mlist.clear();
                        adapter.clear();
                        citysScenicSpotModel = gson.fromJson(s.trim(), CitysScenicSpotModel.class);
                        // Same clear-then-fill step as getAllAreaScenic, but the parsed entries
                        // are already ListBean objects and are added directly.
                        if (citysScenicSpotModel != null && citysScenicSpotModel.getList() != null && citysScenicSpotModel.getList().size() > 0) {
                            mlist.addAll(citysScenicSpotModel.getList());
                            adapter.addAll(mlist);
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
}
