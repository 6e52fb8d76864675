/*
 * Binds a list of NewHousePrivateCustomerBean records to customer card rows. getView reuses or
 * inflates a row with its ItemHolder, initView fills every view from the item at that position,
 * and the root's top margin is then set from the isHide flag. Rows are recycled, so each branch in
 * initView sets visibility and text on both its true and false paths, and nothing leaks from an
 * item shown earlier in the same row. getTags turns a tag array into styled RoundTextViews for the
 * TagLayout.
 */
package com.torneza.newlink.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.view.TagLayout;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.util.TagUtil;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.view.CustomerContactView;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.R2;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonDashLine;
import com.cydetec.common.ui.view.CommonRatingBar;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class InscreasedCustomersAdapter extends BaseListAdapter<NewHousePrivateCustomerBean> {

    // 距离下次维护时间，已超出10天变成橘色
    public static final int NOT_MAIN_DAY_MAX_SIZE = 10;

    /**
     * Context given to the constructor. initView casts it to Activity for the contact view, so a
     * non-Activity context throws ClassCastException on the first row bound with contact enabled.
     */
    private Context mActivity;
    /**
     * When true, the row at position 0 gets no top margin. getView reads it on every call.
     */
    private boolean isHide = false;

    public InscreasedCustomersAdapter(Context context) {
        // The base adapter gets the LibConfig context rather than the one passed in, and the
        // passed context is kept separately in mActivity.
        super(LibConfig.getContext());
        mActivity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_increasedcustomer, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Content is bound before the margin is adjusted, and both steps run on every call,
        // whether the row is new or recycled.
        initView(holder, position);
        // The parent of root_layout must be a LinearLayout, because its layout params are cast to
        // LinearLayout.LayoutParams.
        View rootLayout = convertView.findViewById(R.id.root_layout);
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();

        // The margin is written in both branches because a recycled row may still carry the margin
        // of another position. For example, with isHide true, position 0 gets 0 and position 1
        // gets item_offset_15, even when it reuses the first row's view.
        if (position == 0 && isHide) {
            rootLayoutParams.topMargin = 0;
        } else {
            rootLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.item_offset_15);
        }
        return convertView;
    }

    /**
     * Only the flag changes here. Rows already on screen keep their margin until getView runs for
     * them again.
     */
    public void hideFirstMarginTop(boolean hide) {
        isHide = hide;
    }

    private void initView(ItemHolder holder, int position) {
        // getItem must return a non-null bean for every valid position, since the bean's fields
        // are read without checks.
        NewHousePrivateCustomerBean bean = this.getItem(position);
        // Invalid customers show the marker image and the block with the invalid date and reason.
        // Valid customers hide both with GONE.
        if (bean.isInvalid) {
            holder.mIvInvalid.setVisibility(View.VISIBLE);
            holder.mLlInvalid.setVisibility(View.VISIBLE);
            holder.mTvInvalidTime.setText(context.getString(R.string.manager_invalid_time, bean.invalidDate));
            holder.mTvInvalidResult.setText(context.getString(R.string.manager_invalid_result, bean.invalidReason));
        } else {
            holder.mIvInvalid.setVisibility(View.GONE);
            holder.mLlInvalid.setVisibility(View.GONE);
        }
        holder.mTvCustomerName.setText(bean.name);
        holder.mRatingBar.setRating(bean.intention);
        holder.mTvAgent.setText(getContext().getString(R.string.manager_agent_name, bean.agentName));
        // A status of 0 or below hides the badge. Any positive value shows it, with the text from
        // agentStatusText, or empty text when that is empty.
        if (bean.agentStatus > 0) {
            holder.mTvAgentStatus.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(bean.agentStatusText)) {
                holder.mTvAgentStatus.setText(bean.agentStatusText);
            } else {
                // The text is cleared explicitly so a recycled badge does not keep the previous
                // customer's status text.
                holder.mTvAgentStatus.setText("");
            }
            switch (bean.agentStatus) {
                case 1:
                    holder.mTvAgentStatus.setTextColor(ThemeHelper.getColor(context, R.attr.theme_color_app_base_color));
                    break;
                case 2:
                    holder.mTvAgentStatus.setTextColor(context.getResources().getColor(R.color.agent_trans_work));
                    break;
                case 3:
                    holder.mTvAgentStatus.setTextColor(context.getResources().getColor(R.color.color_666666));
                    break;
                default:
                    // Statuses other than 1 to 3 restore the text colors the badge had when the
                    // holder was created, which undoes a color set for an earlier item.
                    holder.mTvAgentStatus.setTextColor(holder.mDefaultAgentStatusColors);
                    break;
            }
        } else {
            holder.mTvAgentStatus.setVisibility(View.GONE);
        }

        holder.mTvEntrustTime.setText(String.format(UIUtil.getString(context, R.string.manager_entrust_time), bean.entrustDate));
        // Invalid customers get no maintenance line, and valid ones always show one.
        if (bean.isInvalid) {
            holder.mTvLastMaintainTime.setVisibility(View.GONE);
        } else {
            // A count of NOT_MAIN_DAY_MAX_SIZE days or more uses the highlight color: 10 or 12
            // days is highlighted, 9 is not.
            int color = bean.notMaintainDay >= NOT_MAIN_DAY_MAX_SIZE ? Color.parseColor("#de6843") : Color.parseColor("#999999");
            String maintainDay;
            // Zero days shows the maintained-today string instead of a day count.
            if (bean.notMaintainDay == 0) {
                maintainDay = context.getString(R.string.manager_maintain_today);
            } else {
                maintainDay = context.getString(R.string.manager_no_maintain_day, bean.notMaintainDay);
            }
            SpannableString spannableString = new SpannableString(maintainDay);
            // The span covers the whole text, so the chosen color applies to every character.
            spannableString.setSpan(new ForegroundColorSpan(color), 0, maintainDay.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.mTvLastMaintainTime.setText(spannableString);
            holder.mTvLastMaintainTime.setVisibility(View.VISIBLE);
        }

        // Missing business circle info makes the location INVISIBLE, which keeps its space in the
        // layout, unlike the GONE used elsewhere.
        if (bean.demandInfo != null && !TextUtils.isEmpty(bean.demandInfo.bizcircleInfo)) {
            holder.mTvLocationInfo.setVisibility(View.VISIBLE);
            holder.mTvLocationInfo.setText(bean.demandInfo.bizcircleInfo);
        } else {
            holder.mTvLocationInfo.setVisibility(View.INVISIBLE);
        }
        if (bean.demandInfo != null) {
            // Room, area and price are joined with single spaces, and empty parts are skipped.
            // trim drops the leading space left when room is empty: with room empty, area 89 and
            // price 300, the text is " 89 300" and becomes "89 300". If all three parts are empty,
            // the result is an empty string.
            String houseInfo = "";
            if (!TextUtils.isEmpty(bean.demandInfo.room)) {
                houseInfo += bean.demandInfo.room;
            }
            if (!TextUtils.isEmpty(bean.demandInfo.area)) {
                houseInfo = houseInfo + " " + bean.demandInfo.area;
            }
            if (!TextUtils.isEmpty(bean.demandInfo.price)) {
                houseInfo = houseInfo + " " + bean.demandInfo.price;
            }
            holder.mTvHouseInfo.setText(houseInfo.trim());
        } else {
            // When there is no demand info at all, the no-demand string is shown instead.
            holder.mTvHouseInfo.setText(context.getResources().getString(R.string.manager_no_buy_demand2));
        }
        // A null or empty tag array hides the tag row, so getTags is only called here with at
        // least one tag and never returns null to setTagViews.
        if (bean.tags != null && bean.tags.length > 0) {
            holder.mLlTags.setVisibility(View.VISIBLE);
            holder.mLlTags.setTagViews(getTags(bean.tags));
        } else {
            holder.mLlTags.setVisibility(View.GONE);
        }
        if (!bean.disableContact) {
            holder.mViewCustomerContact.initCustomerDataFrom(bean.customerId,
                    bean.name,
                    bean.phoneList,
                    bean.backupName,
                    bean.backupPhone,
                    bean.backupPhoneIsEnable,
                    (Activity) mActivity);
            holder.mViewCustomerContact.setVisibility(View.VISIBLE);
        } else {
            holder.mViewCustomerContact.setVisibility(View.GONE);
        }
        // The customer id is set on the contact view even when contact is disabled and the view is
        // hidden.
        holder.mViewCustomerContact.setCustomerId(bean.customerId);
    }

    /**
     * Returns null for a null or empty array, and otherwise one view per tag, in order. The first
     * tag gets the highlight color and each later tag gets the theme base color, so three tags
     * give one highlighted view followed by two theme-colored ones. Each view has wrap-content
     * size and a 3dp right margin.
     */
    private List<TextView> getTags(String[] tags) {
        if (tags == null || tags.length == 0) {
            return null;
        }
        List<TextView> tagViews = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            RoundTextView roundTextView = TagUtil.getDefaultTag(context, tags[i]);
            if (i == 0) {
                roundTextView.setTextColor(Color.parseColor("#de6843"));
            } else {
                roundTextView.setTextColor(ThemeHelper.getColor(getContext(), R.attr.theme_color_app_base_color));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtil.dip2px(context, 3);
            roundTextView.setLayoutParams(layoutParams);
            tagViews.add(roundTextView);
        }
        return tagViews;
    }

    /**
     * Holds the views of one row. It is stored in the row's tag so recycled rows skip the view
     * lookups.
     */
    static class ItemHolder {
        @BindView(R2.id.root_layout)
        LinearLayout mRootLayout;
        @BindView(R2.id.tv_customer_name)
        CommonTextView mTvCustomerName;
        @BindView(R2.id.rating_bar)
        CommonRatingBar mRatingBar;
        @BindView(R2.id.tv_agent)
        CommonTextView mTvAgent;
        @BindView(R2.id.tv_agent_status)
        RoundTextView mTvAgentStatus;
        @BindView(R2.id.iv_invalid)
        ImageView mIvInvalid;
        @BindView(R2.id.view_customer_contact)
        CustomerContactView mViewCustomerContact;
        @BindView(R2.id.tv_house_info)
        CommonTextView mTvHouseInfo;
        @BindView(R2.id.tv_location_info)
        CommonTextView mTvLocationInfo;
        @BindView(R2.id.ll_card)
        LinearLayout mLlCard;
        @BindView(R2.id.ll_tags)
        TagLayout mLlTags;
        @BindView(R2.id.line_dash)
        CommonDashLine mLineDash;
        @BindView(R2.id.tv_entrust_time)
        CommonTextView mTvEntrustTime;
        @BindView(R2.id.tv_last_maintain_time)
        CommonTextView mTvLastMaintainTime;
        @BindView(R2.id.ll_time)
        LinearLayout mLlTime;
        @BindView(R2.id.tv_invalid_time)
        CommonTextView mTvInvalidTime;
        @BindView(R2.id.tv_invalid_result)
        CommonTextView mTvInvalidResult;
        @BindView(R2.id.ll_invalid)
        LinearLayout mLlInvalid;
        @BindView(R2.id.ll_bottom)
        LinearLayout mLlBottom;
        /**
         * The badge's text colors as inflated, captured before initView recolors anything. They
         * are used to reset statuses outside 1 to 3.
         */
        ColorStateList mDefaultAgentStatusColors;

        ItemHolder(View view) {
            // Binding must run first, because mTvAgentStatus is null until it does.
            ButterKnife.bind(this, view);
            mDefaultAgentStatusColors = mTvAgentStatus.getTextColors();
        }
    }
}
