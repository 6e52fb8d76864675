/*
 * Shows a DebugCardInfo's debug string. setupCard casts the root view to TextView, so the layout's
 * root must be a TextView.
 */
package com.cydetec.alliance.common.card;

import android.widget.TextView;

import com.cydetec.alliance.common.R;

/**
 * <p>Description:调试CardInfo信息卡片 </p>
 */
public class DebugCard extends SimpleVHCard<DebugCardInfo> {

    @Override
    public int getLayoutResId() {
        return R.layout.m_c_card_debug_layout;
    }

    @Override
    public void setupCard(CardViewHolder holder, DebugCardInfo info) {
        ((TextView) holder.itemView).setText(info.debugInfo);
    }
}
