/*
 * Card list operations the presenter calls: it reads the list for comparison, replaces or appends
 * it, then removes and updates single cards.
 */
package com.cydetec.alliance.common.cardpage;

import com.cydetec.alliance.common.card.CardInfo;

import java.util.List;

/**
 * 卡片列表操作接口
 */
public interface ICardListView {

    List<CardInfo> getCardList();

    void setCardList(List<CardInfo> cardList);

    void addCard(CardInfo cardInfo);

    void addCard(int position, CardInfo cardInfo);

    void addCardList(List<CardInfo> cardList);

    void addCardList(int position, List<CardInfo> cardList);

    void removeCard(CardInfo cardInfo);

    void updateCard(CardInfo cardInfo);
}
