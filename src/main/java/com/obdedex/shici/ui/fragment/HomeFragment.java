/*
 * Shows the home screen as a two-column staggered list driven by HomeAllAdapter. Fixed rows are
 * refreshed from HomeViewModel status LiveData: carousel at 0, events at 1, author recommendations
 * at 2 and advert at 3. The opus list the user picks follows those rows. onCreateView finds the
 * views, onActivityCreated builds the ViewModel, layout manager and adapter, and then initList
 * registers the observers and requests the carousel. onResume re-syncs user, follow, event,
 * author, advert and praise state. mOpusList holds one of the view model's per-tab lists by
 * reference: onShowOpus swaps it and posts SUCCESS, so the opus observer hands it to the adapter.
 */
package com.obdedex.shici.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.HomeAllAdapter;
import com.obdedex.shici.base.BaseFragment;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.AdvertModel;
import com.obdedex.shici.model.AuthorListModel;
import com.obdedex.shici.model.SetFollowModel;
import com.obdedex.shici.model.SetPraiseModel;
import com.obdedex.shici.repository.HomeDataRepository;
import com.obdedex.shici.repository.OpusRepository;
import com.obdedex.shici.ui.author.AuthorHomepageActivity;
import com.obdedex.shici.ui.author.AuthorListActivity;
import com.obdedex.shici.ui.author.OpusDetailActivity;
import com.obdedex.shici.ui.author.OpusEditActivity;
import com.obdedex.shici.ui.home.AudioPoemListActivity;
import com.obdedex.shici.ui.home.BannerDetailActivity;
import com.obdedex.shici.ui.home.EventsWebActivity;
import com.obdedex.shici.ui.home.SearchActivity;
import com.obdedex.shici.utils.CommonUtils;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.view.ConfirmDialog;
import com.obdedex.shici.view.carousel.CarouselBean;
import com.obdedex.shici.viewmodel.HomeViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeAllAdapter.OnItemClickListener {

    private static final String TAG = "HomeFragment";
    private HomeViewModel mViewModel;

    /**
     * Delay in milliseconds between carousel auto-advances; the handler re-posts itself with this
     * delay after each step.
     */
    private static final int CAROUSEL_INTERVAL_TIME = 4000;

    private RecyclerView mHomeAllRv;
    private HomeAllAdapter mHomeAllAdapter;
    private StaggeredGridLayoutManager mHomeAllLayoutManager;

    /**
     * Created with the no-argument Handler constructor, so messages run on the Looper of the
     * thread that constructs the fragment.
     */
    private MainFragmentHandler handler = new MainFragmentHandler(this);
    private static final int MSG_CAROUSEL_NEXT = 10001;

    /**
     * Static nested class holding only a weak reference, so delayed carousel messages still in the
     * queue do not keep a destroyed fragment reachable.
     */
    private static class MainFragmentHandler extends Handler{

        private WeakReference<HomeFragment> mFragment;

        MainFragmentHandler(HomeFragment fragment){
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            HomeFragment fragment = mFragment.get();
            // Once the fragment has been collected the message is dropped and nothing is re-sent,
            // which ends the auto-scroll loop.
            if (fragment == null)
                return;

            super.handleMessage(msg);
            if (msg.what == MSG_CAROUSEL_NEXT){
                fragment.mHomeAllAdapter.autoScrollToNext();

                // Clearing pending messages before re-sending keeps at most one carousel message
                // queued, so a second trigger cannot double the scroll rate.
                removeMessages(MSG_CAROUSEL_NEXT);
                sendEmptyMessageDelayed(MSG_CAROUSEL_NEXT, CAROUSEL_INTERVAL_TIME);
            }
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_main_home, container, false);
        initView(view);
        return view;
    }

    private ImageView mNewOpus;

    /**
     * Only finds and wires views here; the recycler gets its layout manager and adapter in
     * onActivityCreated, because the adapter needs the ViewModel.
     */
    private void initView(View view) {
        view.findViewById(R.id.home_search_iv).setOnClickListener(this);

        mHomeAllRv = view.findViewById(R.id.home_all_rv);
        mNewOpus = view.findViewById(R.id.home_new_opus);
        mNewOpus.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ViewModel scoped to this fragment, so it survives configuration changes along with the
        // lists it holds.
        mViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);

        mHomeAllLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns on its own;
        // span reassignment is instead forced on each scroll-state change below.
        mHomeAllLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        mHomeAllRv.setLayoutManager(mHomeAllLayoutManager);
        // mOpusList is still null here; it only gets a list when onShowOpus picks a tab.
        mHomeAllAdapter = new HomeAllAdapter(getContext(), mViewModel, mOpusList);
        mHomeAllRv.setAdapter(mHomeAllAdapter);
        mHomeAllAdapter.setOnItemClickListener(this);
        mHomeAllRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the bottom is reached, so the next page is
                // requested only after scrolling stops at the end of the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mHomeAllRv.canScrollVertically(1)) {
                    mViewModel.loadMore(getContext());
                }
                // 重新分配瀑布流 item 的 span
                mHomeAllLayoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the content moves up, which hides the new-opus button.
                // INVISIBLE keeps its layout slot, so nothing around it shifts. Negative dy shows
                // it again.
                if (dy == 0)
                    return;
                else if (dy > 0){
                    // 上推
                    if (mNewOpus.getVisibility() != View.INVISIBLE)
                        mNewOpus.setVisibility(View.INVISIBLE);
                } else {
                    // 下滑
                    if (mNewOpus.getVisibility() != View.VISIBLE)
                        mNewOpus.setVisibility(View.VISIBLE);
                }
            }
        });

        initList();
    }

    /**
     * Each section observer refreshes only its own fixed adapter row instead of the whole list.
     * The carousel request is sent only after the observers are in place.
     */
    private void initList() {
        // Observe data change
        mViewModel.getCarouselStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus status) {
                // 轮播图的状态变化
                if (status == ResponseStatus.SUCCESS){
                    if (mHomeAllAdapter != null) {
                        // Row 0 holds the carousel.
                        mHomeAllAdapter.notifyItemChanged(0);
                    }
                }
            }
        });
        mViewModel.getEventStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus status) {
                // 文化盛事
                if (status == ResponseStatus.SUCCESS){
                    if (mHomeAllAdapter != null){
                        // Row 1 holds the events section.
                        mHomeAllAdapter.notifyItemChanged(1);
                    }
                }
            }
        });
        mViewModel.getAuthorStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus status) {
                if (status == ResponseStatus.SUCCESS){
                    if (mHomeAllAdapter != null){
                        // Row 2 holds the author recommendation section.
                        mHomeAllAdapter.notifyItemChanged(2);
                    }
                }
            }
        });
        mViewModel.getFollowStatus().observe(this, new Observer<SetFollowModel.FollowResult>() {
            @Override
            public void onChanged(SetFollowModel.FollowResult followResult) {
                // The executing dialog was shown before setFollow, so it is closed on every
                // result. A null result closes it and shows nothing else.
                dismissExecutingDialog();

                if (followResult != null){
                    if (followResult.getResponseStatus() == ResponseStatus.SUCCESS) {
                        if (mHomeAllAdapter != null) {
                            mHomeAllAdapter.updateFollow(followResult.getToUserId(), followResult.getAttentionStatus());
                            // A follow change can alter the following-tab content, so that list is
                            // refreshed too.
                            onFollowingChanged();
                        }
                    } else {
                        if (followResult.getResponseStatus() == ResponseStatus.NETWORK_ERROR){
                            showToast(R.string.app_error_network);
                        } else {
                            showToast(R.string.app_error_unknown);
                        }
                    }
                }
            }
        });
        mViewModel.getOpusStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // SUCCESS hands the currently selected list to the adapter. NONE signals no
                // further page, so the adapter shows its end-of-list state from isNoMore().
                if (responseStatus == ResponseStatus.SUCCESS) {
                    if (mHomeAllAdapter != null)
                        mHomeAllAdapter.setOpusList(mOpusList);
                } else if (responseStatus == ResponseStatus.NONE) {
                    if (mHomeAllAdapter != null) {
                        mHomeAllAdapter.setNoMoreData(mViewModel.isNoMore());
                        mHomeAllAdapter.notifyNoMoreData();
                    }
                }
            }
        });

        mViewModel.getAdvertStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                if (responseStatus == ResponseStatus.SUCCESS) {
                    if (mHomeAllAdapter != null)
                        mHomeAllAdapter.notifyItemChanged(3);
                }
            }
        });
        // 拉取轮播图
        mViewModel.getCarouselImages();

        // Observe praiseLiveData
        mViewModel.getPraiseLiveData().observe(this, new Observer<SetPraiseModel>() {
            @Override
            public void onChanged(SetPraiseModel model) {
                // Closes the dialog opened in onItemClick before setPraiseOpus. A null model is
                // reported as a network error.
                dismissExecutingDialog();

                if (model != null){
                    // Return code "105" shows the already-praised toast; a non-null body is still
                    // applied to the adapter afterwards.
                    if ("105".equals(model.getReturnCode())){
                        showToast(R.string.opus_already_praise);
                    }
                    if (model.getBody() != null){
                        mHomeAllAdapter.updatePraise(model.getBody().getArticleId(),
                                model.getBody().getPraiseStatus());
                    }
                } else {
                    showToast(R.string.app_error_network);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()){
            if (ListUtils.isEmpty(mViewModel.getCarouselList())) {
                Log.i(TAG, "CarouselImages 根本不走这儿");
                mViewModel.getCarouselImages();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "onResume, check user id changed");

        // On a user change the end-of-list flag is reset, the list is redrawn and scrolled to the
        // top, and a page is loaded only if a tab list was already chosen.
        if (mViewModel.isUserIdChanged(getContext())) {
            mHomeAllAdapter.setNoMoreData(false);
            mHomeAllAdapter.notifyDataSetChanged();
            mHomeAllRv.scrollToPosition(0);
            // 重新请求当前显示的作品列表（已选过标签时）
            if (mOpusList != null) {
                mViewModel.loadMore(getContext());
            }
        }

        // The repository flag marks a follow change made while this screen was not showing.
        if (HomeDataRepository.getInstance().isFollowingChange()) {
            onFollowingChanged();
        }

        mViewModel.refreshEvents();

        // Authors are fetched only when none are loaded; otherwise the adapter re-applies follow
        // states to the rows it already has.
        if (getContext() != null && ListUtils.isEmpty(mViewModel.getAuthorList())) {
            mViewModel.refreshAuthorRecommend(getContext());
        } else {
            mHomeAllAdapter.updateFollow();
        }

        mViewModel.queryAdvert();

        for (String id : OpusRepository.getInstance(getContext()).getCollectionSyncKeys()) {
            Integer collection = OpusRepository.getInstance(getContext()).getCollectionStatus(id);
            if (collection != null) {
                Log.i(TAG, "Update collection:" + id + ", collectionStatus:" + collection);
            }
        }

        // Applies each praise status stored in OpusRepository to the adapter item with the same
        // article id.
        for(String id : OpusRepository.getInstance(getContext()).getPraiseSyncKeys()){
            Integer praise = OpusRepository.getInstance(getContext()).getPraiseStatus(id);
            if (praise != null){
                mHomeAllAdapter.updatePraise(id, praise);
            }
        }
    }

    /**
     * Tells the view model about the change, but redraws only when the adapter is currently
     * showing the following list. This is checked by reference identity, not by content.
     */
    private void onFollowingChanged() {
        if (mViewModel != null && mHomeAllAdapter != null) {
            mViewModel.onFollowingChanged();
            if (mViewModel.getOpusesFollowingList(getContext()) == mHomeAllAdapter.getOpusList()) {
                mHomeAllAdapter.setNoMoreData(false);
                mHomeAllAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search_iv:
                startActivityWithAnim(new Intent(getContext(), SearchActivity.class), getActivity());
                break;
            case R.id.home_new_opus:
                // The new-opus editor opens only when isLogin() returns true.
                if (isLogin()) {
                    OpusEditActivity.start(getContext(), "");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Dispatches on the id of the clicked child view. The meaning of position depends on the
     * section: an index into the author list, the events or mOpusList.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()){
            case R.id.home_advertisement_iv:
                showAdvertisement();
                break;
            case R.id.home_author_item_follow:
                // 关注或者取关
                if (isLogin()) {
                    // Guards the index into the author list before get().
                    if (ListUtils.outBounds(mViewModel.getAuthorList(), position))
                        break;
                    AuthorListModel.AuthorItemBean authorItemBean = mViewModel.getAuthorList().get(position);
                    // A status of 1 leads to a confirmation dialog first. Any other status calls
                    // setFollow at once. Both paths pass the same bean to setFollow.
                    if (authorItemBean.getAttentionStatus() == 1) {
                        removeFollowingDialog(authorItemBean);
                    } else {
                        showExecutingDialog();
                        mViewModel.setFollow(getContext(), authorItemBean);
                    }
                }
                break;
            case R.id.home_author_item_layout:
                // 查看作者主页
                int authorId = mViewModel.getAuthorId(position);
                // Ids of 0 or below are ignored.
                if (authorId > 0)
                    AuthorHomepageActivity.start(getContext(), authorId);
                break;
            case R.id.home_author_recommend_tv:
                // 打开作者列表页面
                if (isLogin()){
                    Intent intent = new Intent(getContext(), AuthorListActivity.class);
                    intent.putExtra("AuthorType", 1);
                    startActivityWithAnim(intent, getActivity());
                }
                break;
            case R.id.home_event_item_layout:
                // 打开文化盛事页面
                int eventId = mViewModel.getEventId(position);
                if (eventId > 0){
                    Intent intent = new Intent(getContext(), EventsWebActivity.class);
                    intent.putExtra("eventId", eventId);
                    startActivity(intent);
                }
                break;
            case R.id.home_poetry_events_tv:
                // 打开赛事活动页面
                startActivityWithAnim(new Intent(getContext(), EventsWebActivity.class), getActivity());
                break;
            case R.id.home_opus_item_favorite:
                // 点赞或者取消点赞
                Log.i(TAG, "作品 Favorite");
                // Returning here has the same effect as break, since nothing follows the switch.
                if (ListUtils.outBounds(mOpusList, position)) {
                    Log.e(TAG, "onItemClick: Favorite, IndexOutOfBounds");
                    return;
                }
                if (isLogin()) {
                    showExecutingDialog();
                    // The request carries the inverse of the item's current praise status. The
                    // adapter is updated only when the praise observer receives the response.
                    int praiseStatus = CommonUtils.getInverseStatus(mOpusList.get(position).getPraiseStatus());
                    // 点赞接口
                    mViewModel.setPraiseOpus(getContext(), mOpusList.get(position).getArticleId(), praiseStatus);
                }
                break;
            case R.id.home_opus_item_layout:
                // 查看作品
                if (ListUtils.outBounds(mOpusList, position)) {
                    Log.e(TAG, "onItemClick: Item, IndexOutOfBoundsException ");
                    return;
                }
                OpusDetailActivity.start(getContext(), mOpusList.get(position).getArticleId());
                break;
            default:
                break;
        }
    }

    /**
     * Asks before unfollowing. It does nothing without a fragment manager. The author's nickname
     * is formatted into the message, and only the positive button runs setFollow.
     */
    private void removeFollowingDialog(final AuthorListModel.AuthorItemBean authorItemBean) {
        if (getFragmentManager() != null) {
            String msg = String.format(getString(R.string.author_remove_following_confirm),
                    authorItemBean.getToNickName());
            ConfirmDialog confirmDialog = new ConfirmDialog(msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null)
                        dialog.dismiss();

                    if (which == DialogInterface.BUTTON_POSITIVE){
                        showExecutingDialog();
                        mViewModel.setFollow(getContext(), authorItemBean);
                    }
                }
            });
            confirmDialog.show(getFragmentManager(), TAG);
        }
    }

    @Override
    public void onCarouselClick(CarouselBean carousel) {
        // Null carousels are ignored, as is any type other than 1 or 2.
        if (carousel == null) {
            return;
        }
        Log.i(TAG, "On Carousel Click:" + carousel);

        // 1: 横幅详情，2: 音频列表（label 为 4 时是二十四节气）
        if (carousel.getType() == 1) {
            Intent intent = new Intent(getActivity(), BannerDetailActivity.class);
            intent.putExtra("title", carousel.getTitle());
            intent.putExtra("id", carousel.getId());
            startActivity(intent);
        } else if (carousel.getType() == 2) {
            if (carousel.getLabel() == 4){
                Log.i(TAG, "二十四节气");
            } else {
                Intent intent = new Intent(getActivity(), AudioPoemListActivity.class);
                intent.putExtra("carousel", carousel);
                startActivity(intent);
            }
        }
    }

    /**
     * Holds the view model's list instance, not a copy. Clicks index into it, and the identity
     * checks in onShowOpus and onFollowingChanged rely on that.
     */
    private ArrayList<AuthorOpusBean> mOpusList;

    @Override
    public void onShowOpus(HomeAllAdapter.OpusType type) {
        Log.i(TAG, "Show opus:"+type);
        boolean isDataChanged = true;
        switch (type) {
            case FOLLOWING:
                if (mOpusList != mViewModel.getOpusesFollowingList(getContext())) {
                    mOpusList = mViewModel.getOpusesFollowingList(getContext());
                } else {
                    isDataChanged = false;
                }
                break;
            case BEING:
                if (mOpusList != mViewModel.getOpusesBeingList(getContext())) {
                    mOpusList = mViewModel.getOpusesBeingList(getContext());
                } else {
                    isDataChanged = false;
                }
                break;
            case RECOMMEND:
                if (mOpusList != mViewModel.getOpusesRecommendList(getContext())) {
                    mOpusList = mViewModel.getOpusesRecommendList(getContext());
                } else {
                    isDataChanged = false;
                }
                break;
            case NEARBY:
                if (mOpusList != mViewModel.getOpusesNearbyList(getContext())) {
                    mOpusList = mViewModel.getOpusesNearbyList(getContext());
                } else{
                    isDataChanged = false;
                }
                break;
            default:
                mOpusList = new ArrayList<>();
                break;
        }
        if (isDataChanged) {
            mHomeAllAdapter.setNoMoreData(false);
            // postValue delivers on the main thread later. The opus observer in initList then
            // passes mOpusList to the adapter.
            mViewModel.getOpusStatus().postValue(ResponseStatus.SUCCESS);
        }
    }

    /**
     * Forwards only the latitude and longitude of the location fix to the view model.
     */
    public void onLocationChanged(AMapLocation aMapLocation) {
        mViewModel.onLocationChanged(aMapLocation.getLatitude(), aMapLocation.getLongitude());
    }

    private void showAdvertisement() {
        // Opens the advert's image URL with ACTION_VIEW; it does nothing when no advert item is
        // loaded.
        AdvertModel.AdvertItem advertItem = mViewModel.getAdvertItem();
        if (advertItem != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(advertItem.getImageUrl()));
            startActivity(intent);
        }
    }
}
