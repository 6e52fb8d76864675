/*
 * Fills an agent's authority-status card from an AgentAuthorityStatusBean, so the same view can
 * show the current status or one entry in a history list. The constructors inflate the layout and
 * bind the child views, and update then writes the status text, start time and end time. It picks
 * the text color and which info, reason and detail sections show from the numeric status. For the
 * blocked and offline statuses it rebuilds the detail list through displayBlockedDetail or
 * displayOffDetail, each of which first clears the container and then adds one text row per item.
 * historyListStyle only changes the title and hides the attached section, and does not depend on
 * update.
 */
package com.torneza.newlink.ui.agent.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.agent.model.AgentAuthorityStatusBean;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.List;

// 经纪人权限状态卡片
public class AgentAuthorityView extends LinearLayout {

    /**
     * The views below are assigned by ButterKnife.bind in init and stay null until it runs, so no
     * method may touch them before construction finishes.
     */
    @BindView(R.id.agent_authority_status)
    CommonTextView mAgentAuthorityStatus;
    @BindView(R.id.agent_authority_detail_layout)
    RelativeLayout mAgentAuthorityDetailLayout;
    @BindView(R.id.agent_authority_reason_layout)
    RelativeLayout mAgentAuthorityReasonLayout;
    @BindView(R.id.tv_agent_authority_reason)
    CommonTextView mTvAgentAuthorityReason;
    @BindView(R.id.tv_agent_authority_detail_title)
    CommonTextView mTvAgentAuthorityDetailTitle;
    @BindView(R.id.agent_authority_detail_attached_layout)
    LinearLayout mAgentAuthorityDetailAttachedLayout;
    @BindView(R.id.agent_authority_starttime)
    CommonTextView mAgentAuthorityStarttime;
    @BindView(R.id.status_end_time_layout)
    RelativeLayout mStatusEndTimeLayout;
    @BindView(R.id.agent_authority_endtime)
    CommonTextView mAgentAuthorityEndtime;
    @BindView(R.id.tv_status_attached)
    CommonTextView mTvStatusAttached;
    @BindView(R.id.status_attached_layout)
    RelativeLayout mStatusAttachedLayout;
    @BindView(R.id.agent_authority_status_title)
    CommonTextView mAgentAuthorityStatusTitle;
    @BindView(R.id.agent_authority_info_layout)
    LinearLayout mAgentAuthorityInfoLayout;
    @BindView(R.id.tv_agent_authority_reason_title)
    CommonTextView mTvAgentAuthorityReasonTitle;

    public AgentAuthorityView(Context context) {
        this(context, null);
    }

