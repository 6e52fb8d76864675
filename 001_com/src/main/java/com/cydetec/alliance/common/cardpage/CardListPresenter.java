/*
 * Drives a card list page: it loads page data of type T, has a subclass turn it into card add,
 * remove and update operations, and pushes those plus a load state to an ICardListPageView. The
 * first load posts a cache read to a thread pool and starts the network request at the same time;
 * later loads go to the network only. One LoadMeta per load is shared by both paths, so cache data
 * is skipped once network data has arrived. A cache miss reports failure only after the network
 * has failed. Only one HTTP call is kept, and starting another cancels it. Lifecycle events
 * register it with the event bus on create and, on destroy, unregister it and cancel the call.
 */
package com.cydetec.alliance.common.cardpage;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.cydetec.alliance.common.card.CardInfo;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.List;

import retrofit2.Response;

/**
 * 卡片控制接口
 *
 */
public abstract class CardListPresenter<T> implements LifecycleObserver {
    /**
     * View that receives every card list change and load state; set once in the constructor.
     */
    protected ICardListPageView mCardListView;
    /**
     * True until the first load runs, so only the first loadData or reloadData call tries the
     * cache.
     */
    private boolean mIsFirstLoad = true;
    protected Context mContext;
    /**
     * The latest network call; a new fetch or onDestory cancels it, so only the newest response is
     * applied.
     */
    private HttpCall<Result<T>> mCurrentHttpCall;

    public CardListPresenter(ICardListPageView cardListView) {
        mCardListView = cardListView;
    }

    /**
     * 加载数据
     * cache/net
     */
    public void loadData() {
        // On the first call initialLoad overwrites this action with INITLOAD; later it stays
        // UNKNOW, which onReciveData also treats as a full list replacement.
        LoadMeta loadMeta = new LoadMeta(LoadMeta.UNKNOW_ACTION);
        loadData(loadMeta);
        // The loading state is pushed after the load has started, shaped by the same LoadMeta
        // through adapte.
        CardListLoadState listLoadState = CardListLoadState.loadingState();
        listLoadState = listLoadState.adapte(loadMeta);
        mCardListView.changeLoadState(listLoadState);
    }

    /**
     * 重新加载数据
     * net
     */
    public void reloadData() {
        // Even a reload becomes INITLOAD if it is the first load, so the cache is tried once here
        // too.
        LoadMeta loadMeta = new LoadMeta(LoadMeta.RELOAD_ACTION);
        loadData(loadMeta);
        CardListLoadState listLoadState = CardListLoadState.loadingState();
        listLoadState = listLoadState.adapte(loadMeta);
        mCardListView.changeLoadState(listLoadState);
    }

    private void loadData(LoadMeta loadMeta) {
        if (mIsFirstLoad) {
            initialLoad(loadMeta);
        } else {
            fetchDataFromNet(loadMeta);
        }
    }

