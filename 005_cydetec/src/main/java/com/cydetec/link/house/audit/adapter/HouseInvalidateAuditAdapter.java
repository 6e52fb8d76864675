/*
 * Binds each invalidation-audit record into a row: applicant name and apply time, a house card,
 * the reason and deal summary, and the three action buttons. bindView creates the ViewHolder once
 * per row view and keeps it in the view tag, and the static binders take that holder. Button taps
 * go, with the row position and record, to the Callback set through setCallback. After the caller
 * acts, removeItemAndNotifyChanged or updateItemAndNotifyChanged bring the list in line, and
 * removal reports when the list becomes empty.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseInvalidateAuditVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 房源失效审核adapter: applicant, house card, the invalidation reason and its details, and the
 * pass / refuse / modify buttons. The record list reuses its ViewHolder and binders.
 */
public class HouseInvalidateAuditAdapter extends ResourceListAdapter<HouseInvalidateAuditVo> {

    /**
     * Receives the button taps and the empty-list event; while it is null, taps and the empty
     * event are ignored.
     */
    private Callback callback;

    public HouseInvalidateAuditAdapter(Context context) {
        super(context, R.layout.house_audit_invalidate_audit_item);
    }

    @Override
    public void bindView(View view, final int position, final HouseInvalidateAuditVo item) {
        // The holder is cached in the view tag so findViewById runs only the first time a row view
        // is bound, not on each reuse.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.nameTv.setText(item.userName);
        viewHolder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AnalyticsEventsBridge.onViewClick returns 1, the click ends before any
                // action; each of the four listeners here starts with this check.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                HouseBusUtil.goToUserActivity(mContext, item.userId);
            }
        });
        viewHolder.timeTitleTv.setText(mContext.getResources().getString(R.string.house_focus_check_apply_time));
        viewHolder.timeTv.setText(item.createTime);
        // houseCard is used without a null check here and in the click handler below, so each
        // record needs a house card.
        bindBaseHouseCardValue(mContext, item.houseCard, viewHolder);
        viewHolder.houseInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                HouseBusUtil.goToHouseDetailActivity(mContext, item.houseCard.houseID);
            }
        });
        // This list never shows the state icon or the type row, and sets them to gone on each bind
        // because row views are reused.
        viewHolder.stateIv.setVisibility(View.GONE);
        viewHolder.typeContainer.setVisibility(View.GONE);
        bindInvalidateInfoValue(item, viewHolder);

        // The button bar and the modify button are made visible on each bind, so a reused view
        // always offers all three actions.
        viewHolder.buttonsContainer.setVisibility(View.VISIBLE);
        viewHolder.modifyTv.setVisibility(View.VISIBLE);
        // Each listener captures this bind's position and item and is replaced on the next bind,
        // so a reused view reports the record it now shows.
        viewHolder.passTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null) {
                    callback.onPassClick(position, item);
                }
            }
        });
        viewHolder.refusedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null) {
                    callback.onRefuseClick(position, item);
                }
            }
        });
        viewHolder.modifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (callback != null) {
                    callback.onModifyClick(position, item);
                }
            }
        });
    }

    /**
     * houseCard must not be null.
     */
    static void bindBaseHouseCardValue(Context context, HouseSourceListVo houseCard, ViewHolder vh) {
        // The image is requested from UriUtil at 100dp by 80dp, converted to pixels, before
        // center-crop loading.
        int width = context.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int height = context.getResources().getDimensionPixelSize(R.dimen.material_80dp);
        String imgUrl = UriUtil.getImageUrl(houseCard.imgUrl, width, height);
        ImageUtil.loadCenterCrop(context, imgUrl, R.drawable.img_default, R.drawable.img_default, vh.displayIv);
        String name = StringUtil.trim(houseCard.name);
        // A name longer than 7 characters is cut to its first 7 with ".." appended; a 10-character
        // name shows 7 characters and "..", and a 7-character name is shown whole.
        if (name.length() > 7) {
            name = name.substring(0, 7) + "..";
        }
        vh.houseNameTv.setText(name);
        String area = MathUtil.subZeroArea(String.valueOf(houseCard.area));
        // The line reads bedrooms-parlors-kitchens-toilets, then the area text from
        // MathUtil.subZeroArea and 平. For example, counts 3, 2, 1 and 2 start the line as "3-2-1-2
        // · ", followed by the area.
        vh.infoTv.setText(houseCard.bedroomCount + "-" + houseCard.parlorCount + "-" + houseCard.kitchenCount
                + "-" + houseCard.toiletCount + " \u00B7 " + area + "平");
        vh.priceTv.setText(MathUtils.getHousePrice(houseCard.delType, houseCard.totalPrice));
    }

    /**
     * The reason, its second level, the deal details that the record holds and the remark; a row
     * without a value is hidden.
     */
    static void bindInvalidateInfoValue(HouseInvalidateAuditVo item, ViewHolder vh) {
        String reason = item.invalidReasonName;
        // The second-level reason is joined with " - " only when present, so "A" and "B" give "A -
        // B".
        if (!TextUtils.isEmpty(item.invalidReasonSecondName)) {
            reason = reason + " - " + item.invalidReasonSecondName;
        }
        setRow(vh.reasonTv, reason);
        StringBuilder deal = new StringBuilder();
        append(deal, item.dealTypeName);
        append(deal, item.dealCompanyName);
        append(deal, item.dealDateStr);
        append(deal, item.dealPriceTypeName);
        // A range is shown only when both ends are non-zero: 100 and 200 give "100-200". Otherwise
        // a non-zero accurate price is shown alone, and when all three are zero no price part is
        // added.
        if (item.dealPriceMin != 0 && item.dealPriceMax != 0) {
            append(deal, item.dealPriceMin + "-" + item.dealPriceMax);
        } else if (item.dealPriceAccurate != 0) {
            append(deal, String.valueOf(item.dealPriceAccurate));
        }
        append(deal, item.organizationName);
        append(deal, item.productName);
        append(deal, item.signTypeStr);
        append(deal, item.priceDesc);
        // The deal row hides itself when nothing was appended, because the joined string is then
        // empty.
        setRow(vh.dealInfoTv, deal.toString());
        setRow(vh.remarkTv, item.invalidApplyRemark);
    }

    /**
     * Appends a non-empty value and puts " · " before it only when the builder already has text,
     * so the joined line never begins or ends with a separator.
     */
    private static void append(StringBuilder sb, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(" \u00B7 ");
        }
        sb.append(value);
    }

    private static void setRow(TextView tv, String value) {
        // Visibility is set both ways because row views are reused.
        tv.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        tv.setText(value);
    }

    /**
     * Removes the record through mData.remove, redraws, and then fires onEmptyData once the last
     * record is gone and a callback is set.
     */
    public void removeItemAndNotifyChanged(HouseInvalidateAuditVo item) {
        mData.remove(item);
        notifyDataSetChanged();
        if (mData.size() == 0 && callback != null) {
            callback.onEmptyData();
        }
    }

    public void updateItemAndNotifyChanged(int position, HouseInvalidateAuditVo item) {
        // An out-of-range position leaves the data unchanged but still triggers a redraw.
        if (position >= 0 && position < mData.size()) {
            mData.set(position, item);
        }
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each button method receives the position captured at bind time together with the record.
     */
    public interface Callback {
        void onPassClick(int position, HouseInvalidateAuditVo item);

        void onRefuseClick(int position, HouseInvalidateAuditVo item);

        void onModifyClick(int position, HouseInvalidateAuditVo item);

        void onEmptyData();
    }

    static class ViewHolder {
        TextView nameKeyTv;
        TextView nameTv;
        TextView timeTitleTv;
        TextView timeTv;
        ViewGroup houseInfoContainer;
        ImageView displayIv;
        TextView houseNameTv;
        TextView infoTv;
        TextView priceTv;
        ImageView stateIv;
        ViewGroup typeContainer;
        TextView typeTv;
        TextView reasonTv;
        TextView dealInfoTv;
        TextView remarkTv;
        ViewGroup buttonsContainer;
        TextView passTv;
        TextView refusedTv;
        TextView modifyTv;

        ViewHolder(View view) {
            nameKeyTv = view.findViewById(R.id.house_audit_invalidate_applicant_name_key_tv);
            nameTv = view.findViewById(R.id.house_audit_invalidate_applicant_name_tv);
            timeTitleTv = view.findViewById(R.id.house_audit_invalidate_applicant_time_key_tv);
            timeTv = view.findViewById(R.id.house_audit_invalidate_applicant_time_tv);
            houseInfoContainer = view.findViewById(R.id.house_item_source_info);
            displayIv = view.findViewById(R.id.house_item_display_iv);
            houseNameTv = view.findViewById(R.id.house_item_name_tv);
            infoTv = view.findViewById(R.id.house_item_info_tv);
            priceTv = view.findViewById(R.id.house_item_price_tv);
            stateIv = view.findViewById(R.id.house_audit_invalidate_state_iv);
            typeContainer = view.findViewById(R.id.house_audit_item_type_container);
            typeTv = view.findViewById(R.id.house_audit_item_type_tv);
            reasonTv = view.findViewById(R.id.house_audit_invalidate_info_reason_tv);
            dealInfoTv = view.findViewById(R.id.house_audit_invalidate_info_deal_tv);
            remarkTv = view.findViewById(R.id.house_audit_invalidate_info_invalidateremark_tv);
            buttonsContainer = view.findViewById(R.id.house_audit_invalidate_button_layout);
            passTv = view.findViewById(R.id.house_check_item_pass_tv);
            refusedTv = view.findViewById(R.id.house_check_item_refuse_tv);
            modifyTv = view.findViewById(R.id.house_check_item_modify_tv);
        }
    }
}
