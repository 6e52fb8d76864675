/*
 * Lists one customer's visits inside a full-height list, showing the house names, visit date and
 * an optional row of tags for each visit. The tag row width is computed once at construction and
 * reused for every row when TagUtil lays out the tag views.
 */
package com.torneza.newlink.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libcore.util.TagUtil;
import com.torneza.newlink.libcore.view.NewHouseTags;
import com.cydetec.sdk.chatui.view.fulllist.BaseFullListAdapter;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.R2;
import com.torneza.newlink.manager.model.bean.VisitResult;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.device.DeviceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewVisitSubAdapter extends BaseFullListAdapter<VisitResult.VisitInfoBean.Visits> {
    /**
     * Width in pixels available to the tag row: screen width minus four 17dp gaps. For example, a
     * 1080px screen where 17dp is 51px gives 1080 - 204 = 876.
     */
    private int llytTagsLen = 0;

    public NewVisitSubAdapter(Context context) {
        super(context);
        // The context is cast to Activity to read the screen width, so constructing with a
        // non-Activity context throws ClassCastException.
        llytTagsLen = DeviceUtil.getScreenWidth((Activity)context) - DensityUtil.dip2px(context, 17) * 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_visit_sub, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VisitResult.VisitInfoBean.Visits mVisitSub = this.getItem(position);
        holder.tvHouseName.setText(mVisitSub.getHouseNames());
        // visit_time is read as seconds and multiplied by 1000 to get the milliseconds Date
        // expects, then formatted as year/month/day. For example, "1600000000" becomes
        // 1600000000000 ms.
        holder.tvVisitTime.setText(DateUtil.getSafeSimpleDateFormat("yyyy/MM/dd").format(new Date(SafeParseUtil.parseLong(mVisitSub.visit_time) * 1000)));
        // Visibility is set on both branches so a recycled row without tags does not show the
        // previous visit's tags.
        if (CollectionUtil.isNotEmpty(mVisitSub.tags)) {
            holder.llTags.setVisibility(View.VISIBLE);
            List<TextView> tagViewSet = new ArrayList<>();
            for (String tag : mVisitSub.tags) {
                // One NewHouseTags view is created per tag string, in order, and the list is
                // handed to TagUtil with the precomputed width.
                NewHouseTags tags = new NewHouseTags(context);
                tags.setText(tag);
                tagViewSet.add(tags);
            }
            TagUtil.initTagsLlyt(context, holder.llTags, tagViewSet, llytTagsLen, false, true);
        } else {
            holder.llTags.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R2.id.tv_house_name)
        CommonTextView tvHouseName;
        @BindView(R2.id.tv_visit_time)
        CommonTextView tvVisitTime;
        @BindView(R2.id.ll_tags)
        LinearLayout llTags;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
