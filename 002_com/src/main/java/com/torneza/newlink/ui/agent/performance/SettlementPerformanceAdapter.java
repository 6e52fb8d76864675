/*
 * Renders one row per agent settlement entry, showing name, performance and a count placed into a
 * string resource. The arrow is visible only when the count is positive, matching the row-click
 * rule in SettlementPerformanceActivity. Rows are recycled, with a ViewHolder stored in each
 * view's tag.
 */
package com.torneza.newlink.ui.agent.performance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.agent.model.SettlementPerformanceResult;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;

public class SettlementPerformanceAdapter extends BaseListAdapter<SettlementPerformanceResult.SettlementAgentBean> {
    /**
     * Placeholder shown for empty values, also used by
     * SettlementPerformanceActivity.getFormatValue.
     */
    public static final String DEFAULT_NULL = "--";

    public SettlementPerformanceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        SettlementPerformanceResult.SettlementAgentBean item = getItem(position);
        final ViewHolder holder;
        // A new row is inflated only when nothing is recycled; otherwise the holder saved in the
        // tag is reused, so every field must be set again below.
        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.item_manager_settlement, parent, false);
            holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        holder.mName.setText(getFormatValue(item.name));
        holder.mMiddlePerfrmanceText.setText(getFormatValue(item.performance));
        // count is numeric, so its string form is never empty; for example, a count of 3 puts "3"
        // into the resource text.
        holder.mCount.setText(mContext.getResources().getString(R.string.work_settlement_manager_text, getFormatValue(item.count + "")));
        // INVISIBLE rather than GONE keeps the arrow's space, so rows stay aligned whether or not
        // they can be opened.
        if (item.count <= 0) {
            holder.mImCountArrow.setVisibility(View.INVISIBLE);
        } else {
            holder.mImCountArrow.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    public static String getFormatValue(String value) {
        if (StringUtil.isEmpty(value)) {
            return DEFAULT_NULL;
        } else {
            return value;
        }
    }

    /**
     * Holds the bound child views of one row so recycled rows skip repeated lookups.
     */
    static class ViewHolder {
        @BindView(R.id.tv_name)
        CommonTextView mName;

        @BindView(R.id.text_middle_perfrmance)
        CommonTextView mMiddlePerfrmanceText;

        @BindView(R.id.tv_count)
        CommonTextView mCount;

        @BindView(R.id.im_count_arrow)
        ImageView mImCountArrow;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
