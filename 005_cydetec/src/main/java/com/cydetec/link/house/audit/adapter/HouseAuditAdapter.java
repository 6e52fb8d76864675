/*
 * Fills each row of an audit-category list from HouseAuditVo.AuditItem entries, using the
 * inherited list adapter with one fixed row layout. Each bound row shows the item's name and
 * either a no-pending message or a pending count, and colors the count text to match the case
 * chosen.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseAuditVo;

public class HouseAuditAdapter extends ResourceListAdapter<HouseAuditVo.AuditItem> {

    private Context mContext;

    public HouseAuditAdapter(Context context) {
        super(context, R.layout.house_source_review_item);
        this.mContext = context;
    }

    @Override
    public void bindView(View view, int position, HouseAuditVo.AuditItem item) {
        // Row views are reused, so the holder is built once per view and kept in its tag; later
        // binds of the same view skip the findViewById lookups.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = ViewHolder.create(view);
            view.setTag(viewHolder);
        }

        viewHolder.typeTv.setText(item.name);

        // Both branches set the color as well as the text, so a recycled row never keeps the
        // previous item's look; a count of 3 shows "3" followed by the pending-count suffix
        // string, in the accent color.
        if (item.count == 0) {
            viewHolder.countTv.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
            viewHolder.countTv.setText(R.string.house_audit_no_pending_review);
        } else {
            viewHolder.countTv.setTextColor(
                    ContextCompat.getColor(mContext, R.color.accent_color));
            viewHolder.countTv.setText(
                    item.count + mContext.getString(R.string.house_audit_pending_review_count));
        }
    }

    /**
     * Holds the two TextViews found once in the row layout; create only wraps the constructor.
     */
    private static class ViewHolder {
        private TextView typeTv;
        private TextView countTv;

        static ViewHolder create(View itemView) {
            return new ViewHolder(itemView);
        }

        public ViewHolder(View itemView) {
            typeTv = (TextView) itemView.findViewById(R.id.house_review_type_tv);
            countTv = (TextView) itemView.findViewById(R.id.house_pending_review_tv);
        }
    }
}
