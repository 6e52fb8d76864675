/*
 * Shows HouseVisitCard rows with a name, a price, a summary line, the recent visit time and a call
 * button. bindView reuses a holder stored in the view's tag, or builds one and stores it.
 * bindValueToViewHolder then fills the holder and makes the button dial the card's mobile number
 * through ContactUtil, unless the analytics bridge consumes the click.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.HouseVisitCard;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 时间冲突的房源列表 adapter
 */
public class TimeConflictHouseAdapter extends ResourceListAdapter<HouseVisitCard> {

    public TimeConflictHouseAdapter(Context context) {
        super(context, R.layout.cu_time_conflict_house_item);
    }

    @Override
    public void bindView(View view, int position, HouseVisitCard item) {
        // A reused view brings its holder in the tag; a fresh view has none, so a holder is built
        // once and stored.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        bindValueToViewHolder(viewHolder, item);
    }

    public void bindValueToViewHolder(ViewHolder viewHolder, final HouseVisitCard item) {
        viewHolder.mTvName.setText(item.name);
        //房源价格的显示格式是不是应该统一一下？
        viewHolder.mTvPrice.setText(item.totalPrice + UIUtils.getString(R.string.unit_wan));
        StringBuilder stringBuilder = new StringBuilder();
        // Joins room counts with hyphens: bedrooms 3, parlors 2, kitchens 1 and toilets 2 give
        // "3-2-1-2". Next comes the area cast to int, so 89.9 becomes 89, followed by unit_ping.
        // Then floor/totalFloor with cu_floor, then face, with the same separator string between
        // these parts.
        stringBuilder.append(item.bedroomAmount).append('-').append(item.parlorAmount)
                .append('-').append(item.cookroomAmount).append('-')
                .append(item.toiletAmount).append(" \u00b7 ")
                .append((int) item.area).append(UIUtils.getString(R.string.unit_ping)).append(" \u00b7 ")
                .append(item.floor).append('/')
                .append(item.totalFloor).append(UIUtils.getString(R.string.cu_floor)).append(" \u00b7 ")
                .append(item.face);
        viewHolder.mTvInformation.setText(stringBuilder);
        // cu_recent_visit_time is used as a format for recentVisitTime and parsed as HTML by
        // StringUtil; toString keeps only the plain text.
        viewHolder.mTvTime.setText(StringUtil.getFromHtmlString(
                UIUtils.getString(R.string.cu_recent_visit_time), item.recentVisitTime).toString());
        // A new listener on every bind captures this row's item, so a reused view dials the number
        // of the house it shows now.
        viewHolder.mCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of 1 means analytics consumed the click, and no call is started.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                ContactUtil.goToCall(mContext, item.mobile);
            }
        });
    }

    public class ViewHolder {
        public TextView mTvName;
        public TextView mTvPrice;
        public TextView mTvInformation;
        public TextView mTvTime;
        public ImageView mCallBtn;

        ViewHolder(View view) {
            mTvName = (TextView) view.findViewById(R.id.tv_house_name);
            mTvPrice = (TextView) view.findViewById(R.id.tv_house_price);
            mTvInformation = (TextView) view.findViewById(R.id.tv_house_information);
            mTvTime = (TextView) view.findViewById(R.id.tv_house_visit_time);
            mCallBtn = (ImageView) view.findViewById(R.id.btn_call);
        }
    }
}
