/*
 * A load state for card lists. Three factories create the loading, success and failure states, and
 * adapte copies a LoadMeta's cache flag and action onto the state, then returns the state for
 * chaining.
 */
package com.cydetec.alliance.common.cardpage;

/**
 * 卡片列表的加载状态: 由 CardListPresenter 按 LoadMeta 的动作生成
 */
public class CardListLoadState extends ViewLoadState {

    /**
     * True when the load this state reports was answered from the local cache.
     */
    public boolean isLoadDataFromCache;

    CardListLoadState(State currentState) {
        super(currentState);
    }

    public static CardListLoadState loadingState() {
        return new CardListLoadState(State.LOADING_STATE);
    }

    public static CardListLoadState successState() {
        return new CardListLoadState(State.LOADING_SUCCESS_STATE);
    }

    public static CardListLoadState failedState() {
        return new CardListLoadState(State.LOADING_FAILED_STATE);
    }

    /**
     * 把 LoadMeta 的动作写进本状态, 返回本状态
     */
    public CardListLoadState adapte(CardListPresenter.LoadMeta loadMeta) {
        // The action starts as UNKNOW, so a null LoadMeta or an unlisted action code leaves it
        // unknown. With a null LoadMeta, isLoadDataFromCache also keeps its earlier value, which
        // is false on a new state.
        Action action = Action.UNKNOW;
        if (loadMeta != null) {
            isLoadDataFromCache = loadMeta.isLoadFromCache();
            switch (loadMeta.getAction()) {
                case CardListPresenter.LoadMeta.INITLOAD_ACTION:
                    action = Action.INITLOAD;
                    break;
                case CardListPresenter.LoadMeta.RELOAD_ACTION:
                    action = Action.RELOAD;
                    break;
                case CardListPresenter.LoadMeta.LOADMORE_ACTION:
                    action = Action.LOADMORE;
                    break;
                default:
                    break;
            }
        }
        setAction(action);
        return this;
    }
}
