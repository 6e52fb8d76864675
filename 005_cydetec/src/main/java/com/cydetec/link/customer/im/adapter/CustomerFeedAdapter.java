/*
 * Binds message feed items to list rows that show a type label, a formatted time and the content
 * text. Clickable items also get a green "show details" suffix and a click handler. getView reuses
 * recycled rows through an ItemHolder kept in the view tag. It then picks a background and margins
 * from the row's place in the list, so the rows read as one grouped card. Clicks reach the
 * constructor's listener through MyClickListener, with the position and item bound at that time.
 */
package com.cydetec.link.customer.im.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.customer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CustomerFeedAdapter extends BaseListAdapter<MsgFeedBean> {

    /**
     * Caches the four child views, looked up once per inflated row, so recycled rows skip
     * findViewById.
     */
    private static class ItemHolder {
        public TextView tv_type;
        public TextView tv_timestamp;
        public TextView tv_content;
        public LinearLayout ll_container;

        public ItemHolder(View convertView) {
            tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            tv_timestamp = (TextView) convertView.findViewById(R.id.tv_timestamp);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
        }
    }

    private Context mContext;
    private OnItemClickListener<MsgFeedBean> mItemClickListener;

    public CustomerFeedAdapter(Context context, OnItemClickListener<MsgFeedBean> listener) {
        super(context);
        mContext = context;
        mItemClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ItemHolder holder;
        // A null convertView means there is no row to recycle, so a row is inflated and given a
        // new holder through its tag. Otherwise the holder stored at inflation is read back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_customer_feed_list_item, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        MsgFeedBean item = getItem(position);
        holder.tv_type.setText(item.key);
        holder.tv_timestamp.setText(DateUtil.getDateString(item.time, null, ""));
        // setText replaces the old content, so the suffix appended below never piles up when a row
        // is recycled.
        holder.tv_content.setText(item.info);
        if (item.canClick) {
            String showDetails = UIUtils.getString(R.string.show_details);
            SpannableString showDetailsSpannable = new SpannableString(showDetails);
            TextAppearanceSpan detailsApr = new TextAppearanceSpan(mContext, R.style.tv_green_16);
            // The span covers only the suffix, from 0 to its length, so only that text takes the
            // tv_green_16 appearance.
            showDetailsSpannable.setSpan(detailsApr, 0, showDetailsSpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tv_content.append(showDetailsSpannable);
            convertView.setOnClickListener(new MyClickListener(position, item));
        } else {
            // Clearing the listener matters for recycled rows. Without it, a row last bound to a
            // clickable item would still fire for this one.
            convertView.setOnClickListener(null);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A single row gets the fully framed background with margin_18 above and below. Longer
        // lists split into top, middle and bottom pieces: with 3 rows, position 0 is top, 1 is
        // middle and 2 is bottom.
        if (getCount() == 1) {
            holder.ll_container.setBackgroundResource(R.drawable.bg_content);
            layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18),
                    UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18));
        } else {
            if (position == 0) {
                holder.ll_container.setBackgroundResource(R.drawable.bg_content_top);
                layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18),
                        UIUtils.getDimens(R.dimen.margin_13), 0);
            } else if (position == getCount() - 1) {
                holder.ll_container.setBackgroundResource(R.drawable.bg_content_bottom);
                // The last row is pulled up by 0.7dp converted to pixels, so it overlaps the row
                // above, and it ends with margin_18.
                layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                        -DensityUtil.dip2px(mContext, 0.7f),
                        UIUtils.getDimens(R.dimen.margin_13), UIUtils.getDimens(R.dimen.margin_18));
            } else {
                holder.ll_container.setBackgroundResource(R.drawable.bg_content_middle);
                layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                        -DensityUtil.dip2px(mContext, 0.7f),
                        UIUtils.getDimens(R.dimen.margin_13), 0);
            }

        }
        holder.ll_container.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * A fresh listener is made on each bind, so the captured position and item match the row's
     * current content.
     */
    private class MyClickListener implements View.OnClickListener {
        public int mPosition;
        public MsgFeedBean mItem;

        public MyClickListener(int position, MsgFeedBean item) {
            mPosition = position;
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            // When the analytics bridge returns 1, the click stops here and the item listener is
            // not called.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(mPosition, mItem, v);
            }
        }
    }
}
