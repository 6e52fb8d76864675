/*
 * Fills the rows of a business list and wires four contact buttons on each row, which call or text
 * the owner and the partner owner. A manager flag, set from outside through setIsManager, switches
 * the owner column to the creator's name and id and hides the owner call and message icons. The
 * same flag picks which statistics event code each click posts. bindView finds or creates a
 * ViewHolder kept in the view's tag, then sets every text and every listener again for the item,
 * so a recycled view never keeps the previous item's click handlers.
 */
package com.cydetec.link.house.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.business.bean.BusinessListVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BusinessListAdapter extends ResourceListAdapter<BusinessListVo> {

    /**
     * Read when a row is bound and again inside the click handlers when they run. A change
     * therefore applies to rows bound after it and to later clicks on rows already on screen.
     */
    private boolean isManager;

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    public BusinessListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void bindView(View view, final int position, final BusinessListVo vo) {
        bindValueToView(mContext, view, vo);
    }

    private void bindValueToView(Context context, View convertView, BusinessListVo bean) {
        // The holder travels with the recycled view in its tag, so the view lookups happen once
        // per view and not once per bind.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = ViewHolder.inject(convertView);
            convertView.setTag(holder);
        }
        bindValueToViewHolder(context, holder, bean);
    }

    @SuppressLint("SetTextI18n")
    private void bindValueToViewHolder(final Context context, ViewHolder holder, final BusinessListVo item) {
        holder.houseNameTv.setText(item.getHousedelAddress());
        holder.businessIdTv.setText(item.getBusinessId());
        holder.followTv.setText(item.getBusinessStatusDesc());
        holder.dataTv.setText(item.getBusinessCreateTime());
        holder.housekeeperTv.setText(item.getPartnerOwnerName());
        // In manager mode the owner column shows the record's creator and that creator's id. The
        // owner contact icons stay INVISIBLE and still hold their place in the row.
        if (isManager) {
            holder.businessOwnerTv.setText(R.string.house_write_person);
            holder.ownerTv.setText(item.creatorName);
            // Example: a creatorId of 42 is shown as " (42)" after the creator's name.
            holder.writePersonId.setText(" (" + item.creatorId + ")");
            holder.writePersonId.setVisibility(View.VISIBLE);
            holder.ownerMessageImg.setVisibility(View.INVISIBLE);
            holder.ownerCallImg.setVisibility(View.INVISIBLE);
        } else {
            // The else branch puts back every view that the manager branch changed, which matters
            // when a recycled row was last bound in the other mode.
            holder.businessOwnerTv.setText(R.string.house_owner_name);
            holder.ownerTv.setText(item.getOwnerName());
            holder.writePersonId.setVisibility(View.GONE);
            holder.ownerMessageImg.setVisibility(View.VISIBLE);
            holder.ownerCallImg.setVisibility(View.VISIBLE);
        }
        // Each bind replaces this listener, and the new one captures the current item, so a click
        // always acts on the item most recently bound to that row.
        holder.ownerCallImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the handler stops here, and no event is
                // posted and no call is started.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Only owner calls made outside manager mode post an event. In manager mode the
                // call still starts but posts nothing.
                if (!isManager) {
                    DigStatisticsManager.post("11902", null);
                }
                ContactUtil.goToCall(context, item.getOwnerPhone());
            }
        });
        holder.housekeeperCallImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Unlike the owner actions, the partner-owner actions post an event in both modes,
                // using a separate code for managers.
                if (!isManager) {
                    DigStatisticsManager.post("11904", null);
                }else{
                    DigStatisticsManager.post("11908", null);
                }
                ContactUtil.goToCall(context, item.getPartnerOwnerMobile());
            }
        });
        holder.ownerMessageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (!isManager) {
                    DigStatisticsManager.post("11903", null);
                }
                IntentUtils.gotoSendMessage(context, "", item.getOwnerPhone());
            }
        });
        holder.houseKeeperMessageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (!isManager) {
                    DigStatisticsManager.post("11905", null);
                }else{
                    DigStatisticsManager.post("11909", null);
                }
                // Reads the item's partner-owner mobile when the click happens, so it uses
                // whatever the captured item holds at that moment.
                IntentUtils.gotoSendMessage(context, "", item.getPartnerOwnerMobile());
            }
        });

    }

    /**
     * Extends RecyclerView.ViewHolder but is used here only as a cache of the row's views, kept in
     * the view's tag by the list adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView houseNameTv;
        TextView followTv;
        TextView ownerTv;
        TextView housekeeperTv;
        TextView businessIdTv;
        TextView dataTv;
        ImageView ownerCallImg;
        ImageView ownerMessageImg;
        ImageView housekeeperCallImg;
        ImageView houseKeeperMessageImg;
        TextView businessOwnerTv;
        TextView writePersonId;

        public ViewHolder(View itemView) {
            super(itemView);
            houseNameTv = (TextView) itemView.findViewById(R.id.zr_business_item_name_tv);
            followTv = (TextView) itemView.findViewById(R.id.zr_business_item_follow_tv);
            ownerTv = (TextView) itemView.findViewById(R.id.zr_business_item_owner_tv);
            housekeeperTv = (TextView) itemView.findViewById(R.id.zr_business_item_housekeeper_tv);
            businessIdTv = (TextView) itemView.findViewById(R.id.zr_business_item_id);
            dataTv = (TextView) itemView.findViewById(R.id.zr_business_item_time);
            ownerCallImg = (ImageView) itemView.findViewById(R.id.zr_business_item_call_iv);
            ownerMessageImg = (ImageView) itemView.findViewById(R.id.zr_business_item_message_iv);
            housekeeperCallImg = (ImageView) itemView.findViewById(R.id.zr_business_item_housekeeper_call_iv);
            houseKeeperMessageImg = (ImageView) itemView.findViewById(R.id.zr_business_item_housekeeper_message_iv);
            businessOwnerTv = (TextView) itemView.findViewById(R.id.business_owner_tv);
            writePersonId = (TextView) itemView.findViewById(R.id.zr_business_write_person_id);
        }

        /**
         * Used by bindValueToView when a view has no holder in its tag yet.
         */
        static ViewHolder inject(View root) {
            return new ViewHolder(root);
        }
    }
}
