/*
 * Adapts a list of MatchHouseInfo to rows of the cu_match_house_item layout, which both the
 * favourite and match-house fragments use. Each row's house part is filled through
 * HouseCardHolder, and a reason line shows under it only when the entry has a reason.
 */
package com.cydetec.link.customer.matchhouse.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;

import java.util.ArrayList;
import java.util.List;

/** The rows of the match-house lists: a house card and, when there is one, why it matches. */
class MatchHouseCardAdapter extends BaseDataAdapter<MatchHouseInfo> {
    private final Context mContext;
    private List<MatchHouseInfo> mDatas = new ArrayList<>();

    MatchHouseCardAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void setDatas(List<MatchHouseInfo> datas) {
        // A null list is replaced by an empty one, so getCount and getView need no null checks.
        mDatas = datas == null ? new ArrayList<MatchHouseInfo>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public MatchHouseInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cu_match_house_item, parent, false);
        }
        MatchHouseInfo item = mDatas.get(position);
        // A new HouseCardHolder is built around the card layout on each call and given the house;
        // entries without houseInfo skip the card binding.
        if (item.houseInfo != null) {
            HouseCardHolder holder = new HouseCardHolder(convertView.findViewById(R.id.layout_house));
            HouseCardHolder.bindValueToViewHolder(mContext, holder, item.houseInfo);
        }
        TextView reason = convertView.findViewById(R.id.tv_match_reason);
        // Visibility is set on every bind, not only when hiding, because the row view may be
        // reused from a row whose reason was hidden.
        reason.setVisibility(TextUtils.isEmpty(item.reason) ? View.GONE : View.VISIBLE);
        reason.setText(item.reason);
        return convertView;
    }
}
