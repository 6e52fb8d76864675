/*
 * Renders a list of titled sections, each holding a nested RecyclerView of name/value lines.
 * ResourceListAdapter drives bindView for each HouseDetailMoreVo. bindView sets the section name
 * and attaches a fresh HouseDetailMoreInfoAdapter built from that section's rows. The inner
 * adapter turns each Item into one line that shows one or two name/value pairs side by side.
 */
package com.cydetec.link.house.detail.adapter.housedetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseDetailMoreVo;

import java.util.List;

/**
 * 维护信息  /  基础信息
 *
 */
public class HouseDetailMoreAdapter extends ResourceListAdapter<HouseDetailMoreVo> {
    /**
     * Passes the context and the section row layout to ResourceListAdapter.
     */
    public HouseDetailMoreAdapter(Context context) {
        super(context, R.layout.house_source_detail_more_item);
    }

    @Override
    public void bindView(View view, int position, HouseDetailMoreVo item) {
        // The first bind of a view finds no tag, so it builds a holder and stores it on the view.
        // Later binds of the same recycled view reuse that holder instead of looking the children
        // up again.
        ViewHolder holder = (ViewHolder) view.getTag();
        if(holder == null){
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.nameTv.setText(item.name);
        // A new layout manager and adapter are set on every bind, so the nested list is rebuilt
        // from item.rows each time the section is bound.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        holder.recyclerView.setAdapter(new HouseDetailMoreInfoAdapter(mContext,item.rows));
    }

    private static class ViewHolder{
        TextView nameTv;
        RecyclerView recyclerView;

        private ViewHolder(View view){
            nameTv = view.findViewById(R.id.house_detail_more_item_name_tv);
            recyclerView = view .findViewById(R.id.house_detail_more_item_info_recyclerview);
        }
    }

    static class HouseDetailMoreInfoAdapter extends RecyclerView.Adapter<HouseDetailMoreInfoAdapter.ViewHolder> {
        private Context context;
        private List<HouseDetailMoreVo.Item> items;

        public HouseDetailMoreInfoAdapter(Context context, List<HouseDetailMoreVo.Item> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.house_source_detail_more_info_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The current position is read from the holder, not from the position argument.
            List<HouseDetailMoreVo.Item.Row> rows = items.get(holder.getAdapterPosition()).list;

            // With exactly two rows, the layout's second child (index 1) is shown and filled from
            // rows.get(1). Any other size hides it, so a third or later row is never shown. The
            // get(0) below needs at least one row.
            if (rows.size() == 2) {
                ViewGroup itemLayout = (ViewGroup) holder.itemView;
                View viewright = itemLayout.getChildAt(1);
                viewright.setVisibility(View.VISIBLE);

                HouseDetailMoreVo.Item.Row itemright = rows.get(1);
                // The name gets a full-width colon appended, and the value is parsed as HTML, so
                // "<b>3</b>" is shown in bold.
                holder.name2.setText(itemright.name+"：");
                holder.value2.setText(Html.fromHtml(itemright.value));
            } else {
                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.GONE);
            }

            HouseDetailMoreVo.Item.Row itemleft = rows.get(0);
            holder.name1.setText(itemleft.name+"：");
            holder.value1.setText(Html.fromHtml(itemleft.value));
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name1;
            private TextView value1;
            private TextView name2;
            private TextView value2;

            public ViewHolder(View view) {
                super(view);
                name1 = (TextView) view.findViewById(R.id.house_detail_more_item_info_name1);
                value1 = (TextView) view.findViewById(R.id.house_detail_more_item_info_value1);
                name2 = (TextView) view.findViewById(R.id.house_detail_more_item_info_name2);
                value2 = (TextView) view.findViewById(R.id.house_detail_more_item_info_value2);
            }
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return items != null ? items.size() : 0;
        }
    }

}
