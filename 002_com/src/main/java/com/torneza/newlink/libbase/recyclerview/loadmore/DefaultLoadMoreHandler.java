package com.torneza.newlink.libbase.recyclerview.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;

/**
 * Shows load-more states in one inflated footer. createLoadMoreView must run before the state
 * callbacks, because they use the views it finds.
 */
public class DefaultLoadMoreHandler implements ILoadMore {
    private ProgressBar mProgressBar;
    private TextView mTvStatus;
    private View mLoadingView;
    private String mNoMoreText;

    public void setNoMoreText(String noMoreText) {
        this.mNoMoreText = noMoreText;
    }

    public String getNoMoreText() {
        return mNoMoreText;
    }

    @Override
    public View createLoadMoreView(ViewGroup parent) {
        mLoadingView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_loadmore_default, parent, false);
        mTvStatus = (TextView) mLoadingView.findViewById(R.id.tv_status);
        mProgressBar = (ProgressBar) mLoadingView.findViewById(R.id.progressBar);
        return mLoadingView;
    }

    /**
     * Waiting for a tap: the spinner is hidden and the text invites one.
     */
    @Override
    public void onLoadWait() {
        mProgressBar.setVisibility(View.GONE);
        mTvStatus.setText("点击加载更多");
    }

    @Override
    public void onLoadingMore() {
        mTvStatus.setText("正在加载...");
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMoreField() {
        mProgressBar.setVisibility(View.GONE);
        mTvStatus.setText("加载失败，点击重试...");
    }

    /**
     * A null text falls back to the default and is stored, so getNoMoreText then returns it too.
     */
    @Override
    public void onLoadMoreEnd() {
        mProgressBar.setVisibility(View.GONE);
        if (null == mNoMoreText) {
            mNoMoreText = "到底了...";
        }
        mTvStatus.setText(mNoMoreText);
    }

}
