/*
 * Binds customer records into list rows, reusing each inflated row through an ItemHolder kept in
 * its tag, and fills every field again on each bind so recycled rows keep no stale state.
 * mStartMode picks one of two behaviours. Mode 5 is the dispatch screen: rows can be selected, and
 * the count is reported to a WaitDispatchListener. The other modes show a report button, and which
 * controls are visible depends on the mode. The per-item selected flag is shared by setEdit, the
 * row click handler and getSelectedItems. The five-argument constructor registers for phone-change
 * callbacks, so its owner must call onDestory to unregister.
 */
package com.torneza.newlink.ui.customer.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.analytics.DigOnTelephoneClickListener;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.callback.SubItemClickListener;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.model.bean.PhoneWrap;
import com.torneza.newlink.libcore.util.TagUtil;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.CustomerContactView;
import com.torneza.newlink.ui.customer.WaitDispatchListener;
import com.torneza.newlink.ui.customer.detail.update.CustomerChangeBean;
import com.torneza.newlink.ui.customer.detail.update.CustomerUpDataManager;
import com.torneza.newlink.ui.customer.detail.update.ICustomerInfoChangeListener;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonRatingBar;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.device.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewHousePrivateCustomersAdapter extends BaseListAdapter<NewHousePrivateCustomerBean> implements
        ICustomerInfoChangeListener{

    public static final String CUSTOMER_SOURCE_ONLINE = "1";
    public static final String CUSTOMER_SOURCE_OFFLINE = "2";
    /**
     * When true, the row at position 0 gets a zero top margin; every other row gets dimen_17.
     */
    private boolean isHide = false;

    /**
     * Any sex value other than 2, including unset values, is shown with the male label.
     */
    public static final int SEX_FEMALE = 2;
    /**
     * Read only in start mode 5. Turning it off through setEdit also clears every item's selected
     * flag.
     */
    private boolean mIsEdit;
    /**
     * 5 means dispatch mode. 1 and 3 hide the contact view and the report button. 4 hides the
     * report button and leaves the contact view's visibility as it was.
     */
    private int mStartMode;
    /**
     * Passed to the contact view on every bind; null unless the five-argument constructor was
     * used.
     */
    private DigOnTelephoneClickListener mCustomerListCallDigListener;
    private DigOnTelephoneClickListener mCustomerDialogCallDigListener; // 打点
    /**
     * Cast to Activity whenever the contact view is initialised, so it must be an Activity if
     * contact views are shown.
     */
    private Context mActivity;
    /**
     * Only set by the dispatch constructor, and only called from mode 5 rows.
     */
    private WaitDispatchListener mDispatchItemClickListner;
    /**
     * Receives report-button clicks, through SubItemClickListener, in every mode except 5.
     */
    private OnItemClickListener<NewHousePrivateCustomerBean> itemClickListener;
    /**
     * Shows the report button only when no mode, recommendation or channel rule has already hidden
     * it.
     */
    private boolean mRegisterEnabled;
    /**
     * Width budget passed to TagUtil.initTags. It is computed the same way as len.
     */
    private int llytTagsLen = 0;
    /**
     * When true and a customer has no demand info, the alternate "no buy demand" text is used.
     */
    private boolean mFromManager = false;

    public static final SimpleDateFormat LastMaintainTimeFormat = DateUtil.getSafeSimpleDateFormat("MM.dd");
    /**
     * Formats timestamps given in seconds; callers multiply by 1000 to get milliseconds before
     * formatting.
     */
    public static final SimpleDateFormat entrustTimeFormat = DateUtil.getSafeSimpleDateFormat("yy.MM.dd");

    public static final int NOT_MAIN_DAY_MAX_SIZE = 10;
    /**
     * Base width for the name row: screen width minus four times newhouse_dimens_17. For example,
     * 1080 - 45 * 4 = 900 px. Each bind reduces it by the check or report offset.
     */
    private final int len;

    /**
     * Does not register with CustomerUpDataManager, so phone changes are not mirrored into rows
     * built by this adapter. The base class receives LibConfig's context, and that context is used
     * for resources; the passed one is kept only as mActivity.
     */
    public NewHousePrivateCustomersAdapter(Context activity, OnItemClickListener<NewHousePrivateCustomerBean> listener, int startMode) {
        super(LibConfig.getContext());
        this.mActivity = activity;
        itemClickListener = listener;
        int width = DeviceUtil.getScreenWidth(context);
        len = width - UIUtil.getDimens(context, R.dimen.newhouse_dimens_17) * 4;
        llytTagsLen = width - context.getResources().getDimensionPixelSize(R.dimen.newhouse_dimens_17) * 4;
        mStartMode = startMode;
    }

    /**
     * The only constructor that registers for customer-info changes; the owner must call onDestory
     * to remove the registration.
     */
    public NewHousePrivateCustomersAdapter(Context activity, OnItemClickListener<NewHousePrivateCustomerBean> listener, int startMode, DigOnTelephoneClickListener customerListCallDigListener, DigOnTelephoneClickListener customerDialogCallDigListener) {
        super(LibConfig.getContext());
        this.mActivity = activity;
        itemClickListener = listener;
        int width = DeviceUtil.getScreenWidth(context);
        len = width - UIUtil.getDimens(context, R.dimen.newhouse_dimens_17) * 4;
        llytTagsLen = width - context.getResources().getDimensionPixelSize(R.dimen.newhouse_dimens_17) * 4;
        mStartMode = startMode;
        mCustomerListCallDigListener = customerListCallDigListener;
        mCustomerDialogCallDigListener = customerDialogCallDigListener;
        registObserver();
    }

    /**
     * Fixes the mode at 5 and leaves itemClickListener null, so report clicks are never routed to
     * it.
     */
    public NewHousePrivateCustomersAdapter(Context activity, WaitDispatchListener listener) {
        super(LibConfig.getContext());
        this.mActivity = activity;
        mDispatchItemClickListner = listener;
        int width = DeviceUtil.getScreenWidth(context);
        len = width - UIUtil.getDimens(context, R.dimen.newhouse_dimens_17) * 4;
        llytTagsLen = width - context.getResources().getDimensionPixelSize(R.dimen.newhouse_dimens_17) * 4;
        mStartMode = 5;
    }

    private void registObserver() {
        // The fixed key must match the one used in onDestory for the unregistration to remove this
        // adapter.
        CustomerUpDataManager.getInstance().registOnCustomerInfoChangeListener("NewHousePrivateCustomersAdapter",
                this);
    }

    public void onDestory() {
        CustomerUpDataManager.getInstance().unRegistOnCustomerInfoChangeListener("NewHousePrivateCustomersAdapter");
    }

    public void setRegisterEnabled(boolean registerEnabled) {
        this.mRegisterEnabled = registerEnabled;
    }

    public void setFromManager(boolean fromMansger){
        this.mFromManager = fromMansger;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ItemHolder holder;
        if (null == view) {
            view = mInflater.inflate(R.layout.item_newhouse_privatecustomer, null);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        // Runs on both fresh and recycled rows. It resets visibility and listeners that the
        // previous row may have changed.
        initView(view, holder, position);

        View layout = view.findViewById(R.id.root_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();

        // Row margins are recomputed each time because a recycled view may have been position 0
        // before.
        if (position == 0 && isHide) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_17);
        }
        return view;
    }


    public void hideFirstMarginTop(boolean isHide){
        this.isHide = isHide;
    }


    private void initView(final View view, final ItemHolder holder, final int position) {

        // Fields that may be absent (name, demandInfo, tags, traceInfo) are checked before use
        // below. mData itself is not checked.
        final NewHousePrivateCustomerBean mData = getItem(position);

        if (!TextUtils.isEmpty(mData.name)) {
            holder.tv_customer_name.setText(mData.name);
        } else {
            holder.tv_customer_name.setText("");
        }
        String sex = mData.sex == SEX_FEMALE ? context.getString(R.string.newhouse_female) : context.getString(R
                .string.newhouse_male);
        holder.tv_customer_sex.setText(sex);

        // Recommend time takes precedence over entrust time. Both branches require entrustTime >
        // 0, and both values are in seconds.
        if (mData.recommendTime > 0 && mData.entrustTime > 0) {
            holder.mTvEntrustTime.setText(String.format(UIUtil.getString(context, R.string
                    .str_recommend_time), entrustTimeFormat.format(new Date(mData.recommendTime * 1000L))));
            setMaintainView(holder, mData);
        } else if (mData.lastMaintainTime > 0 && mData.entrustTime > 0) {
            holder.mTvEntrustTime.setText(String.format(UIUtil.getString(context, R.string
                    .str_entrust_time), entrustTimeFormat.format(new Date(mData.entrustTime * 1000L))));
            setMaintainView(holder, mData);
        } else {
            // With no usable times, the whole time block and its divider are removed.
            holder.mLlTime.setVisibility(View.GONE);
            holder.mDashLine.setVisibility(View.GONE);
        }

        // 区域信息
        if (mData.demandInfo != null && !TextUtils.isEmpty(mData.demandInfo.bizcircleInfo)) {
            holder.tv_location_info.setVisibility(View.VISIBLE);
            holder.tv_location_info.setText(mData.demandInfo.bizcircleInfo);
        } else {
            // INVISIBLE rather than GONE keeps the row height steady when there is no area info.
            holder.tv_location_info.setVisibility(View.INVISIBLE);
        }

        int textRes = R.string.str_no_buy_demand;
        if (mData.demandInfo != null) {
            // trim removes the leading space getHostInfo adds when the room field is empty.
            holder.tv_house_info.setText(getHostInfo(mData).trim());
        } else {
            if (mFromManager) {
                textRes = R.string.str_no_buy_demand2;
            }
            holder.tv_house_info.setText(context.getResources().getString(textRes));
        }
        // The first tag gets a fixed colour and the rest get the theme tag colour. All of them are
        // laid out within llytTagsLen with a 6 dp gap converted to pixels.
        if (mData.tags != null && mData.tags.length > 0) {
            holder.ll_tags.setVisibility(View.VISIBLE);
            List<TextView> defaultTags = new ArrayList<>();
            for (int i = 0; i < mData.tags.length; i++) {
                RoundTextView tv = TagUtil.getDefaultTag(context, mData.tags[i]);
                if (i == 0) {
                    tv.setTextColor(Color.parseColor("#de6843"));
                } else {
                    tv.setTextColor(ThemeHelper.getColor(getContext(), R.attr.theme_color_tag));
                }
                defaultTags.add(tv);
            }
            TagUtil.initTags(holder.ll_tags, llytTagsLen, defaultTags, DensityUtil.dip2px(context, 6));
        } else {
            holder.ll_tags.setVisibility(View.GONE);
        }
        holder.rating_bar.setRating(mData.intention);

        if (mStartMode == 5) {
            if (mIsEdit) {
                holder.iv_check.setVisibility(View.VISIBLE);
                // Only selected == 1 shows as checked; any other value shows as unchecked.
                holder.iv_check.setSelected(mData.selected == 1);
                holder.view_customer_contact.setVisibility(View.GONE);
                holder.btn_add_report.setVisibility(View.GONE);
                // Clearing the listener stops a recycled row from keeping a dispatch click handler
                // while in edit mode.
                holder.btn_add_report.setOnClickListener(null);
            } else {
                holder.iv_check.setVisibility(View.GONE);
                holder.view_customer_contact.setVisibility(View.VISIBLE);
                holder.btn_add_report.setVisibility(View.VISIBLE);
                holder.tv_report.setText(getContext().getString(R.string.dispatch));
                // The handler captures this bind's position and bean, so it stays valid only until
                // the row is bound again.
                holder.btn_add_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mDispatchItemClickListner) {
                            mDispatchItemClickListner.onClickDispatch(position, mData);
                        }
                    }
                });
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mIsEdit) {
                        // Flips 0 and 1 (for example, 1 becomes 0), which relies on selected
                        // holding only those values. The check view is toggled to match without a
                        // full refresh.
                        mData.selected = 1 - mData.selected;
                        holder.iv_check.setSelected(!holder.iv_check.isSelected());
                    }
                    if (null != mDispatchItemClickListner) {
                        // The count is taken after the toggle, so it includes this row's new
                        // state; it is 0 outside edit mode.
                        mDispatchItemClickListner.onItemClick(position, mIsEdit, mData, mIsEdit ? getSelectCount() : 0);
                    }
                }
            });
        } else {
            holder.tv_report.setText(getContext().getString(R.string.report));
            holder.btn_add_report.setOnClickListener(new SubItemClickListener<>(position, mData, itemClickListener));
            // Outside mode 5 the check is display-only: a preselected item shows it, and clicks do
            // not toggle it.
            if (mData.selected == 1) {
                holder.iv_check.setVisibility(View.VISIBLE);
                holder.iv_check.setSelected(true);
            } else {
                holder.iv_check.setVisibility(View.GONE);
            }

            if (mStartMode == 1 || mStartMode == 3) {
                holder.view_customer_contact.setVisibility(View.GONE);
            } else {
                if (mStartMode != 4) {
                    holder.view_customer_contact.setVisibility(View.VISIBLE);
                }
            }

            // The report button is hidden in modes 1, 3 and 4, for customers already recommended
            // (recommendStatus 1), and when the channel flag is set.
            if (mStartMode == 1 || mStartMode == 3 ||
                    mStartMode == 4 || mData.recommendStatus == 1 || AgentConfig
                    .isFromChannel()) {
                holder.btn_add_report.setVisibility(View.GONE);
            } else {
                holder.btn_add_report.setVisibility(mRegisterEnabled ? View.VISIBLE : View.GONE);
            }

        }

        // Depends on the visibility chosen above. Hidden contact views skip data setup, but they
        // still get the ID and listeners below.
        if (holder.view_customer_contact.getVisibility() == View.VISIBLE) {
            holder.view_customer_contact.initCustomerDataFrom(mData.customerId, mData.name, mData.phoneList,
                    mData.backupName, mData.backupPhone, mData.backupPhoneIsEnable, (Activity) mActivity);
        }
        holder.view_customer_contact.setCustomerId(mData.customerId);
        holder.view_customer_contact.setDigListener(mCustomerListCallDigListener, mCustomerDialogCallDigListener);

        // The report-button offset replaces the check offset rather than adding to it. For
        // example, at density 3 with the button visible: 78 dp = 234 px, so the name row gets 900
        // - 234 = 666 px.
        int offset = holder.iv_check.getVisibility() == View.VISIBLE ? DensityUtil.dip2px(context, 24) : 0;
        offset = holder.btn_add_report.getVisibility() == View.VISIBLE ? DensityUtil.dip2px(context, 78) : offset;
        setMaxWidth(holder.ll_name, len - offset, holder.tv_customer_name);

        if (mData.traceInfo != null && StringUtil.isNotEmpty(mData.traceInfo.message)) {
            holder.tv_customer_trace.setVisibility(View.VISIBLE);
            // Copies traceInfo.isNew onto the list item at this position, and that copy then
            // decides whether the icon is shown.
            getDatas().get(position).isNew = mData.traceInfo.isNew;
            if (getDatas().get(position).isNew) {
                Drawable traceLatestDrawable = context.getResources().getDrawable(R.drawable.customer_trace_icon);
                // setCompoundDrawables draws nothing useful without bounds, so they are set to the
                // drawable's minimum size.
                traceLatestDrawable.setBounds(0, 0, traceLatestDrawable.getMinimumWidth(),
                        traceLatestDrawable.getMinimumHeight());
                holder.tv_customer_trace.setCompoundDrawables(traceLatestDrawable, null, null, null);
            } else {
                // Clearing the drawables stops a recycled row from showing the previous row's
                // "new" icon.
                holder.tv_customer_trace.setCompoundDrawables(null, null, null, null);
            }
            holder.tv_customer_trace.setText(context.getString(R.string.customer_detail_trace_more,
                    mData.traceInfo.message));
        } else {
            holder.tv_customer_trace.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(mData.fromRealAgentName)) {
            holder.tv_from_agent.setVisibility(View.VISIBLE);
            holder.tv_from_agent.setText(context.getResources().getString(R.string.private_customer_from, mData.fromRealAgentName));
        } else {
            holder.tv_from_agent.setVisibility(View.GONE);
        }

        // Runs last, so on this app the trace line stays hidden even after the branch above made
        // it visible.
        if (CurrentAppConfig.isFjhApp()) {
            holder.tv_customer_trace.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the time block and its divider together, then fills the maintenance text.
     */
    private void setMaintainView(ItemHolder holder, final NewHousePrivateCustomerBean mData) {
        String maintainTime;

        holder.mLlTime.setVisibility(View.VISIBLE);
        holder.mDashLine.setVisibility(View.VISIBLE);
        maintainTime = getMaintainContent(mData);
        setMaintainTimeText(holder, mData, maintainTime);
    }

    @NonNull
    private String getMaintainContent(NewHousePrivateCustomerBean mData) {
        String maintainTime;
        if (mData.notMaintainDay == 0) {
            maintainTime = context.getString(R.string.str_maintain_today);
        } else {
            maintainTime = context.getString(R.string.str_no_maintain_day, mData.notMaintainDay);
        }
        if (mData.recommendStatus == 1 && mData.recommendTime > 0) {
            maintainTime = UIUtil.getString(getContext(), R.string.recommend_customer_people) + maintainTime;
        }
        return maintainTime;
    }

    private void setMaintainTimeText(ItemHolder holder, final NewHousePrivateCustomerBean mData, String maintainTime) {
        // The text is highlighted when the days without maintenance reach remindDays. For example,
        // 7 against 7 is highlighted; a remindDays of 0 highlights every row.
        int textId = mData.notMaintainDay >= mData.remindDays ? R.color.color_de6843 : R.color.color_999999;
        Spannable span = new SpannableString(maintainTime);
        // The span covers the whole string, so the prefix and the day text share one colour.
        span.setSpan(new ForegroundColorSpan(UIUtil.getColor(context, textId)), 0, maintainTime.length(), Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        holder.mTvLastMaintainTime.setText(span);
    }

    @NonNull
    private String getHostInfo(NewHousePrivateCustomerBean mData) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mData.demandInfo.room)) {
            sb.append(mData.demandInfo.room);
        }
        if (!TextUtils.isEmpty(mData.demandInfo.area)) {
            sb.append(" ").append(mData.demandInfo.area);
        }
        if (!TextUtils.isEmpty(mData.demandInfo.price)) {
            sb.append(" ").append(mData.demandInfo.price);
        }
        return sb.toString();
    }

    /**
     * Subtracts the container's padding, the margins of every visible child (including the
     * target's own), and the width of every visible sibling. For example, 666 with no padding,
     * minus a 60 px sibling with 10 px of total margin, gives 596. GONE children take no space and
     * are skipped.
     */
    public static void setMaxWidth(LinearLayout ll, int maxWidth, TextView targetTv) {
        maxWidth = maxWidth - ll.getPaddingLeft() - ll.getPaddingRight();
        for (int i = 0; i < ll.getChildCount(); i++) {
            View v = ll.getChildAt(i);
            if (v.getVisibility() == View.GONE) {
                continue;
            }
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) v.getLayoutParams();
            maxWidth = maxWidth - param.leftMargin - param.rightMargin;
            if (targetTv != v) {
                // Tools.getWidth supplies each sibling's width, so siblings that have not yet been
                // measured may affect the result.
                maxWidth = maxWidth - Tools.getWidth(v);
            }
        }
        targetTv.setMaxWidth(maxWidth);
        ll.invalidate();
    }

    public void setEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
        // Leaving edit mode clears every item's selection before the redraw, so no selection
        // survives into normal mode.
        if (!mIsEdit) {
            for (NewHousePrivateCustomerBean data : getDatas()) {
                data.selected = 0;
            }
        }
        notifyDataSetChanged();

    }

    public boolean isEdit() {
        return mIsEdit;
    }

    private int getSelectCount() {
        // getSelectedItems returns null for an empty list, and that case is counted as 0 here.
        List<NewHousePrivateCustomerBean> datas = getSelectedItems();
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns null when the list is null or empty, but an empty ArrayList when items exist and
     * none is selected; callers must handle both.
     */
    public ArrayList<NewHousePrivateCustomerBean> getSelectedItems() {
        if (getDatas() == null || getDatas().size() == 0) {
            return null;
        }
        ArrayList<NewHousePrivateCustomerBean> resultList = new ArrayList<>();
        for (NewHousePrivateCustomerBean data : getDatas()) {
            if (data.selected == 1) {
                resultList.add(data);
            }
        }
        return resultList;
    }

    @Override
    public void onCustomerInfoChange(CustomerChangeBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.customerId)) {
            return;
        }

        List<NewHousePrivateCustomerBean> privateCustomerBeans = getDatas();
        if (privateCustomerBeans == null) {
            return;
        }

        for (int i = 0; i < privateCustomerBeans.size(); i++) {
            NewHousePrivateCustomerBean item = privateCustomerBeans.get(i);
            if (item == null) {
                continue;
            }

            if (TextUtils.equals(bean.customerId, item.customerId)) { // 找到对用需要更新的用户信息
                // 手机号列表信息更新
                if (item.phoneList != null && item.phoneList.size() > 0) {
                    for (int j = 0; j < item.phoneList.size(); j++) {
                        PhoneWrap wrap = item.phoneList.get(j);
                        if (wrap == null) {
                            continue;
                        }

                        if (TextUtils.equals(bean.oldPhone, wrap.phone)) {
                            item.phoneList.get(j).phone = bean.newPhone;
                            item.phoneList.get(j).is_enable = 1;
                            // The list is redrawn only when a phone actually changed; a matching
                            // customer with no matching phone causes no refresh.
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
                // The search stops at the first matching customer even when none of its phones
                // matched, so later duplicates with the same ID are never updated.
                break; // 找到了，就不需要再继续了
            }
        }

    }

    /**
     * Looks up each row's views once per inflation. The casts assume the item layout uses these
     * exact view types for these IDs.
     */
    class ItemHolder {
        private CommonRatingBar rating_bar;
        private LinearLayout ll_name;
        private CommonTextView tv_report;
        private CommonTextView tv_customer_name;
        private CommonTextView tv_customer_sex;
        private CommonTextView tv_location_info;
        private CommonTextView tv_house_info;
        private LinearLayout ll_tags;
        private View btn_add_report;
        private View iv_check;
        private CustomerContactView view_customer_contact;
        private View mLlTime;
        private View mDashLine;
        private TextView mTvEntrustTime;
        private TextView mTvLastMaintainTime;
        private RoundTextView tv_customer_trace;
        private CommonTextView tv_from_agent;

        public ItemHolder(View view) {
            rating_bar = (CommonRatingBar) view.findViewById(R.id.rating_bar);
            ll_name = (LinearLayout) view.findViewById(R.id.ll_name);
            tv_report = (CommonTextView) view.findViewById(R.id.tv_report);
            tv_customer_name = (CommonTextView) view.findViewById(R.id.tv_customer_name);
            tv_customer_sex = (CommonTextView) view.findViewById(R.id.tv_customer_sex);
            tv_location_info = (CommonTextView) view.findViewById(R.id.tv_location_info);
            tv_house_info = (CommonTextView) view.findViewById(R.id.tv_house_info);
            ll_tags = (LinearLayout) view.findViewById(R.id.ll_tags);
            btn_add_report = view.findViewById(R.id.btn_add_report);
            iv_check = view.findViewById(R.id.iv_check);
            view_customer_contact = (CustomerContactView) view.findViewById(R.id.view_customer_contact);
            mLlTime = view.findViewById(R.id.ll_time);
            mDashLine = view.findViewById(R.id.line_dash);
            mTvEntrustTime = (TextView) view.findViewById(R.id.tv_entrust_time);
            mTvLastMaintainTime = (TextView) view.findViewById(R.id.tv_last_maintain_time);
            tv_customer_trace = (RoundTextView) view.findViewById(R.id.tv_customer_trace);
            tv_from_agent = (CommonTextView) view.findViewById(R.id.tv_from_agent);
        }
    }

}
