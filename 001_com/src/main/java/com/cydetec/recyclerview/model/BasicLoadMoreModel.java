package com.cydetec.recyclerview.model;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * The load-more item of CommonAdapter: START (loading), COMPLETE (removed from the list), FAILED,
 * or END (no more data).
 */
public abstract class BasicLoadMoreModel extends OrdinaryAdapter.AbstractModel<OrdinaryAdapter.ViewHolderWrapper> {

    public enum State {
        START, COMPLETE, FAILED, END
    }

    private State mState = State.START;

    public void setState(State state) {
        if (state != null) {
            mState = state;
        }
    }

    public State getState() {
        return mState;
    }
}
