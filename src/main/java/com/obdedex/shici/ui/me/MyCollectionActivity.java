/*
 * Lists the user's favorites under five tabs (all, scenery, poem, match, opus), with
 * MeCollectionViewModel holding the lists, paging state and current tab. initData creates the view
 * model and sets the user id; initView and initEvent rely on it being set. onShowCollection swaps
 * mCollectionList for the view model's list of the chosen tab and posts SUCCESS, which the status
 * observer turns into adapter.setCollectionList. Scrolling to the bottom asks the view model for
 * more, and its NONE status marks the end of the list. Item taps open detail screens or a removal
 * dialog, and onResume drops opus and match entries whose favorite status changed elsewhere.
 */
package com.obdedex.shici.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.adapter.MeCollectionAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.bean.CollectionBean;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.repository.OpusRepository;
import com.obdedex.shici.repository.PoemRepository;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.author.OpusDetailActivity;
import com.obdedex.shici.ui.city.PoemDetailActivity;
import com.obdedex.shici.ui.city.SceneryDetailActivity;
import com.obdedex.shici.ui.match.PoetryMatchWebActivity;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.view.ConfirmDialog;
import com.obdedex.shici.viewmodel.MeCollectionViewModel;

import java.util.ArrayList;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener,
        OnItemClickListener {

    private static final String TAG = "MyCollectionActivity";

    /**
     * Owns per-tab lists, the current collection type, the no-more flag and the status LiveData
     * observed below.
     */
    private MeCollectionViewModel mViewModel;

    private TextView mTabAllTv;
    private TextView mTabSceneryTv;
    private TextView mTabPoemTv;
    private TextView mTabMatchTv;
    private TextView mTabOpusTv;

    private RecyclerView mCollectionRv;
    private MeCollectionAdapter mCollectionAdapter;

    /**
     * List currently shown; replaced on each tab change and null until the first onShowCollection.
     */
    private ArrayList<CollectionBean> mCollectionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_my_collection;
    }

    @Override
    protected void initData() {
        mViewModel = ViewModelProviders.of(this).get(MeCollectionViewModel.class);
        // Queries are made for the user id stored in UserInfoRepository.
        mViewModel.setUserId(UserInfoRepository.getInstance(this).getUserId());
    }

    @Override
    protected void initView() {
        mTabAllTv = findViewById(R.id.me_collection_tab_all);
        mTabSceneryTv = findViewById(R.id.me_collection_tab_scenery);
        mTabPoemTv = findViewById(R.id.me_collection_tab_poem);
        mTabMatchTv = findViewById(R.id.me_collection_tab_match);
        mTabOpusTv = findViewById(R.id.me_collection_tab_opus);
        mTabAllTv.setOnClickListener(this);
        mTabSceneryTv.setOnClickListener(this);
        mTabPoemTv.setOnClickListener(this);
        mTabMatchTv.setOnClickListener(this);
        mTabOpusTv.setOnClickListener(this);

        findViewById(R.id.me_collection_back_iv).setOnClickListener(this);

        mCollectionRv = findViewById(R.id.me_collection_rv);
        mCollectionRv.setLayoutManager(new LinearLayoutManager(this));
        // The list is still null here; the real list reaches the adapter later through the SUCCESS
        // observer.
        mCollectionAdapter = new MeCollectionAdapter(this, mCollectionList);
        mCollectionAdapter.setOnItemClickListener(this);
        mCollectionRv.setAdapter(mCollectionAdapter);

        mCollectionRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only once scrolling has stopped and the list cannot move
                // further down (direction 1).
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mCollectionRv.canScrollVertically(1)) {
                    mViewModel.loadMore(getApplicationContext());
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        // 获取收藏数据成功
        mViewModel.getCollectionStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(@Nullable ResponseStatus status) {
                // onShowCollection replaces mCollectionList rather than filling it, so the adapter
                // must be handed the new reference on every SUCCESS.
                if (status == ResponseStatus.SUCCESS) {
                    if (mCollectionAdapter != null) {
                        mCollectionAdapter.setCollectionList(mCollectionList);
                    }
                }
            }
        });

        // 无更多
        mViewModel.getNoMoreStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(@Nullable ResponseStatus status) {
                // When the view model reports nothing more to load, the adapter gets the current
                // no-more flag and refreshes its footer.
                if (status == ResponseStatus.NONE) {
                    if (mCollectionAdapter != null) {
                        mCollectionAdapter.setNoMoreData(mViewModel.isNoMore());
                        mCollectionAdapter.notifyNoMoreData();
                    }
                }
            }
        });

        // 默认显示投稿收藏
        onShowCollection(MeCollectionViewModel.CollectionType.OPUS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_collection_back_iv:
                finish();
                break;
            case R.id.me_collection_tab_all:
                onShowCollection(MeCollectionViewModel.CollectionType.ALL);
                break;
            case R.id.me_collection_tab_scenery:
                onShowCollection(MeCollectionViewModel.CollectionType.SCENERY);
                break;
            case R.id.me_collection_tab_poem:
                onShowCollection(MeCollectionViewModel.CollectionType.POEM);
                break;
            case R.id.me_collection_tab_match:
                onShowCollection(MeCollectionViewModel.CollectionType.MATCH);
                break;
            case R.id.me_collection_tab_opus:
                onShowCollection(MeCollectionViewModel.CollectionType.OPUS);
                break;
        }
    }

    private void onShowCollection(@NonNull MeCollectionViewModel.CollectionType collectionType) {
        // Tapping the tab that is already active does nothing: no reload and no reposting.
        if (collectionType != null && collectionType != mViewModel.getCollectionType()) {
            // Exactly one tab ends up selected, the one matching collectionType.
            mTabAllTv.setSelected(collectionType == MeCollectionViewModel.CollectionType.ALL);
            mTabSceneryTv.setSelected(collectionType == MeCollectionViewModel.CollectionType.SCENERY);
            mTabPoemTv.setSelected(collectionType == MeCollectionViewModel.CollectionType.POEM);
            mTabMatchTv.setSelected(collectionType == MeCollectionViewModel.CollectionType.MATCH);
            mTabOpusTv.setSelected(collectionType == MeCollectionViewModel.CollectionType.OPUS);

            switch (collectionType) {
                case ALL:
                    mCollectionList = mViewModel.getCollectionAllList(getApplicationContext());
                    break;
                case SCENERY:
                    mCollectionList = mViewModel.getCollectionSceneryList(getApplicationContext());
                    break;
                case POEM:
                    mCollectionList = mViewModel.getCollectionPoemList(getApplicationContext());
                    break;
                case MATCH:
                    mCollectionList = mViewModel.getCollectionMatchList(getApplicationContext());
                    break;
                case OPUS:
                    mCollectionList = mViewModel.getCollectionOpusList(getApplicationContext());
                    break;
                default:
                    mCollectionList = new ArrayList<>();
                    break;
            }
            mCollectionAdapter.setCollectionType(collectionType);
            // The adapter takes the type's no-more flag at once so its footer matches the new tab.
            mCollectionAdapter.setNoMoreData(mViewModel.isNoMore());
            // postValue delivers later on the main thread, where the observer hands
            // mCollectionList to the adapter.
            mViewModel.getCollectionStatus().postValue(ResponseStatus.SUCCESS);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Ignores positions outside the current list, such as taps that arrive after the list was
        // swapped.
        if (ListUtils.outBounds(mCollectionList, position)) {
            return;
        }

        final CollectionBean collectionBean = mCollectionList.get(position);
        switch (v.getId()) {
            case R.id.me_collection_item_layout:// 收藏条目
                onShowCollectionDetail(collectionBean);
                break;
            case R.id.me_collection_item_star:// 取消收藏
                removeCollectionDialog(collectionBean);
                break;
            case R.id.me_collection_item_location:// 定位
                // Tapping the location icon only logs.
                Log.i(TAG, "Collection location");
                break;
        }
    }

    /**
     * 取消收藏dialog
     */
    private void removeCollectionDialog(@NonNull CollectionBean bean) {
        // Fills the confirmation string resource with the item's title.
        String title = String.format(getString(R.string.me_remove_collection_confirm), bean.getTitle());
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Any button dismisses the dialog, but only the positive button removes the
                // favorite.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    removeCollection(bean);
                }
            }
        };
        new ConfirmDialog(title, listener).show(getSupportFragmentManager(), TAG);
    }

    /**
     * 回到页面时同步收藏状态
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 投稿
        for (String key : OpusRepository.getInstance(this).getCollectionSyncKeys()) {
            Integer status = OpusRepository.getInstance(this).getCollectionStatus(key);
            // A status of 0 recorded for a key drops that opus from the list; a null status means
            // no change is recorded and the entry stays.
            if (status != null && status == 0) {
                mViewModel.removeOpusFromList(key);
                // The adapter is refreshed after each removal so the shown list matches the view
                // model.
                mCollectionAdapter.notifyDataSetChanged();
            }
        }

        // 赛诗（诗词）
        for (String key : PoemRepository.getInstance(this).getMatchCollectionSyncKeys()) {
            Integer status = PoemRepository.getInstance(this).getMatchCollectionStatus(key);
            if (status != null && status == 0) {
                mViewModel.removeMatchPoemFromList(key);
                mCollectionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 取消收藏
     */
    private void removeCollection(@NonNull CollectionBean bean) {
        // Each type calls the matching view model removal with the item id, then refreshes the
        // adapter.
        switch (bean.getType()) {
            case SCENERY: {// 景点
                mViewModel.removeCollectionScenery(this, bean.getItemId());
                mCollectionAdapter.notifyDataSetChanged();
            }
            break;
            case POEM: {// 诗词
                mViewModel.removeCollectionPoem(this, bean.getItemId());
                mCollectionAdapter.notifyDataSetChanged();
            }
            break;
            case MATCH: {// 赛诗
                mViewModel.removeCollectionMatch(this, bean.getItemId());
                mCollectionAdapter.notifyDataSetChanged();
            }
            break;
            case OPUS: {// 投稿
                mViewModel.removeCollectionOpus(this, bean.getItemId());
                mCollectionAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * 页面跳转
     */
    private void onShowCollectionDetail(@Nullable CollectionBean bean) {
        if (bean == null) {
            return;
        }

        switch (bean.getType()) {
            case SCENERY: {// 景点
                try {
                    // Scenery and poem ids are numeric strings; an id that fails to parse prints a
                    // stack trace and nothing opens.
                    int id = Integer.parseInt(bean.getItemId());
                    SceneryDetailActivity.start(this, id, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            break;
            case POEM: {// 诗词
                try {
                    int id = Integer.parseInt(bean.getItemId());
                    PoemDetailActivity.start(this, id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            break;
            case MATCH: {// 赛诗
                // 赛诗（诗词）ID
                int poemId = 0;
                try {
                    poemId = Integer.parseInt(bean.getItemId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // 我的ID
                int userId = UserInfoRepository.getInstance(this).getUserId();
                // 我的登录账号
                String loginId = UserInfoRepository.getInstance(this).getLoginId();

                Intent intent = new Intent(this, PoetryMatchWebActivity.class);
                // The contest id comes from the bean's parent id and the poem id from its item id,
                // with the user's id and login id added.
                intent.putExtra("matchId", bean.getParentId());
                intent.putExtra("poemId", poemId);
                intent.putExtra("userId", userId);
                intent.putExtra("loginId", loginId);
                startActivity(intent);
            }
            break;
            case OPUS: {// 投稿
                // Opus ids are passed on as strings without parsing.
                OpusDetailActivity.start(this, bean.getItemId());
            }
            break;
        }
    }

}
