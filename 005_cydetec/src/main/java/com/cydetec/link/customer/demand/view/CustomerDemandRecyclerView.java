/*
 * Shows a customer's demand items as a grid of title and description cells. The view sets its own
 * two-column layout manager when it is built. Its nested adapter inflates one item layout per cell
 * and binds each NameValueBean's name and value into that layout's two text views.
 */
package com.cydetec.link.customer.demand.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.view.FullyGridLayoutManager;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandListVo;

import java.util.List;

public class CustomerDemandRecyclerView extends RecyclerView {

    public CustomerDemandRecyclerView(Context context) {
        super(context);
        // The grid has two spans, so items are laid out two to a row.
        setLayoutManager(new FullyGridLayoutManager(context, 2));
    }

    /**
     * 需求的适配器
     */
    public static class DemandListAdapter extends Adapter<DemandListAdapter.ViewHolder> {

        private Context mContext;
        /**
         * Holds the list reference it was given, not a copy. Later changes to that list appear
         * only after the adapter is notified.
         */
        private List<DemandListVo.NameValueBean> mDataList;

        public DemandListAdapter(Context context, List<DemandListVo.NameValueBean> list) {
            mContext = context;
            mDataList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cu_customer_detail_demand_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position indexes mDataList directly, so the list must not shrink without
            // notifying the adapter first.
            DemandListVo.NameValueBean item = mDataList.get(position);
            holder.mTvDemandTitle.setText(item.getName());
            holder.mTvDemandDesc.setText(item.getValue());
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(mDataList);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView mTvDemandTitle;
            public TextView mTvDemandDesc;

            public ViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
                // Holders are marked not recyclable, so RecyclerView does not put them back into
                // its pool for reuse at other positions.
                setIsRecyclable(false);
            }

            private void initView(View itemView) {
                mTvDemandTitle = (TextView) itemView.findViewById(R.id.tv_demand_title);
                mTvDemandDesc = (TextView) itemView.findViewById(R.id.tv_demand_desc);
            }
        }
    }
}
