/*
 * Shows the users who praised one article: the article id comes from the "articleId" intent extra,
 * and an activity-scoped OpusDetailViewModel holds and loads the list. A RecyclerView adapter
 * built on that list is refreshed whenever the ViewModel's praise status turns to SUCCESS.
 * initData must run before initView and initEvent, because both read mViewModel. Scrolling to the
 * bottom asks for another load, a NONE status marks the end of data, and tapping a row opens that
 * user's homepage.
 */
package com.obdedex.shici.ui.author;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.R;
import com.obdedex.shici.adapter.AuthorPraisedUserAdapter;
import com.obdedex.shici.base.BaseActivity;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.listener.OnItemClickListener;
import com.obdedex.shici.model.ArticlePraiseModel.ArticlePraiseBean;
import com.obdedex.shici.utils.ListUtils;
import com.obdedex.shici.viewmodel.OpusDetailViewModel;

import java.util.List;

/**
 * 点赞详情页面
 */
public class OpusPraiseDetailActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private static final String TAG = "OpusPraiseDetail";

    private TextView mTitleTv;
    private RecyclerView mPraisedUserRv;
    private AuthorPraisedUserAdapter mPraisedUserAdapter;
    /**
     * Set only from the intent in initData; onCreate closes the page when it is null or empty.
     */
    private String mArticleId;

    private OpusDetailViewModel mViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_author_praise_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mArticleId and mViewModel are assigned only in initData, so this check relies on
        // initData having run inside super.onCreate; with no article id there is nothing to load.
        if (TextUtils.isEmpty(mArticleId)) {
            finish();
        } else {
            mViewModel.loadPraiseList(mArticleId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != mViewModel) {
            List<ArticlePraiseBean> praiseBeanList = mViewModel.getPraiseList();
            ListUtils.isEmpty(praiseBeanList);
        }
    }

    @Override
    protected void initData() {
        mViewModel = ViewModelProviders.of(this).get(OpusDetailViewModel.class);
        // The ViewModel is scoped to this activity and survives configuration changes, so its list
        // is emptied here before the page loads.
        mViewModel.clearPraiseList();

        Intent intent = getIntent();
        mArticleId = intent.getStringExtra("articleId");
        Log.i(TAG, "init Data articleId = " + mArticleId);
    }

    @Override
    protected void initView() {
        findViewById(R.id.opus_praise_detail_back).setOnClickListener(this);
        mTitleTv = findViewById(R.id.opus_praise_detail_title);

        mPraisedUserRv = findViewById(R.id.opus_praise_detail_rv);
        mPraisedUserRv.setLayoutManager(new LinearLayoutManager(this));
        // The observer in initEvent only calls notifyDataSetChanged, so the rows shown come from
        // this list handed over by the ViewModel.
        mPraisedUserAdapter = new AuthorPraisedUserAdapter(mViewModel.getPraiseList());
        mPraisedUserAdapter.setOnItemClickListener(this);
        mPraisedUserRv.setAdapter(mPraisedUserAdapter);

        mPraisedUserRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires once scrolling has stopped and the list cannot move further down
                // (direction 1), that is at the last row, and asks the ViewModel to load again for
                // the same article.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mPraisedUserRv.canScrollVertically(1)) {
                    mViewModel.loadPraiseList(mArticleId);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        mPraisedUserAdapter.setOnItemClickListener(this);

        mViewModel.getArticlePraiseStatus().observe(this, new Observer<ResponseStatus>() {
            @Override
            public void onChanged(ResponseStatus responseStatus) {
                // Other status values are ignored; NONE tells the adapter that no more data
                // follows.
                if (responseStatus == ResponseStatus.SUCCESS) {
                    if (null != mPraisedUserAdapter) {
                        mPraisedUserAdapter.notifyDataSetChanged();
                    }
                } else if (responseStatus == ResponseStatus.NONE) {
                    if (null != mPraisedUserAdapter) {
                        mPraisedUserAdapter.setNoMoreData(true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.opus_praise_detail_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        List<ArticlePraiseBean> beanList = mViewModel.getPraiseList();
        // inBounds ignores a click position outside the current list, for example after the list
        // has changed.
        if (ListUtils.inBounds(beanList, position)) {
            ArticlePraiseBean bean = beanList.get(position);
            AuthorHomepageActivity.start(this, bean.getUserId());
        }
    }
}
