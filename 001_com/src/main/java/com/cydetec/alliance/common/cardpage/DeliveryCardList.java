/*
 * Collects the card changes that a presenter subclass decides on for one load: cards to add,
 * remove and update, plus the view's current list to compare against. The presenter then sets or
 * appends the add list, and applies removals before updates.
 */
package com.cydetec.alliance.common.cardpage;

import com.cydetec.alliance.common.card.CardInfo;

import java.util.ArrayList;
import java.util.List;

public class DeliveryCardList {
    /**
     * Becomes the whole card list on initial, reload and unknown loads; appended otherwise.
     */
    private List<CardInfo> mAddCardInfoList = new ArrayList<>();
    private List<CardInfo> mRemoveCardInfoList = new ArrayList<>();
    private List<CardInfo> mUpdateCardInfoList = new ArrayList<>();
    /**
     * Holds whatever list the view's getCardList returned when the load was delivered.
     */
    private List<CardInfo> mCurrentCardInfList;

    void setCurrentCardInfList(List<CardInfo> currentCardInfList) {
        mCurrentCardInfList = currentCardInfList;
    }

    List<CardInfo> getAddCardInfoList() {
        return mAddCardInfoList;
    }

    List<CardInfo> getRemoveCardInfoList() {
        return mRemoveCardInfoList;
    }

    List<CardInfo> getUpdateCardInfoList() {
        return mUpdateCardInfoList;
    }

    public List<CardInfo> peekCurrentCardInfList() {
        return mCurrentCardInfList;
    }

    public void addCardInfo(CardInfo cardInfo) {
        mAddCardInfoList.add(cardInfo);
    }

    public void addCardInfo(List<CardInfo> cardInfo) {
        mAddCardInfoList.addAll(cardInfo);
    }

    public void removeCardInfo(CardInfo cardInfo) {
        mRemoveCardInfoList.add(cardInfo);
    }

    public void updateCardInfo(CardInfo cardInfo) {
        mUpdateCardInfoList.add(cardInfo);
    }
}
