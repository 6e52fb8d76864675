/*
 * Binds operation journal entries into rows showing time, operator and operation type, using
 * house_source_operate_journal_item. Tapping the operator's name opens that user's page.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.manager.rolesource.RoleSourceUIManager;
import com.cydetec.link.house.detail.bean.HouseOperateJournalVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseOperateJournalAdapter extends ResourceListAdapter<HouseOperateJournalVo> {

    public HouseOperateJournalAdapter(Context context) {
        super(context, R.layout.house_source_operate_journal_item);
    }

    @Override
    public void bindView(View view, int position, final HouseOperateJournalVo item) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            // The holder is built once per row view and stored in its tag, so later binds reuse
            // the same three TextViews.
            viewHolder = ViewHolder.create(view);
            view.setTag(viewHolder);
        }
        viewHolder.mTimeTv.setText(item.createTime);
        // The name line combines userName with the entry's source through RoleSourceUIManager
        // rather than showing the raw name.
        viewHolder.mNameTv.setText(RoleSourceUIManager.showSourceWithName(item.userName, item.source));
        viewHolder.mTypeTv.setText(item.type);
        // A fresh listener on each bind ties the click to this item's userId, so a recycled row
        // never opens the previous entry's user.
        viewHolder.mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this )) return;
                HouseBusUtil.goToUserActivity(mContext,item.userId);
            }
        });
    }

    /**
     * Private and static; only bindView creates it, through create.
     */
    private static class ViewHolder {
        private TextView mTimeTv;
        private TextView mNameTv;
        private TextView mTypeTv;

        static ViewHolder create(View view){
            return new ViewHolder(view);
        }

        public ViewHolder(View view) {
            mTimeTv = (TextView) view.findViewById(R.id.house_operate_journal_item_time_tv);
            mNameTv = (TextView) view.findViewById(R.id.house_operate_journal_item_name_tv);
            mTypeTv = (TextView) view.findViewById(R.id.house_operate_journal_item_type_tv);
        }
    }
}
