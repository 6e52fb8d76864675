package com.cydetec.link.im.dependency;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.im.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.HouseUtil;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

/**
 * Fills a second-hand house card of a chat row (left or right handler): name, rooms/area/
 * orientation, price and picture, as the send-card dialog of ChatRelayListActivity shows them; a
 * click on the card hands it to the listener. A null card blanks the texts.
 */
public class SencondHouseMsgHelper {

    public interface SecondHosueCardClickListener {
        void viewByHomelinkWeb(View v, SecondHandHouseCardBean bean);
    }

    public static void setupView(@NonNull Context context, @NonNull ViewHolder holder,
                                 @Nullable TextView msgTypeTextView,
                                 @Nullable final SecondHandHouseCardBean bean,
                                 @Nullable final SecondHosueCardClickListener listener) {
        if (msgTypeTextView != null) {
            msgTypeTextView.setText(R.string.chatui_chat_msg_display_type_second_hand_house);
            msgTypeTextView.setVisibility(View.VISIBLE);
        }
        if (bean == null) {
            holder.mTitle.setText("");
            holder.mInfo.setText("");
            holder.mPrice.setText("");
            holder.mImage.setImageResource(R.drawable.img_defult);
            holder.mCard.setOnClickListener(null);
            return;
        }
        holder.mTitle.setText(bean.houseName);
        holder.mInfo.setText(StringUtil.getFromHtmlString(context.getString(R.string.second_hand_house_info),
                bean.houseBedroomCount, bean.houseHallCount, Math.round(bean.area), StringUtil.trim(bean.orientation)));
        holder.mPrice.setText(HouseUtil.getHousePriceDisplayString(context, bean.houseType, bean.price, bean.price_text));
        CydetecImageLoader.loadCenterCrop(context, StringUtil.trim(bean.houseImgUrl), R.drawable.img_defult,
                R.drawable.img_defult, holder.mImage);
        holder.mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (listener != null) {
                    listener.viewByHomelinkWeb(v, bean);
                }
            }
        });
    }

    public static class ViewHolder {
        final View mCard;
        final TextView mTitle;
        final TextView mInfo;
        final TextView mPrice;
        final ImageView mImage;

        public ViewHolder(@NonNull View detailView) {
            mCard = detailView;
            mTitle = (TextView) detailView.findViewById(R.id.tv_house_title);
            mInfo = (TextView) detailView.findViewById(R.id.tv_house_info);
            mPrice = (TextView) detailView.findViewById(R.id.tv_house_price);
            mImage = (ImageView) detailView.findViewById(R.id.iv_house_img);
        }
    }
}
