/*
 * Lists the scenery sites in one region linked to a poet, using poet and region ids passed in the
 * launching Intent. initData reads the extras and feeds the ids to an activity-scoped
 * AncientPoetViewModel. initView builds the RecyclerView over the view model's own scenery list.
 * onCreate starts the query, and the LiveData observers in initEvent refresh the list or show
 * errors. Item clicks open a map, toggle a favourite, or open the site detail.
 */
package com.obdedex.shici.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.SceneryListAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.city.CitySceneryModel;
import com.obdedex.shici.utils.CommonUtils;
import com.obdedex.shici.view.RecyclerViewDivider;
import com.obdedex.shici.viewmodel.AncientPoetViewModel;

public class AncientPoetCityActivity extends BaseActivity implements View.OnClickListener,OnItemClickListener {
    private static final String TAG = "AncientPoetCity";

    private AncientPoetViewModel mViewModel;
    private int poetId;
    private String poetName;
    private int regionId;
    private String regionName;
    private RecyclerView mSceneryListRv;
    private SceneryListAdapter mSceneryAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_ancient_poet_city;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids stay 0 unless initData stored positive extras, so a missing or non-positive id
        // closes the screen without querying.
        if (poetId <= 0 || regionId <= 0) {
            finish();
        } else {
            // The query is keyed by regionId only. The poet id was already given to the view model
            // in initData.
            mViewModel.queryPoetScenery(this,regionId);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Keys "PoetId", "PoetName", "RegionId" and "RegionName" must match the extras that
        // AncientPoetTrailActivity puts when starting this screen.
        poetId = intent.getIntExtra("PoetId", 0);
        poetName = intent.getStringExtra("PoetName");
        regionId = intent.getIntExtra("RegionId",0);
        regionName = intent.getStringExtra("RegionName");
        mViewModel = ViewModelProviders.of(this).get(AncientPoetViewModel.class);
        if (poetId > 0 && regionId > 0) {
            mViewModel.setPoetId(poetId);
            mViewModel.setRegionId(regionId);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.ancient_poet_city_back).setOnClickListener(this);
        TextView title = findViewById(R.id.ancient_poet_city_title);
        title.setText(String.format(getString(R.string.ancient_poet_trail_city), poetName, regionName));

        mSceneryListRv = findViewById(R.id.ancient_poet_city_scenery);
        mSceneryListRv.setLayoutManager(new LinearLayoutManager(this));
        mSceneryListRv.addItemDecoration(new RecyclerViewDivider(this, 0, getResources().getDimensionPixelSize(R.dimen.dp_10), getResources().getColor(R.color.app_body_bg)));
        // The adapter holds the list object the view model returns. A successful load is therefore
        // shown by notifying the adapter, with no new list handed over.
        mSceneryAdapter = new SceneryListAdapter(mViewModel.getSceneryList());
        mSceneryAdapter.setOnItemClickListener(this);
        mSceneryListRv.setAdapter(mSceneryAdapter);
    }

    @Override
    protected void initEvent() {
        mViewModel.getPoetSceneryStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus status) {
                if (status == ResponseStatus.SUCCESS) {
                    if (mSceneryAdapter != null) {
                        // Every SUCCESS flags the adapter as having no more data before redrawing
                        // all rows.
                        mSceneryAdapter.setNoMoreData(true);
                        mSceneryAdapter.notifyDataSetChanged();
                    }
                } else if (status == ResponseStatus.NETWORK_ERROR) {
                    showToast(R.string.app_error_network);
                } else if (status == ResponseStatus.DATA_ERROR) {
                    showToast(R.string.app_error_unknown);
                }
            }
        });
        mViewModel.getCollectLiveData().observe(this, new Observer<SetCollectionModel.CollectionResultBean>() {
            @Override
            public void onChanged(SetCollectionModel.CollectionResultBean bean) {
                // The progress dialog opened by a star click is closed whatever the result,
                // including a null result.
                dismissExecutingDialog();
                // A null bean means the collection request produced no result, and it is reported
                // as a network error.
                if (bean != null) {
                    // The view model applies the new status to the site with this id and returns
                    // its row. A negative value means no row matched, so nothing is redrawn.
                    int position = mViewModel.updateCollection(bean.getSiteId(),bean.getCollectionStatus());
                    if (position >= 0) {
                        mSceneryAdapter.notifyItemChanged(position);
                    }
                } else {
                    showToast(R.string.app_error_network);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ancient_poet_city_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position with no matching bean is ignored, so clicks on rows without data do nothing.
        CitySceneryModel.SceneryBean bean = mViewModel.getSceneryByPosition(position);
        if (bean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.scenery_list_item_location:
                //打开地图页面
                LatLng latLng = null;
                // Coordinates are passed only when both are strictly positive. For example,
                // latitude 0 with longitude 120 leaves latLng null, and MapShowActivity receives
                // only the name and location text.
                if (bean.getLatitude() > 0 && bean.getLongtitude() > 0) {
                    latLng = new LatLng(bean.getLatitude(), bean.getLongtitude());
                }
                MapShowActivity.start(this, bean.getSiteName(), bean.getLocation(), regionName, latLng);
                break;
            case R.id.scenery_list_item_star:
                // Nothing is sent unless isLogin() returns true.
                if (isLogin()) {
                    showExecutingDialog();
                    // The requested status is the inverse of the current one. The row changes only
                    // later, when the collect LiveData observer calls updateCollection.
                    int collectionStatus = CommonUtils.getInverseStatus(bean.getCollectionStatus());
                    mViewModel.setCollectionScenery(this, bean.getSiteId(), collectionStatus);
                }
                break;
            case R.id.scenery_list_item_layout:
                SceneryDetailActivity.start(this, bean.getSiteId(), regionName);
                break;
        }
    }
}
