/*
 * Shows IRouteAgentFilterDataSet items as rows, each with agent text, middle text, right text and
 * a colored status badge. Each item keeps its own selection flag. The select methods change these
 * flags, and some of them also call notifyDataSetChanged so the rows redraw with the new state.
 */
package com.torneza.newlink.libcore.ui.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.adapter.BaseListAdapter;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class RouteAgentFilterAdapter extends BaseListAdapter<IRouteAgentFilterDataSet> {

    public static final String DEFAULT_NULL = "--";

    public RouteAgentFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        final IRouteAgentFilterDataSet bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_route_agent_filter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty agent text shows "--". A selected row turns the text green; all other rows get
        // the gray color.
        holder.mTvFilter.setText(getFormatValue(bean.getAgentText()));

        if (bean.isSelect()) {
            holder.mTvFilter.setTextColor(LibConfig.getContext().getResources().getColor(R.color.new_light_green));
        } else {
            holder.mTvFilter.setTextColor(LibConfig.getContext().getResources().getColor(R.color.color_333333));
        }

        holder.mTvMiddleText.setText(getFormatValue(bean.getCenterText()));
        holder.mTvRightText.setText(getFormatValue(bean.getRightTitleText()));
        if (!StringUtil.isEmpty(bean.getAgentStatusText())) {
            holder.mTvAgentStatus.setText(bean.getAgentStatusText());
            holder.mTvAgentStatus.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvAgentStatus.setVisibility(View.VISIBLE);
        }

        // This block sets the badge's final visibility and replaces the value set above. Row 0
        // never shows the badge. Other rows show it only when the status text is non-empty.
        if (position == 0) {
            holder.mTvAgentStatus.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvAgentStatus.setVisibility(StringUtil.isEmpty(bean.getAgentStatusText()) ? View.INVISIBLE : View.VISIBLE);
        }
        // Status 1 takes its color from the theme attribute, and 2 and 3 use fixed colors. Any
        // other value leaves the badge's current text color unchanged.
        switch (bean.getAgentStatus()) {
            case 1://空闲
                holder.mTvAgentStatus.setTextColor(ThemeHelper.getColor(context, R.attr.theme_color_app_base_color));
                break;
            case 2://忙碌中
                holder.mTvAgentStatus.setTextColor(context.getResources().getColor(R.color.agent_trans_work));
                break;
            case 3://已下班
                holder.mTvAgentStatus.setTextColor(context.getResources().getColor(R.color.color_666666));
                break;
        }
        return convertView;
    }

    /**
     * Turns null or empty text into "--", so null becomes "--" and "Tom" stays "Tom".
     */
    public static String getFormatValue(String target) {
        return StringUtil.isEmpty(target) ? DEFAULT_NULL : target;
    }

    /**
     * 选中一个并且绕过刷新
     */
    public void selectItemNoRefresh(int pos) {
        final IRouteAgentFilterDataSet selectBean = getItem(pos);
        // Compares items by reference, so only the instance at pos ends up selected and every
        // other item is cleared. The rows look stale until something triggers a refresh.
        for (IRouteAgentFilterDataSet bean : getDatas()) bean.setSelect(bean == selectBean);
    }

    /**
     * Sets only this item's flag and leaves the others as they are, so several rows can be
     * selected at once.
     */
    public void selectMultiItemRefresh(int pos) {
        final IRouteAgentFilterDataSet selectBean = getItem(pos);
        selectBean.setSelect(true);
        notifyDataSetChanged();
    }

    /**
     * 选中一个并刷新
     */
    public void selectItemRefresh(int pos) {
        // The flags are set before the notify call so that the redraw reads the new selection.
        selectItemNoRefresh(pos);
        notifyDataSetChanged();
    }

    /**
     * The binding class fills these fields when the constructor calls ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.tv_right_text)
        CommonTextView mTvRightText;
        @BindView(R.id.tv_filter)
        CommonTextView mTvFilter;
        @BindView(R.id.tv_agent_status)
        RoundTextView mTvAgentStatus;
        @BindView(R.id.tv_middle_text)
        CommonTextView mTvMiddleText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
