/*
 * Keeps headers at the front of the model list, footers at the end, an optional empty-state model
 * just after the headers, and a load-more row. The headers and footers lists mirror the entries
 * added through addHeader and addFooter, and header positions are worked out from them. The
 * load-more row is added, or refreshed if already present, each time hasMore changes or a
 * load-more model is set; its state is COMPLETE while more data exists and FINISH otherwise.
 * checkEmptyModel relies on isEmptyModel to choose between showing and removing the empty model.
 */
package com.cydetec.recyclerview.adapter;

import com.cydetec.recyclerview.model.AbstractLoadMoreModel;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter extends OrdinaryAdapter {
    private AbstractLoadMoreModel<?> loadMoreModel;
    private boolean hasMore;
    private AbstractModel<?> emptyModel = null;

    private final List<AbstractModel<?>> headers = new ArrayList<>();
    private final List<AbstractModel<?>> footers = new ArrayList<>();


    /**
     * Example: setHasMore(false) with the row already present sets FINISH and refreshes the row
     * instead of removing it.
     */
    private void addLoadMore() {
        //-----------------------------------------------
        // 如果不需要显示加载View时，直接跳过
        //-----------------------------------------------
        if (loadMoreModel != null) {
            loadMoreModel.setState(isHasMore() ? AbstractLoadMoreModel.State.COMPLETE : AbstractLoadMoreModel.State.FINISH);
            if (!contains(loadMoreModel)){
                addModel(loadMoreModel);
            } else {
                notifyModelChanged(loadMoreModel);
            }
        }
    }

    /**
     * Inserted at getItemCount(), the current end of the list, so a footer added after the
     * load-more row lands below it.
     */
    public final <M extends AbstractModel> void addFooter(final M footer) {
        if (footer != null) {
            addModel(getItemCount(), footer);
            footers.add(footer);
        }
    }

    public final <M extends AbstractModel> void addHeader(final M header) {
        if (header != null) {
            // Inserted at headers.size() before the new header is recorded: with two headers, a
            // third goes to position 2, right after them.
            addModel(headers.size(), header);
            headers.add(header);
        }
    }

    /**
     * The empty model goes directly after the headers, and only once; when isEmptyModel is false,
     * it is removed.
     */
    public void checkEmptyModel() {
        if (isEmptyModel()) {
            if(emptyModel != null && !contains(emptyModel)){
                addModel(headers.size(), emptyModel);
            }
        } else {
            remove(emptyModel);
        }
    }

    public final List<AbstractModel<?>> getFooters() {
        return footers;
    }

    public final List<AbstractModel<?>> getHeaders() {
        return headers;
    }

    /**
     * 如果有load_more则返回load_more，否则返回最后一个footer
     */
    public AbstractModel<?> getLoadMoreModelOrFirstFooter() {
        // Only hasMore is checked, so this returns null when hasMore is true but no load-more
        // model has been set.
        if (isHasMore()) {
            return loadMoreModel;
        } else if (!footers.isEmpty()) {
            return footers.get(footers.size() - 1);
        } else {
            return null;
        }
    }

    public AbstractModel<?> getLastHeader() {
        if (headers.isEmpty()) {
            return null;
        }
        return headers.get(headers.size() - 1);
    }

    public final int getLoadMorePosition() {
        return indexOfModel(loadMoreModel);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Removes the model from both the adapter list and the footer record, so later footer lookups
     * stay correct.
     */
    public final <M extends AbstractModel> void removeFooter(final M footer) {
        if (footer != null) {
            remove(footer);
            footers.remove(footer);
        }
    }

    public final <M extends AbstractModel> void removeHeader(final M header) {
        if (header != null) {
            remove(header);
            headers.remove(header);
        }
    }

    /**
     * The previous model leaves the list at once; the new one appears only when checkEmptyModel
     * runs.
     */
    public final void setEmptyModel(AbstractModel<?> model) {
        if (emptyModel == model) {
            return;
        }
        if (emptyModel != null) {
            remove(emptyModel);
        }
        emptyModel = model;
    }

    public final void setHasMore(final boolean hasMore) {
        // Setting the same value returns early, so the load-more row is not refreshed.
        if (this.hasMore == hasMore) {
            return;
        }
        this.hasMore = hasMore;
        addLoadMore();
    }

    public final void setLoadMoreModel(AbstractLoadMoreModel<?> loadMoreModel) {
        // A null argument is ignored, so the load-more model cannot be cleared here; a new one
        // replaces the old and gets its state from hasMore.
        if (loadMoreModel == null){
            return;
        }
        if (this.loadMoreModel != null) {
            remove(this.loadMoreModel);
        }
        this.loadMoreModel = loadMoreModel;
        addLoadMore();
    }

    public final void setLoadMoreState(AbstractLoadMoreModel.State state) {
        // Ignored while there is no more to load, so the row keeps FINISH.
        if (!isHasMore()) {
            return;
        }
        if (loadMoreModel == null) {
            return;
        }

        // 设置状态
        loadMoreModel.setState(state);
        // 更新LoadMoreModel
        notifyModelChanged(loadMoreModel);
    }
}
