/*
 * Shows the follow-up records of one business as list rows and keeps one view holder per row view
 * in that view's tag. Every row shows its item's operator name, result text, creation time and
 * life-cycle name. The row at the final position of the adapter's data gets its own icon and
 * description and hides its result field, while all earlier rows show the result.
 */
package com.cydetec.link.house.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.business.bean.BusinessDetailVo;

public class BusinessDetailAdapter extends ResourceListAdapter<BusinessDetailVo.FollowItem> {

    public BusinessDetailAdapter(Context context) {
        super(context, R.layout.house_business_detail_item);
    }

    @Override
    public void bindView(View view, int position, BusinessDetailVo.FollowItem item) {
        // Recycled row views already carry their holder in the tag, so the findViewById lookups
        // run only once per view.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Example: with five items, position 4 takes this branch and positions 0 to 3 take the
        // other one.
        if (isLast(position)) {
            holder.icon.setImageResource(R.drawable.house_business_item);
            holder.describe.setText(UIUtils.getString(R.string.house_resource_convert_to_ziroom));
            holder.result.setVisibility(View.GONE);
        } else {
            holder.icon.setImageResource(R.drawable.house_business_item_yellow);
            holder.describe.setText(UIUtils.getString(R.string.house_resource_follow));
            holder.result.setVisibility(View.VISIBLE);
        }

        // These four fields are set on every bind, whichever branch ran above, so a recycled view
        // never keeps another item's text.
        holder.name.setText(item.operatingName);
        holder.result.setText(item.resultDesc);
        holder.date.setText(item.createTime);
        holder.status.setText(item.lifeCycleName);
    }

    private boolean isLast(int position) {
        // False when mData is null, so no row is then treated as the last one. With an empty list
        // no position can match size minus one, which is -1.
        return mData != null && mData.size() - 1 == position;
    }

    public static class ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView describe;
        private TextView date;
        private TextView result;
        private TextView status;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            describe = (TextView) view.findViewById(R.id.tv_describe);
            date = (TextView) view.findViewById(R.id.tv_date);
            result = (TextView) view.findViewById(R.id.tv_result);
            status = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
