/*
 * Binds discount beans to rows built in code, each a horizontal title and price pair, and lets
 * callers cap how many rows the list reports. The cap only shortens getItemCount; the base
 * adapter's data stays whole, so raising or clearing the cap shows the hidden rows again.
 */
package com.torneza.newlink.ui.house.discount;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.com.homelink.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.torneza.newlink.ui.house.model.DiscountHouseBean;

/** The discounted rooms of a project (room and price a row), at most setMaxCount rows when set. */
public class DiscountHouseAdapter extends BaseRecyclerViewAdapter<DiscountHouseBean, DiscountHouseAdapter.Holder> {
    /**
     * Any negative value means no cap; 0 shows no rows at all.
     */
    private int mMaxCount = -1;

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        // Redraws at once, since the visible row count may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // E.g. 7 items with a cap of 3 show 3 rows; with a cap of 10 they show 7.
        return mMaxCount >= 0 ? Math.min(count, mMaxCount) : count;
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        TextView price = new TextView(parent.getContext());
        price.setGravity(Gravity.END);
        // Width 0 with weight 1 gives the title all the space the price leaves, so prices line up
        // at the right edge.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(price, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row, title, price);
    }

    @Override
    protected void convert(Holder holder, int position, DiscountHouseBean item) {
        holder.title.setText(item.title);
        holder.price.setText(item.price);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;

        Holder(View itemView, TextView title, TextView price) {
            super(itemView);
            this.title = title;
            this.price = price;
        }
    }
}
