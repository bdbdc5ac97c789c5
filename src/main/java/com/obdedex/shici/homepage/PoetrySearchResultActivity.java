/*
 * Shows a list of scenic sites fetched from the server, in one of two modes chosen by the intent:
 * sites in a district, or sites in a city visited by a named author. getIntentData fills the mode
 * fields. initData builds the adapter and runs the first query. initEvent wires clicks and needs
 * the adapter from initData, so initData must run first. Both queries share paixu as the sort key
 * and refill the shared mlist and adapter, which the item click handler indexes by position. The
 * sort popup changes paixu and re-runs whichever query matches the current mode.
 */
package com.obdedex.shici.homepage;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lzy.okhttputils.request.PostRequest;
import com.obdedex.shici.R;
import com.obdedex.shici.SceneDetailActivity;
import com.obdedex.shici.adapter.PoetrySearchResultAdapter;
import com.obdedex.shici.base.BaseActivity2;
import com.obdedex.shici.homepage.model.CitysForPoetModle;
import com.obdedex.shici.homepage.model.CitysScenicSpotModel;
import com.obdedex.shici.net.AppContent;
import com.obdedex.shici.util.ShardPrefUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PoetrySearchResultActivity extends BaseActivity2 {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.title)
    LinearLayout title;
    @BindView(R.id.ey_recyclerview)
    EasyRecyclerView eyRecyclerview;
    PopupWindow popupWindow;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    ImageView iv_select_short;
    ImageView iv_select_most;
    ImageView iv_select_nearest;

    private String isAll;
    private String districtId;

    private String districtName;
    private String cityId;

    private String cityName;//城市名称

    private CitysScenicSpotModel citysScenicSpotModel;
    private CitysForPoetModle citysForPoetModle;

    private String poet_name;//新建一个名字存储李白、杜甫

    /**
     * Both fetch paths clear and refill this list in the same order as the adapter, so an adapter
     * position indexes the same site here in the click handler.
     */
    private List<CitysScenicSpotModel.ListBean> mlist = new ArrayList<>();
    private PoetrySearchResultAdapter adapter;
    /**
     * Sent as queryType on every request; starts at "ZH" so the first load uses it, and each popup
     * option overwrites it before reloading.
     */
    private String paixu = "ZH";//参数

    private String periodId;//名人id

    @Override
    protected void initView() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // cityName must already be set by getIntentData, because the adapter receives it once here
        // at construction.
        adapter = new PoetrySearchResultAdapter(this,cityName);
        eyRecyclerview.setAdapter(adapter);
        eyRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        eyRecyclerview.setErrorView(R.layout.view_error);
        eyRecyclerview.setEmptyView(R.layout.view_empty);

        // A null poet_name also passes this test, so a missing extra selects author mode just as a
        // non-empty name does.
        if (!"".equals(poet_name)){
            toolbarTitle.setText("跟着"+poet_name+"游"+cityName);
            getCitysForPoet();
        }else {
            toolbarTitle.setText(districtName);
            getCitys();
        }
    }

    @Override
    protected void initEvent() {
       toolbarBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });
        // Registered after initData has created the adapter; running initEvent earlier would
        // dereference a null adapter.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(mactivity,SceneDetailActivity.class);
                if (!"".equals(poet_name)){
                    // In author mode the site id and the author id are joined with '#', e.g. site
                    // 12 and periodId "5" give "12#5".
                    intent.putExtra("SiteID",mlist.get(position).getId()+"#"+periodId);
                }else {
                    intent.putExtra("SiteID",mlist.get(position).getId());
                }
                startActivity(intent);
            }
        });
        // Tapping the empty view re-runs the current mode's query with the current paixu.
        eyRecyclerview.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadResults();
            }
        });
    }

    /**
     * Uses the same mode test as initData, so a reload stays in the mode the screen opened with.
     */
    private void reloadResults() {
        if (!"".equals(poet_name)) {
            getCitysForPoet();
        } else {
            getCitys();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_search_secondlever_activity;
    }

    @Override
    protected void getIntentData() {
        isAll = getIntent().getStringExtra("isAll");
        districtName = getIntent().getStringExtra("districtName");//当前区域名称
        districtId = getIntent().getStringExtra("districtId");//当前区域ID
        periodId = getIntent().getStringExtra("periodId");//名人ID
        poet_name = getIntent().getStringExtra("poet_name");//名人姓名
        cityName = getIntent().getStringExtra("cityName");//城市名称
        cityId = getIntent().getStringExtra("cityId");//城市id

    }

    @OnClick(R.id.ll_sort)
    public void onViewClicked() {
        showPopupWindow();
    }
    private void showPopupWindow() {
        // The popup is inflated anew on every tap, so the three check-icon fields are rebound to
        // the new view each time.
        View popView = LayoutInflater.from(mactivity).inflate(R.layout.short_popupwindow, null, false);
        iv_select_short = popView.findViewById(R.id.iv_select_short);
        iv_select_most = popView.findViewById(R.id.iv_select_most);
        iv_select_nearest = popView.findViewById(R.id.iv_select_nearest);
        LinearLayout ll_select_short = popView.findViewById(R.id.ll_select_short);
        LinearLayout ll_select_most = popView.findViewById(R.id.ll_select_most);
        LinearLayout ll_select_nearest = popView.findViewById(R.id.ll_select_nearest);
        // The nearest option appears only when the city saved under "CurrentCity" equals this
        // screen's city.
        if(!ShardPrefUtils.getString(mactivity, "CurrentCity", "").equals(cityName)){
            ll_select_nearest.setVisibility(View.GONE);
        }else {
            ll_select_nearest.setVisibility(View.VISIBLE);
        }
        ll_select_short.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_select_short.setVisibility(View.VISIBLE);
                iv_select_most.setVisibility(View.GONE);
                iv_select_nearest.setVisibility(View.GONE);
                // Each option marks only its own check icon, sets the sort key, reloads the list
                // and closes the popup.
                paixu = "ZH";
                reloadResults();
                popupWindow.dismiss();
            }
        });
        ll_select_most.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_select_short.setVisibility(View.GONE);
                iv_select_most.setVisibility(View.VISIBLE);
                iv_select_nearest.setVisibility(View.GONE);
                paixu = "DP";//最热
                reloadResults();
                popupWindow.dismiss();
            }
        });

        ll_select_nearest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_select_short.setVisibility(View.GONE);
                iv_select_most.setVisibility(View.GONE);
                iv_select_nearest.setVisibility(View.VISIBLE);
                paixu = "ZH";
                reloadResults();
                popupWindow.dismiss();
            }
        });

        // The last argument makes the popup focusable, so it takes key events such as Back while
        // it is open.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside the popup dismiss it, together with
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // llSort only supplies the window token; the popup is placed at the bottom of the window.
        popupWindow.showAtLocation(llSort, Gravity.BOTTOM, 0, 0);
    }
    private void getCitys() {
        JSONObject jj = new JSONObject();
        try {
            // The server picks the action from "type"; the JSON is sent as the SCOBJ form field,
            // with CTAG naming the handler.
            jj.put("type", "GetSiteByDistrictId");
            jj.put("districtId", districtId);
            jj.put("queryType", paixu);
            // Tagging with this activity lets pending requests be found or cancelled by that tag.
            PostRequest SearchScenic = OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Site")
                    .params("SCOBJ", jj.toString());
            SearchScenic.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    Gson gson = new Gson();
                    // Both lists are cleared before parsing, so a reload or a new sort replaces
                    // the old results rather than appending to them.
                    mlist.clear();
                    adapter.clear();
                    citysScenicSpotModel = gson.fromJson(s.trim(), CitysScenicSpotModel.class);
                    // A null response, a missing list or an empty list all show the empty view,
                    // which can be tapped to reload.
                    if (citysScenicSpotModel != null && citysScenicSpotModel.getList() != null && citysScenicSpotModel.getList().size() > 0) {
                        mlist.addAll(citysScenicSpotModel.getList());
                        adapter.addAll(mlist);
                    } else {
                        Log.e("失败失败失败失败", "失败");
                        eyRecyclerview.showEmpty();
                    }
                }
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Network or server failures show the error view; in this class no reload is
                    // attached to the error view.
                    eyRecyclerview.showError();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //获取古人游过的景点
    private void getCitysForPoet() {
        JSONObject jj = new JSONObject();
        try {
            jj.put("type", "GetSiteByAuthorIdCityId");
            jj.put("authorId",periodId);
            jj.put("cityId", cityId);
            jj.put("queryType", paixu);
            PostRequest SearchScenic = OkHttpUtils.post(AppContent.url)
                    .tag(this)
                    .params("CTAG", "settings.Site")
                    .params("SCOBJ", jj.toString());
            SearchScenic.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    Gson gson = new Gson();
                    mlist.clear();
                    adapter.clear();
                    citysForPoetModle = gson.fromJson(s.trim(), CitysForPoetModle.class);
                    if (citysForPoetModle != null && citysForPoetModle.getList() != null && citysForPoetModle.getList().size() > 0) {
                        for (int i = 0; i <citysForPoetModle.getList().size() ; i++) {
                            // Each author-mode item is copied into the district model's bean, with
                            // id, image, location and name, so the adapter and the click handler
                            // handle a single item type.
                            CitysScenicSpotModel.ListBean bean=new CitysScenicSpotModel.ListBean();
                            bean.setId(citysForPoetModle.getList().get(i).getId());
                            bean.setImageID(citysForPoetModle.getList().get(i).getImageID());
                            bean.setLocation(citysForPoetModle.getList().get(i).getLocation());
                            bean.setName(citysForPoetModle.getList().get(i).getName());
                            mlist.add(bean);
                        }
                        adapter.addAll(mlist);
                        Log.e("", "");
                    } else {
                        eyRecyclerview.showEmpty();
                    }
                }
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    eyRecyclerview.showError();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
