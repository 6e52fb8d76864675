/*
 * Adapts an ordered list of CardInfo data objects to a RecyclerView by keeping two parallel lists:
 * the infos, and the Card objects that registered factories build from them, at the same index.
 * Data enters through setCardInfoList, addCardInfo, addCardInfoList, replaceCard and setFooter,
 * where each info is turned into a Card and checked through validateCard, which can try up to four
 * substitute infos. After an insert, removal or replacement, every card's position is reassigned
 * before RecyclerView is notified. Binding hands a card-specific view holder to its Card, and
 * recycling, attach/detach, page lifecycle events, hidden state and scroll visibility are
 * forwarded to the cards. Async infos go to an optional load strategy, and detaching from the
 * RecyclerView clears all data, cancels loading and removes the scroll listener.
 */
package com.cydetec.alliance.common.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements LifecycleObserver so onLifecycleChanged receives page events once the adapter is
 * added as an observer to a Lifecycle; the raw Adapter type is narrowed to DummyVH by the bridging
 * overrides below.
 */
public class CardAdapter extends RecyclerView.Adapter implements LifecycleObserver {
    /**
     * Passed to PatchProxy.proxy at the top of most methods; when the returned result has
     * isSupported set, the method returns that result (or nothing) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Consulted by the CardInfo class for createCard and getItemViewType, and by view type for
     * onCreateViewHolder.
     */
    private CardFactorySet mCardFactorySet = new CardFactorySet();
    private Context mContext;
    /**
     * Parallel to mCardList: the info at index i belongs to the card at index i, and every
     * mutation below changes both lists at the same index.
     */
    private final List<CardInfo> mCardInfoList = new ArrayList<>();
    private final List<Card> mCardList = new ArrayList<>();
    private AsynCardLoadStrategy mAsynCardLoadStrategy;
    /**
     * First and last visible card positions last reported to the cards, both inclusive; {-1, -1}
     * means no range has been reported since the last clear.
     */
    private int[] mScrollDisplayCardBound = new int[]{-1, -1};
    /**
     * Created on the first attach to a LinearLayoutManager-backed RecyclerView and reused on later
     * attaches.
     */
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * When set, this info is the last entry of mCardInfoList, and the no-position add methods
     * insert just before it.
     */
    private CardInfo mFooterCardInfo;
    /**
     * When true, bind and card-creation failures turn into DebugCardInfo cards instead of being
     * uploaded as errors or dropped.
     */
    private boolean mShowDebugCard;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The analytics bridge sees every bind, and then the DummyVH overload does the real
        // binding.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((DummyVH) holder, position);
    }

    /**
     * Every holder comes from onCreateViewHolder, which only returns DummyVH, so the casts in
     * these bridging overrides hold.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((DummyVH) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onViewDetachedFromWindow((DummyVH) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onViewRecycled((DummyVH) holder);
    }

    /**
     * This context is handed to every card in attach and setupItemView.
     */
    public CardAdapter(Context context) {
        mContext = context;
    }

    private CardInfo getCardInfo(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3471, new Class[]{int.class}, CardInfo.class);
        if (result.isSupported) {
            return (CardInfo) result.result;
        }
        return mCardInfoList.get(position);
    }

    /**
     * Picks the card by the info's runtime class and attaches it to this adapter and its info; the
     * exception propagates to callers, which decide whether to drop the item or show a debug card.
     */
    private Card createCard(CardInfo cardInfo) throws CardTypeNotFoundException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cardInfo}, this, changeQuickRedirect, false, 3472, new Class[]{CardInfo.class}, Card.class);
        if (result.isSupported) {
            return (Card) result.result;
        }
        Card card = mCardFactorySet.genCard(cardInfo.getClass());
        if (card != null) {
            card.attach(mContext, this, cardInfo);
        }
        return card;
    }

    /**
     * Tells each card its current index; needed after any insert, removal or replacement, because
     * those shift the indexes of later cards.
     */
    private void assignCardsPos() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3473, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < mCardInfoList.size(); i++) {
            Card card = mCardList.get(i);
            card.decidePosition(i);
        }
    }

    /**
     * Only asks RecyclerView to rebind; the existing Card object is kept and setupItemView runs
     * again with the same info.
     */
    private void updateCardInternal(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3474, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        notifyItemChanged(position);
    }

    /**
     * Removes the pair from both lists at the same index without notifying RecyclerView; callers
     * send the notification and reassign positions.
     */
    private void removeCardInternal(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3475, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mCardInfoList.remove(position);
        Card card = mCardList.remove(position);
    }

    /**
     * With no strategy set, nothing is loading, so there is nothing to cancel.
     */
    private void cancelLoadingdAsyncCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3476, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (mAsynCardLoadStrategy != null) {
            mAsynCardLoadStrategy.cancel();
        }
    }

    /**
     * Async infos are dropped silently when no strategy has been set.
     */
    private void loadAsyncCard(List<AsynCardInfo> cardInfos) {
        if (PatchProxy.proxy(new Object[]{cardInfos}, this, changeQuickRedirect, false, 3477, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        } else if (mAsynCardLoadStrategy != null) {
            mAsynCardLoadStrategy.load(cardInfos);
        }
    }

    public void setAsynCardLoadStrategy(AsynCardLoadStrategy asynCardLoadStrategy) {
        mAsynCardLoadStrategy = asynCardLoadStrategy;
    }

    /**
     * Infos of the same runtime class share a view type and so share recycled views.
     */
    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3478, new Class[]{int.class}, Integer.TYPE);
        if (result.isSupported)
            return (Integer) result.result;
        return mCardFactorySet.getViewType(getCardInfo(position).getClass());
    }

    /**
     * The card returned for the view type is used as a view factory twice: once to inflate the
     * item view and once to wrap it in the card's own holder.
     */
    @Override
    public DummyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3479,
                new Class[]{ViewGroup.class, Integer.TYPE}, DummyVH.class);
        if (result.isSupported)
            return (DummyVH) result.result;
        View cardView = mCardFactorySet.genCardByViewType(viewType).createCardView(mContext, parent);
        DummyVH vh = new DummyVH(cardView);
        vh.holder = mCardFactorySet.genCardByViewType(viewType).onCreateCardViewHolder(cardView);
        return vh;
    }

    /**
     * Binds the card already stored at this position rather than creating one; vh.currentBindCard
     * records it so recycle, attach and detach can reach the same card later.
     */
    public void onBindViewHolder(final DummyVH vh, int position) {
        if (PatchProxy.proxy(new Object[]{vh, new Integer(position)}, this, changeQuickRedirect, false, 3480,
                new Class[]{DummyVH.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final CardInfo cardInfo = mCardInfoList.get(position);
        final Card card = mCardList.get(position);
        card.bindView(vh.holder);
        vh.currentBindCard = card;
        try {
            long startTime = System.nanoTime();
            // The flag lives on the item view, which survives recycling, so a recycled view of the
            // same type that was already set up is not set up again, including when updateCard
            // rebinds it.
            if (card.onlySetupViewOnce()) {
                if (vh.itemView.getTag(R.id.card_bind_flag) == null) {
                    card.setupItemView(mContext, vh.holder, cardInfo, position);
                    vh.itemView.setTag(R.id.card_bind_flag, true);
                }
            } else {
                card.setupItemView(mContext, vh.holder, cardInfo, position);
            }
            // The elapsed setup time in nanoseconds is shown on the card only in debug mode.
            long endTime = System.nanoTime();
            if (mShowDebugCard) {
                CardUtils.showDebugInfo(vh.itemView, card, cardInfo, endTime - startTime);
            }
        } catch (final Exception e) {
            if (mShowDebugCard) {
                e.printStackTrace();
                final String debugInfo = "Error setup [" + card.getClass().getSimpleName() + "]";
                LogUtil.e("KeCard", debugInfo, e);
                // Posting defers replaceCard, which calls notifyItemChanged, until after the
                // current bind; RecyclerView rejects adapter notifications while it is computing a
                // layout.
                MainThreadHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3511, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        DebugCardInfo debugCardInfo = new DebugCardInfo();
                        // The debug card shows which card class failed plus the exception message;
                        // the debug card then takes the failed card's place at the same index.
                        debugCardInfo.debugInfo = debugInfo + "\n" + e.getMessage();
                        replaceCard(cardInfo, debugCardInfo);
                    }
                });
            } else {
                // Outside debug mode the error is uploaded and rethrown, so the bind fails instead
                // of showing a half set-up card.
                CustomerErrorUtil.simpleUpload("OnBindViewHolder", "KeCard", "unbindView state error", e);
                throw e;
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3481, new Class[0], Integer.TYPE);
        if (result.isSupported)
            return (Integer) result.result;
        // The count comes from the info list, so it matches mCardList only while both lists are
        // changed together.
        return mCardInfoList.size();
    }

    /**
     * Lets the card release the holder before the view goes back to the pool, then clears the link
     * so a later attach or detach on this holder reaches no stale card.
     */
    public void onViewRecycled(DummyVH vh) {
        if (PatchProxy.proxy(new Object[]{vh}, this, changeQuickRedirect, false, 3482,
                new Class[]{DummyVH.class}, Void.TYPE).isSupported) {
            return;
        }
        vh.currentBindCard.unbindView(vh.holder);
        vh.currentBindCard = null;
        super.onViewRecycled(vh);
    }

    /**
     * Forwards only while a card is bound; a holder that was recycled has currentBindCard set to
     * null.
     */
    public void onViewDetachedFromWindow(DummyVH vh) {
        if (PatchProxy.proxy(new Object[]{vh}, this, changeQuickRedirect, false, 3483,
                new Class[]{DummyVH.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewDetachedFromWindow(vh);
        if (vh.currentBindCard != null) {
            vh.currentBindCard.onCardViewDetachedFromWindow(vh.holder);
        }
    }

    public void onViewAttachedToWindow(DummyVH vh) {
        if (PatchProxy.proxy(new Object[]{vh}, this, changeQuickRedirect, false, 3484,
                new Class[]{DummyVH.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewAttachedToWindow(vh);
        if (vh.currentBindCard != null) {
            vh.currentBindCard.onCardViewAttachedToWindow(vh.holder);
        }
    }

    /**
     * Scroll visibility tracking needs the first and last visible positions, so it is set up only
     * for a LinearLayoutManager; other layout managers get no scroll notifications.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 3485,
                new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        LinearLayoutManager linearLayoutManager = null;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        if (linearLayoutManager != null) {
            setupOnScrollListner(recyclerView, linearLayoutManager);
        }
    }

    /**
     * Detaching resets everything: the card lists and footer are cleared, pending async loads are
     * cancelled and the scroll listener is removed, so data must be set again after a reattach.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 3486,
                new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromRecyclerView(recyclerView);
        clearCardListData();
        cancelLoadingdAsyncCard();
        removeOnScrollLister(recyclerView);
    }

    /**
     * The listener is created once and keeps the layout manager it was first created with.
     */
    private void setupOnScrollListner(RecyclerView recyclerView,
                                      LinearLayoutManager linearLayoutManager) {
        if (PatchProxy.proxy(new Object[]{recyclerView, linearLayoutManager}, this, changeQuickRedirect, false, 3487,
                new Class[]{RecyclerView.class, LinearLayoutManager.class}, Void.TYPE).isSupported) {
            return;
        }
        if (onScrollListener == null) {
            onScrollListener = new OnScrollListener(linearLayoutManager);
        }
        recyclerView.addOnScrollListener(onScrollListener);
    }

    private void removeOnScrollLister(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 3488,
                new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (onScrollListener != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
    }

    /**
     * Resetting the bound to {-1, -1} means the next scroll report hides no cards and only marks
     * the new range as shown.
     */
    private void clearCardListData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mFooterCardInfo = null;
        mScrollDisplayCardBound[0] = -1;
        mScrollDisplayCardBound[1] = -1;
        mCardList.clear();
        mCardInfoList.clear();
        notifyDataSetChanged();
    }

    /**
     * Cards get events in list order, including cards that are not on screen.
     */
    private void notifyCardLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (PatchProxy.proxy(new Object[]{owner, event}, this, changeQuickRedirect, false, 3490,
                new Class[]{LifecycleOwner.class, Lifecycle.Event.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mCardList != null) {
            for (Card card : mCardList) {
                card.onPageLifecycleChange(owner, event);
            }
        }
    }

    /**
     * Forwards the hidden state to every card in the list, visible or not.
     */
    public void notifyCardHiddenState(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3491,
                new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        for (Card card : mCardList) {
            card.onHiddenChanged(hidden);
        }
    }

    /**
     * ON_ANY makes the adapter receive every lifecycle event of the observed owner, each forwarded
     * to all cards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    private void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (PatchProxy.proxy(new Object[]{owner, event}, this, changeQuickRedirect, false, 3492,
                new Class[]{LifecycleOwner.class, Lifecycle.Event.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.d("KeCard", "onLifecycleChanged() called with: owner = [" + owner + "], event = [" + event + "]");
        notifyCardLifecycleChanged(owner, event);
    }

    /**
     * Cards that leave the visible range (first and last inclusive) get
     * notifyScrollDisplayChanged(false), and every card in the new range gets true, not only the
     * ones newly shown. For example, going from [2,6] to [4,8] hides cards 2 and 3 (count =
     * min(4,6+1) - 2 = 2). Going from [2,6] to [0,3] hides cards 6, 5 and 4 (count =
     * 6 - max(3,2-1) = 3).
     */
    private void notifyScrollDisplayCard(int first, int last) {
        if (PatchProxy.proxy(new Object[]{new Integer(first), new Integer(last)}, this, changeQuickRedirect, false, 3493,
                new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int oldFirst = mScrollDisplayCardBound[0];
        int oldLast = mScrollDisplayCardBound[1];
        if (oldFirst == first && oldLast == last) {
            return;
        }
        LogUtil.d("KeCard", "notifyScrollDisplayCard() called with: first = [" + first + "], last = [" + last + "]");
        // With no earlier range, no card needs to be told it left the screen.
        if (oldFirst != -1 || oldLast != -1) {
            // Removals may have shrunk the list since the last report; for example, an old range
            // [2,6] with only 5 cards left is clamped to [2,4] so no index past the end is read.
            if (oldLast >= mCardList.size()) {
                oldLast = mCardList.size() - 1;
            }
            if (first > oldFirst) {
                int count = Math.min(first, oldLast + 1) - oldFirst;
                for (int i = 0; i < count; i++) {
                    Card card = mCardList.get(i + oldFirst);
                    card.notifyScrollDisplayChanged(false);
                }
            }
            if (oldLast > last) {
                int count = oldLast - Math.max(last, oldFirst - 1);
                for (int i = 0; i < count; i++) {
                    Card card = mCardList.get(oldLast - i);
                    card.notifyScrollDisplayChanged(false);
                }
            }
        }
        // Every card in the new range must have a bound view holder; one without it is uploaded
        // and thrown as IllegalStateException, ending this scroll callback before the new range is
        // stored.
        for (int i = first; i <= last; i++) {
            Card card = mCardList.get(i);
            if (card.mCurrentBindVH == null) {
                String msg = "card.mCurrentBindVH == null " + " m" +
                        "pos = " + card.getPosition() + ",   isActive = " + card.isActive() +
                        ",    first = " + first + ",    last = " + last;

                CustomerErrorUtil.simpleUpload("NotifyScrollDisplayCard", "KeCard", msg,
                        new IllegalStateException(msg));
                throw new IllegalStateException(msg);
            }
            card.notifyScrollDisplayChanged(true);
        }
        // Stored only after every card in the range was notified, so a repeat call with the same
        // range returns early.
        mScrollDisplayCardBound[0] = first;
        mScrollDisplayCardBound[1] = last;
    }

    /**
     * Factories registered here are what createCard, getItemViewType and onCreateViewHolder
     * consult.
     */
    public void addCardFactory(CardFactory cardFactory) {
        if (PatchProxy.proxy(new Object[]{cardFactory}, this, changeQuickRedirect, false, 3494,
                new Class[]{CardFactory.class}, Void.TYPE).isSupported) {
            return;
        }
        mCardFactorySet.addCardFactory(cardFactory);
    }

    /**
     * A null or empty list is ignored and the current cards stay; otherwise the old data is
     * cleared and pending async loads are cancelled before the new list is appended.
     */
    public void setCardInfoList(List<CardInfo> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 3495,
                new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        clearCardListData();
        cancelLoadingdAsyncCard();
        addCardInfoList(list);
    }

    /**
     * With a footer present, the card goes at size - 1, just before the footer; for example, with
     * 5 entries including the footer, it is inserted at 4 and the footer moves to 5.
     */
    public void addCardInfo(CardInfo cardInfo) {
        if (PatchProxy.proxy(new Object[]{cardInfo}, this, changeQuickRedirect, false, 3496,
                new Class[]{CardInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mFooterCardInfo != null) {
            addCardInfo(mCardInfoList.size() - 1, cardInfo);
        } else {
            addCardInfo(mCardInfoList.size(), cardInfo);
        }
    }

    /**
     * A null info is ignored; otherwise it goes through the same path as a one-element list.
     */
    public void addCardInfo(int position, CardInfo cardInfo) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), cardInfo}, this, changeQuickRedirect, false, 3497,
                new Class[]{Integer.TYPE, CardInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cardInfo == null) {
            return;
        }
        addCardInfoList(position, Arrays.asList(cardInfo));
    }

    /**
     * Same footer rule as addCardInfo: the new items land before the footer, or at the end when
     * there is none.
     */
    public void addCardInfoList(List<CardInfo> cardInfoList) {
        if (PatchProxy.proxy(new Object[]{cardInfoList}, this, changeQuickRedirect, false, 3498,
                new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mFooterCardInfo != null) {
            addCardInfoList(mCardInfoList.size() - 1, cardInfoList);
        } else {
            addCardInfoList(mCardInfoList.size(), cardInfoList);
        }

    }

    /**
     * The notified count is the number of cards actually added, which can be smaller than the
     * input when items fail validation or their type is unknown.
     */
    public void addCardInfoList(int position, List<CardInfo> cardInfoList) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), cardInfoList}, this, changeQuickRedirect,
                false, 3499, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        List<Card> addedList = addCardInfoListInternal(position, cardInfoList);
        if (!CollectionUtil.isEmpty(cardInfoList)) {
            assignCardsPos();
            notifyItemRangeInserted(position, addedList.size());
        }
    }

    /**
     * Builds and validates all cards first, then inserts them into both lists in one step, so a
     * failing item never leaves the lists half updated.
     */
    private List<Card> addCardInfoListInternal(int position, List<CardInfo> cardInfoList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), cardInfoList}, this, changeQuickRedirect,
                false, 3500, new Class[]{Integer.TYPE, List.class}, List.class);
        if (result.isSupported) {
            return (List<Card>) result.result;
        }
        if (CollectionUtil.isEmpty(cardInfoList)) {
            return null;
        }
        // A position outside 0..size, both inclusive, adds nothing and returns null.
        if (position < 0 || position > mCardInfoList.size()) {
            return null;
        }
        List<Card> addedList = new ArrayList<>();
        List<CardInfo> addedDataList = new ArrayList<>(cardInfoList.size());
        List<AsynCardInfo> asynCardInfos = null;
        for (int i = 0; i < cardInfoList.size(); i++) {
            CardInfo cardInfo = cardInfoList.get(i);
            try {
                Card card = createCard(cardInfo);
                // The validated pair can hold a substitute info and card instead of the ones built
                // here; a null pair drops the item, so three inputs with one unrecoverable item
                // add two cards.
                CardPair cp = validateCard(cardInfo, card);
                if (cp != null) {
                    addedList.add(cp.card);
                    addedDataList.add(cp.cardInfo);
                    if (cp.cardInfo instanceof AsynCardInfo) {
                        if (asynCardInfos == null) {
                            asynCardInfos = new ArrayList<>();
                        }
                        asynCardInfos.add((AsynCardInfo) cp.cardInfo);
                    }
                }
            } catch (CardTypeNotFoundException e) {
                // In debug mode a DebugCardInfo card with the exception message takes the unknown
                // item's place; otherwise the item is logged, uploaded and dropped.
                if (mShowDebugCard) {
                    LogUtil.e("KeCard", e.getMessage(), e);
                    DebugCardInfo debugCardInfo = new DebugCardInfo();
                    debugCardInfo.debugInfo = e.getMessage();
                    try {
                        Card card = createCard(debugCardInfo);
                        addedDataList.add(debugCardInfo);
                        addedList.add(card);
                    } catch (CardTypeNotFoundException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    LogUtil.e("KeCard", e.getMessage(), e);
                    CustomerErrorUtil.simpleUpload("CardTypeNotFound", "KeCard", "Card type not found in addCardInfoListInternal", e);
                }
            }
        }
        // Both lists get the new entries at the same position, which keeps the index pairing
        // between them.
        mCardInfoList.addAll(position, addedDataList);
        mCardList.addAll(position, addedList);
        // Async infos are handed to the strategy in one batch, after both lists already hold them.
        if (asynCardInfos != null && asynCardInfos.size() > 0) {
            loadAsyncCard(asynCardInfos);
        }
        return addedList;
    }

    /**
     * Inserts an already validated pair at the same index in both lists without notifying
     * RecyclerView; an async info starts loading at once.
     */
    private void addCardInternal(int position, CardInfo cardInfo, Card card) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), cardInfo, card}, this, changeQuickRedirect, false, 3501,
                new Class[]{Integer.TYPE, CardInfo.class, Card.class}, Void.TYPE).isSupported) {
            return;
        }
        mCardInfoList.add(position, cardInfo);
        mCardList.add(position, card);
        if (cardInfo instanceof AsynCardInfo) {
            loadAsyncCard(Arrays.asList((AsynCardInfo) cardInfo));
        }
    }

    /**
     * A card that accepts its info is used as is; otherwise the card supplies a substitute info,
     * which goes through up to four more create-and-validate attempts.
     */
    private CardPair validateCard(CardInfo originCardInfo, Card originCard) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originCardInfo, originCard}, this, changeQuickRedirect, false, 3502,
                new Class[]{CardInfo.class, Card.class}, CardPair.class);
        if (result.isSupported) {
            return (CardPair) result.result;
        }
        if (originCard.validateCardInfo(originCardInfo)) {
            CardPair cp = new CardPair();
            cp.cardInfo = originCardInfo;
            cp.card = originCard;
            return cp;
        } else {
            CardInfo validatedDataInfo = originCard.invalidDataCard(originCardInfo);
            return recusiveValidateCard(validatedDataInfo, 0, 4);
        }
    }

    /**
     * Each level builds a fresh card for the current info; levels 0 to 3 are tried with maxLevel
     * 4, and reaching level 4, a null substitute or an unknown card type yields null, so the item
     * is dropped.
     */
    private CardPair recusiveValidateCard(CardInfo originCardInfo, int currentLevel, int maxLevel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originCardInfo, new Integer(currentLevel), new Integer(maxLevel)}, this, changeQuickRedirect, false, 3503,
                new Class[]{CardInfo.class, Integer.TYPE, Integer.TYPE}, CardPair.class);
        if (result.isSupported) {
            return (CardPair) result.result;
        }
        if (originCardInfo == null) {
            return null;
        }
        if (currentLevel >= maxLevel) {
            return null;
        }
        try {
            Card card = createCard(originCardInfo);
            if (card.validateCardInfo(originCardInfo)) {
                CardPair cp = new CardPair();
                cp.card = card;
                cp.cardInfo = originCardInfo;
                return cp;
            }

            CardInfo info = card.invalidDataCard(originCardInfo);
            return recusiveValidateCard(info, currentLevel + 1, maxLevel);
        } catch (CardTypeNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The info is found with indexOf, so the first entry equal to it is rebound; an info not in
     * the list is ignored.
     */
    public void updateCard(CardInfo cardInfo) {
        if (PatchProxy.proxy(new Object[]{cardInfo}, this, changeQuickRedirect, false, 3504,
                new Class[]{CardInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cardInfo == null) {
            return;
        }
        int position = mCardInfoList.indexOf(cardInfo);
        if (position >= 0) {
            updateCardInternal(position);
        }
    }

    /**
     * The removal is applied to the lists before notifyItemRemoved, and the later cards are
     * renumbered afterwards because their indexes dropped by one.
     */
    public void removeCard(CardInfo cardInfo) {
        if (PatchProxy.proxy(new Object[]{cardInfo}, this, changeQuickRedirect, false, 3505,
                new Class[]{CardInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cardInfo == null) {
            return;
        }
        int position = mCardInfoList.indexOf(cardInfo);
        if (position >= 0) {
            removeCardInternal(position);
            notifyItemRemoved(position);
            assignCardsPos();
        }
    }

    /**
     * Returns the replaced position or -1; only on success are positions reassigned and the item
     * rebound.
     */
    public int replaceCard(CardInfo oldCardInfo, CardInfo newCardInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oldCardInfo, newCardInfo}, this, changeQuickRedirect, false, 3506,
                new Class[]{CardInfo.class, CardInfo.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int pos = replaceCardInternal(oldCardInfo, newCardInfo);
        if (pos >= 0) {
            assignCardsPos();
            notifyItemChanged(pos);
        }
        return pos;
    }

    /**
     * The old pair is removed only once the new card validates, so a failed replacement leaves the
     * old card in place. The stored info can be a substitute from validation rather than
     * newCardInfo, so later lookups by newCardInfo may not find it.
     */
    public int replaceCardInternal(CardInfo oldCardInfo, CardInfo newCardInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oldCardInfo, newCardInfo}, this, changeQuickRedirect, false, 3507,
                new Class[]{CardInfo.class, CardInfo.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        LogUtil.d("KeCard", "replaceCard() called with: oldCardInfo = [" + oldCardInfo + "], newCardInfo = [" + newCardInfo + "]");
        if (oldCardInfo == null || newCardInfo == null) {
            return -1;
        }

        int pos = mCardInfoList.indexOf(oldCardInfo);
        if (pos >= 0) {
            try {
                Card newCard = createCard(newCardInfo);
                CardPair cp = validateCard(newCardInfo, newCard);
                if (cp != null) {
                    removeCardInternal(pos);
                    addCardInternal(pos, cp.cardInfo, cp.card);
                    return pos;
                }
            } catch (CardTypeNotFoundException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns a read-only view over mCardInfoList rather than a copy, so later adds and removals
     * show through it.
     */
    public List<CardInfo> getCurrentFixedCardList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3508, new Class[0],
                List.class);
        if (result.isSupported) {
            return (List<CardInfo>) result.result;
        }
        // The footer is always the last item and is excluded here
        if (mFooterCardInfo != null && mCardInfoList.size() > 0) {
            return Collections.unmodifiableList(mCardInfoList.subList(0, mCardInfoList.size() - 1));
        }
        return Collections.unmodifiableList(mCardInfoList);
    }

    /**
     * The old footer is removed first, and the new one is added while mFooterCardInfo is null so
     * that it lands at the end instead of before the last item. Only then is it recorded as the
     * footer.
     */
    public void setFooter(CardInfo footerCardInfo) {
        if (PatchProxy.proxy(new Object[]{footerCardInfo}, this, changeQuickRedirect, false, 3509,
                new Class[]{CardInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mFooterCardInfo != null) {
            removeCard(mFooterCardInfo);
            mFooterCardInfo = null;
        }
        addCardInfo(footerCardInfo);
        mFooterCardInfo = footerCardInfo;
    }

    /**
     * Does nothing when no footer is set; otherwise the footer card is removed through removeCard
     * like any other card.
     */
    public void removeFooter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3510, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mFooterCardInfo != null) {
            removeCard(mFooterCardInfo);
            mFooterCardInfo = null;
        }
    }

    /**
     * The result of validation: the info and card to store, which may differ from the ones first
     * passed in.
     */
    static private class CardPair {
        CardInfo cardInfo;
        Card card;
    }

    /**
     * Wraps the card-specific holder in the holder type RecyclerView works with, and records which
     * card is currently bound to it.
     */
    class DummyVH extends RecyclerView.ViewHolder {
        public CardViewHolder holder;
        public Card currentBindCard;

        public DummyVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reads the outer mCardList, so its range check follows the adapter's current data.
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private LinearLayoutManager mLinearLayoutManager;

        OnScrollListener(LinearLayoutManager linearLayoutManager) {
            this.mLinearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 3512,
                    new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            int begin = mLinearLayoutManager.findFirstVisibleItemPosition();
            int end = mLinearLayoutManager.findLastVisibleItemPosition();

            LogUtil.d("KeCard", "onScrolled:  [ " + begin + " - " + end + " ]");

            int cardSize = mCardList.size();
            // findFirstVisibleItemPosition and findLastVisibleItemPosition return
            // RecyclerView.NO_POSITION (-1) when nothing is visible, and the range is reported
            // only when both ends index an existing card.
            if (begin >= 0 && begin < cardSize && end >= 0 && end < cardSize) {
                notifyScrollDisplayCard(begin, end);
            }
        }
    }
}
