/*
 * Shows one top-level comment with its replies and lets a logged-in user add a reply to it. The
 * comment arrives as a serialized bean in the intent, and its id is passed to the view model,
 * which loads the replies in pages into a list that the adapter displays directly. Two LiveData
 * observers react to page loads and to posted replies; both set a flag and copy the reply list
 * into the bean. On exit that flag decides whether the updated bean is returned to the caller as
 * RESULT_OK or the activity ends with RESULT_CANCELED.
 */
package com.obdedex.shici.ui.author;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.obdedex.shici.R;
import com.obdedex.shici.adapter.AuthorSubCommentAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.bean.AuthorCommentBean;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.repository.AuthorRepository;
import com.obdedex.shici.utils.EventUtil;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.view.RoundImageView;
import com.obdedex.shici.viewmodel.OpusDetailViewModel;

/**
 * 类描述：一级评论及其子评论详情
 */
public class OpusCommentDetailActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private static final String TAG = "OpusCommentDetail";

    /**
     * Used both for the comment bean passed in and for the updated bean returned in the result
     * intent.
     */
    public static final String KEY_COMMENT_BEAN = "authorComment";

    private OpusDetailViewModel mViewModel;
    private AuthorCommentBean mCommentBean;

    private TextView mTitleTv;

    private RoundImageView mIconIv;
    private TextView mNameTv;
    private ImageView mReplyIv;
    private TextView mTimeStampTv;
    private TextView mContentTv;

    private RecyclerView mSubCommentsRv;
    private AuthorSubCommentAdapter mSubCommentAdapter;

    private ViewGroup mInputLayout;
    private EditText mInputTextEdt;
    private TextView mInputOkTv;

    /**
     * Set once replies have been loaded or a reply was posted; only then does finishWithResult
     * send the bean back with RESULT_OK.
     */
    private boolean getSubComment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the first page only when the reply list is still empty, so resuming after another
        // screen does not load it again; the null check covers the case where initData has not set
        // the view model.
        if (mViewModel != null && ListUtils.isEmpty(mViewModel.getSubCommentList())) {
            mViewModel.loadSubComment();
        }
    }

    @Override
    protected void initData() {
        mViewModel = ViewModelProviders.of(this).get(OpusDetailViewModel.class);
        //一级评论是子评论必须
        mCommentBean = (AuthorCommentBean) getIntent().getSerializableExtra(KEY_COMMENT_BEAN);
        // An empty bean stands in for a missing extra so that its getters can be called; its
        // comment id is then empty and the next check closes the activity.
        if (mCommentBean == null) {
            mCommentBean = new AuthorCommentBean();
        }
        String commentId = mCommentBean.getCommentId();
        Log.i(TAG, "initData articleCommentId = " + commentId);
        if (TextUtils.isEmpty(commentId)) {
            // With no comment id, nothing can be loaded; getSubComment is still false here, so the
            // activity finishes with RESULT_CANCELED.
            finishWithResult();
        } else {
            mViewModel.setArticleCommentId(commentId);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.opus_comment_detail_back).setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.opus_comment_detail_title);

        mIconIv = (RoundImageView) findViewById(R.id.author_sub_comment_item_icon);
        mNameTv = (TextView) findViewById(R.id.author_sub_comment_item_name);
        mReplyIv = (ImageView) findViewById(R.id.author_sub_comment_item_reply);
        mTimeStampTv = (TextView) findViewById(R.id.author_sub_comment_item_timestamp);
        mContentTv = (TextView) findViewById(R.id.author_sub_comment_item_content);
        // The header reuses the reply item view ids and is filled once from the bean passed in,
        // not from any loaded data.
        String iconUrl = "https://avatars.example/avatar/" + mCommentBean.getUserId() + ".jpg";
        // The repository's per-user avatar signature is used as the Glide cache key, so a changed
        // signature makes Glide load the avatar again instead of reusing the cached image for the
        // same URL.
        String iconSignature = AuthorRepository.getInstance(this).getAvatarSignature(mCommentBean.getUserId());
        Glide.with(mIconIv)
                .load(iconUrl)
                .signature(new ObjectKey(iconSignature))
                .placeholder(R.mipmap.me_user_default_icon)
                .into(mIconIv);
        mNameTv.setText(mCommentBean.getNickName());
        mTimeStampTv.setText(mCommentBean.getCreationTime());
        mContentTv.setText(mCommentBean.getComment());

        mSubCommentsRv = (RecyclerView) findViewById(R.id.opus_comment_detail_rv);
        mSubCommentsRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the view model's own list, so new pages show after
        // notifyDataSetChanged without the list being passed again.
        mSubCommentAdapter = new AuthorSubCommentAdapter(mViewModel.getSubCommentList());
        mSubCommentAdapter.setOnItemClickListener(this);
        mSubCommentsRv.setAdapter(mSubCommentAdapter);
        mSubCommentsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑到底部时加载更多
                    if (!mSubCommentsRv.canScrollVertically(1)) {
                        mViewModel.loadSubComment();
                    }
                }
            }
        });

        mInputLayout = (ViewGroup) findViewById(R.id.input_layout);
        mInputTextEdt = (EditText) findViewById(R.id.input_text_edt);
        mInputOkTv = (TextView) findViewById(R.id.input_ok_tv);
        // The reply input stays hidden until a logged-in user taps the reply icon on the header.
        mInputLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        mSubCommentAdapter.setOnItemClickListener(this);
        mIconIv.setOnClickListener(this);
        mNameTv.setOnClickListener(this);
        mReplyIv.setOnClickListener(this);
        mInputOkTv.setOnClickListener(this);

        mViewModel.getArticleStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // SUCCESS means a page of replies was loaded: the list is redrawn and the bean
                // gets the current reply list so the caller receives it on exit.
                if (responseStatus == ResponseStatus.SUCCESS) {
                    if (mSubCommentAdapter != null) {
                        mSubCommentAdapter.notifyDataSetChanged();
                    }
                    getSubComment = true;
                    if (mViewModel != null) {
                        mCommentBean.setAgainCommentList(mViewModel.getSubCommentList());
                    }
                } else if (responseStatus == ResponseStatus.NONE) {
                    //没有更多子评论了
                    if (mSubCommentAdapter != null) {
                        // NONE marks the end of the replies, and the adapter is told there is
                        // nothing more to load.
                        mSubCommentAdapter.setNoMoreData(true);
                    }
                }
            }
        });

        mViewModel.getSubCommentReplyResult().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                if (responseStatus == ResponseStatus.SUCCESS) {
                    //回复成功后重新请求子评论列表
                    if (mSubCommentAdapter != null) {
                        // After a posted reply the end-of-list marker is cleared and the replies
                        // are loaded again through forceLoadSubComment.
                        mSubCommentAdapter.setNoMoreData(false);
                    }
                    if (mViewModel != null) {
                        mViewModel.forceLoadSubComment();
                    }
                    if (mSubCommentAdapter != null) {
                        mSubCommentAdapter.notifyDataSetChanged();
                    }
                    getSubComment = true;
                    if (mCommentBean != null && mViewModel != null) {
                        int commentCount = mCommentBean.getAgainCommentCount();
                        // The reply count goes up by exactly one per successful post, for example
                        // 4 becomes 5, rather than being taken from the reloaded list.
                        mCommentBean.setAgainCommentCount(commentCount+1);
                        mCommentBean.setAgainCommentList(mViewModel.getSubCommentList());
                        Log.i(TAG, "SubComment count add：" + mCommentBean.getAgainCommentCount());
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opus_comment_detail_back:
                finishWithResult();
                break;
            case R.id.author_sub_comment_item_icon:
            case R.id.author_sub_comment_item_name:
                if (mCommentBean != null) {
                    AuthorHomepageActivity.start(this, mCommentBean.getUserId());
                }
                break;
            case R.id.author_sub_comment_item_reply:
                // Replying needs a logged-in user; otherwise the tap does nothing here.
                if (isLogin()) {
                    showReplyView();
                }
                break;
            case R.id.input_ok_tv:
                sendSubComment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        //位置越界则忽略
        if (ListUtils.outBounds(mViewModel.getSubCommentList(), position)) {
            return;
        }

        switch (view.getId()) {
            case R.id.author_sub_comment_item_icon:
            case R.id.author_sub_comment_item_name:
                AuthorHomepageActivity.start(this,
                        mViewModel.getSubCommentList().get(position).getUserId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the reply input is showing, the first Back hides it and a second Back closes the
        // activity with its result.
        if (mInputLayout.getVisibility() == View.VISIBLE) {
            mInputLayout.setVisibility(View.GONE);
        } else {
            finishWithResult();
        }
    }


    private void finishWithResult() {
        if (getSubComment) {
            Log.i(TAG, "SubComment finish with result");
            Intent resultIntent = new Intent();
            // The bean carries the reply list and count updated by the observers, which the caller
            // can use to refresh its copy of the comment.
            resultIntent.putExtra(KEY_COMMENT_BEAN, mCommentBean);
            setResult(RESULT_OK, resultIntent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void showReplyView() {
        mInputLayout.setVisibility(View.VISIBLE);
        EventUtil.openInputKeyBoard(this, mInputTextEdt);
    }

    private void sendSubComment() {
        String replyContent = mInputTextEdt.getText().toString();
        // The field is cleared before the empty check, so an empty attempt also leaves it blank;
        // the input then stays open after the error toast.
        mInputTextEdt.setText("");
        if (TextUtils.isEmpty(replyContent)) {
            showToast(R.string.app_error_input);
            return;
        }
        mInputLayout.setVisibility(View.GONE);
        EventUtil.closeInputKeyBoard(this, mInputTextEdt);

        if (mViewModel != null) {
            // Each reply is addressed to the top-level comment by its comment id and author user
            // id, not to a particular reply in the list.
            mViewModel.addArticleSubComment(this,
                    mCommentBean.getCommentId(), mCommentBean.getUserId(), replyContent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_author_comment_detail;
    }

}
