/*
 * Fills each remark row from its item and reuses rows through a ViewHolder kept in the view's tag.
 * Decorations depend on position: only the first row shows empty_view, and the last row hides the
 * remark icon and divider. The date is built from a seconds timestamp.
 */
package com.torneza.newlink.ui.customer.detail.remark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.torneza.newlink.R2;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.ui.customer.model.NewHouseRemarkInfoVo;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;

public class CustomerRemarkListAdapter extends BaseListAdapter<NewHouseRemarkInfoVo> {
    public CustomerRemarkListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_newhouse_remark_list, null);
            viewHolder = new ViewHolder(convertView);
            // The holder is stored in the tag so a recycled view skips the ButterKnife lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility because a recycled row keeps whatever state its previous
        // position left.
        if (position == 0) {
            viewHolder.empty_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.empty_view.setVisibility(View.GONE);
        }
        // With a single item, position 0 is both first and last, so empty_view is shown and the
        // icon and divider are hidden.
        if (position == getCount() - 1) {
            viewHolder.mImRemark.setVisibility(View.INVISIBLE);
            viewHolder.mRemarkDivider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mImRemark.setVisibility(View.VISIBLE);
            viewHolder.mRemarkDivider.setVisibility(View.VISIBLE);
        }
        NewHouseRemarkInfoVo item = getItem(position);
        if (item != null) {
            viewHolder.mTvRemarkContent.setText(item.remark);
            // time is in seconds; multiplying by 1000L forces long arithmetic, so 1,700,000,000
            // becomes 1,700,000,000,000 ms without int overflow, then is shown as yyyy/MM/dd.
            viewHolder.mTvRemarkDate.setText(DateUtil.getDateString(item.time * 1000L,
                    DateUtil.getSafeSimpleDateFormat("yyyy/MM/dd")));
            // Only a non-empty agentName is written. Otherwise the view is cleared so a recycled
            // row does not keep the previous text.
            if (StringUtil.isNotEmpty(item.agentName)) {
                viewHolder.mTvRemarkOwner.setText(item.agentName);
            } else {
                viewHolder.mTvRemarkOwner.setText("");
            }
        }
        return convertView;
    }

    /**
     * Some ids come from R and others from R2; each field is bound by ButterKnife in the
     * constructor.
     */
    static class ViewHolder {
        @BindView(R.id.remark_divider)
        View mRemarkDivider;
        @BindView(R.id.ll_image)
        LinearLayout mLlImage;
        @BindView(R2.id.tv_remark_content)
        CommonTextView mTvRemarkContent;
        @BindView(R2.id.tv_remark_date)
        CommonTextView mTvRemarkDate;
        @BindView(R2.id.tv_remark_agent)
        CommonTextView mTvRemarkOwner;
        @BindView(R.id.im_remark)
        View mImRemark;
        @BindView(R.id.empty_view)
        View empty_view;
        @BindView(R.id.rl_item_container)
        RelativeLayout mRlItemContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
