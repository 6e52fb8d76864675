package com.torneza.newlink.libbase.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.libbase.recyclerview.loadmore.DefaultLoadMoreHandler;
import com.torneza.newlink.libbase.recyclerview.loadmore.ILoadMore;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 支持列表分页加载的{@link BaseListAdapter}
 */

public abstract class BaseListPageAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseListAdapter<T, VH> {
    /**
     * Load-more row states; updateLoadMoreView maps each one to the handler call that draws the
     * footer.
     */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;
    //预加载item状态
    public static final int STATUS_WAITING = 5;
    //ItemView TYPE
    public static final int LOADING_VIEW = 0x00000444;
    private ImageLoaderHandler mImageLoaderHandler;

    private boolean mNextLoadEnable = false;
    private boolean mLoadMoreEnable = false;
    private boolean mIsLoadMoreEndGone = false;

    private boolean mAutoLoadMore = true;
    //是否时在加载失败以后调用加载更多
    private boolean mCallLoadMoreWhenFail = true;

    private int mPreLoadNumber = 1;
    private int mLoadMoreStatus = STATUS_DEFAULT;

    private OnLoadMoreListener mRequestLoadMoreListener;

    private ILoadMore mLoadMoreHandler;

    /**
     * 加载更多监听
     *
     * @param requestLoadMoreListener listen
     */
    public void setOnLoadMoreListener(OnLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        resetLoadMoreState();
        if (getRecyclerView() == null) {
            bindRecyclerView(recyclerView);
        }
    }

    /**
     * 自定义footer View
     *
     * @param loadMore View
     */
    public void setLoadMoreHandler(ILoadMore loadMore) {
        this.mLoadMoreHandler = loadMore;
    }

    public void setImageLoaderHandler(ImageLoaderHandler imageLoaderHandler) {
        this.mImageLoaderHandler = imageLoaderHandler;
    }

    /**
     * 是否自动加载更多
     * 默认为true
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.mAutoLoadMore = autoLoadMore;
    }

    /**
     * 当加载失败时，是否调用加载更多接口
     */
    public void setCallLoadMoreWhenFail(boolean callLoadMoreWhenFail) {
        this.mCallLoadMoreWhenFail = callLoadMoreWhenFail;
    }

    /**
     * 预加载的item个数
     */
    public void setPreLoadNumber(int preLoadNumber) {
        // Values of 1 or less are ignored and the previous count stays. The default is 1.
        if (preLoadNumber > 1) {
            this.mPreLoadNumber = preLoadNumber;
        }
    }

