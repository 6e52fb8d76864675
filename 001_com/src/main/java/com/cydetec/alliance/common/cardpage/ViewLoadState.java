/*
 * Holds the state of one view load: its phase (loading, success or failed), the action that
 * started it, and an optional completion reason with a code and message. The constructors are
 * package-private, so instances can be created only within this package.
 */
package com.cydetec.alliance.common.cardpage;

/**
 * View load状态
 */
public class ViewLoadState {

    public enum Action {
        UNKNOW,
        INITLOAD,
        RELOAD,
        LOADMORE
    }

    public enum State {
        LOADING_STATE,
        LOADING_SUCCESS_STATE,
        LOADING_FAILED_STATE
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing ViewLoadState.
     */
    public class LoadCompleteReason {
        public int code;
        public String msg;
    }

    private State mCurrentState;
    private Action mAction;
    private LoadCompleteReason mCompleteReason;

    public LoadCompleteReason getCompleteReason() {
        return mCompleteReason;
    }

    public State getCurrentState() {
        return mCurrentState;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        mAction = action;
    }

    ViewLoadState(State currentState, Action action) {
        mCurrentState = currentState;
        mAction = action;
    }

    /**
     * Leaves the action null until setAction is called.
     */
    ViewLoadState(State currentState) {
        mCurrentState = currentState;
    }
}
