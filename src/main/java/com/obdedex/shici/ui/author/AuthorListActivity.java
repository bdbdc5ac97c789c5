/*
 * Shows one of three author lists (recommended, followed or followers), chosen by an int extra in
 * the launching intent. initData picks the view model's list for that type, and initView hands
 * that same list object to the adapter, so loads done by the view model appear after
 * notifyDataSetChanged without copying. The view model's status LiveData triggers each redraw.
 * onResume loads or refreshes data, scrolling to the bottom pages in more followed or follower
 * authors, and item taps open an author's homepage or change the follow state through the view
 * model.
 */
package com.obdedex.shici.ui.author;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.adapter.AuthorListAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.AuthorListModel;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.view.ConfirmDialog;
import com.obdedex.shici.viewmodel.AuthorListViewModel;

import java.util.ArrayList;

public class AuthorListActivity extends BaseActivity implements OnItemClickListener {

    private static final String TAG = "AuthorListActivity";
    //入参提供类型
    public static final String AUTHOR_TYPE_KEY = "AuthorType";
    //推荐
    public static final int AUTHOR_TYPE_RECOMMEND = 1;
    //关注
    public static final int AUTHOR_TYPE_FOLLOWING = 2;
    //粉丝
    public static final int AUTHOR_TYPE_FANS = 3;

    /**
     * The same list instance is owned by the view model and read by the adapter, so it must not be
     * replaced after initView, or the adapter would keep showing the old list.
     */
    private ArrayList<AuthorListModel.AuthorItemBean> mAuthorList;
    private AuthorListViewModel mViewModel;
    private int mAuthorType;

    private RecyclerView mAuthorRv;
    private AuthorListAdapter mAuthorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mViewModel = ViewModelProviders.of(this).get(AuthorListViewModel.class);
        // Any value other than 1, 2 or 3, including the default 0, takes the last branch: an empty
        // list, an error toast and finish.
        mAuthorType = getIntent().getIntExtra(AUTHOR_TYPE_KEY, 0);
        if (mAuthorType == AUTHOR_TYPE_RECOMMEND) {
            mAuthorList = mViewModel.getRecommendAuthorList();
        } else if (mAuthorType == AUTHOR_TYPE_FOLLOWING) {
            mAuthorList = mViewModel.getFollowingAuthorList();
        } else if (mAuthorType == AUTHOR_TYPE_FANS) {
            mAuthorList = mViewModel.getFansAuthorList();
        } else {
            // An empty list is still assigned so that initView and onResume can call size() and
            // build the adapter before the activity closes.
            mAuthorList = new ArrayList<>();
            showToast(R.string.app_error_unknown);
            finish();
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.author_list_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTV = (TextView) findViewById(R.id.author_list_title_tv);
        // Relies on initData having set mAuthorType; for an unknown type the title keeps whatever
        // the layout defines.
        if (mAuthorType == AUTHOR_TYPE_RECOMMEND) {
            titleTV.setText(R.string.author_recommended);
        } else if (mAuthorType == AUTHOR_TYPE_FOLLOWING) {
            titleTV.setText(R.string.author_my_following);
        } else if (mAuthorType == AUTHOR_TYPE_FANS) {
            titleTV.setText(R.string.author_my_followers);
        }
        mAuthorRv = (RecyclerView) findViewById(R.id.author_list_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAuthorRv.setLayoutManager(layoutManager);
        mAuthorAdapter = new AuthorListAdapter(this,mAuthorList);
        mAuthorRv.setAdapter(mAuthorAdapter);
        mAuthorAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initEvent() {
        mViewModel.getAuthorStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // Closes the progress dialog opened before a follow request, whatever the outcome;
                // only SUCCESS redraws the list.
                dismissExecutingDialog();
                if (responseStatus == ResponseStatus.SUCCESS) {
                    mAuthorAdapter.notifyDataSetChanged();
                }
            }
        });
        mAuthorRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading more is checked only when scrolling stops and the list cannot move
                // further down (direction 1 is downward).
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否滑到底部
                    if (!mAuthorRv.canScrollVertically(1)) {
                        // The recommended list is not paged here; it is reloaded as a whole in
                        // onResume instead.
                        if (mAuthorType == AUTHOR_TYPE_FOLLOWING) {
                            mViewModel.getMoreFollowing(AuthorListActivity.this);
                        } else if (mAuthorType == AUTHOR_TYPE_FANS) {
                            mViewModel.getMoreFans(AuthorListActivity.this);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recommended authors are refreshed on every resume, while followed and follower lists
        // load their first page only when still empty, so returning from another screen keeps
        // their loaded pages and position.
        if (mAuthorType == AUTHOR_TYPE_RECOMMEND) {
            mViewModel.refreshAuthorRecommend(this);
            Log.i(TAG, "onResume Recommend size:" + mAuthorList.size());
        } else if (mAuthorType == AUTHOR_TYPE_FOLLOWING) {
            if (mAuthorList.size() == 0) {
                Log.i(TAG, "onResume Following");
                mViewModel.getMoreFollowing(this);
            }
        } else if (mAuthorType == AUTHOR_TYPE_FANS) {
            if (mAuthorList.size() == 0) {
                Log.i(TAG, "onResume Fans");
                mViewModel.getMoreFans(this);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The id comes from the view model for the current type; a value of 0 or less means no
        // usable author, and both click cases then do nothing.
        int authorId = getAuthorId(mAuthorType, position);
        switch (view.getId()) {
            case R.id.author_list_item_layout:
                if (authorId > 0) {
                    AuthorHomepageActivity.start(this, authorId);
                }
                break;
            case R.id.author_list_item_follow:
                // Following needs a logged-in user, a positive author id and a position inside the
                // list, since the item is read by index next.
                if (isLogin() && authorId > 0 && ListUtils.inBounds(mAuthorList,position)) {
                    AuthorListModel.AuthorItemBean itemBean = mAuthorList.get(position);
                    // An attention status of 1 goes through a confirmation dialog first; any other
                    // status calls setFollow at once. Both paths make the same setFollow call on
                    // the item.
                    if (itemBean.getAttentionStatus() == 1) {
                        removeFollowingDialog(itemBean);
                    } else  {
                        showExecutingDialog();
                        mViewModel.setFollow(this, itemBean);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 移除关注
     * @param itemBean 要取消关注的作者
     */
    private void removeFollowingDialog(AuthorListModel.AuthorItemBean itemBean) {
        // The confirmation text is a format string from resources into which the author's nickname
        // is inserted.
        String confirmMsg = String.format(getString(R.string.author_remove_following_confirm)
                , itemBean.getToNickName());
        ConfirmDialog dialog = new ConfirmDialog(confirmMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) dialog.dismiss();
                // Only the positive button sends the request; any other button just dismisses the
                // dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showExecutingDialog();
                    mViewModel.setFollow(AuthorListActivity.this, itemBean);
                }
            }
        });
        dialog.show(getSupportFragmentManager(),TAG);
    }

    /**
     * Maps a list position to an author id through the view model for the given type, returning 0
     * for an unknown type.
     */
    private int getAuthorId(int type, int position) {
        if (type == AUTHOR_TYPE_RECOMMEND) {
            return mViewModel.getRecommendAuthorId(position);
        } else if (type == AUTHOR_TYPE_FOLLOWING) {
            return mViewModel.getFollowingAuthorId(position);
        } else if (type == AUTHOR_TYPE_FANS) {
            return mViewModel.getFansAuthorId(position);
        } else {
            return 0;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_author_list;
    }

}
