/*
 * Shows one row per VisitResult.VisitInfoBean: the customer name, main and non-main agent names, a
 * contact view, and a nested full-height list of that customer's visits. Each getView reuses or
 * inflates the row, clears and refills both agent groups, and sets up the contact view. It then
 * gives the nested list a new NewVisitSubAdapter holding the item's visits. The Activity passed in
 * serves as the base context and is also handed to the contact view and the sub-adapter.
 */
package com.torneza.newlink.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libcore.view.CustomerContactView;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.R2;
import com.torneza.newlink.manager.model.bean.VisitResult;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;

public class NewVisitAdapter extends BaseListAdapter<VisitResult.VisitInfoBean> {
    /**
     * Activity used to inflate name labels. It is also passed to the contact view and to the
     * sub-adapter, whose constructor casts it to Activity.
     */
    private android.app.Activity baseActivity;

    public NewVisitAdapter(android.app.Activity baseActivity) {
        super(baseActivity);
        this.baseActivity = baseActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_visit, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VisitResult.VisitInfoBean mVisitInfo = this.getItem(position);

        // Both groups are emptied first because a recycled row still holds the name labels of the
        // item it showed before. Without this, names from earlier items would pile up.
        holder.mLinearAgentGroup.removeAllViews();
        holder.mLinearNoMainAgentGroup.removeAllViews();

        holder.tvCustomerName.setText(mVisitInfo.customer_name);
        // A null or empty main-agent list gets a single placeholder label, so the group never
        // renders empty.
        if (mVisitInfo.getMainAgentNames() != null && mVisitInfo.getMainAgentNames().size() != 0) {
            for (String friendName : mVisitInfo.getMainAgentNames()) {
                // Labels are inflated without a parent, so they get the default layout params that
                // addView assigns, not params from the inflated layout's root.
                TextView nameText = (TextView) LayoutInflater.from(baseActivity).inflate(R.layout.item_new_visit, null);
                nameText.setText(friendName);
                holder.mLinearAgentGroup.addView(nameText);
            }
        } else {
            TextView nameText = (TextView) LayoutInflater.from(baseActivity).inflate(R.layout.item_new_visit, null);
            nameText.setText(getContext().getResources().getString(R.string.no_for_manager));
            holder.mLinearAgentGroup.addView(nameText);
        }
        // The same rule applies to non-main agents: one label per name, or one placeholder when
        // the list is null or empty.
        if (mVisitInfo.getNoMainAgentNames() != null && mVisitInfo.getNoMainAgentNames().size() != 0) {
            for (String partnerName : mVisitInfo.getNoMainAgentNames()) {
                TextView nameText = (TextView) LayoutInflater.from(baseActivity).inflate(R.layout.item_new_visit, null);
                nameText.setText(partnerName);
                holder.mLinearNoMainAgentGroup.addView(nameText);
            }
        } else {
            TextView nameText = (TextView) LayoutInflater.from(baseActivity).inflate(R.layout.item_new_visit, null);
            nameText.setText(getContext().getResources().getString(R.string.no_for_manager));
            holder.mLinearNoMainAgentGroup.addView(nameText);
        }

        holder.viewCustomerContact.setVisibility(View.VISIBLE);
        // Spacing is set on every bind, before the customer data.
        holder.viewCustomerContact.setSpace(16.0F);
        // No backup contact is passed: the backup name and phone are empty and the enable flag is
        // fixed at 1. The name is trimmed here but shown untrimmed above.
        holder.viewCustomerContact.initCustomerDataFrom(mVisitInfo.customer_id,
                StringUtil.trim(mVisitInfo.customer_name),
                mVisitInfo.customer_phones_list,
                "",
                "",
                1,
                baseActivity);

        // A new sub-adapter is created on every bind, so recycled rows never share visit data. Its
        // data is set after it is attached to the list.
        NewVisitSubAdapter mSubAdapter = new NewVisitSubAdapter(baseActivity);
        holder.listSub.setAdapter(mSubAdapter);
        mSubAdapter.setDatas(mVisitInfo.visits);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R2.id.tv_customer_name)
        CommonTextView tvCustomerName;
        @BindView(R2.id.view_customer_contact)
        CustomerContactView viewCustomerContact;
        @BindView(R2.id.list_sub)
        FullListView listSub;
        @BindView(R2.id.linear_main_agent_group)
        LinearLayout mLinearAgentGroup;
        @BindView(R2.id.linear_no_main_agent_group)
        LinearLayout mLinearNoMainAgentGroup;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
