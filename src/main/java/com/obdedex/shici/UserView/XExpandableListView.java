/*
 * An ExpandableListView with a tappable load-more footer. Stopping the scroll at the last row, or
 * tapping the footer, calls onLoadMore once. Further triggers are ignored until stopLoadMore
 * resets the flag and the footer text.
 */
package com.obdedex.shici.UserView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * 可加载更多的 ExpandableListView：开启后底部显示“加载更多”，点击它或滑到底部时回调 onLoadMore，
 * 数据取回后调用 stopLoadMore
 */
public class XExpandableListView extends ExpandableListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private TextView mFooterView;
    private boolean mPullLoadEnable;
    private boolean mLoading;

    public XExpandableListView(Context context) {
        this(context, null);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.setText("加载更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Set through super in the constructor. A later setOnScrollListener call replaces this
        // listener, which ends load-more on scroll.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the footer is added, getCount includes it, so this fires once the footer is
                // the last visible row.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 是否显示“加载更多”
     */
    public void setPullLoadEnable(boolean enable) {
        // Skipping an unchanged value keeps the footer from being added twice or removed when
        // absent.
        if (enable == mPullLoadEnable) {
            return;
        }
        mPullLoadEnable = enable;
        if (enable) {
            addFooterView(mFooterView);
        } else {
            removeFooterView(mFooterView);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    private void startLoadMore() {
        // Only one onLoadMore can be pending. Without a listener, or with loading disabled,
        // triggers do nothing.
        if (!mPullLoadEnable || mLoading || mListener == null) {
            return;
        }
        mLoading = true;
        mFooterView.setText("正在加载…");
        mListener.onLoadMore();
    }

    public void stopRefresh() {
    }

    public void stopLoadMore() {
        // Must be called after every load, whether it succeeds or fails, or later triggers stay
        // ignored.
        mLoading = false;
        mFooterView.setText("加载更多");
    }
}
