/*
 * Placeholder card that inflates a fixed loading layout and binds nothing to it. The global
 * factory registers it for DefalutLoadingCardInfo.
 */
package com.cydetec.alliance.common.card;

import android.view.View;

import com.cydetec.alliance.common.R;

/**
 * <p>Description: 异步Task，默认的CardLoading占位</p>
 */
public class DefalutLoadingCard extends SimpleVHCard<CardInfo> {

    @Override
    public int getLayoutResId() {
        return R.layout.m_c_card_defaultloading_footer;
    }

    @Override
    public CardViewHolder onCreateCardViewHolder(View view) {
        return new CardViewHolder(view);
    }

    @Override
    public void setupCard(CardViewHolder holder, CardInfo info) {
    }
}
