/*
 * Binds report history items to RecyclerView rows. Each row shows the customer name, the project
 * name, the record time, a contact view and a status tag whose text, background and last line
 * depend on the item's status code. Times on the item are in seconds and are multiplied by 1000
 * before formatting.
 */
package com.torneza.newlink.ui.work.report.history;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.view.CustomerContactView;
import com.torneza.newlink.ui.work.model.ReportHistoryItem;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.DateUtil;

import java.text.SimpleDateFormat;

public class ReportHistoryAdapter extends BaseListPageAdapter<ReportHistoryItem, ReportHistoryAdapter.ItemHolder> {

    /**
     * One formatter is reused for every row, giving year-month-day hour:minute output.
     */
    private final SimpleDateFormat mDateFormat = DateUtil.getSafeSimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Kept for the adapter's lifetime and passed to the contact view on every bind.
     */
    private Activity activity;

    public ReportHistoryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {

        View itemView = getItemView(R.layout.item_newhouse_report_history, parent);
        return new ItemHolder(itemView);
    }

    @Override
    protected void convert(ItemHolder holder, int position, ReportHistoryItem item) {
        // Empty text is set explicitly rather than skipped, so a recycled row does not keep the
        // previous item's customer.
        if (!TextUtils.isEmpty(item.customer)) {
            holder.tv_report_customer_name.setText(item.customer);
        } else {
            holder.tv_report_customer_name.setText("");
        }
        if (!TextUtils.isEmpty(item.resblockName)) {
            String resblockName = item.resblockName;
            // The build type is appended only when a project name exists: name "A" with type "B"
            // shows "A-B", and a type without a name shows nothing.
            if (!TextUtils.isEmpty(item.buildTypeName)) {
                resblockName = resblockName + "-" + item.buildTypeName;
            }
            holder.tv_newhouse_report_housesname.setText(resblockName);
        } else {
            holder.tv_newhouse_report_housesname.setText("");
        }

        String dataString;
        // Zero or a negative value means no time and shows the placeholder string; otherwise the
        // seconds become milliseconds and are formatted with mDateFormat, with "今天" passed to
        // DateUtil as its third argument.
        if (item.recordTime <= 0) {
            dataString = UIUtil.getString(mContext, R.string.newhouse_zanwu);
        } else {
            dataString = DateUtil.getDateString(item.recordTime * 1000, mDateFormat, "今天");
        }
        holder.tv_newhouse_reprot_time_params.setText(dataString);

        // Contact data, including the backup name, backup phone and its enabled flag, is handed
        // over for every row whatever the status.
        holder.view_customer_contact.initCustomerDataFrom(item.customerId, item.customer, item.phoneList, item.backName,item.backPhone,item.backPhoneIsEnable,activity);
        // Status codes 0, 1, 2 and 99 each set the tag text, a theme-dependent background and the
        // last line; no other code changes those three views.
        if (item.status == 0) {//审核中
            holder.tv_newhouse_report_state.setText(R.string.newhouse_report_status_audit);
            holder.tv_newhouse_report_lastdata.setText(R.string.newhouse_record_time);
            if (item.arriveTime <= 0) {
                dataString = UIUtil.getString(mContext, R.string.newhouse_zanwu);
            } else {
                dataString = DateUtil.getDateString(item.arriveTime * 1000, mDateFormat, "今天");
            }
            holder.tv_newhouse_report_lastdata_params.setText(dataString);

            //改皮肤
            if (ThemeHelper.getCurrentAppTheme() == R.style.AppTheme_DeYou) {
                holder.tv_newhouse_report_state.setBackgroundResource(R.drawable.bg_newhouse_tag_report_check_deyou);
            } else {
                holder.tv_newhouse_report_state.setBackgroundResource(R.drawable.bg_newhouse_tag_green);
            }

        } else if (item.status == 1) {//已验证
            // Verified items show arriveTime under the same record-time label as status 0, but
            // with a different tag.
            holder.tv_newhouse_report_state.setText(R.string.newhouse_report_status_valid);
            holder.tv_newhouse_report_lastdata.setText(R.string.newhouse_record_time);

            //改皮肤
            if (ThemeHelper.getCurrentAppTheme() == R.style.AppTheme_DeYou) {
                holder.tv_newhouse_report_state.setBackgroundResource(R.drawable.bg_newhouse_tag_report_success_deyou);
            } else {
                holder.tv_newhouse_report_state.setBackgroundResource(R.drawable.bg_newhouse_tag_red);
            }

            if (item.arriveTime <= 0) {
                dataString = UIUtil.getString(mContext, R.string.newhouse_zanwu);
            } else {
                dataString = DateUtil.getDateString(item.arriveTime * 1000, mDateFormat, "今天");
            }
            holder.tv_newhouse_report_lastdata_params.setText(dataString);

        } else if (item.status == 2) {//已失效
            holder.tv_newhouse_report_state.setText(R.string.newhouse_report_status_invalid);

            //改皮肤
            if (ThemeHelper.getCurrentAppTheme() == R.style.AppTheme_DeYou) {
                holder.tv_newhouse_report_state.setBackgroundResource(R.drawable.bg_newhouse_tag_report_fail_deyou);
            } else {
                holder.tv_newhouse_report_state.setBackgroundResource(R.drawable.bg_newhouse_tag_grey);
            }

            // Invalid items show the disable reason in place of a time, under the invalid-reason
            // label.
            holder.tv_newhouse_report_lastdata.setText(R.string.newhouse_report_invalid_reason);
            holder.tv_newhouse_report_lastdata_params.setText(item.disableReason);

        } else if (item.status == 99) {
            // Status 99 uses a literal label and the same grey or fail tag as status 2, but shows
            // arriveTime as statuses 0 and 1 do.
            holder.tv_newhouse_report_state.setText("非合作盘报备/带看");

            //改皮肤
            if (ThemeHelper.getCurrentAppTheme() == R.style.AppTheme_DeYou) {
                holder.tv_newhouse_report_state.setBackgroundResource(R.drawable.bg_newhouse_tag_report_fail_deyou);
            } else {
                holder.tv_newhouse_report_state.setBackgroundResource(R.drawable.bg_newhouse_tag_grey);
            }

            holder.tv_newhouse_report_lastdata.setText(R.string.newhouse_record_time);
            if (item.arriveTime <= 0) {
                dataString = UIUtil.getString(mContext, R.string.newhouse_zanwu);
            } else {
                dataString = DateUtil.getDateString(item.arriveTime * 1000, mDateFormat, "今天");
            }
            holder.tv_newhouse_report_lastdata_params.setText(dataString);

        }

        // The tips block is hidden when forwardTips is empty, so a recycled row does not show an
        // earlier item's tip.
        if (!TextUtils.isEmpty(item.forwardTips)) {
            holder.tips_layout.setVisibility(View.VISIBLE);
            holder.tv_tips.setText(item.forwardTips);
        } else {
            holder.tips_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the child views once, when the row is created, so convert can set them on every
     * bind without searching the view tree again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView tv_report_customer_name;
        public TextView tv_newhouse_report_state;
        public TextView tv_newhouse_report_housesname;
        public TextView tv_newhouse_reprot_time_params;
        public TextView tv_newhouse_report_lastdata_params;
        public TextView tv_tips;
        public LinearLayout tips_layout;
        public ImageView iv_divider;
        public TextView tv_newhouse_report_lastdata;
        public CustomerContactView view_customer_contact;

        public ItemHolder(View itemView) {
            super(itemView);
            tips_layout = (LinearLayout) itemView.findViewById(R.id.tips_layout);
            tv_report_customer_name = (TextView) itemView.findViewById(R.id.tv_report_customer_name); //客户名称
            tv_newhouse_report_state = (TextView) itemView.findViewById(R.id.tv_newhouse_report_state);//报备状态
            tv_newhouse_report_housesname = (TextView) itemView.findViewById(R.id.tv_newhouse_report_housesname);//楼盘名称
            tv_newhouse_reprot_time_params = (TextView) itemView.findViewById(R.id.tv_newhouse_reprot_time_params);//申请时间
            tv_newhouse_report_lastdata_params = (TextView) itemView.findViewById(R.id.tv_newhouse_report_lastdata_params);//最后结果
            tv_tips = (TextView) itemView.findViewById(R.id.tv_tips);
            iv_divider = (ImageView) itemView.findViewById(R.id.iv_divider);
            tv_newhouse_report_lastdata = (TextView) itemView.findViewById(R.id.tv_newhouse_report_lastdata);

            view_customer_contact = (CustomerContactView) itemView.findViewById(R.id.view_customer_contact);
        }

    }


}
