package com.cydetec.link.customer.common.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.customer.R;

/**
 * Puts one house card (R.layout.cu_house_card_view, bound by HouseCardHolder) into a container in
 * place of what it held. A clickable card opens the house detail.
 */
public class HouseCardHelper {

    private HouseCardHelper() {
    }

    public static HouseCardHolder showHouseCardView(ViewGroup container, HouseSourceListVo house, boolean canClick,
                                                    HouseCardHolder.OnClickListener listener) {
        if (container == null || house == null) {
            return null;
        }
        container.removeAllViews();
        View card = LayoutInflater.from(container.getContext()).inflate(R.layout.cu_house_card_view, container, false);
        HouseCardHolder holder = new HouseCardHolder(card);
        HouseCardHolder.bindValueToViewHolder(container.getContext(), holder, house, canClick, listener);
        container.addView(card);
        return holder;
    }

    public static HouseCardHolder showHouseCardAndCanClick(ViewGroup container, HouseSourceListVo house) {
        return showHouseCardView(container, house, true, null);
    }

    public static HouseCardHolder showHouseCardAndNotClick(ViewGroup container, HouseSourceListVo house) {
        return showHouseCardView(container, house, false, null);
    }

    /** A clickable card. */
    public static HouseCardHolder addHouseCardView(ViewGroup container, HouseSourceListVo house) {
        return showHouseCardAndCanClick(container, house);
    }

    /** A card without its own click: the caller handles the container's clicks. */
    public static HouseCardHolder bindHouseCardView(ViewGroup container, HouseSourceListVo house) {
        return showHouseCardAndNotClick(container, house);
    }
}
