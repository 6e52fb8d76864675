/*
 * Combines several CardFactory instances behind one lookup that asks each factory in list order
 * and returns the first usable answer. The global factory is added at construction and later
 * factories are inserted at the front, so the most recently added factory is asked first and the
 * global one last.
 */
package com.cydetec.alliance.common.card;

import com.cydetec.alliance.common.util.LogUtil;

import java.util.ArrayList;

/**
 * <p>Description:CardFactory 集合，支持对多个CardFactory的组合，组装成一个入口从中调用 </p>
 */
public class CardFactorySet {

    private ArrayList<CardFactory> mFactorys = new ArrayList<>();

    public CardFactorySet() {
        mFactorys.add(GlobalCardFactory.getInstance());
    }

    /**
     * 添加一个 CardFactory
     */
    public void addCardFactory(CardFactory cardFactory) {
        // Duplicates are skipped, so adding a factory that is already present does not move it to
        // the front.
        if (mFactorys.contains(cardFactory)) {
            return;
        }
        mFactorys.add(0, cardFactory);
    }

    public Card genCard(Class<? extends CardInfo> cardInfoClass) throws CardTypeNotFoundException {
        for (CardFactory factory : mFactorys) {
            try {
                // A factory that throws is logged and passed over; the exception reaches the
                // caller only when no factory in the list produced a card.
                return factory.genCard(cardInfoClass);
            } catch (CardTypeNotFoundException e) {
                LogUtil.e("KeCard", "Can not found Card in a CardFactory[" + factory + "]", e);
            }
        }
        throw new CardTypeNotFoundException("Can not found Card by [" + cardInfoClass.getSimpleName() + "]  in CardFactorySet.");
    }

    public Card genCardByViewType(int viewType) {
        for (CardFactory factory : mFactorys) {
            Card card = factory.genCardByViewType(viewType);
            if (card != null) {
                return card;
            }
        }
        return null;
    }

    /**
     * 取第一个返回非 EMPTY_CARD_TYPE viewType 的 CardFactory 的 viewType
     */
    public int getViewType(Class<? extends CardInfo> cardInfoClass) {
        for (CardFactory factory : mFactorys) {
            int viewType = factory.getViewType(cardInfoClass);
            if (viewType != CardFactory.EMPTY_CARD_TYPE) {
                return viewType;
            }
        }
        return CardFactory.EMPTY_CARD_TYPE;
    }
}
