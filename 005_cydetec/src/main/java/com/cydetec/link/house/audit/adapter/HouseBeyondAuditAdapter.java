/*
 * Binds rows of HouseBeyondAuditDetailVo.BeyondAuditItem entries into the same row layout as the
 * audit-category list, labelling each row with the item's orgName. The count cell shows a
 * no-pending message when the count is zero and otherwise the count plus a suffix string, with a
 * color set for each case.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditDetailVo;

public class HouseBeyondAuditAdapter extends ResourceListAdapter<HouseBeyondAuditDetailVo.BeyondAuditItem> {

    private Context mContext;

    public HouseBeyondAuditAdapter(Context context) {
        super(context, R.layout.house_source_review_item);
        this.mContext = context;
    }

    @Override
    public void bindView(View view, int position, HouseBeyondAuditDetailVo.BeyondAuditItem item) {
        // The holder is cached in the view's tag, so a reused row view is looked up only the first
        // time it is bound.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = ViewHolder.create(view);
            view.setTag(viewHolder);
        }

        viewHolder.typeTv.setText(item.orgName);

        // Color and text are set in both branches because the row may be recycled; a count of 5
        // becomes "5" plus the pending-count suffix in the accent color, while 0 shows the
        // no-pending string in the main text color.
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
     * Keeps the name and count TextViews of one row; create simply calls the constructor.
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
