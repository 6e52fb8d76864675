/*
 * Formats house and community card data into display strings from string resources.
 * getHousePriceDisplayString picks sale or rent formatting by house type, scaling large prices by
 * 10000 and appending the matching unit resource. The description helpers fill format resources
 * straight from card bean fields.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.msg.CommunityCardBean;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

import java.text.DecimalFormat;

public class HouseUtil {
    private static final String TAG = "HouseUtil";

    private static final int THOUSAND = 1000;
    private static final int HUNDRED = 100;
    private static final int TEN_THOUSAND = 10000;
    private static final int TEN = 10;

    /**
     * House type 1 uses sale formatting, and 2 and 3 use rent formatting. Other types prefer the
     * server-supplied string, else return the raw price, with a toast in debug builds.
     */
    public static String getHousePriceDisplayString(@NonNull Context context, int houseType, double price, String priceDisplayString) {
        switch (houseType) {
            case SecondHandHouseCardBean.HOUSE_TYPE_SELL:
                return getSecondHandHouseDisplayString(context, price);
            case SecondHandHouseCardBean.HOUSE_TYPE_RENT:
            case SecondHandHouseCardBean.HOUSE_TYPE_RENT_DISTRIBUTED_APARTMENT:
                return getRentHousePrice(context, price);
            default:
                if (!TextUtils.isEmpty(priceDisplayString)) {
                    return priceDisplayString;
                }
                String errorDesc = "unknown house type = " + houseType;
                Logg.e(TAG, errorDesc);
                // Debug builds also toast the error; release builds only log it.
                if (ChatUiSdk.getChatUiDependency().isDebug()) {
                    ToastUtil.toast(context, errorDesc);
                }
                return String.valueOf(price);
        }
    }

    /**
     * Area is rounded to a whole number and orientation trimmed before filling the format, so area
     * 89.6 shows as 90.
     */
    public static String getSecondHandHouseDescription(Context context, SecondHandHouseCardBean msgBean) {
        int bedRoom = msgBean.houseBedroomCount;
        int livingRoom = msgBean.houseHallCount;
        Long area = Math.round(msgBean.area);
        String direction = StringUtil.trim(msgBean.orientation);
        return context.getString(R.string.chatui_chat_msg_house_card_house_description, bedRoom, livingRoom, area, direction);
    }

    public static String getCommunityDescription(Context context, CommunityCardBean msgBean) {
        String districtName = msgBean.districtName;
        String bizCircleName = msgBean.bizCircleName;
        return context.getString(R.string.chatui_chat_msg_community_card_community_description, districtName, bizCircleName);
    }

    public static String getCommunityPrice(Context context, CommunityCardBean msgBean) {
        int onSaleCount = msgBean.onSaleCount;
        return context.getString(R.string.chatui_chat_msg_community_card_community_price, onSaleCount);
    }

    /**
     * Below 10000, the rounded price gets the plain unit. From 10000 the price is divided by
     * 10000, so 1,500,000 becomes 150 with the sale unit via pattern 0.##. If that quotient
     * exceeds 10000 it is divided by 100, rounded, then divided by 100 again. For example,
     * 250,000,000 gives 25000, then round(250)/100 = 2.5, shown as 2.5 with the big sale unit.
     */
    private static String getSecondHandHouseDisplayString(@NonNull Context context, double price) {
        String result;
        if (price >= TEN_THOUSAND) {
            double priceWan = price / TEN_THOUSAND;
            if (priceWan > TEN_THOUSAND) {
                double priceYi = Math.round(priceWan / HUNDRED) / (double) HUNDRED;
                result = new DecimalFormat(".##").format(priceYi) + context.getString(R.string.chatui_unit_sell_price_big);
            } else {
                result = new DecimalFormat("0.##").format(priceWan) + context.getString(R.string.chatui_unit_sell_price);
            }
        } else {
            result = Math.round(price) + context.getString(R.string.chatui_unit_price);
        }
        return result;
    }

    /**
     * Only prices strictly above 10000 are scaled, so 10000 itself shows as 10000 with the rent
     * unit. Larger ones are divided by 10000 and rounded to two decimals, and a whole result drops
     * its decimals. For example, 20000 gives 2 and 15000 gives 1.5, both with the big rent unit.
     */
    private static String getRentHousePrice(@NonNull Context context, double price) {
        String result;
        if (price > TEN_THOUSAND) {
            double priceFormat = Math.round(price / TEN_THOUSAND * HUNDRED) / (double) HUNDRED;
            if ((priceFormat - (int) priceFormat) == 0) {
                result = ((int) priceFormat) + context.getString(R.string.chatui_unit_rent_price_big);
            } else {
                result = priceFormat + context.getString(R.string.chatui_unit_rent_price_big);
            }
        } else {
            result = Math.round(price) + context.getString(R.string.chatui_unit_rent_price);
        }
        return result;
    }

}
