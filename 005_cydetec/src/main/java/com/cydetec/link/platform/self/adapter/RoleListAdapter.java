/*
 * Shows role options as a single-choice list, marking the row at the selected position with a
 * selected text state and a visible check image.
 */
package com.cydetec.link.platform.self.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.RoleVo;

import java.util.List;

public class RoleListAdapter extends ResourceListAdapter<RoleVo> {
    /**
     * Defaults to 0, so the first row shows as selected until setSelectPosition is called. A value
     * outside the list range marks no row.
     */
    private int mSelectPosition;

    public RoleListAdapter(Context context, List<RoleVo> data) {
        super(context, R.layout.item_role, data);
    }

    @Override
    public void bindView(View view, int position, RoleVo item) {
        RoleViewHolder holder = (RoleViewHolder) view.getTag();
        if (null == holder) {
            holder = new RoleViewHolder(view);
            view.setTag(holder);
        }

        holder.mTvRoleInfo.setText(item.optionValue);
        // The selected state and the icon are both set on every bind, so a recycled row loses an
        // earlier mark.
        holder.mTvRoleInfo.setSelected(position == mSelectPosition);
        holder.mIvSelected.setVisibility(position == mSelectPosition ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stores the index; rows reflect the change the next time they are bound.
     */
    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;
    }

    public static class RoleViewHolder {
        public TextView mTvRoleInfo;
        public ImageView mIvSelected;

        public RoleViewHolder(View layout) {
            mTvRoleInfo = (TextView) layout.findViewById(R.id.tv_role_info);
            mIvSelected = (ImageView) layout.findViewById(R.id.iv_selected);
        }
    }
}
