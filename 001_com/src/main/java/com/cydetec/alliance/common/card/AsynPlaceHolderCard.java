/*
 * A card that fills a list slot without showing anything. It creates an empty view of zero size,
 * and its setupCard binds no data.
 */
package com.cydetec.alliance.common.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AsynPlaceHolderCard extends SimpleVHCard<CardInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View createCardView(Context context, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent}, this, changeQuickRedirect, false, 3462, new Class[]{Context.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A bare View with 0 by 0 layout params, so it takes up no space in its parent.
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        return view;
    }

    @Override
    public void setupCard(CardViewHolder holder, CardInfo cardInfo) {
    }
}
