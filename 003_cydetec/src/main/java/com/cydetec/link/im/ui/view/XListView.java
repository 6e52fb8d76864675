/*
 * ListView that shows a header progress bar and asks a listener for more items when the user stops
 * scrolling at the top of a list longer than the screen. It registers itself as its own scroll
 * listener and keeps any outside listener separately, forwarding every scroll event to it.
 * onScroll records whether the first item is in view, and onScrollStateChanged acts on that flag
 * when scrolling goes idle. The progress bar is hidden on setup and is hidden again only through
 * setHeadVisible.
 */
package com.cydetec.link.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cydetec.link.im.R;

/**
 * 滚动到顶部时加载更多
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener mScrollListener;

    private IXListViewListener mListViewListener;

    private boolean mLoadFirstItemVisible;

    private View mHeaderView;
    private ProgressBar mProgressBar;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // 监听滚动状态
        super.setOnScrollListener(this);
        // 引入 header
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        mProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mProgressBar.setVisibility(View.GONE);
        addHeaderView(mHeaderView);
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        // Stores the caller's listener instead of replacing this view's own, which would stop
        // load-more detection.
        mScrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mListViewListener != null && mLoadFirstItemVisible) {
            mProgressBar.setVisibility(View.VISIBLE);
            // Posting runs onLoadMore after the current scroll callback returns, on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    mListViewListener.onLoadMore();
                }
            });
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 items, item 0 at the top and 8 visible, the flag is set. With all 5 of 5 visible
        // it stays false, so a list that fits on screen never loads more.
        mLoadFirstItemVisible = totalItemCount > 0 && (firstVisibleItem == 0) && (visibleItemCount < totalItemCount);
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.mListViewListener = listener;

    }

    public void setHeadVisible(boolean isVisible) {
        if (isVisible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public interface IXListViewListener {
        void onLoadMore();
    }
}
