/*
 * A base fragment that shows a presenter's cards in a RecyclerView. onCreate builds the presenter
 * and registers it as a lifecycle observer. onViewCreated builds the CardAdapter and calls
 * loadData, and the presenter then pushes cards back through the ICardListPageView methods. Async
 * cards that the adapter passes to its load strategy go to one shared ParallelAsyncCardTaskRunner,
 * and each result either replaces or removes its placeholder. The adapter is rebuilt on a reload
 * only when rebuildViewWhenReload() asks for it, and pending tasks are cancelled before a rebuild
 * and when the view is destroyed.
 */
package com.cydetec.alliance.common.cardpage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.card.AsynCardInfo;
import com.cydetec.alliance.common.card.AsynCardLoadStrategy;
import com.cydetec.alliance.common.card.CardAdapter;
import com.cydetec.alliance.common.card.CardInfo;
import com.cydetec.alliance.common.card.ParallelAsyncCardTaskRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that shows a card list: its presenter loads the page data (cache first, then the net),
 * turns it into card infos and hands them to this view, which shows them through a
 * {@link CardAdapter} on {@link #getRecyclerView()}. Async cards are loaded in parallel and replace
 * their place holders when they come back (or are removed when they fail).
 */
public abstract class CardListFragment<P extends CardListPresenter> extends BaseFragment implements ICardListPageView {
    protected P mCardListPresenter;
    protected CardAdapter mCardAdapter;
    /**
     * The last state passed to changeLoadState; it is null until the presenter reports one.
     */
    private CardListLoadState mCurrentState;
    /**
     * Created on the first async load and reused across adapter rebuilds; onDestroyView cancels
     * its work but keeps the instance.
     */
    private ParallelAsyncCardTaskRunner mAsyncCardTaskRunner;

    public abstract P createPresenter();

    @NonNull
    public abstract RecyclerView getRecyclerView();

    /**
     * True makes a reload show its cards in fresh views, so cards that set up their view only once
     * show the new data.
     */
    public boolean rebuildViewWhenReload() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCardListPresenter = createPresenter();
        // The presenter gets the activity, not the fragment, as its context, and gets it before
        // loadData runs in onViewCreated.
        mCardListPresenter.mContext = getActivity();
        getLifecycle().addObserver(mCardListPresenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
        mCardListPresenter.loadData();
    }

    /**
     * Also called on a rebuild. The old adapter first stops observing the lifecycle, so only the
     * current adapter receives lifecycle events.
     */
    private void setupAdapter() {
        if (mCardAdapter != null) {
            getLifecycle().removeObserver(mCardAdapter);
        }
        mCardAdapter = new CardAdapter(getActivity());
        mCardAdapter.setAsynCardLoadStrategy(new AsynCardLoadStrategy() {
            @Override
            public void load(List<AsynCardInfo> cardInfoList) {
                if (mAsyncCardTaskRunner == null) {
                    mAsyncCardTaskRunner = new ParallelAsyncCardTaskRunner();
                }
                // Captures the adapter current at load time, so results that arrive after a
                // rebuild go to the adapter that asked for them, not the new one.
                final CardAdapter adapter = mCardAdapter;
                mAsyncCardTaskRunner.start(cardInfoList, new ParallelAsyncCardTaskRunner.OnCompleteListener() {
                    @Override
                    public void onOneComplete(AsynCardInfo asynCardInfo) {
                        // A null loadedCardInfo means the card did not load, so its placeholder is
                        // dropped rather than replaced.
                        if (asynCardInfo.loadedCardInfo != null) {
                            adapter.replaceCard(asynCardInfo, asynCardInfo.loadedCardInfo);
                        } else {
                            adapter.removeCard(asynCardInfo);
                        }
                    }

                    @Override
                    public void onAllComplete() {
                    }
                });
            }

            @Override
            public void cancel() {
                if (mAsyncCardTaskRunner != null) {
                    mAsyncCardTaskRunner.cancelAll();
                }
            }
        });
        getLifecycle().addObserver(mCardAdapter);
        getRecyclerView().setAdapter(mCardAdapter);
    }

    public void reload() {
        mCardListPresenter.reloadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mCardAdapter != null) {
            mCardAdapter.notifyCardHiddenState(hidden);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending card loads are cancelled first so that no result reaches an adapter whose view
        // is gone.
        if (mAsyncCardTaskRunner != null) {
            mAsyncCardTaskRunner.cancelAll();
        }
        if (mCardAdapter != null) {
            getLifecycle().removeObserver(mCardAdapter);
        }
        super.onDestroyView();
    }

    @Override
    public List<CardInfo> getCardList() {
        // Returns a copy, so callers can change the list without touching the adapter; before any
        // adapter exists, it returns an empty list.
        return mCardAdapter == null ? new ArrayList<CardInfo>() : new ArrayList<>(mCardAdapter.getCurrentFixedCardList());
    }

    @Override
    public void setCardList(List<CardInfo> cardList) {
        // A rebuild happens only when something is already shown; on the first fill (0 items) the
        // adapter from onViewCreated is reused. Clearing the recycled view pool keeps old view
        // holders from being bound to the new data.
        if (rebuildViewWhenReload() && mCardAdapter.getItemCount() > 0) {
            if (mAsyncCardTaskRunner != null) {
                mAsyncCardTaskRunner.cancelAll();
            }
            getRecyclerView().getRecycledViewPool().clear();
            setupAdapter();
        }
        mCardAdapter.setCardInfoList(cardList);
    }

    @Override
    public void addCard(CardInfo cardInfo) {
        mCardAdapter.addCardInfo(cardInfo);
    }

    @Override
    public void addCard(int position, CardInfo cardInfo) {
        mCardAdapter.addCardInfo(position, cardInfo);
    }

    @Override
    public void addCardList(List<CardInfo> cardList) {
        mCardAdapter.addCardInfoList(cardList);
    }

    @Override
    public void addCardList(int position, List<CardInfo> cardList) {
        mCardAdapter.addCardInfoList(position, cardList);
    }

    @Override
    public void removeCard(CardInfo cardInfo) {
        mCardAdapter.removeCard(cardInfo);
    }

    @Override
    public void updateCard(CardInfo cardInfo) {
        mCardAdapter.updateCard(cardInfo);
    }

    @Override
    public CardListLoadState getCurrentState() {
        return mCurrentState;
    }

    @Override
    public void changeLoadState(CardListLoadState state) {
        CardListLoadState old = mCurrentState;
        // The state is stored even without a view, so getCurrentState stays current.
        mCurrentState = state;
        // A late answer after the view is gone changes nothing on screen.
        if (getView() != null) {
            onLoadStateChange(old, state);
        }
    }

    @Override
    public void onLoadStateChange(CardListLoadState oldState, CardListLoadState newState) {
    }
}
