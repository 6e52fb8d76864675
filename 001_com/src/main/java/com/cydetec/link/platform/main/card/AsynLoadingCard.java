/*
 * Displays a card using the m_p_asyncard_loading layout for a MainPageAsynCardInfo. The only
 * content it binds is the title text, taken from the name in the info's feedCardsVo.
 */
package com.cydetec.link.platform.main.card;

import android.widget.TextView;

import com.cydetec.alliance.common.card.CardViewHolder;
import com.cydetec.alliance.common.card.SimpleVHCard;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.card.asynccardinfo.MainPageAsynCardInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AsynLoadingCard extends SimpleVHCard<MainPageAsynCardInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutResId() {
        return R.layout.m_p_asyncard_loading;
    }

    @Override
    public void setupCard(CardViewHolder holder, MainPageAsynCardInfo info) {
        if (PatchProxy.proxy(new Object[]{holder, info}, this, changeQuickRedirect, false, 11922, new Class[]{CardViewHolder.class, MainPageAsynCardInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout must contain a TextView with id title, and info.feedCardsVo must be non-null,
        // or this line throws.
        TextView titleView = (TextView) holder.findViewById(R.id.title);
        titleView.setText(info.feedCardsVo.name);
    }
}
