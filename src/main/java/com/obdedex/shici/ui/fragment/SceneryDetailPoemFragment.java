/*
 * Shows the list of poems tied to one scenic spot and opens a poem's detail page when a row is
 * tapped. The list comes from a view model scoped to the host activity. That view model is asked
 * to reload on every resume, and its LiveData observer copies each new list into the adapter's
 * backing list. A banner ad is bound into a header container on each resume as well.
 */
package com.obdedex.shici.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.adapter.SceneryDetailPoemAdapter;
import com.obdedex.shici.bean.SceneryPoemBean;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.ui.baiduad.BannerAdView;
import com.obdedex.shici.ui.city.PoemDetailActivity;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.viewmodel.SceneryDetailViewModel;

import java.util.ArrayList;
import java.util.List;

public class SceneryDetailPoemFragment extends Fragment implements OnItemClickListener {
    private static final String TAG = "SceneryPoemFragment";
    private View mRootView;
    private RecyclerView mPoemListRv;
    private SceneryDetailViewModel mViewModel;
    private ArrayList<SceneryPoemBean> mPoemListData;
    private SceneryDetailPoemAdapter mAdapter;
    private RelativeLayout rl_hengfu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView call returns the same view and
        // skips inflation and initView.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_scenery_detail_poem, container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping to the activity rather than the fragment lets this fragment share one
        // SceneryDetailViewModel with anything else in the same activity.
        mViewModel = ViewModelProviders.of(getActivity()).get(SceneryDetailViewModel.class);
        initData();
        initEvent();
    }

    private void initView(View view) {
        // RecyclerView
        mPoemListRv = view.findViewById(R.id.scenery_detail_poem_list_rv);
        rl_hengfu = view.findViewById(R.id.scenery_poem_list_rl_hengfu_);
    }

    private void initData() {
        mPoemListData = new ArrayList<>();
        // The adapter holds this list object, so the observer below must clear and refill it in
        // place rather than replace it.
        mAdapter = new SceneryDetailPoemAdapter(mPoemListData);
        mPoemListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mPoemListRv.setAdapter(mAdapter);
    }

    private void initEvent() {
        // Adapter
        mAdapter.setOnItemClickListener(this);

        // 监听事件
        mViewModel.getSceneryDetailPoemListLiveData().observe(this, new Observer<List<SceneryPoemBean>>() {
            @Override
            public void onChanged(List<SceneryPoemBean> list) {
                if (list != null) {
                    Log.i(TAG, "onChanged: notifyDataSetChanged");
                    mPoemListData.clear();
                    mPoemListData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Log.w(TAG, "onChanged: unknown error");
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Asking for data here, not once at creation, reloads the poem list each time the fragment
        // returns to the foreground; results arrive through the observer set in initEvent.
        mViewModel.querySceneryDetailPoem();
        BannerAdView.bindBannerView(rl_hengfu, "7159214", 20, 3, getActivity());
    }

    @Override
    public void onItemClick(View itemView, int position) {
        int vId = itemView.getId();

        switch (vId) {
            case R.id.scenery_detail_poem_item_layout:
                // The bounds check stops a stale position, reported after the list was refilled,
                // from throwing.
                if (ListUtils.inBounds(mPoemListData, position)) {
                    // 获取诗词Id
                    int poemId = mPoemListData.get(position).getId();
                    // 启动Activity
                    PoemDetailActivity.start(getContext(), poemId);
                }
                break;

            default:
                break;

        }
    }
}
