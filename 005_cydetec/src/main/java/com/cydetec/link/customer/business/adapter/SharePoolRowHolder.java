package com.cydetec.link.customer.business.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;

/**
 * The views of one share-pool row (R.layout.cu_item_share_pool), shared by the share-pool
 * adapters: title, time, an info line, the last responsible broker, an exception note and the
 * house card. Empty texts hide their line.
 */
class SharePoolRowHolder {
    final TextView title;
    final TextView time;
    final TextView info;
    final TextView broker;
    final TextView exception;
    final FrameLayout house;

    private SharePoolRowHolder(View view) {
        title = (TextView) view.findViewById(R.id.tv_share_title);
        time = (TextView) view.findViewById(R.id.tv_share_time);
        info = (TextView) view.findViewById(R.id.tv_share_info);
        broker = (TextView) view.findViewById(R.id.tv_share_broker);
        exception = (TextView) view.findViewById(R.id.tv_share_exception);
        house = (FrameLayout) view.findViewById(R.id.fl_share_house);
    }

    static SharePoolRowHolder of(View view) {
        SharePoolRowHolder holder = (SharePoolRowHolder) view.getTag();
        if (holder == null) {
            holder = new SharePoolRowHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** "org name" or "org · broker" of the last responsible broker. */
    void setBroker(String orgName, String brokerName) {
        String text = TextUtils.isEmpty(orgName) ? brokerName
                : TextUtils.isEmpty(brokerName) ? orgName : orgName + " · " + brokerName;
        setText(broker, TextUtils.isEmpty(text) ? null
                : broker.getContext().getString(R.string.cu_share_last_broker, text));
    }

    /** The house card when the row has a house with an id; otherwise none. */
    void setHouse(HouseSourceListVo houseData) {
        house.removeAllViews();
        if (houseData != null && !TextUtils.isEmpty(houseData.houseID)) {
            house.setVisibility(View.VISIBLE);
            HouseCardHelper.addHouseCardView(house, houseData);
        } else {
            house.setVisibility(View.GONE);
        }
    }

    /** The call line: its length when connected (status 1), else "not connected". */
    static String callText(View view, int connectStatus, String callTime) {
        return connectStatus == 1
                ? view.getContext().getString(R.string.cu_share_call_length, TextUtils.isEmpty(callTime) ? "" : callTime)
                : view.getContext().getString(R.string.cu_share_call_missed);
    }
}
