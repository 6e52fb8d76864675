/*
 * Binds rows of HouseInvalidateAuditVo records, reusing the ViewHolder and the binding helpers of
 * HouseInvalidateAuditAdapter. Each row shows the user, the audit time, the house card, a pass or
 * refuse stamp and the sign status, with the modify action hidden. Tapping the name opens that
 * user's screen through HouseBusUtil, unless the analytics bridge consumes the click.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseInvalidateAuditVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 房源过期审核adapter
 *
 */

public class HouseInvalidateRecordAdapter extends ResourceListAdapter<HouseInvalidateAuditVo> {

    public HouseInvalidateRecordAdapter(Context context) {
        super(context, R.layout.house_audit_invalidate_audit_item);
    }

    @Override
    public void bindView(View view, int position, final HouseInvalidateAuditVo item) {
        HouseInvalidateAuditAdapter.ViewHolder viewHolder = (HouseInvalidateAuditAdapter.ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new HouseInvalidateAuditAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.nameTv.setText(item.userName);
        viewHolder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                HouseBusUtil.goToUserActivity(mContext, item.userId);
            }
        });
        viewHolder.timeTitleTv.setText(mContext.getResources().getString(R.string.house_focus_check_audit_time));
        viewHolder.timeTv.setText(item.createTime);
        HouseInvalidateAuditAdapter.bindBaseHouseCardValue(mContext, item.houseCard, viewHolder);

        viewHolder.stateIv.setVisibility(View.VISIBLE);
        // approvalStatus 1 shows the pass label; any other value shows the refuse label.
        viewHolder.stateIv.setImageResource(item.approvalStatus == 1 ?
                R.drawable.house_audit_pass_label :
                R.drawable.house_audit_refuse_label);
        viewHolder.typeContainer.setVisibility(View.VISIBLE);
        viewHolder.typeTv.setText(item.signStatus);

        HouseInvalidateAuditAdapter.bindInvalidateInfoValue(item, viewHolder);

        // Rows in this list offer no modify action, so it stays hidden on every bind.
        viewHolder.modifyTv.setVisibility(View.GONE);


    }

}
