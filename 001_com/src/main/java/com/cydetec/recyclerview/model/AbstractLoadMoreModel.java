package com.cydetec.recyclerview.model;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * The "load more" item at the end of a list: COMPLETE (more can be loaded), LOADING, FAILED, or
 * FINISH (nothing more).
 */
public abstract class AbstractLoadMoreModel<VH extends OrdinaryAdapter.ViewHolderWrapper>
        extends OrdinaryAdapter.AbstractModel<VH> {

    public enum State {
        COMPLETE, LOADING, FAILED, FINISH
    }

    private State mState = State.COMPLETE;

    public void setState(State state) {
        if (state != null) {
            mState = state;
        }
    }

    public State getState() {
        return mState;
    }
}
