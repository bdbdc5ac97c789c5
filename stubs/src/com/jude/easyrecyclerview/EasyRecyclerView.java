/*
 * Stand-in for the EasyRecyclerView library's com.jude.easyrecyclerview.EasyRecyclerView.
 * This is a stand-in written for this project; it is not the real library. It is a FrameLayout
 * holding a RecyclerView inside a SwipeRefreshLayout, and an empty view and an error view shown
 * in its place on demand.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout mSwipeRefresh;
    private final RecyclerView mRecycler;
    private final FrameLayout mEmptyLayout;
    private final FrameLayout mErrorLayout;
    private View mEmptyView;
    private View mErrorView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes go only to FrameLayout here, so empty, error or progress layouts and padding
     * given in XML are not applied, unlike the library's view, which reads its own attributes in
     * its constructor.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefresh = new SwipeRefreshLayout(context);
        mSwipeRefresh.setEnabled(false);
        mRecycler = new RecyclerView(context);
        mRecycler.setId(View.generateViewId());
        mSwipeRefresh.addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyLayout = new FrameLayout(context);
        mEmptyLayout.setVisibility(GONE);
        addView(mEmptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mErrorLayout = new FrameLayout(context);
        mErrorLayout.setVisibility(GONE);
        addView(mErrorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    /**
     * Sets the adapter; whenever its rows change the list is shown again, or the empty view when
     * it has no rows and an empty view is set.
     */
    public void setAdapter(final RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update(adapter);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update(adapter);
            }
        });
        update(adapter);
    }

    private void update(RecyclerView.Adapter adapter) {
        mSwipeRefresh.setRefreshing(false);
        if (adapter.getItemCount() == 0 && mEmptyView != null) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecycler.addOnScrollListener(listener);
    }

    /**
     * Pulling the list down calls the listener.
     */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefresh.setEnabled(true);
        mSwipeRefresh.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefresh.setRefreshing(refreshing);
    }

    public void setEmptyView(@LayoutRes int layoutRes) {
        mEmptyLayout.removeAllViews();
        mEmptyView = LayoutInflater.from(getContext()).inflate(layoutRes, mEmptyLayout, false);
        mEmptyLayout.addView(mEmptyView);
    }

    public void setErrorView(@LayoutRes int layoutRes) {
        mErrorLayout.removeAllViews();
        mErrorView = LayoutInflater.from(getContext()).inflate(layoutRes, mErrorLayout, false);
        mErrorLayout.addView(mErrorView);
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public View getErrorView() {
        return mErrorView;
    }

    public void showRecycler() {
        show(mSwipeRefresh);
    }

    public void showEmpty() {
        show(mEmptyView != null ? mEmptyLayout : mSwipeRefresh);
    }

    public void showError() {
        show(mErrorView != null ? mErrorLayout : mSwipeRefresh);
    }

    private void show(View shown) {
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setVisibility(shown == mSwipeRefresh ? VISIBLE : GONE);
        mEmptyLayout.setVisibility(shown == mEmptyLayout ? VISIBLE : GONE);
        mErrorLayout.setVisibility(shown == mErrorLayout ? VISIBLE : GONE);
    }
}
