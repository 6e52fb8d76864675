/*
 * Keeps one load-more row in the adapter's model list in step with a load-more state. START,
 * FAILED and END add the row if it is absent, push the state into it and refresh it, while
 * COMPLETE takes it out of the list. setLoadMoreModel has to be called first, since
 * setLoadMoreState ignores calls while no model is set.
 */
package com.cydetec.recyclerview.adapter;

import com.cydetec.recyclerview.model.BasicLoadMoreModel;

public class CommonAdapter extends OrdinaryAdapter {

    /**
     * 当前的加载更多状态
     */
    private BasicLoadMoreModel.State mCurrentState;
    /**
     * 加载更多Model
     */
    private BasicLoadMoreModel mLoadMoreModel;

    public final BasicLoadMoreModel.State getCurrentState() {
        return mCurrentState;
    }

    /**
     * The old model is removed from the list before the swap; the new one is added only once a
     * state is set. Passing the current instance changes nothing.
     */
    public final void setLoadMoreModel(BasicLoadMoreModel loadMoreModel) {
        if (loadMoreModel != mLoadMoreModel) {
            remove(mLoadMoreModel);
            mLoadMoreModel = loadMoreModel;
        }
    }

    /**
     * 设置加载更多的状态
     */
    public void setLoadMoreState(BasicLoadMoreModel.State state) {
        if (state == null || mLoadMoreModel == null) {
            return;
        }
        // The state is stored before branching, so getCurrentState also reports COMPLETE after the
        // row has been removed.
        mCurrentState = state;
        if (mCurrentState == BasicLoadMoreModel.State.START) {
            if (!contains(mLoadMoreModel)) {
                addModel(mLoadMoreModel);
            }
            mLoadMoreModel.setState(mCurrentState);
            notifyModelChanged(mLoadMoreModel);
        } else if (mCurrentState == BasicLoadMoreModel.State.COMPLETE) {
            remove(mLoadMoreModel);
        } else if (mCurrentState == BasicLoadMoreModel.State.FAILED) {
            if (!contains(mLoadMoreModel)) {
                addModel(mLoadMoreModel);
            }
            mLoadMoreModel.setState(mCurrentState);
            notifyModelChanged(mLoadMoreModel);
        } else if (mCurrentState == BasicLoadMoreModel.State.END) {
            if (!contains(mLoadMoreModel)) {
                addModel(mLoadMoreModel);
            }
            mLoadMoreModel.setState(mCurrentState);
            notifyModelChanged(mLoadMoreModel);
        }
    }
}
