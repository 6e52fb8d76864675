/*
 * Builds its card view in code as a TenantCardView rather than inflating a layout, then binds the
 * card info's data to that view. createCardView supplies the view that setupCard later reads back
 * from holder.itemView and casts. Both methods must therefore agree on the view type, or the cast
 * fails at runtime.
 */
package com.cydetec.link.platform.main.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.card.CardViewHolder;
import com.cydetec.alliance.common.card.SimpleVHCard;
import com.cydetec.link.platform.main.card.cardinfo.NewTenantCardInfo;
import com.cydetec.link.platform.main.view.TenantCardView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NewTenantCard extends SimpleVHCard<NewTenantCardInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Answers true to the base class's question of whether the view is set up only once.
     */
    @Override
    public boolean onlySetupViewOnce() {
        return true;
    }

    @Override
    public View createCardView(Context context, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent}, this, changeQuickRedirect, false, 11967, new Class[]{Context.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return new TenantCardView(context);
    }

    @Override
    public void setupCard(CardViewHolder holder, NewTenantCardInfo info) {
        if (PatchProxy.proxy(new Object[]{holder, info}, this, changeQuickRedirect, false, 11968, new Class[]{CardViewHolder.class, NewTenantCardInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // This cast is valid only because createCardView returned a TenantCardView for this
        // holder.
        TenantCardView tenantCardView = (TenantCardView) holder.itemView;
        tenantCardView.setTopDividerVisible(true);
        // info.data is passed straight through, so any null handling is left to fillView.
        tenantCardView.fillView(info.data);
    }
}
