package com.cydetec.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks for its next page: when it scrolls so that its last row shows, the listener
 * is told once, until loadMoreComplete() is called after the page has been added.
 */
public class NewLoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoading;

    public NewLoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public NewLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /** The requested page has arrived (or failed): the next reach of the end asks again. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    void checkLoadMore() {
        if (!mLoadMoreEnabled || mLoading || mOnLoadMoreListener == null || getAdapter() == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            mLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
