/*
 * Shows the information tab of a scenery detail screen: name, ticket price, opening hours,
 * description and location. The data comes from a SceneryDetailViewModel shared through the host
 * activity. The inflated view is kept in mRootView and reused when onCreateView runs again, so
 * view lookups happen once. onActivityCreated binds a view-lifecycle observer, and onResume asks
 * the view model to query details and binds the banner ad. Each LiveData delivery rewrites the
 * views through refreshView.
 */
package com.obdedex.shici.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obdedex.shici.R;
import com.obdedex.shici.base.BaseFragment;
import com.obdedex.shici.model.city.SceneryContentModel;
import com.obdedex.shici.ui.baiduad.BannerAdView;
import com.obdedex.shici.ui.city.MapShowActivity;
import com.obdedex.shici.viewmodel.SceneryDetailViewModel;

/**
 * 景区介绍Fragment
 */
public class SceneryDetailInfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SceneryInfoFragment";

    private View mRootView;

    private SceneryDetailViewModel mViewModel;

    private TextView mSceneryNameTv;
    private ImageView mPlayerBtn;
    private TextView mOpeningHoursTv;
    private TextView mTicketInfoTv;
    private TextView mSceneryIntroduceTv;
    private TextView mLocationTv;

    private RelativeLayout rlHengfu; // 横幅广告容器

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first inflation is cached and returned on later calls, so the fields set in initView
        // keep pointing at the views on screen.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_scenery_detail_info, container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    private void initView(View view) {
        mSceneryNameTv = view.findViewById(R.id.scenery_detail_info_name_tv);
        mPlayerBtn = view.findViewById(R.id.scenery_detail_info_player_iv);
        mOpeningHoursTv = view.findViewById(R.id.scenery_detail_info_opening_hours_tv);
        mTicketInfoTv = view.findViewById(R.id.scenery_detail_info_ticket_tv);
        mSceneryIntroduceTv = view.findViewById(R.id.scenery_detail_info_introduce_tv);
        mLocationTv = view.findViewById(R.id.scenery_detail_info_location_tv);
        rlHengfu = view.findViewById(R.id.scenery_rl_hengfu_);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(getActivity()).get(SceneryDetailViewModel.class);
        initEvent();
    }

    private void initEvent() {
        mPlayerBtn.setOnClickListener(this);
        // Bound to getViewLifecycleOwner(), so the observer is removed when the view is destroyed
        // and a new one is attached on the next onActivityCreated. A null value sets the no-data
        // text in the name field only.
        mViewModel.getSceneryDetailInfoLiveData().observe(getViewLifecycleOwner(), new Observer<SceneryContentModel.SceneryInfo>() {
            @Override
            public void onChanged(SceneryContentModel.SceneryInfo sceneryInfo) {
                if (sceneryInfo != null) {
                    refreshView(sceneryInfo);
                } else {
                    mSceneryNameTv.setText(R.string.scenery_detail_info_no_data);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 景区介绍信息
        if (mViewModel.getSiteId() > 0) {
            // Queried only for a positive site id. The result arrives through the LiveData
            // observer rather than as a return value.
            mViewModel.querySceneryDetailInfo();
        }

        // 广告
        BannerAdView.bindBannerView(rlHengfu,"YOUR_BANNER_AD_ID",20,3,getActivity());

    }

    @Override
    public void onClick(View v) {
        // The player button currently only logs the tap.
        if (v.getId() == R.id.scenery_detail_info_player_iv) {
            Log.i(TAG, "onClick: 播放");
        }
    }

    private void refreshView(SceneryContentModel.SceneryInfo sceneryInfo) {
        if (sceneryInfo == null) {
            return ;
        }
        mSceneryNameTv.setText(sceneryInfo.getSiteName());

        // Ticket text falls back in order. A non-empty price is shown as given. Otherwise an
        // isFree value of 0 shows the free string, and any other value shows no-data.
        String ticketInfo = sceneryInfo.getPrice();
        if (TextUtils.isEmpty(ticketInfo)) {
            if (sceneryInfo.getIsFree() == 0) {
                ticketInfo = getString(R.string.scenery_detail_info_free);
            }else {
                ticketInfo = getString(R.string.scenery_detail_info_no_data);
            }
        }
        mTicketInfoTv.setText(ticketInfo);

        // Empty opening hours show the no-data string rather than a blank line.
        if (TextUtils.isEmpty(sceneryInfo.getOpenTime())) {
            mOpeningHoursTv.setText(R.string.scenery_detail_info_no_data);
        }else {
            mOpeningHoursTv.setText(sceneryInfo.getOpenTime());
        }

        mSceneryIntroduceTv.setText(sceneryInfo.getSiteDescription());

        mLocationTv.setText(sceneryInfo.getLocation());
        // The listener is replaced on every refresh. It passes the name and location texts
        // currently displayed, plus the view model's region name, to the map screen, so the map
        // uses exactly what the user sees.
        mLocationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.scenery_detail_info_location_tv) {
                    SceneryContentModel.SceneryInfo sceneryInfo = mViewModel.getSceneryDetailInfoLiveData().getValue();
                    MapShowActivity.start(getContext(), mSceneryNameTv.getText().toString(), mLocationTv.getText().toString(),
                            mViewModel.getRegionName(), null);
                }
            }
        });
    }

}
