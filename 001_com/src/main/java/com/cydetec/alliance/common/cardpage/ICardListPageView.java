/*
 * Card list operations combined with load state handling; this is the view type the presenter
 * drives.
 */
package com.cydetec.alliance.common.cardpage;

public interface ICardListPageView extends ICardListView, ILoadStatefulView<CardListLoadState> {
}