    public AgentAuthorityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates and binds exactly once.
     */
    public AgentAuthorityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children to this LinearLayout. The bind
        // on the next line must come after it, or the lookups would find no views.
        inflate(getContext(), R.layout.agent_authority_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * A null bean returns at once and leaves whatever an earlier call displayed. isCurrentStatus
     * only affects status 4.
     */
    public void update(AgentAuthorityStatusBean statusBean, boolean isCurrentStatus) {
        if (statusBean == null) {
            return;
        }
        mAgentAuthorityStatus.setText(statusBean.status_text);
        // start_time is taken as seconds and multiplied by 1000 to get the milliseconds the
        // formatter expects, so 1500000000 becomes 1500000000000.
        mAgentAuthorityStarttime.setText(DateUtil.getSafeSimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(statusBean.start_time * 1000L));
        // end_time_text wins over end_time when it is non-empty. Otherwise an end_time of 0 hides
        // the end-time row, and any other value is formatted from seconds the same way as the
        // start time.
        if (!TextUtils.isEmpty(statusBean.end_time_text)) {
            mStatusEndTimeLayout.setVisibility(VISIBLE);
            String endTimeStr = statusBean.end_time_text;
            mAgentAuthorityEndtime.setText(endTimeStr);
        } else if (statusBean.end_time == 0) {
            mStatusEndTimeLayout.setVisibility(GONE);
        } else {
            mStatusEndTimeLayout.setVisibility(VISIBLE);
            String endTimeStr = DateUtil.getSafeSimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(statusBean.end_time * 1000L);
            mAgentAuthorityEndtime.setText(endTimeStr);
        }
        // Status values other than 0 to 4 match no case, so colors and section visibility stay as
        // a previous update left them.
        switch (statusBean.status) {
            case 0:
                // Status 0 hides the whole info section and takes its color from the theme
                // attribute, not from a fixed color resource.
                mAgentAuthorityInfoLayout.setVisibility(GONE);
                mAgentAuthorityStatus.setTextColor(ThemeHelper.getColor(getContext(), R.attr.theme_color_app_base_color));
                break;
            // 状态 1、2 的文案为红色，状态 3、4 的文案为灰色
            case 1:
                mAgentAuthorityStatus.setTextColor(getResources().getColor(R.color.color_f45455));
                mAgentAuthorityInfoLayout.setVisibility(VISIBLE);
                mTvStatusAttached.setVisibility(VISIBLE);
                // The detail layout is made visible here, but the check on detail below decides
                // the final visibility.
                mAgentAuthorityDetailLayout.setVisibility(VISIBLE);
                mAgentAuthorityReasonLayout.setVisibility(VISIBLE);
                mTvAgentAuthorityReasonTitle.setText(getResources().getString(R.string.newhouse_agent_authority_blocked_reason));
                mTvAgentAuthorityReason.setText(statusBean.reason);
                mTvAgentAuthorityDetailTitle.setText(getResources().getString(R.string.newhouse_agent_authority_blocked_detail));
                // A non-null detail triggers displayBlockedDetail, which always adds at least the
                // push-time row.
                if (statusBean.detail != null) {
                    mAgentAuthorityDetailLayout.setVisibility(VISIBLE);
                    displayBlockedDetail(statusBean.detail);
                } else {
                    mAgentAuthorityDetailLayout.setVisibility(GONE);
                }
                break;
            case 2:
                mAgentAuthorityStatus.setTextColor(getResources().getColor(R.color.color_f45455));
                mAgentAuthorityInfoLayout.setVisibility(VISIBLE);
                mTvStatusAttached.setVisibility(VISIBLE);
                mAgentAuthorityDetailLayout.setVisibility(VISIBLE);
                mAgentAuthorityReasonLayout.setVisibility(VISIBLE);
                mTvAgentAuthorityReasonTitle.setText(getResources().getString(R.string.newhouse_agent_authority_off_reason));
                mTvAgentAuthorityReason.setText(statusBean.reason);
                mTvAgentAuthorityDetailTitle.setText(getResources().getString(R.string.newhouse_agent_authority_off_detail));
                // The detail section shows only when detail is present and offline_events is
                // non-empty, so displayOffDetail is never called with an empty list.
                if (statusBean.detail != null && CollectionUtil.isNotEmpty(statusBean.detail.offline_events)) {
                    mAgentAuthorityDetailLayout.setVisibility(VISIBLE);
                    displayOffDetail(statusBean.detail.offline_events);
                } else {
                    mAgentAuthorityDetailLayout.setVisibility(GONE);
                }
                break;
            case 3:
                // Status 3 shows only the reason, with the pause title, and hides both the
                // attached text and the detail list.
                mAgentAuthorityInfoLayout.setVisibility(VISIBLE);
                mAgentAuthorityStatus.setTextColor(getResources().getColor(R.color.color_999999));
                mTvStatusAttached.setVisibility(GONE);
                mAgentAuthorityDetailLayout.setVisibility(GONE);
                mAgentAuthorityReasonLayout.setVisibility(VISIBLE);
                mTvAgentAuthorityReasonTitle.setText(getResources().getString(R.string.newhouse_agent_authority_pause_reason));
                mTvAgentAuthorityReason.setText(statusBean.reason);
                break;
            case 4:
                // 仅当前状态显示信息区域，不显示原因和明细
                if (isCurrentStatus) {
                    mAgentAuthorityInfoLayout.setVisibility(VISIBLE);
                } else {
                    mAgentAuthorityInfoLayout.setVisibility(GONE);
                }
                mAgentAuthorityStatus.setTextColor(getResources().getColor(R.color.color_999999));
                mTvStatusAttached.setVisibility(GONE);
                mAgentAuthorityReasonLayout.setVisibility(GONE);
                mAgentAuthorityDetailLayout.setVisibility(GONE);
                break;
        }
    }

    /**
     * Clears the detail container, then adds up to five grey 14-dimen rows in a fixed order: name
     * with sex, origin, residential block, a combined room/area/price line, and push time. Each of
     * the first four rows is skipped when its text is empty.
     */
    private void displayBlockedDetail(AgentAuthorityStatusBean.DetailBean detailBean) {
        mAgentAuthorityDetailAttachedLayout.removeAllViews();
        // One LayoutParams instance is shared by every row added below, so all rows get the same
        // top and left margins.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_12);
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_20);
        if (!TextUtils.isEmpty(detailBean.black_name)) {
            CommonTextView commonTextView = new CommonTextView(getContext());
            commonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_14));
            commonTextView.setTextColor(getResources().getColor(R.color.color_999999));
            // Only a black_sex equal to the string "2" selects the female label. Any other value,
            // including null, falls back to the male label.
            String sex = String.valueOf(2).equals(detailBean.black_sex) ? getResources().getString(R.string.newhouse_female) : getResources().getString(R.string.newhouse_male);
            commonTextView.setText(detailBean.black_name + "   (" + sex + ")");
            mAgentAuthorityDetailAttachedLayout.addView(commonTextView, layoutParams);
        }
        if (!TextUtils.isEmpty(detailBean.black_origin)) {
            CommonTextView commonTextView = new CommonTextView(getContext());
            commonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_14));
            commonTextView.setTextColor(getResources().getColor(R.color.color_999999));
            commonTextView.setText(getResources().getString(R.string.newhouse_authority_custom_origin, detailBean.black_origin));
            mAgentAuthorityDetailAttachedLayout.addView(commonTextView, layoutParams);
        }
        if (!TextUtils.isEmpty(detailBean.black_resblock_name)) {
            CommonTextView commonTextView = new CommonTextView(getContext());
            commonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_14));
            commonTextView.setTextColor(getResources().getColor(R.color.color_999999));
            commonTextView.setText(getResources().getString(R.string.newhouse_authority_resblock, detailBean.black_resblock_name));
            mAgentAuthorityDetailAttachedLayout.addView(commonTextView, layoutParams);
        }
        // Room, area and price are joined, each followed by three spaces. With room "3" and price
        // "500" but no area, the row reads "3   500   ".
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(detailBean.black_room)) {
            stringBuffer.append(detailBean.black_room);
            stringBuffer.append("   ");
        }
        if (!TextUtils.isEmpty(detailBean.black_area)) {
            stringBuffer.append(detailBean.black_area);
            stringBuffer.append("   ");
        }
        if (!TextUtils.isEmpty(detailBean.black_price)) {
            stringBuffer.append(detailBean.black_price);
            stringBuffer.append("   ");
        }
        // If all three parts were empty the buffer stays empty and no row is added.
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            CommonTextView commonTextView = new CommonTextView(getContext());
            commonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_14));
            commonTextView.setTextColor(getResources().getColor(R.color.color_999999));
            commonTextView.setText(stringBuffer.toString());
            mAgentAuthorityDetailAttachedLayout.addView(commonTextView, layoutParams);
        }
        // The push-time row is added unconditionally, unlike the rows above.
        CommonTextView commonTextView = new CommonTextView(getContext());
        commonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_14));
        commonTextView.setTextColor(getResources().getColor(R.color.color_999999));
        // black_push_time 为 0 时显示为失败
        if (detailBean.black_push_time < 1E-6) {
            commonTextView.setText(getResources().getString(R.string.newhouse_agent_authority_pushtime, getResources().getString(R.string.newhouse_agent_authority_failed)));
        } else {
            commonTextView.setText(getResources().getString(R.string.newhouse_agent_authority_pushtime, DateUtil.getSafeSimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(detailBean.black_push_time * 1000L)));
        }
        mAgentAuthorityDetailAttachedLayout.addView(commonTextView, layoutParams);
    }

    /**
     * Rebuilds the container with one row per offline event, in list order, each reading formatted
     * time, three spaces, then msg.
     */
    private void displayOffDetail(List<AgentAuthorityStatusBean.DetailBean.OfflineEventsBean> offlineEventsBeans) {
        mAgentAuthorityDetailAttachedLayout.removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_12);
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_20);
        for (AgentAuthorityStatusBean.DetailBean.OfflineEventsBean offlineEventsBean : offlineEventsBeans) {
            CommonTextView commonTextView = new CommonTextView(getContext());
            commonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_14));
            commonTextView.setTextColor(getResources().getColor(R.color.color_999999));
            // Event time is in seconds and is scaled to milliseconds before formatting. A null msg
            // is appended as the text "null" by string concatenation.
            commonTextView.setText(DateUtil.getSafeSimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(offlineEventsBean.time * 1000L) + "   " + offlineEventsBean.msg);
            mAgentAuthorityDetailAttachedLayout.addView(commonTextView, layoutParams);
        }
    }

    /**
     * Switches the card to its history-list form by replacing the section title and hiding the
     * attached status layout. It can be called before or after update, because neither touches
     * what the other sets.
     */
    public void historyListStyle(){
        mAgentAuthorityStatusTitle.setText(getResources().getString(R.string.newhouse_agent_authority_status_history));
        mStatusAttachedLayout.setVisibility(GONE);
    }
}
