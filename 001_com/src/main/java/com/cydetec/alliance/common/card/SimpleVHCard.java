package com.cydetec.alliance.common.card;

import android.view.View;

/**
 * <p>Description:
 * 基于使用 ViewHolder 简单实现, 如果卡片需要用到的 View 比较少, 可以使用此类, 反之使用 {@link com.cydetec.alliance.common.card.Card}
 * </p>
 */
public abstract class SimpleVHCard<T extends CardInfo> extends Card<T, CardViewHolder> {

    /**
     * Wraps the inflated layout in a CardViewHolder, which caches view lookups by id.
     */
    @Override
    public CardViewHolder onCreateCardViewHolder(View layoutV) {
        return new CardViewHolder(layoutV);
    }

    /**
     * Declared abstract again, so every subclass must bind its own info.
     */
    @Override
    protected abstract void setupCard(CardViewHolder holder, T info);
}
