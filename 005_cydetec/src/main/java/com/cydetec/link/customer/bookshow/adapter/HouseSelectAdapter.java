/*
 * Lists houses with a selection marker whose checked state is worked out on every bind by matching
 * houseID against the list returned by Callback.getSelectList. Tapping the marker changes nothing
 * locally. It posts a HouseSelectVoEvent carrying the house and its checked flag from the last
 * bind, so the marker only changes when the callback's list changes and the row is bound again.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.event.HouseSelectVoEvent;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.HouseVoteSelectListVo;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseSelectAdapter extends ResourceListAdapter<HouseVoteSelectListVo> {

    /**
     * Called on every bind; a null return would make the for-each loop below throw.
     */
    public interface Callback {
        List<HouseSourceListVo> getSelectList();
    }

    private Callback mCallback;

    public HouseSelectAdapter(Context context, Callback callback) {
        super(context, R.layout.cu_house_list_item);
        // The callback is checked here once, so bindView can use it without checking.
        if (callback == null) {
            throw new IllegalArgumentException("the callback can not be null!");
        }
        mCallback = callback;
    }

    @Override
    public void bindView(View convertView, int position, final HouseVoteSelectListVo item) {
        // Casting a null tag yields null, so reading the holder before the null check is harmless.
        HouseCardHolder holder = (HouseCardHolder) convertView.getTag();
        if (convertView.getTag() == null) {
            holder = new HouseCardHolder(convertView);
            convertView.setTag(holder);
        }
        HouseCardHolder.bindValueToViewHolder(mContext, holder, item.houseInfo);

        ImageView displayIvAlpha = holder.displayIvAlpha;
        displayIvAlpha.setVisibility(View.VISIBLE);
        holder.selectStatusIv.setVisibility(View.VISIBLE);
        boolean isSelected = false;
        List<HouseSourceListVo> selectedList = mCallback.getSelectList();
        // Linear scan of the selection for each row. TextUtils.equals also treats two null
        // houseIDs as a match.
        for (HouseSourceListVo houseSourceListVo : selectedList) {
            if (TextUtils.equals(houseSourceListVo.houseID, item.houseInfo.houseID)) {
                isSelected = true;
                break;
            }
        }
        // Stored on the item so that the click handler posts the checked state as of this bind.
        item.isChecked = isSelected;

        holder.selectStatusIv.setImageResource(item.isChecked ? R.drawable.house_select_checked_status : R.drawable.house_select_unchecked_status);
        holder.selectStatusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                PluginEventBusUtil.post(new HouseSelectVoEvent(item.houseInfo, item.isChecked));
            }
        });
    }
}