    /**
     * 初加载,先cache后net
     */
    private void initialLoad(final LoadMeta loadMeta) {
        // INITLOAD makes onReciveData replace the whole list rather than append to it.
        loadMeta.action = LoadMeta.INITLOAD_ACTION;
        if (useCache()) {
            loadMeta.netDataLoaded = false;
            loadMeta.needFetchFromLocalCache = true;
            // The cache is read off the main thread, and the result or failure is posted back to
            // the main thread.
            LJThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final T data = fetchDataFromCache();
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadMeta.loadFromCache = true;
                                if (data != null) {
                                    CardListPresenter.this.onReciveFromCache(data, loadMeta);
                                } else {
                                    CardListPresenter.this.onReciveFromCacheFail(loadMeta);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // A cache read that throws is treated like a cache miss and the exception
                        // is also uploaded.
                        e.printStackTrace();
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CardListPresenter.this.onReciveFromCacheFail(loadMeta);
                            }
                        });
                        CustomerErrorUtil.simpleUpload("fetchDataFromCacheError",
                                "KeCard", "fetchDataFromCacheError", e);
                    }
                }
            });
        }
        // The network fetch starts whether or not the cache is used. If the cache answers first
        // its cards are shown and then replaced by network data; if the network answers first,
        // netDataLoaded makes the late cache result be ignored.
        fetchDataFromNet(loadMeta);
        mIsFirstLoad = false;
    }

    /**
     * 从网上加载数据
     */
    private void fetchDataFromNet(final LoadMeta loadMeta) {
        // Cancelling the previous call makes its callback return at the isCanceled check, so an
        // older response cannot overwrite newer data.
        if (mCurrentHttpCall != null) {
            mCurrentHttpCall.cancel();
        }
        final HttpCall<Result<T>> httpCall = getPageDataHttpCall();
        mCurrentHttpCall = httpCall;
        httpCall.enqueue(new LinkCallbackAdapter<Result<T>>(mContext) {
            @Override
            public void onResponse(Result<T> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                LogUtil.d("KeCard", "fetchDataFromNet  onResponse: ");
                // Responses are dropped once this call is canceled, for example after a newer
                // request or onDestory.
                if (httpCall.isCanceled()) {
                    return;
                }
                loadMeta.loadFromCache = false;
                // A response counts as success only if the callback's dataCorrect flag is set and
                // result.data is non-null; anything else goes to onReciveFromNetFail.
                if (dataCorrect && result.data != null) {
                    CardListPresenter.this.onReciveFromNet(result.data, loadMeta);

                } else {
                    CardListPresenter.this.onReciveFromNetFail(loadMeta);
                }

            }
        });
    }

    private void cleanHttpCall() {
        if (mCurrentHttpCall != null) {
            mCurrentHttpCall.cancel();
        }
    }

    /**
     * 处理cache数据
     */
    public void onReciveFromCache(T data, LoadMeta loadMeta) {
        //如果网络数据已经回来,则不需要显示cache数据
        if (loadMeta.netDataLoaded) {
            return;
        }
        // Set so subclasses and adapte can tell, through isLoadFromCache, that this data came from
        // the cache.
        loadMeta.loadFromCache = true;
        onReciveData(data, loadMeta);
    }

    public void onReciveFromCacheFail(LoadMeta loadMeta) {
        LogUtil.d("KeCard", "onReciveFromCacheFail!!!!!");
        // A cache miss shows the failed state only if the network has already failed; otherwise
        // the network result decides. For example, if the network fails first the failed state is
        // shown, and a later empty cache shows it again.
        if (!loadMeta.netDataFailed) {
            return;
        }
        CardListLoadState listLoadState = CardListLoadState.failedState();
        listLoadState = listLoadState.adapte(loadMeta);
        mCardListView.changeLoadState(listLoadState);
    }

    /**
     * 处理net数据
     */
    public void onReciveFromNet(T data, LoadMeta loadMeta) {
        // Marked before delivery so that a cache result arriving afterwards is dropped in
        // onReciveFromCache.
        loadMeta.netDataLoaded = true;
        onReciveData(data, loadMeta);
        // Data is saved only after it is shown, and only when it came from the network.
        cacheData(data, loadMeta);
    }

    public void onReciveFromNetFail(LoadMeta loadMeta) {
        LogUtil.d("KeCard", "onReciveFromNetFail!!!!!");
        loadMeta.netDataFailed = true;
        CardListLoadState listLoadState = CardListLoadState.failedState();
        listLoadState = listLoadState.adapte(loadMeta);
        mCardListView.changeLoadState(listLoadState);
    }

    /**
     * A null meta is treated as an UNKNOW load, which replaces the list.
     */
    public void onReciveData(T data, LoadMeta loadMeta) {
        if (loadMeta == null) {
            loadMeta = new LoadMeta(LoadMeta.UNKNOW_ACTION);
        }
        //组装card 列表
        DeliveryCardList deliveryCardList = new DeliveryCardList();
        // The view's current cards are passed in so setupCardInfoList can compare against them
        // through peekCurrentCardInfList.
        deliveryCardList.setCurrentCardInfList(mCardListView.getCardList());
        setupCardInfoList(data, deliveryCardList, loadMeta);

        //处理现有card列表,主要实现添加,移除,更新等等
        if (loadMeta.action == LoadMeta.INITLOAD_ACTION || loadMeta.action == LoadMeta.RELOAD_ACTION ||
                loadMeta.action == LoadMeta.UNKNOW_ACTION) {
            mCardListView.setCardList(deliveryCardList.getAddCardInfoList());
        } else {
            mCardListView.addCardList(deliveryCardList.getAddCardInfoList());
        }
        // Removals and updates run after the list was set or appended, so they act on the new
        // list.
        processCardList(deliveryCardList);

        // Success is reported after all card changes have been applied.
        CardListLoadState listLoadState = CardListLoadState.successState();
        listLoadState = listLoadState.adapte(loadMeta);
        mCardListView.changeLoadState(listLoadState);
    }

    /**
     * All removals are applied before any update, each one as a separate view call.
     */
    private void processCardList(DeliveryCardList deliveryCardList) {
        List<CardInfo> removeCardInfoList = deliveryCardList.getRemoveCardInfoList();
        List<CardInfo> updateCardInfoList = deliveryCardList.getUpdateCardInfoList();

        if (!CollectionUtil.isEmpty(removeCardInfoList)) {
            for (CardInfo cardInfo : removeCardInfoList) {
                mCardListView.removeCard(cardInfo);
            }
        }

        if (!CollectionUtil.isEmpty(updateCardInfoList)) {
            for (CardInfo cardInfo : updateCardInfoList) {
                mCardListView.updateCard(cardInfo);
            }
        }
    }

    /**
     * ON_ANY delivers every lifecycle event here; only create, destroy, resume and pause are
     * passed on, and all others are ignored.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    private void onLifecycleChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            onCreate();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            onDestory();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            onResume();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            onPause();
        }
    }

    public void onCreate() {
        PluginEventBusUtil.register(this);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Cancelling the call makes any late response return early instead of touching the view.
     */
    public void onDestory() {
        PluginEventBusUtil.unregister(this);
        cleanHttpCall();
    }

    /**
     * Returning false skips the cache read, so even the first load uses only the network.
     */
    public boolean useCache() {
        return true;
    }

    /**
     * The default null result is handled as a cache miss.
     */
    public T fetchDataFromCache() {
        return null;
    }

    /**
     * Called on every network fetch; the returned call becomes mCurrentHttpCall.
     */
    public abstract HttpCall<Result<T>> getPageDataHttpCall();

    /**
     * Fills the DeliveryCardList with cards to add, remove and update for this data and load.
     */
    public abstract void setupCardInfoList(T data, DeliveryCardList card, LoadMeta loadMeta);

    /**
     * Called after network data has been shown, never for cache data.
     */
    public void cacheData(T t, LoadMeta loadMeta) {

    }

    /**
     * State of one load, shared by the cache and network callbacks to decide which result is shown
     * and when failure is reported.
     */
    public static class LoadMeta {
        public static final int UNKNOW_ACTION = 0;
        public static final int RELOAD_ACTION = 1;
        public static final int INITLOAD_ACTION = 2;
        public static final int LOADMORE_ACTION = 3;
        boolean needFetchFromLocalCache;
        boolean netDataLoaded;
        boolean netDataFailed;
        /**
         * True while cache data is being delivered and false for network results.
         */
        private boolean loadFromCache;
        private int action = UNKNOW_ACTION;

        public LoadMeta(int action) {
            this.action = action;
        }

        void setAction(int action) {
            this.action = action;
        }

        public int getAction() {
            return action;
        }

        public boolean isLoadFromCache() {
            return loadFromCache;
        }
    }
}
