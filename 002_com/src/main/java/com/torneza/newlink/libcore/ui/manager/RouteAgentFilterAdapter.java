/*
 * List adapter for an agent filter list: each row shows an agent label, a middle and a right text,
 * and a status badge. Missing text is shown as "--". getView recycles rows through a ViewHolder
 * whose fields ButterKnife binds. The select methods change the selected flag on the items, and
 * some then call notifyDataSetChanged so getView repaints the green selected label.
 */
package com.torneza.newlink.libcore.ui.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.StringUtil;

public class RouteAgentFilterAdapter extends BaseListAdapter<IRouteAgentFilterDataSet> {

    public static final String DEFAULT_NULL = "--";

    public RouteAgentFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IRouteAgentFilterDataSet dataSet = getItem(position);
        ViewHolder holder;
        // A new row is inflated and bound once, and its holder is kept in the view tag so recycled
        // rows skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_route_agent_filter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTvFilter.setText(getFormatValue(dataSet.getAgentText()));
        // Both branches set a color, so a recycled row never keeps the selected green.
        if (dataSet.isSelect()) {
            holder.mTvFilter.setTextColor(LibConfig.getContext().getResources().getColor(R.color.new_light_green));
        } else {
            holder.mTvFilter.setTextColor(LibConfig.getContext().getResources().getColor(R.color.color_333333));
        }
        holder.mTvMiddleText.setText(getFormatValue(dataSet.getCenterText()));
        holder.mTvRightText.setText(getFormatValue(dataSet.getRightTitleText()));
        // Text is set only when it is non-empty, so a recycled row keeps its old text in that
        // case. The visibility set here is replaced by the position check below.
        if (!StringUtil.isEmpty(dataSet.getAgentStatusText())) {
            holder.mTvAgentStatus.setText(dataSet.getAgentStatusText());
            holder.mTvAgentStatus.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvAgentStatus.setVisibility(View.VISIBLE);
        }
        // The first row's status label is hidden and every other row shows it when it has status text.
        if (position == 0) {
            holder.mTvAgentStatus.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvAgentStatus.setVisibility(StringUtil.isEmpty(dataSet.getAgentStatusText()) ? View.INVISIBLE : View.VISIBLE);
        }

        // Statuses 3, 2 and 1 each get a color. Any other value leaves the color the recycled view
        // last had.
        switch (dataSet.getAgentStatus()) {
            case 3:
                holder.mTvAgentStatus.setTextColor(context.getResources().getColor(R.color.color_666666));
                break;
            case 2:
                holder.mTvAgentStatus.setTextColor(context.getResources().getColor(R.color.agent_trans_work));
                break;
            case 1:
                holder.mTvAgentStatus.setTextColor(ThemeHelper.getColor(context, R.attr.theme_color_app_base_color));
                break;
            default:
                break;
        }

        return convertView;

    }

    /**
     * Returns value unchanged unless it is null or empty. For example, "" becomes "--" and "Zhang"
     * stays "Zhang".
     */
    public static String getFormatValue(String value) {
        String defaultValue = DEFAULT_NULL;
        if (StringUtil.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Single selection: each item is compared by reference with the one at position, so exactly
     * that object is marked and all others are cleared. The list is not redrawn.
     */
    public void selectItemNoRefresh(int position) {
        IRouteAgentFilterDataSet selectDataSet = getItem(position);
        for (IRouteAgentFilterDataSet dataSet : getDatas()) {
            dataSet.setSelect(dataSet == selectDataSet);
        }
    }

    /**
     * Marks the item at position without clearing the others, so several can be selected, then
     * redraws the list.
     */
    public void selectMultiItemRefresh(int position) {
        IRouteAgentFilterDataSet selectDataSet = getItem(position);
        selectDataSet.setSelect(true);
        notifyDataSetChanged();
    }

    /**
     * Single selection as in selectItemNoRefresh, followed by a redraw so the new colors show.
     */
    public void selectItemRefresh(int position) {
        selectItemNoRefresh(position);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.tv_filter)
        CommonTextView mTvFilter;
        @BindView(R.id.tv_middle_text)
        CommonTextView mTvMiddleText;
        @BindView(R.id.tv_right_text)
        CommonTextView mTvRightText;
        @BindView(R.id.tv_agent_status)
        RoundTextView mTvAgentStatus;

        /**
         * Binds each annotated field to the view with that id inside the inflated item layout.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
