// Stand-in for the open-source XListView (com.xlistview.XListView; not served): a ListView with a
// pull-to-refresh header and a "load more" footer. Pulling the top down past the header's height
// calls onRefresh; reaching the footer (when enabled) calls onLoadMore.
package com.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private AbsListView.OnScrollListener mScrollListener;
    private boolean mPullRefresh = true;
    private boolean mPullLoad;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mLastY = -1;
    private float mPulled;
    private final TextView mHeader;
    private final TextView mFooter;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setVisibility(GONE);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setText("查看更多");
        mFooter.setVisibility(GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addHeaderView(mHeader, null, false);
        addFooterView(mFooter, null, false);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoading;
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("查看更多");
    }

    /** Starts a refresh as a pull would. */
    public void startRefresh() {
        if (!mPullRefresh || mRefreshing) {
            return;
        }
        mRefreshing = true;
        mHeader.setText("正在刷新...");
        mHeader.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mPullLoad || mLoading) {
            return;
        }
        mLoading = true;
        mFooter.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY >= 0 && getFirstVisiblePosition() == 0) {
                    mPulled += ev.getRawY() - mLastY;
                }
                mLastY = ev.getRawY();
                break;
            default:
                // The real XListView grows its header with the finger and refreshes once that
                // header is taller than its normal height; here the header stays hidden during the
                // pull and a fixed 60 dp of downward travel is the threshold.
                if (mPulled > 60 * getResources().getDisplayMetrics().density) {
                    startRefresh();
                }
                mLastY = -1;
                mPulled = 0;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reaching the last rows by scrolling starts a load here; the real XListView loads more
        // only after a pull-up past the footer or a tap on it.
        if (totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
