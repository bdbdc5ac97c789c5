/*
 * Lists the user-submitted works for a scenery site in a paged RecyclerView and handles likes,
 * favourites, photos and map links from its items. The adapter is built on the list held by the
 * activity-scoped SceneryDetailViewModel. View model queries fill that data, and LiveData status
 * changes only tell the adapter to redraw. Scrolling to the bottom requests the next page. Like
 * and favourite taps show a progress dialog and send the toggled status, and the matching observer
 * closes the dialog and redraws the changed row. onResume either loads the first page or applies
 * the statuses that OpusRepository holds.
 */
package com.obdedex.shici.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.AuthorOpusAdapter;
import com.obdedex.shici.base.BaseFragment;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.HttpConstants;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.SetPraiseModel;
import com.obdedex.shici.repository.OpusRepository;
import com.obdedex.shici.ui.author.OpusDetailActivity;
import com.obdedex.shici.ui.author.PhotoViewPagerActivity;
import com.obdedex.shici.ui.city.MapShowActivity;
import com.obdedex.shici.utils.CommonUtils;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.viewmodel.SceneryDetailViewModel;

/**
 * 旅游界面的景区窗口的投稿窗口
 */
public class SceneryDetailOpusFragment extends BaseFragment implements OnItemClickListener {
    private static final String TAG = "SceneryOpusFragment";

    private SceneryDetailViewModel mViewModel;

    private View mRootView;

