package com.cydetec.link.im.ui.base;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cydetec.link.im.ui.adapter.BaseListAdapter;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The link plug-in's list screen: a ListView (android.R.id.list in the subclass's layout) with an
 * optional header, a loading view (android.R.id.progress) and a no-data view (android.R.id.empty,
 * filled with initNoDataView()). T is the row type, R the type of the answer the rows come from.
 * <p>
 * onCreate: the intent's extras go to initIntentData, the subclass sets its layout, the header
 * and adapter are attached, initLoading shows the loading view, and, while isNeedRefresh is set,
 * the first load starts (onRefresh -> getDatas). The subclass hands the rows back with setDatas.
 */
public abstract class BaseListActivity<T, R> extends ChatUiBaseActivity {

    /** Whether the rows are loaded when the screen opens (a search screen clears it). */
    protected boolean isNeedRefresh = true;
    /** Set by a refresh: the next setDatas replaces the rows instead of adding to them. */
    protected boolean isRefresh;
    protected ListView mListView;
    protected BaseListAdapter<T> mAdapter;
    private View mLoadingView;
    private ViewGroup mEmptyContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        initIntentData(extras == null ? new Bundle() : extras);
        setContentView();
        mListView = (ListView) findViewById(android.R.id.list);
        mLoadingView = findViewById(android.R.id.progress);
        mEmptyContainer = (ViewGroup) findViewById(android.R.id.empty);
        View header = initHeaderChildView();
        if (header != null) {
            mListView.addHeaderView(header);
        }
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
        View noData = initNoDataView();
        if (noData != null && mEmptyContainer != null) {
            mEmptyContainer.addView(noData);
        }
        showNoData(false);
        initLoading();
        if (isNeedRefresh) {
            onRefresh();
        }
    }

    /** The extras the screen was started with (an empty bundle when there are none). */
    protected void initIntentData(Bundle bundle) {
    }

    /** Sets the layout; it holds the ListView android.R.id.list. */
    protected abstract void setContentView();

    protected View initHeaderChildView() {
        return null;
    }

    /** The view shown when a load gives no rows (none by default). */
    protected View initNoDataView() {
        return null;
    }

    /** Shows the loading view until the first rows arrive. */
    protected void initLoading() {
        setListShown(false);
    }

    /** Shows the list, or the loading view in its place. */
    protected void setListShown(boolean shown) {
        mListView.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }

    /** Loads the rows again from the start. */
    public void onRefresh() {
        isRefresh = true;
        getDatas();
    }

    protected abstract BaseListAdapter<T> getAdapter();

    /** Starts loading the rows; the answer goes to setDatas. */
    protected abstract void getDatas();

    /** Shows the loaded rows: they replace the shown ones after a refresh, else they are added. */
    protected void setDatas(List<T> datas) {
        List<T> rows = new ArrayList<>();
        if (!isRefresh && mAdapter.getDatas() != null) {
            rows.addAll(mAdapter.getDatas());
        }
        if (datas != null) {
            rows.addAll(datas);
        }
        isRefresh = false;
        mAdapter.setDatas(rows);
        setListShown(true);
        showNoData(rows.isEmpty());
    }

    private void showNoData(boolean show) {
        if (mEmptyContainer != null) {
            mEmptyContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Screens that load through a Loader create it here; the link screens load with rx (none). */
    public Loader<R> onCreateLoader(int id, Bundle args) {
        return null;
    }
}
