/*
 * A view that keeps a load state of type S and reacts when it changes.
 */
package com.cydetec.alliance.common.cardpage;

/**
 * 支持加载流程的View接口
 */
public interface ILoadStatefulView<S extends ViewLoadState> {

    S getCurrentState();

    void onLoadStateChange(S oldState, S newState);

    void changeLoadState(S state);
}