    private void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    /**
     * 是否启用加载更多
     *
     * @return 是否可以展示底部更多View
     */
    public int getLoadMoreViewCount() {
        // The row exists only with a listener, with load-more enabled, with at least one data
        // item, and not after loadMoreEnd(true).
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mIsLoadMoreEndGone) {
            return 0;
        }
        if (mData.size() == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * 获取加载更多View为第几个
     *
     * @return loadMoreViewPosition
     */
    public int getLoadMoreViewPosition() {
        // The row comes after headers, data and footers. For example, 1 header, 10 items and 0
        // footers give position 11.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    /**
     * 是否正处于加载中
     */
    public boolean isLoadingMore() {
        return mLoadMoreStatus == STATUS_LOADING;
    }

    /**
     * 加载更多结束
     *
     * @param gone true加载更多not显示
     */
    public void loadMoreEnd(boolean gone) {
        // This is checked before the flags change, so a call with no row shown does nothing and
        // does not record the end state.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mNextLoadEnable = false;
        mIsLoadMoreEndGone = gone;
        setLoadMoreStatus(STATUS_END);
        if (gone) {
            // With gone set, getLoadMoreViewCount now returns 0, so the row is removed; otherwise
            // it stays and redraws as ended.
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /**
     * 本次加载更多完成
     */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // Reopens paging so the next bind near the end can trigger another load.
        mNextLoadEnable = true;
        setLoadMoreStatus(STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * 本次加载更多失败
     */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mNextLoadEnable = true;
        setLoadMoreStatus(STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void setEnableLoadMore(boolean enable) {
        // Counts taken before and after the flag change decide between insert and remove; nothing
        // is notified when the count is unchanged.
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();
        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                notifyItemRemoved(getLoadMoreViewPosition());
            }
        } else {
            if (newLoadMoreCount == 1) {
                // A newly inserted row starts from the default state, not from a stale fail or end
                // state.
                setLoadMoreStatus(BaseListPageAdapter.STATUS_DEFAULT);
                notifyItemInserted(getLoadMoreViewPosition());
            }
        }
    }

    /**
     * 重置加载更多状态
     */
    public void resetLoadMoreState() {
        // Without a listener nothing is reset, so set the listener first.
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            setLoadMoreStatus(STATUS_DEFAULT);
        }
    }

    /**
     * 加载更多是否打开
     *
     * @return true 打开
     */
    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    private void onLoadMore() {
        if (mLoadMoreStatus == STATUS_LOADING) {
            return;
        }
        setLoadMoreStatus(STATUS_LOADING);
        notifyItemChanged(getLoadMoreViewPosition());
        mRequestLoadMoreListener.onLoadMore();
    }

    @Override
    public int getItemCount() {
        // While the empty view is showing, no load-more row is counted.
        return getEmptyViewCount() == 1 ? super.getItemCount() : super.getItemCount() + getLoadMoreViewCount();
    }

    @Override
    protected int getItemViewTypeByPosition(int adjPosition) {
        return adjPosition < getFooterLayoutCount() ? super.getItemViewTypeByPosition(adjPosition) : LOADING_VIEW;
    }

    @Override
    protected VH createViewHolderByViewType(ViewGroup parent, int viewType) {
        return viewType == LOADING_VIEW ? createLoadingViewHolder(parent) :
                super.createViewHolderByViewType(parent, viewType);
    }

    private VH createLoadingViewHolder(ViewGroup parent) {
        if (mLoadMoreHandler == null) {
            mLoadMoreHandler = new DefaultLoadMoreHandler();
        }
        View loadMoreView = mLoadMoreHandler.createLoadMoreView(parent);
        VH viewHolder = createSimpleViewHolder(loadMoreView);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Tapping the row retries only after a failure or in the waiting state; taps are
                // ignored in other states.
                if (mLoadMoreStatus == STATUS_FAIL || mLoadMoreStatus == STATUS_WAITING) {
                    onLoadMore();
                }
            }
        });
        return viewHolder;
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return type == LOADING_VIEW || super.isFixedViewType(type);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        // autoLoadMore runs first, so a load it starts is drawn with the loading footer.
        autoLoadMore(position);
        if (holder.getItemViewType() == LOADING_VIEW) {
            updateLoadMoreView();
        }
        super.onBindViewHolder(holder, position);
    }

    private void autoLoadMore(int position) {
        if (isLoadingMore() || getLoadMoreViewCount() == 0) {
            return;
        }

        // Loads only near the end. With 21 items (20 data plus the row) and mPreLoadNumber 1,
        // binding position 20 triggers a load and position 19 does not.
        if (position < getItemCount() - mPreLoadNumber) {
            return;
        }
        // A failed state reloads on its own only when mCallLoadMoreWhenFail is set; otherwise a
        // tap on the row is needed.
        if (mLoadMoreStatus == STATUS_DEFAULT || (mLoadMoreStatus == STATUS_FAIL && mCallLoadMoreWhenFail)) {
            // The status is set before the callback, so further binds in the same pass do not
            // start a second load.
            setLoadMoreStatus(STATUS_LOADING);

            if (getRecyclerView() != null) {
                // Posting moves the callback out of the bind pass, so a listener that changes data
                // and notifies does not do so while RecyclerView is laying out.
                getRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        mRequestLoadMoreListener.onLoadMore();
                    }
                });
            } else {
                mRequestLoadMoreListener.onLoadMore();
            }
        }
    }

    private void updateLoadMoreView() {
        switch (mLoadMoreStatus) {
            case STATUS_DEFAULT:
                mLoadMoreHandler.onLoadingMore();
                break;
            case STATUS_LOADING:
                mLoadMoreHandler.onLoadingMore();
                break;
            case STATUS_FAIL:
                mLoadMoreHandler.onLoadMoreField();
                break;
            case STATUS_END:
                mLoadMoreHandler.onLoadMoreEnd();
                break;
            case STATUS_WAITING:
                mLoadMoreHandler.onLoadWait();
                break;
            default:
                break;
        }
    }

    /**
     * 加载更多监听.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 图片加载控制接口.
     */
    public interface ImageLoaderHandler {
        void handleLoadImage(boolean loadImage, Object glideTag);
    }
}
