/*
 * Lists the cities a poet is linked to, using the poet id and name from the launching Intent. The
 * activity-scoped AncientPoetViewModel receives the id in initData, and onCreate starts the city
 * query. On success the observer in initEvent redraws the adapter, which reads the view model's
 * city list directly. A tap on a city row opens AncientPoetCityActivity for that poet and region.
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

import com.obdedex.shici.R;
import com.obdedex.shici.adapter.PoetTrailCityAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.city.CityListModel;
import com.obdedex.shici.view.RecyclerViewDivider;
import com.obdedex.shici.viewmodel.AncientPoetViewModel;

public class AncientPoetTrailActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private static final String TAG = "AncientPoetTrail";

    private AncientPoetViewModel mViewModel;
    private int poetId;
    private String poetName;
    private RecyclerView mCityListRv;
    private PoetTrailCityAdapter mCityAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_ancient_poet_trail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // poetId stays 0 unless initData read a positive extra, so a missing id closes the screen
        // without querying.
        if (poetId <= 0) {
            finish();
        } else {
            mViewModel.queryPoetCity();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        poetId = intent.getIntExtra("PoetId", 0);
        // The name is used as given. It can be null when the caller had no name yet, and it still
        // goes into the title and to the adapter.
        poetName = intent.getStringExtra("PoetName");
        mViewModel = ViewModelProviders.of(this).get(AncientPoetViewModel.class);
        if (poetId > 0) {
            mViewModel.setPoetId(poetId);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.ancient_poet_trail_back).setOnClickListener(this);
        TextView title = findViewById(R.id.ancient_poet_trail_title);
        title.setText(String.format(getString(R.string.ancient_poet_trail_title), poetName));

        mCityListRv = findViewById(R.id.ancient_poet_trail_city);
        mCityListRv.setLayoutManager(new LinearLayoutManager(this));
        mCityListRv.addItemDecoration(new RecyclerViewDivider(this, 0, getResources().getDimensionPixelSize(R.dimen.dp_10), getResources().getColor(R.color.app_body_bg)));
        // The adapter shares the view model's city list object, so the SUCCESS branch only needs
        // notifyDataSetChanged to show loaded cities.
        mCityAdapter = new PoetTrailCityAdapter(this, poetName, mViewModel.getCityList());
        mCityAdapter.setOnItemClickListener(this);
        mCityListRv.setAdapter(mCityAdapter);
    }

    @Override
    protected void initEvent() {
        mViewModel.getPoetCityStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus status) {
                // Any status other than these three is ignored.
                if (status == ResponseStatus.SUCCESS) {
                    if (mCityAdapter != null) {
                        mCityAdapter.notifyDataSetChanged();
                    }
                } else if (status == ResponseStatus.NETWORK_ERROR) {
                    showToast(R.string.app_error_network);
                } else if (status == ResponseStatus.DATA_ERROR) {
                    showToast(R.string.app_error_unknown);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ancient_poet_trail_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        int viewId = view.getId();
        // Only taps on the whole row open a city. Clicks from other views reported by the adapter
        // fall through with no action.
        if (viewId == R.id.poet_city_item_layout) {
            // A null item, such as a position outside the loaded list, is skipped silently.
            CityListModel.CityItem cityItem = mViewModel.getCityItemByPosition(position);
            if (cityItem != null) {
                Intent intent = new Intent(this, AncientPoetCityActivity.class);
                // These extra keys are the ones AncientPoetCityActivity.initData reads. Region id
                // 0 or below makes that screen finish at once.
                intent.putExtra("PoetId", poetId);
                intent.putExtra("PoetName", poetName);
                intent.putExtra("RegionId", cityItem.getRegionId());
                intent.putExtra("RegionName", cityItem.getRegionName());
                startActivity(intent);
            }
        }
    }
}
