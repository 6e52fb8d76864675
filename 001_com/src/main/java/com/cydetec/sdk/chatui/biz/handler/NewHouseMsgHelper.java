/*
 * Renders a new-house card into a chat bubble's detail views. setupView fills the title,
 * description, price line and image from a NewHouseMsgBean, or clears them when the bean is null.
 * getPriceAndAreaText builds the price line: a price or a fallback string, then the area tinted in
 * a lighter color.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.NewHouseMsgBean;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SafeSpannableStringBuilder;
import com.cydetec.sdk.chatui.util.UiConstant;

public class NewHouseMsgHelper {

    /**
     * Starts from avgPrice, or from a resource string when avgPrice is empty, then appends a space
     * and the area. Only the area is colored. For example, avgPrice "12000" and area "80" give
     * "12000 80"; startIndex is 6 and the span covers indices 6 to 8, which is exactly "80".
     */
    private static SafeSpannableStringBuilder getPriceAndAreaText(Context context, NewHouseMsgBean msgBean) {
        SafeSpannableStringBuilder stringBuilder;
        if (TextUtils.isEmpty(msgBean.avgPrice)) {
            stringBuilder = new SafeSpannableStringBuilder(context.getString(R.string.chatui_chat_msg_new_house_card_no_price_string));
        } else {
            stringBuilder = new SafeSpannableStringBuilder(msgBean.avgPrice);
        }
        stringBuilder.append(' ');
        // The index is taken after the space, so the space stays uncolored and the span starts on
        // the area's first character.
        int startIndex = stringBuilder.length();
        stringBuilder.append(msgBean.area);
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.chatui_chat_input_hint)),
                startIndex, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    public static void setupView(Context context, SecondHandHouseMsgHelper.ViewHolder detailHolder,
                                 TextView msgTypeTextView, NewHouseMsgBean msgBean) {
        // The type label is set and shown before the null check, so it appears even for a card
        // that has no data.
        msgTypeTextView.setText(R.string.chatui_chat_card_type_new_house);
        msgTypeTextView.setVisibility(View.VISIBLE);
        int defaultImageLong = UiConstant.getHouseDefaultImageLong();
        // With no bean, every text is blanked and the default image is set directly, so a recycled
        // view never keeps an earlier card's content.
        if (null == msgBean) {
            SensitiveDataMonitor.monitor("");
            detailHolder.mTitleTextView.setText("");
            SensitiveDataMonitor.monitor("");
            detailHolder.mDescriptionTextView.setText("");
            SensitiveDataMonitor.monitor("");
            detailHolder.mPriceTagTextView.setText("");
            detailHolder.mHouseImageView.setImageResource(defaultImageLong);
        } else {
            String buildingName = msgBean.buildingName;
            SensitiveDataMonitor.monitor(buildingName);
            detailHolder.mTitleTextView.setText(buildingName);
            String address = msgBean.address;
            SensitiveDataMonitor.monitor(address);
            detailHolder.mDescriptionTextView.setText(address);
            SafeSpannableStringBuilder priceAndAreaText = getPriceAndAreaText(context, msgBean);
            SensitiveDataMonitor.monitor(priceAndAreaText);
            detailHolder.mPriceTagTextView.setText(priceAndAreaText);
            // The same default resource id fills both image arguments of the loader.
            CydetecImageLoader.loadCenterCrop(context, msgBean.buildingImgUrl, defaultImageLong,
                    defaultImageLong, detailHolder.mHouseImageView);
        }
    }

}
