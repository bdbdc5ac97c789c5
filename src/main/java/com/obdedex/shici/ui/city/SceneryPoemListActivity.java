/*
 * Lists poems for a city, grouped by sight, using the "RegionId" and "RegionName" extras, and
 * opens a poem's or sight's detail page or collects a poem. The view model owns the grouped list
 * the adapter draws. initEvent attaches the status observer and then requests the first page, so
 * the first result is not missed. Later pages load when the list is scrolled to its bottom, and
 * only a SUCCESS status redraws the list.
 */
package com.obdedex.shici.ui.city;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.adapter.SceneryPoemListAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.bean.SceneryPoemBean;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.viewmodel.SceneryPoemListViewModel;

/*
 * 景点诗词列表页面
 * 功能包括：加载景点及景点诗词列表；按照景点分组列表显示；
 * 点击按钮：跳转到诗词详情、景点详情，收藏诗词
 */

public class SceneryPoemListActivity extends BaseActivity
        implements SceneryPoemListAdapter.OnItemClickListener {

    private static final String TAG = "SceneryPoemList";

    private SceneryPoemListViewModel mViewModel;

    /**
     * Set from the "RegionId" extra. It is used in every page request and must be positive.
     */
    private int mCityId;
    private String mCityName;
    private RecyclerView sceneryPoemListRv;
    private SceneryPoemListAdapter sceneryPoemAdapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scenery_poem_list;
    }

    @Override
    protected void initData() {
        mViewModel = ViewModelProviders.of(this).get(SceneryPoemListViewModel.class);

        mCityId = getIntent().getIntExtra("RegionId", 0);
        mCityName = getIntent().getStringExtra("RegionName");
        Log.i(TAG, "CityId:" + mCityId);
        Log.i(TAG, "CityName:" + mCityName);
        // A missing extra gives 0 from getIntExtra, which closes the page.
        if (mCityId > 0) {
            mViewModel.setRegionId(mCityId);
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.scenery_poem_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.scenery_poem_list_title);
        // The title uses the intent's name directly, not a value from the view model.
        title.setText(String.format(getString(R.string.scenery_poem_title), mCityName));

        sceneryPoemListRv = (RecyclerView) findViewById(R.id.scenery_poem_list_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sceneryPoemListRv.setLayoutManager(linearLayoutManager);
        // The adapter is built once on the view model's grouped list, and the observer in
        // initEvent only notifies it.
        sceneryPoemAdapter = new SceneryPoemListAdapter(this, mViewModel.getSceneryList());
        sceneryPoemAdapter.setOnItemClickListener(this);
        sceneryPoemListRv.setAdapter(sceneryPoemAdapter);
        sceneryPoemListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A request runs when scrolling stops at the bottom (canScrollVertically(1) is
                // false). This page shows no loading dialog.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!sceneryPoemListRv.canScrollVertically(1)) {
                        mViewModel.getSceneryPoemList(getApplicationContext(),
                                mCityId);
                    }
                }
            }

        });
    }

    @Override
    protected void initEvent() {
        // 监听Model中诗词数据变化，用于更新列表
        mViewModel.getSceneryStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // Other statuses are ignored, so a failed or empty load leaves the list as it was.
                if (responseStatus == ResponseStatus.SUCCESS) {
                    // 加载成功后刷新列表
                    if (sceneryPoemAdapter != null) {
                        sceneryPoemAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        //刷新数据，展示
        mViewModel.getSceneryPoemList(this, mCityId);

    }

    @Override
    public void onItemClick(View view, int groupPosition, int childPosition) {
        // The group index is checked before the child index, because the child list is reached
        // through the group. A stale position returns early instead of throwing.
        if (ListUtils.outBounds(mViewModel.getSceneryList(), groupPosition)) {
            return;
        }
        if (ListUtils.outBounds(mViewModel.getSceneryList().get(groupPosition).getPoemList(), childPosition)) {
            return;
        }
        SceneryPoemBean sceneryPoemBean = mViewModel.getSceneryList().get(groupPosition).getPoemList().get(childPosition);
        // The id of the clicked view picks the action. Views with any other id do nothing.
        if (view.getId() == R.id.city_poem_pager_layout) {
            // 1、进入诗词详情
            PoemDetailActivity.start(this, sceneryPoemBean.getPoemId());
        } else if (view.getId() == R.id.city_poem_item_location) {
            // 2、进入景点详情
            SceneryDetailActivity.start(this, sceneryPoemBean.getSiteId(), mCityName);
        } else if (view.getId() == R.id.city_poem_pager_star) {
            // 3、收藏诗词
            Log.i(TAG, "click poem star:" + sceneryPoemBean.getTitle());
            if (isLogin()) {
                // Passes the poem's current status unchanged, unlike the sight star in
                // SceneryListActivity, which inverts it first.
                mViewModel.setPoemCollection(this, sceneryPoemBean.getPoemId(), sceneryPoemBean.getCollectionStatus());
            }
        }

    }
}
