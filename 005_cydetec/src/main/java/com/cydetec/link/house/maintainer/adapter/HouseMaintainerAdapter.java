/*
 * Binds each RecommendHolderVo into a house_maintainer_select_item row showing an avatar, source
 * tags, name with grade, organisation name and two count lines. In each count line the number is
 * drawn in main_color. View lookups are cached in an ItemHolder stored as the row view's tag, so
 * recycled rows skip findViewById. The call and chat buttons dial the item's phone or open a chat
 * with its ucid. A single flag set through setCountInfoGone hides the count row in every row.
 */
package com.cydetec.link.house.maintainer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.manager.rolesource.RoleSourceUIManager;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 经纪人列表Adapter，用于选择维护人
 */
public class HouseMaintainerAdapter extends ResourceListAdapter<RecommendHolderVo> {
    /**
     * Read on every bind, so rows already on screen reflect a change only once they are bound
     * again.
     */
    private boolean mIsCountInfoHide;

    public HouseMaintainerAdapter(Context context) {
        super(context, R.layout.house_maintainer_select_item);
    }

    @Override
    public void bindView(View convertView, final int position, final RecommendHolderVo item) {
        // A recycled row already carries its holder as its tag; a new row builds one and stores
        // it.
        ItemHolder holder = (ItemHolder) convertView.getTag();
        if (holder == null) {
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        }

        final Resources resources = mContext.getResources();
        ImageUtil.loadCenterCropWithCircle(mContext, item.photo, R.drawable.img_avatar_new,
                R.drawable.img_avatar_new, holder.iv_avatar);

        // A recycled row still holds the previous item's tags, so they are cleared before the
        // current source's tags are added; otherwise they would pile up.
        holder.tagsLayout.removeAllViews();
        RoleSourceUIManager.showSourceWithTag(mContext, item.source, holder.tagsLayout);

        String showCountStr = resources.getString(R.string.house_recommend_showNum, item.showNum);
        String dealCountStr = resources.getString(R.string.house_recommend_capacityHold, item.capacityHold);

        // The same value passed into the format string is passed again as subStr, so
        // getColorSequence can find it in the formatted text and color it.
        holder.tv_show_count.setText(getColorSequence(showCountStr, item.showNum, resources.getColor(R.color.main_color)));
        holder.tv_deal_count.setText(getColorSequence(dealCountStr, item.capacityHold, resources.getColor(R.color.main_color)));
        holder.tv_agent_name.setText(StringUtil.trim(item.name) + " · " + StringUtil.trim(item.grade));
        holder.tv_org_name.setText(StringUtil.trim(item.orgName));
        holder.rl_info.setVisibility(mIsCountInfoHide ? View.GONE : View.VISIBLE);
        // A fresh listener is set on each bind so that a recycled button acts on the current item,
        // not the one it was first bound to.
        holder.btn_call.setOnClickListener(new MyClickListener(position, item));
        holder.btn_chat.setOnClickListener(new MyClickListener(position, item));
    }

    /**
     * Colors the last occurrence of subStr inside preStr. For preStr "Shows: 12" and subStr "12",
     * lastIndexOf gives 7 and to is 9, so the span covers "12". A null or empty subStr leaves the
     * text uncolored. SPAN_INCLUSIVE_INCLUSIVE also colors text later inserted at either edge of
     * the span.
     */
    private static SpannableStringBuilder getColorSequence(String preStr, String subStr, int color) {
        SpannableStringBuilder sequence = new SpannableStringBuilder(preStr);
        if (!TextUtils.isEmpty(subStr)) {
            int from = preStr.lastIndexOf(subStr);
            int to = from + subStr.length();
            sequence.setSpan(new ForegroundColorSpan(color), from, to,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return sequence;
    }

    public void setCountInfoGone(boolean goneInfo) {
        mIsCountInfoHide = goneInfo;
    }

    /**
     * A single class handles both buttons and picks the action by the clicked view's id, so it has
     * to be attached to views with id btn_call or btn_chat.
     */
    private class MyClickListener implements View.OnClickListener {
        public int mPosition;
        public RecommendHolderVo mItem;

        public MyClickListener(int position, RecommendHolderVo item) {
            mPosition = position;
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            int i = v.getId();
            if (i == R.id.btn_call) {
                ContactUtil.goToCall(mContext, mItem.phone);
            } else if (i == R.id.btn_chat) {
                HouseBusUtil.goToChat(mContext, mItem.ucid);
            }
        }
    }

    /**
     * Holds the row's child views, looked up once when a row view is first bound.
     */
    private static class ItemHolder {
        public LinearLayout ll_container;
        public ImageView iv_avatar;
        public TextView tv_agent_name;
        public TextView tv_org_name;
        public ImageView btn_chat;
        public ImageView btn_call;
        public TextView tv_show_count;
        public TextView tv_deal_count;
        public RelativeLayout rl_info;
        public FlowLayout tagsLayout;

        ItemHolder(View convertView) {
            ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
            iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            tv_agent_name = (TextView) convertView.findViewById(R.id.tv_agent_name);
            tv_org_name = (TextView) convertView.findViewById(R.id.tv_org_name);
            btn_chat = (ImageView) convertView.findViewById(R.id.btn_chat);
            btn_call = (ImageView) convertView.findViewById(R.id.btn_call);
            tv_show_count = (TextView) convertView.findViewById(R.id.tv_show_count);
            tv_deal_count = (TextView) convertView.findViewById(R.id.tv_deal_count);
            rl_info = (RelativeLayout) convertView.findViewById(R.id.rl_info);
            tagsLayout = (FlowLayout) convertView.findViewById(R.id.house_add_house_holders_tags_container);
        }
    }
}
