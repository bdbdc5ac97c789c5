/*
 * Lets the user pick a region and hands it back to the caller as the extras RegionType, RegionId
 * and RegionName. The shared SelectRegionViewModel holds the province, city and grid lists that
 * the three adapters draw, and it loads them once in initEvent. The tabs switch between the
 * province-and-city pair and the three-column grid. A pick can come from the GPS label, a list or
 * grid item, or a result returned by SelectRegionSearchActivity, and every path ends in
 * onSelectCity.
 */
package com.obdedex.shici.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.RegionGridAdapter;
import com.obdedex.shici.adapter.RegionListAdapter;
import com.obdedex.shici.base.BaseLocationActivity;
import com.obdedex.shici.bean.SelectRegionBean;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.utils.StringUtils;
import com.obdedex.shici.viewmodel.SelectRegionViewModel;

/**
 * 选择地区
 */
public class SelectRegionActivity extends BaseLocationActivity
        implements View.OnClickListener, OnItemClickListener, RegionListAdapter.OnRegionClickListener {

    private static final String TAG = "SelectRegionActivity";

    /**
     * Tab keys used by selectTab. Only TAB_CHINA shows the province and city lists; every other
     * key shows the grid.
     */
    private final static int TAB_RECOMMEND = 1;
    private final static int TAB_CHINA = 2;
    private final static int TAB_SAR = 3;
    private final static int TAB_ASIA = 4;

    /**
     * Request code that onActivityResult matches to tell a return from SelectRegionSearchActivity
     * apart from other results.
     */
    private final static int REQUEST_CODE_SEARCH_REGION = 1001;

    private SelectRegionViewModel mViewModel;

    // 定位城市
    private TextView mGpsLocation;

    private TextView mTabRecommend;
    private TextView mTabChina;
    private TextView mTabSar;
    private TextView mTabAsia;

    private LinearLayout mChinaLayout;
    private RecyclerView mProvinceListRv;
    private RecyclerView mCityListRv;
    private RecyclerView mCityGridRv;

    private RegionListAdapter mProvinceListAdapter;
    private RegionListAdapter mCityListAdapter;
    private RegionGridAdapter mCityGridAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_select_region;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The view model must exist before initView runs, because initView reads its lists to
        // build the adapters.
        mViewModel = ViewModelProviders.of(this).get(SelectRegionViewModel.class);
        mViewModel.initData(this);
    }

    @Override
    protected void initView() {
        findViewById(R.id.select_region_back).setOnClickListener(this);
        findViewById(R.id.select_region_search_et).setOnClickListener(this);

        mGpsLocation = findViewById(R.id.select_region_gps_city);
        mGpsLocation.setOnClickListener(this);

        mTabRecommend = findViewById(R.id.select_region_recommend);
        mTabRecommend.setOnClickListener(this);
        mTabChina = findViewById(R.id.select_region_china);
        mTabChina.setOnClickListener(this);
        mTabSar = findViewById(R.id.select_region_sar);
        mTabSar.setOnClickListener(this);
        mTabAsia = findViewById(R.id.select_region_asia);
        mTabAsia.setOnClickListener(this);

        mChinaLayout = findViewById(R.id.select_region_china_layout);
        mProvinceListRv = findViewById(R.id.select_region_province_list);
        mCityListRv = findViewById(R.id.select_region_city_list);
        mCityGridRv = findViewById(R.id.select_region_city_grid);

        // 省级城市列表
        mProvinceListRv.setLayoutManager(new LinearLayoutManager(this));
        // Both list adapters share this activity as their listener, and the RegionType passed here
        // is what onRegionClick later receives to tell a province tap from a city tap.
        mProvinceListAdapter = new RegionListAdapter(mViewModel.getProvinceList(), CityConstants.RegionType.PROVINCE);
        mProvinceListRv.setAdapter(mProvinceListAdapter);
        mProvinceListAdapter.setOnItemClickListener(this);

        // 城市列表
        mCityListRv.setLayoutManager(new LinearLayoutManager(this));
        mCityListAdapter = new RegionListAdapter(mViewModel.getCityList(), CityConstants.RegionType.CITY);
        mCityListRv.setAdapter(mCityListAdapter);
        mCityListAdapter.setOnItemClickListener(this);

        // 城市表格
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the staggered grid from moving items between spans to fill gaps
        // when the grid refreshes.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mCityGridRv.setLayoutManager(gridLayoutManager);
        mCityGridAdapter = new RegionGridAdapter(mViewModel.getCityGrid());
        mCityGridRv.setAdapter(mCityGridAdapter);
        mCityGridAdapter.setOnItemClickListener(this);

        // 设置默认Select
        selectTab(TAB_RECOMMEND);
    }

    @Override
    protected void initEvent() {
        // GPS定位监听
        mViewModel.getGpsRegionName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String name) {
                if (mGpsLocation != null) {
                    mGpsLocation.setText(name);
                }
            }
        });

        // 城市列表读取状态
        mViewModel.getRegionListStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus status) {
                // Every status closes the dialog opened before getAllRegionList, including
                // failures. Only SUCCESS selects the recommend tab again, so the grid picks up the
                // loaded data.
                dismissLoadingDialog();
                if (status == ResponseStatus.SUCCESS) {
                    selectTab(TAB_RECOMMEND);
                }
            }
        });

        // The dialog must be shown before the request starts, so that the status observer
        // registered above can close it.
        showLoadingDialog();
        mViewModel.getAllRegionList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取 GPS 城市
        getGpsLocation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.select_region_back:
                // Going back reports RESULT_CANCELED, so the caller gets no region extras.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.select_region_search_et:
                startActivityForResult(new Intent(this, SelectRegionSearchActivity.class), REQUEST_CODE_SEARCH_REGION);
                break;
            case R.id.select_region_gps_city:
                // Once a GPS region is known, tapping the label selects it. Until then the tap
                // only starts another location request.
                if (mViewModel.getGpsRegionBean() != null) {
                    onSelectCity(mViewModel.getGpsRegionBean());
                } else {
                    getGpsLocation();
                }
                break;
            case R.id.select_region_recommend:
                selectTab(TAB_RECOMMEND);
                break;
            case R.id.select_region_china:
                selectTab(TAB_CHINA);
                break;
            case R.id.select_region_sar:
                selectTab(TAB_SAR);
                break;
            case R.id.select_region_asia:
                selectTab(TAB_ASIA);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从搜索结果返回
        if (requestCode == REQUEST_CODE_SEARCH_REGION && resultCode == RESULT_OK) {
            String strType = data.getStringExtra("RegionType");
            CityConstants.RegionType regionType = StringUtils.toRegionType(strType);
            if (regionType == null) {
                return;
            }

            int regionId = data.getIntExtra("RegionId", 0);
            if (regionId == 0) {
                return;
            }

            String regionName = data.getStringExtra("RegionName");
            if (TextUtils.isEmpty(regionName)) {
                return;
            }

            onSelectCity(new SelectRegionBean(regionType, regionId, regionName));
        }
    }

    @Override
    protected void onNewLocation(AMapLocation location) {
        // Only the city name is passed on. The view model derives both the GPS bean and the label
        // text from it.
        String cityName = location.getCity();
        mViewModel.refreshGpsRegionBean(cityName);
    }

    // 选择城市返回主页
    private void onSelectCity(SelectRegionBean regionBean) {
        // A CITY bean sends its own region id. Any other type sends its state id instead, so a
        // province bean with state id 11 returns RegionId 11.
        int regionId;
        if (regionBean.getType() == CityConstants.RegionType.CITY) {
            regionId = regionBean.getRegionId();
        } else {
            regionId = regionBean.getStateId();
        }

        Log.i(TAG, "OnSelectCity:" + regionBean.getType() + "/" + regionId + "/" + regionBean.getName());

        // A non-positive id only logs a warning. The history is not updated and the activity stays
        // open.
        if (regionId > 0) {
            // 更新历史城市
            mViewModel.updateHistory(this, regionBean);

            Intent intent = new Intent();
            // The extra keys and the toString form of the type are what onActivityResult reads
            // back from the search screen, so the two sides must stay in step.
            intent.putExtra("RegionType", regionBean.getType().toString());
            intent.putExtra("RegionId", regionId);
            intent.putExtra("RegionName", regionBean.getName());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Log.w(TAG, "Region ID error:" + regionBean.getRegionId());
        }
    }

    // 切换 Tab
    private void selectTab(int tab) {
        // All four tabs are reset to the content color first, so exactly one tab ends up blue.
        resetTab(mTabRecommend);
        resetTab(mTabChina);
        resetTab(mTabSar);
        resetTab(mTabAsia);

        if (tab == TAB_CHINA) {
            mChinaLayout.setVisibility(View.VISIBLE);
            mCityGridRv.setVisibility(View.GONE);
        } else {
            mCityGridRv.setVisibility(View.VISIBLE);
            mChinaLayout.setVisibility(View.GONE);
        }

        switch (tab) {
            case TAB_RECOMMEND:
                setTabSelected(mTabRecommend);
                // The recommend and Asia tabs both refill the same grid list through the view
                // model, and then refresh the single grid adapter.
                mViewModel.selectRecommend(this);
                mCityGridAdapter.notifyDataSetChanged();
                break;
            case TAB_CHINA:
                setTabSelected(mTabChina);
                // The China tab only redraws the provinces. The city list changes when a province
                // is tapped in onRegionClick.
                mProvinceListAdapter.notifyDataSetChanged();
                break;
            case TAB_SAR:
                // The SAR tab only changes the highlight, so the grid keeps the entries it held
                // before.
                setTabSelected(mTabSar);
                break;
            case TAB_ASIA:
                setTabSelected(mTabAsia);
                mViewModel.selectAsia(this);
                mCityGridAdapter.notifyDataSetChanged();
                break;
        }
    }

    // 重置 Tab
    private void resetTab(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.app_text_color_content));
    }

    // 选定 Tab
    private void setTabSelected(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.app_text_color_blue));
    }

    @Override
    public void onRegionClick(View v, CityConstants.RegionType type, int position) {
        if (type == CityConstants.RegionType.PROVINCE) {
            // A province tap makes the view model select that position, and the city adapter is
            // then redrawn to show the result. A city tap returns the city at that position
            // through onSelectCity.
            mViewModel.selectProvince(position);
            mCityListAdapter.notifyDataSetChanged();
        } else if (type == CityConstants.RegionType.CITY) {
            onSelectCity(mViewModel.getCityList().get(position));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The grid adapter reports clicks with its item view, so only clicks whose view id is the
        // grid city item select a region.
        if (view.getId() ==  R.id.region_grid_item_city) {
            onSelectCity(mViewModel.getCityGrid().get(position));
        }
    }
}