    private RecyclerView mOpusListRv;
    private AuthorOpusAdapter mAdapter;
    /**
     * Becomes true after the scroll listener and the observers are registered. Later
     * onActivityCreated calls on the same instance then skip that registration instead of adding
     * duplicates.
     */
    private boolean mEventInitialized;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first inflation is cached and reused, so the RecyclerView, and any listener already
        // on it, survives view recreation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_scenery_detail_opus, container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    private void initView(View rootView) {
        mOpusListRv = rootView.findViewById(R.id.scenery_detail_opus_list_rv);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(getActivity()).get(SceneryDetailViewModel.class);
        initData();
        initEvent();
    }

    private void initData() {
        // A new adapter is built every time onActivityCreated runs, which is why initEvent sets
        // the item click listener before its one-time guard. The observers reach the adapter
        // through the mAdapter field, so they always use the current one.
        mAdapter = new AuthorOpusAdapter(getActivity(), mViewModel.getSceneryOpusList());
        mOpusListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mOpusListRv.setAdapter(mAdapter);
    }

    private void initEvent() {
        // 滑动控件事件
        mAdapter.setOnItemClickListener(this);
        // The cached RecyclerView and the fragment-scoped observers outlive the view, so they are
        // registered only once per fragment instance.
        if (mEventInitialized) {
            return;
        }
        mEventInitialized = true;
        mOpusListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // An idle state with canScrollVertically(1) false means the list cannot move
                // further down. Only then is the next page requested, once per settled scroll
                // rather than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mOpusListRv.canScrollVertically(1)) {
                    // 滑动到了底部
                    mViewModel.querySceneryDetailOpus(getContext());
                }
            }
        });
        // 投稿内容变化事件
        mViewModel.getSceneryOpusStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // Only SUCCESS and NONE are handled here; any other status leaves the list as it
                // is.
                if (responseStatus == ResponseStatus.SUCCESS) {
                    Log.i(TAG, "onChanged: SUCCESS");
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // 更新数据
                } else if (responseStatus == ResponseStatus.NONE) {
                    // 投稿已经最后一页了
                    if (mAdapter != null) {
                        Log.i(TAG, "onChanged: NONE");
                        // The end-of-list flag is copied from the view model before the adapter is
                        // told to show its no-more-data state.
                        mAdapter.setNoMoreData(mViewModel.isNoMoreData());
                        mAdapter.notifyNoMoreData();
                    }
                }
            }
        });

        mViewModel.getPraiseLiveData().observe(this, new Observer<SetPraiseModel>() {
            @Override
            public void onChanged(SetPraiseModel setPraiseModel) {
                // The dialog is dismissed first, so it also closes on a null or error result.
                dismissExecutingDialog();
                if (setPraiseModel != null) {
                    // Return code 105 shows the already-praised toast. A body, if present, is
                    // still applied so the row matches the returned status.
                    if ("105".equals(setPraiseModel.getReturnCode())) {
                        showToast(R.string.opus_already_praise);
                    }
                    if (setPraiseModel.getBody() != null) {
                        // updatePraise maps the article id to a list position. Only a non-negative
                        // position is redrawn, so a result for an article not in this list changes
                        // nothing.
                        int position = mViewModel.updatePraise(setPraiseModel.getBody().getArticleId(),
                                setPraiseModel.getBody().getPraiseStatus());
                        if (position >= 0) {
                            mAdapter.notifyItemChanged(position);
                        }
                    }
                } else {
                    showToast(R.string.app_error_network);
                }
            }
        });
        mViewModel.getCollectLiveData().observe(this, new Observer<SetCollectionModel.CollectionResultBean>() {
            @Override
            public void onChanged(SetCollectionModel.CollectionResultBean collectionResultBean) {
                dismissExecutingDialog();
                // A null result is reported as a network error; otherwise the returned collection
                // status is written into the matching row.
                if (collectionResultBean != null) {
                    int position = mViewModel.updateCollection(collectionResultBean.getArticleId(),
                            collectionResultBean.getCollectionStatus());
                    if (position >= 0) {
                        mAdapter.notifyItemChanged(position);
                    }
                } else {
                    showToast(R.string.app_error_network);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A positive site id with an empty list means nothing is loaded yet, so the first page is
        // fetched. Otherwise each article id among the repository's sync keys has its stored
        // collection and praise status written into the loaded rows.
        if (mViewModel.getSiteId() > 0 && ListUtils.isEmpty(mViewModel.getSceneryOpusList())) {
            // 景区投稿信息
            mViewModel.querySceneryDetailOpus(getContext());
        } else {
            // 刷新收藏信息
            for (String articleId : OpusRepository.getInstance(getContext()).getCollectionSyncKeys()) {
                Integer collectionStatus = OpusRepository.getInstance(getContext()).getCollectionStatus(articleId);
                // Keys without a stored status are skipped, and ids that match no row return a
                // negative position and are not redrawn.
                if (collectionStatus != null) {
                    int position = mViewModel.updateCollection(articleId, collectionStatus);
                    if (position >= 0) {
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }
            // 刷新点赞信息
            for (String articleId : OpusRepository.getInstance(getContext()).getPraiseSyncKeys()) {
                Integer praiseStatus = OpusRepository.getInstance(getContext()).getPraiseStatus(articleId);
                if (praiseStatus != null) {
                    int position = mViewModel.updatePraise(articleId, praiseStatus);
                    if (position >= 0) {
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.i(TAG, "onItemClick: position = " + position);
        // position indexes the view model's list, the same data the adapter displays. A null entry
        // ends the click with no action.
        final AuthorOpusBean opusBean = mViewModel.getSceneryOpusList().get(position);
        if (opusBean == null) {
            return ;
        }

        // Dispatches on the id of the tapped child view, so one listener serves the whole row, the
        // four images, and the favourite, like and location buttons.
        switch (view.getId()) {
            case R.id.opus_item_layout:
                // 点击条目
                OpusDetailActivity.start(getContext(), opusBean.getArticleId());
                break;
            case R.id.opus_item_image1:
                // 点击图片1
                showOpusPhoto(view, opusBean.getImageId1());
                break;
            case R.id.opus_item_image2:
                // 点击图片2
                showOpusPhoto(view, opusBean.getImageId2());
                break;
            case R.id.opus_item_image3:
                // 点击图片3
                showOpusPhoto(view, opusBean.getImageId3());
                break;
            case R.id.opus_item_image4:
                // 点击图片4
                showOpusPhoto(view, opusBean.getImageId4());
                break;
            case R.id.opus_item_star:
                // 点击收藏
                if (isLogin()) {
                    showExecutingDialog();
                    // getInverseStatus toggles the current status, and the toggled value is sent.
                    // The outcome returns through the collect observer, which closes the dialog
                    // opened here.
                    int status = CommonUtils.getInverseStatus(opusBean.getCollectionStatus());
                    mViewModel.setCollectionOpus(getContext(), opusBean.getArticleId(), status);
                }
                break;
            case R.id.opus_item_favorite:
                // 点击点赞
                if (isLogin()) {
                    showExecutingDialog();
                    // Same flow as favourites: the toggled praise status is sent, and the praise
                    // observer closes the dialog and redraws the row.
                    int status = CommonUtils.getInverseStatus(opusBean.getPraiseStatus());
                    mViewModel.setPraiseOpus(getContext(), opusBean.getArticleId(), status);
                }
                break;
            case R.id.opus_item_location:
                // Both coordinates must be positive. A zero or negative latitude or longitude
                // shows the location error toast instead of opening the map.
                if (opusBean.getLatitude() > 0 && opusBean.getLongtitude() > 0) {
                    LatLng latLng = new LatLng(opusBean.getLatitude(), opusBean.getLongtitude());
                    MapShowActivity.start(getContext(), opusBean.getLocationName(), latLng);
                }else {
                    showToast(R.string.map_show_location_error);
                }
                break;
        }
    }

    private void showOpusPhoto(View view, String imageId) {
        // An empty image id opens nothing. Otherwise the id becomes a .jpg file name in a URL
        // passed through HttpConstants.server, and the tapped view is handed to the photo viewer.
        if (!TextUtils.isEmpty(imageId)) {
            String url = HttpConstants.server("https://opus-images.example/ArticleImage/" + imageId + ".jpg");
            PhotoViewPagerActivity.showPhoto(getActivity(), view, url);
        }
    }
}
