/*
 * Shows a paged list of sights for one region, named by intent extras, where the user can sort,
 * filter by sub-region or other criteria, open a sight's map or detail page, and toggle whether a
 * sight is collected. The view model owns the list that the adapter draws, and two LiveData
 * streams report when a page load or a collection change ends. Loads start on resume when the list
 * is empty, when the list is scrolled to its bottom, and after each filter change. Each load
 * passes the latest location, which may still be null. initView and initEvent both use the view
 * model created in initData, so initData has to run first.
 */
package com.obdedex.shici.ui.city;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.SceneryListAdapter;
import com.obdedex.shici.base.BaseLocationActivity;
import com.obdedex.shici.constants.CityConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.city.CitySceneryModel;
import com.obdedex.shici.utils.CommonUtils;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.utils.StringUtils;
import com.obdedex.shici.view.SceneryFilterPopup;
import com.obdedex.shici.viewmodel.SceneryListViewModel;

import java.util.ArrayList;

// 景点翻页列表页面
// 功能包括：显示地区内的景点；收藏景点；排序；筛选：按地区等

public class SceneryListActivity extends BaseLocationActivity implements View.OnClickListener,
        OnItemClickListener, SceneryFilterPopup.OnFilterClickListener {

    private static final String TAG = "SceneryListActivity";

    /**
     * Taken from the "RegionType" extra. Only CITY shows the filter bar, and a null value closes
     * the page in initData.
     */
    private CityConstants.RegionType mRegionType;

    private SceneryListViewModel mViewModel;

    private RelativeLayout mFilterLayout;
    private TextView mFilterSort;   //排序
    private TextView mFilterRegion;     //地区
    private TextView mFilterOther;  //其他筛选

    /**
     * Index of the current choice in each popup, kept here so a reopened popup marks it. Index 0
     * is the default and is drawn in the content color, unselected.
     */
    private int selectedSort = 0;
    private int selectedRegion = 0;
    private int selectedOther = 0;

    private RecyclerView mSceneryListRv;
    private SceneryListAdapter mSceneryListAdapter;

    // 获取当前位置
    public AMapLocation mAMapLocation;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_scenery_list;
    }

    @Override
    protected void initData() {
        // ViewModelProviders ties the view model to this activity, so the loaded list survives a
        // configuration change.
        mViewModel = ViewModelProviders.of(this).get(SceneryListViewModel.class);
        mViewModel.initData(this);

        // CITY is the fallback when the extra is missing or empty. Any other string goes through
        // StringUtils.toRegionType, and its result is checked for null below.
        mRegionType = CityConstants.RegionType.CITY;
        String regionType = getIntent().getStringExtra("RegionType");
        if (!TextUtils.isEmpty(regionType)) {
            mRegionType = StringUtils.toRegionType(regionType);
        }
        // getIntExtra returns 0 when the extra is absent, and the check below treats 0 or less as
        // invalid.
        int regionId = getIntent().getIntExtra("RegionId", 0);
        String regionName = getIntent().getStringExtra("RegionName");
        Log.i(TAG, "region id:"+regionId);
        Log.i(TAG, "region name:"+regionName);
        if (mRegionType == null || regionId <= 0) {
            finish();
        } else {
            mViewModel.setRegionId(mRegionType, regionId, regionName);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.scenery_list_back_iv).setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.scenery_list_title_tv);
        // The region name comes from the view model, which received it from setRegionId in
        // initData.
        title.setText(String.format(getString(R.string.city_scenery_title), mViewModel.getRegionName()));

        mFilterLayout = (RelativeLayout)findViewById(R.id.scenery_list_filter_layout);
        if (mRegionType == CityConstants.RegionType.CITY) {
            mFilterLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterLayout.setVisibility(View.GONE);
        }

        mFilterSort = (TextView)findViewById(R.id.scenery_list_filter_sort);
        mFilterSort.setOnClickListener(this);

        mFilterRegion = (TextView)findViewById(R.id.scenery_list_filter_region);
        mFilterRegion.setOnClickListener(this);

        mFilterOther = (TextView)findViewById(R.id.scenery_list_filter_other);
        mFilterOther.setOnClickListener(this);

        mSceneryListRv = (RecyclerView)findViewById(R.id.scenery_list_rv);
        mSceneryListRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built once on the view model's list and is never given a new one. The
        // observers in initEvent only notify it of changes.
        mSceneryListAdapter = new SceneryListAdapter(mViewModel.getSceneryList());
        mSceneryListAdapter.setOnItemClickListener(this);
        mSceneryListRv.setAdapter(mSceneryListAdapter);
        mSceneryListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A load runs when scrolling stops and canScrollVertically(1) is false, meaning
                // the list is at its bottom. No loading dialog is shown for these page loads,
                // unlike getRegionScenery.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!mSceneryListRv.canScrollVertically(1)) {
                        mViewModel.getRegionScenery(getApplicationContext(), mAMapLocation);
                    }
                }
            }

        });
    }

    @Override
    protected void initEvent() {
        // 监听Model中景点数据变化，用于更新列表
        mViewModel.getSceneryStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                //请求结束，隐藏图标
                dismissLoadingDialog();
                // SUCCESS redraws every row. NONE means there is no more data: the adapter takes
                // the flag from isNoMoreData and shows its end state. Any other status only hides
                // the dialog.
                if (responseStatus == ResponseStatus.SUCCESS) {
                    if (mSceneryListAdapter != null) {
                        mSceneryListAdapter.notifyDataSetChanged();
                    }
                } else if (responseStatus == ResponseStatus.NONE) {     // No More Data
                    if (mSceneryListAdapter != null) {
                        mSceneryListAdapter.setNoMoreData(mViewModel.isNoMoreData());
                        mSceneryListAdapter.notifyNoMoreData();
                    }
                }
            }
        });
        mViewModel.getCollectLiveData().observe(this, new Observer<SetCollectionModel.CollectionResultBean>() {
            @Override
            public void onChanged(SetCollectionModel.CollectionResultBean bean) {
                // The executing dialog was opened in onItemClick before the collection request.
                dismissExecutingDialog();
                if (bean != null) {
                    // updateCollection returns the row of the given site id, or a negative value
                    // when it is not in the list. Only that one row is redrawn. A null bean means
                    // the request failed and leads to the network error toast.
                    int position = mViewModel.updateCollection(bean.getSiteId(), bean.getCollectionStatus());
                    if (position >= 0) {
                        mSceneryListAdapter.notifyItemChanged(position);
                    }
                } else {
                    showToast(R.string.app_error_network);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks for a new fix on every resume. Until onNewLocation stores it, requests use the
        // previous location or null.
        getGpsLocation(); //获取GPS

        // 列表为空时请求数据
        if (ListUtils.isEmpty(mViewModel.getSceneryList())) {
            // Loads only when the list is empty, so coming back from a detail page keeps the pages
            // already loaded.
            getRegionScenery();
        }
    }

    /**
     * Used for the first load and after a filter change. It opens the loading dialog that the
     * status observer closes on any response.
     */
    private void getRegionScenery() {
        //请求数据之前显示加载图标
        showLoadingDialog();
        mViewModel.getRegionScenery(this, mAMapLocation);
    }

    // 获取当前位置
    @Override
    protected void onNewLocation(AMapLocation aMapLocation) {
        // Keeps the last fix for later requests and for the distance-sort check in
        // onFilterItemClick.
        mAMapLocation = aMapLocation;
    }

    @Override
    public void onClick(View v) {
        // The numbers 1, 2 and 3 passed to showFilterPopup are the same type values that
        // onFilterItemClick receives.
        switch (v.getId()) {
            case R.id.scenery_list_back_iv:
                finish();
                break;
            case R.id.scenery_list_filter_sort:
                showFilterPopup(1);
                break;
            case R.id.scenery_list_filter_region:
                showFilterPopup(2);
                break;
            case R.id.scenery_list_filter_other:
                showFilterPopup(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A null bean ends the click with no action.
        CitySceneryModel.SceneryBean sceneryBean = mViewModel.getSceneryByPosition(position);
        if (sceneryBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.scenery_list_item_location:
                LatLng latLng = null;
                // Coordinates are passed only when both are positive. Otherwise latLng stays null
                // and the map page gets only the names and the location text.
                if (sceneryBean.getLatitude() > 0 && sceneryBean.getLongtitude() > 0) {
                    latLng = new LatLng(sceneryBean.getLatitude(), sceneryBean.getLongtitude());
                }
                MapShowActivity.start(this, sceneryBean.getSiteName(), sceneryBean.getLocation(),
                        mViewModel.getRegionName(), latLng);
                break;
            case R.id.scenery_list_item_star:
                // When isLogin() is false, the star click does nothing more here.
                if (isLogin()) {
                    showExecutingDialog();
                    // Asks for the opposite of the current status. The row changes only after the
                    // collect LiveData reports the result.
                    int inverseStatus = CommonUtils.getInverseStatus(sceneryBean.getCollectionStatus());
                    mViewModel.setCollectionScenery(this, sceneryBean.getSiteId(), inverseStatus);
                }
                break;
            case R.id.scenery_list_item_layout:
                SceneryDetailActivity.start(this, sceneryBean.getSiteId(), mViewModel.getRegionName());
                break;
            default:
                break;
        }
    }

    // 显示筛选弹框，type：1排序，2地区，3其他筛选
    private void showFilterPopup(int type) {
        // A type other than 1 to 3 leaves an empty list with selection 0.
        ArrayList<String> dataList = new ArrayList<>();
        Log.i(TAG, "Show Filter PopupWindow");
        int selectedPos = 0;
        if (type == 1) {
            dataList = mViewModel.getSortList(this);
            selectedPos = selectedSort;
        } else if (type == 2) {
            dataList = mViewModel.getSubRegionList();
            selectedPos = selectedRegion;
        } else if (type == 3) {
            dataList = mViewModel.getFilterList(this);
            selectedPos = selectedOther;
        }

        // The popup gets the same type back, and this activity receives the choice in
        // onFilterItemClick.
        SceneryFilterPopup popupWindow = new SceneryFilterPopup(this, type, dataList);
        popupWindow.setSelectedPos(selectedPos);
        popupWindow.setOnItemClickListener(this);
        popupWindow.show(mFilterLayout);
    }

    //筛选完毕，根据条件刷新页面
    @Override
    public void onFilterItemClick(int type, int position) {
        Log.i(TAG, "On Filter selected, type:"+type + ", pos:" + position);
        // A negative position means nothing was picked, so nothing changes.
        if (position < 0) {
            return;
        }
        String sortStr = null;
        String regionStr = null;
        String otherStr = null;
        if (type == 1) {
            // The position indexes both SortType.values() and getSortList(), so the two have to
            // stay in the same order.
            if (position >= SceneryListViewModel.SortType.values().length) {
                return;
            }
            // 选中结果未变更时不做操作
            if (selectedSort == position && !ListUtils.isEmpty(mViewModel.getSceneryList())) {
                return;
            }
            // 如果还未获取到当前位置则也不发起请求
            if (position == SceneryListViewModel.SortType.JL.ordinal() && mAMapLocation == null) {
                getGpsLocation(); //刷新GPS定位
                Log.i(TAG, "获取位置失败，请稍后重试");
                return;
            }
            // The stored index changes only after every check has passed, so a rejected choice
            // leaves the label and state as they were.
            selectedSort = position;
            sortStr = SceneryListViewModel.SortType.values()[selectedSort].toString();
            mFilterSort.setText(mViewModel.getSortList(this).get(selectedSort));
            // The label is highlighted for any choice other than the default at index 0.
            if (selectedSort == 0) {
                mFilterSort.setTextColor(getResources().getColor(R.color.app_text_color_content));
                mFilterSort.setSelected(false);
            } else { //修改颜色和图标
                mFilterSort.setTextColor(getResources().getColor(R.color.app_text_color_blue));
                mFilterSort.setSelected(true);
            }

        } else if (type == 2) {
            // Unlike sort and other, the region value sent on is the shown sub-region name itself,
            // not an enum constant.
            if (position >= mViewModel.getSubRegionList().size()) {
                return;
            }
            if (!ListUtils.isEmpty(mViewModel.getSceneryList()) &&
                    selectedRegion == position) {
                return;
            }
            selectedRegion = position;
            regionStr = mViewModel.getSubRegionList().get(selectedRegion);
            if (selectedRegion == 0) {
                mFilterRegion.setText(mViewModel.getSubRegionList().get(selectedRegion));
                mFilterRegion.setTextColor(getResources().getColor(R.color.app_text_color_content));
                mFilterRegion.setSelected(false);
            } else {
                mFilterRegion.setText(mViewModel.getSubRegionList().get(selectedRegion));
                mFilterRegion.setTextColor(getResources().getColor(R.color.app_text_color_blue));
                mFilterRegion.setSelected(true);
            }

        } else if (type == 3) {
            // The position must index ChangeType.values(), which lines up with getFilterList().
            if (position >= SceneryListViewModel.ChangeType.values().length) {
                return;
            }
            if (!ListUtils.isEmpty(mViewModel.getSceneryList()) &&
                    selectedOther == position) {
                return;
            }
            selectedOther = position;
            otherStr = SceneryListViewModel.ChangeType.values()[selectedOther].toString();
            mFilterOther.setText(mViewModel.getFilterList(this).get(selectedOther));
            if (selectedOther == 0) {
                mFilterOther.setTextColor(getResources().getColor(R.color.app_text_color_content));
                mFilterOther.setSelected(false);
            } else {
                mFilterOther.setTextColor(getResources().getColor(R.color.app_text_color_blue));
                mFilterOther.setSelected(true);
            }
        }

        // Only the string for the type just changed is non-null, and the other two are passed as
        // null. The adapter's end state is then cleared, so the reloaded list can page again.
        mViewModel.onFilterChanged(sortStr, regionStr, otherStr);
        mSceneryListAdapter.setNoMoreData(false);
        mSceneryListAdapter.notifyDataSetChanged();
        // 重新请求数据
        getRegionScenery();
    }

}
