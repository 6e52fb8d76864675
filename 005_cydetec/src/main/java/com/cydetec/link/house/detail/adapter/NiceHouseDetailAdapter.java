/*
 * Flattens a house detail response into one ordered list of typed rows, then builds a plain
 * Android view for each group; it is not bound to a list widget. initData walks each group once.
 * For every group it appends a header row and the group's entry rows; each entry of type 2 also
 * gets a reference marker followed by that entry's reference rows. It then records the group's
 * half-open index range in mGroupInfos. getView inflates a group host, fills it by calling
 * getItemView for every index in that range, and picks the host's top background from the group's
 * key. Every row uses one shared inflated layout, and only the part that matches the row's view
 * type is made visible.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseNiceHouseDetailVo;

import java.util.ArrayList;
import java.util.List;

public class NiceHouseDetailAdapter {

    /**
     * Row kinds stored in each NiceHouseBaseItem; getItemView switches on them to decide which
     * part of the shared row layout to reveal.
     */
    static final int VIEW_TYPE_HEADER_ITEM = 0;
    static final int VIEW_TYPE_DETAIL_ENTRY_ITEM = 1;
    static final int VIEW_TYPE_REFERENCE_DATA_ITEM = 2;

    /**
     * Group keys recognised by transferBgRes; any other key, including null, gets the cost
     * performance background.
     */
    private final static String COST_PERFORMANCE = "costPerformance";
    private final static String SIGN_POSSIBILITY = "signPossibility";
    private final static String SALES_WILL = "salesWill";
    private final static String VISIT_TIME = "visitTime";
    private final static String MARKET_HOT = "marketHot";

    /**
     * Confirm codes carried by a DetailEntryItem; transferConfirm shows a labelled badge for 1 to
     * 3 and hides the view for 0 or any other value.
     */
    private static final int NON_CONFIRM = 0;
    private static final int OWNER_CONFIRM = 1;
    private static final int MANTAINER_CONFIRM = 2;
    private static final int AGENT_CONFIRM = 3;

    /**
     * Flat list of all rows across all groups, in display order; GroupInfo ranges index into it,
     * so it must not be reordered after initData.
     */
    private List<NiceHouseBaseItem> baseItems = new ArrayList<>();

    /**
     * One entry per group, added in the same order as the rows; each start is inclusive and each
     * end exclusive.
     */
    List<GroupInfo> mGroupInfos = new ArrayList<>();
    private int mLastVisablePosition = 0;
    private final Context mContext;

    public NiceHouseDetailAdapter(HouseNiceHouseDetailVo niceHouseDetailVo) {
        // Takes its context from LibConfig rather than from a parameter, and every inflation and
        // resource lookup here goes through it. A null response leaves both lists empty, so both
        // counts are zero.
        mContext = LibConfig.getContext();
        if (niceHouseDetailVo != null) {
            initData(niceHouseDetailVo);
        }
    }

    private void initData(HouseNiceHouseDetailVo niceHouseDetailVo) {
        List<HouseNiceHouseDetailVo.Grouplist> grouplists = niceHouseDetailVo.getGrouplist();

        // An empty or missing group list leaves the adapter with no rows and no groups.
        if (CollectionUtil.isEmpty(grouplists)) {
            return;
        }

        for (HouseNiceHouseDetailVo.Grouplist grouplist : grouplists) {
            // Index of this group's header row, taken before anything of the group is added.
            int groupStart = baseItems.size();
            HeaderItem headerItem = new HeaderItem(grouplist.getTitle());
            baseItems.add(headerItem);

            List<HouseNiceHouseDetailVo.Itemlist> itemlists = grouplist.getItemlist();
            for (HouseNiceHouseDetailVo.Itemlist itemlist : itemlists) {
                DetailEntryItem itemPojo = new DetailEntryItem(itemlist);
                // An entry with empty text gets no row, but its type is still checked below, so a
                // type 2 entry without text still adds its reference marker and reference rows.
                if (!TextUtils.isEmpty(itemPojo.getText())) {
                    baseItems.add(itemPojo);
                }

                // Type 2 marks an entry with reference data: a ReferenceDataItem marker follows
                // it, then one entry row for each reference with non-empty text. Reference rows
                // are built with type 1, so they never nest further.
                if (itemPojo.getType() == 2) {
                    baseItems.add(new ReferenceDataItem());
                    List<HouseNiceHouseDetailVo.Referlist> referlists = itemlist.getReferlist();
                    for (HouseNiceHouseDetailVo.Referlist referlist: referlists) {
                        itemPojo = new DetailEntryItem(referlist);
                        if (!TextUtils.isEmpty(itemPojo.getText())) {
                            baseItems.add(itemPojo);
                        }
                    }
                }

            }
            // Example: the first group yields a header and two entries, and the second yields a
            // header and three rows. Their ranges are then 0 to 3 and 3 to 7.
            int groupEnd = baseItems.size();
            mGroupInfos.add(new GroupInfo(groupStart, groupEnd, grouplist.getKeyName()));
        }

    }

    /**
     * Total rows across all groups, unlike getCount, which counts groups.
     */
    public int getItemCount() {
        return baseItems.size();
    }

    public int getCount() {
        return mGroupInfos.size();
    }

    public NiceHouseBaseItem getItem(int position) {
        return baseItems.get(position);
    }

    public GroupInfo getGroup(int groupPosition) {
        return mGroupInfos.get(groupPosition);
    }

    /**
     * Each call inflates a fresh copy of the shared row layout, so no view is shared between rows;
     * a view type outside the three known ones returns the inflated view untouched.
     */
    public View getItemView(int position) {
        View view = View.inflate(mContext, R.layout.house_nice_house_detailview_desc, null);
        NiceHouseBaseItem item = getItem(position);
        switch (item.getViewType()) {
            case VIEW_TYPE_HEADER_ITEM:
                return getHeaderItemView(view, (HeaderItem) item);
            case VIEW_TYPE_DETAIL_ENTRY_ITEM:
                return getDetailEntryItemView(view, (DetailEntryItem) item);
            case VIEW_TYPE_REFERENCE_DATA_ITEM:
                return getReferenceDataItemView(view, (ReferenceDataItem) item);
        }
        return view;
    }

    /**
     * Builds a complete group card. The group's rows are added to the host layout in index order,
     * the divider is shown only when rows of later groups follow, and the top part takes the key's
     * background. With the ranges above, group 0 ends at 3, which is below 7 rows, so it shows the
     * divider; group 1 ends at 7 and does not.
     */
    public View getView(int groupPosition) {
        View view = View.inflate(mContext, R.layout.house_nice_house_detail_group_host, null);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.house_nicehouse_group_host);
        View partTop = view.findViewById(R.id.house_nicehouse_group_host_part_background);
        View divideLine = view.findViewById(R.id.house_nicehouse_group_divider_line);

        GroupInfo groupInfo = getGroup(groupPosition);
        for (int i = groupInfo.start; i < groupInfo.end; i++) {
            mainLayout.addView(getItemView(i));
        }

        if (groupInfo.end < getItemCount()) {
            divideLine.setVisibility(View.VISIBLE);
        }

        partTop.setBackgroundResource(transferBgRes(groupInfo.keyName));
        return view;
    }

    /**
     * Reveals and fills the title part of the shared layout for a header row.
     */
    private View getHeaderItemView(View rootView, HeaderItem headerItem) {
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(headerItem.getTitle());
        title.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * The entry text passes through transferText for highlighting and the confirm code through
     * transferConfirm; the extra line is filled and shown only when other is non-empty.
     */
    private View getDetailEntryItemView(View rootView, DetailEntryItem entryItem) {
        View entry = rootView.findViewById(R.id.entry_layout);
        entry.setVisibility(View.VISIBLE);
        TextView desc = (TextView) rootView.findViewById(R.id.nest_text);
        TextView confirm = (TextView) rootView.findViewById(R.id.nest_confirm);
        TextView other = (TextView) rootView.findViewById(R.id.nest_other);

        desc.setText(transferText(entryItem.getText()));
        transferConfirm(confirm, entryItem.getConfirm());
        if (!TextUtils.isEmpty(entryItem.getOther())) {
            other.setText(entryItem.getOther());
            other.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * A reference marker carries no data; it only reveals the reference image in the shared
     * layout.
     */
    private View getReferenceDataItemView(View rootView, ReferenceDataItem referenceDataItem) {
        View reference = rootView.findViewById(R.id.img_reference_data);
        reference.setVisibility(View.VISIBLE);
        return rootView;
    }


    /**
     * Highlights the text between the first '<' and the first '>' and drops both brackets; if
     * either bracket is missing or '>' comes first, the text is returned unchanged. Example:
     * "ab<12>cd" gives left 2 and right 5 and builds "ab12cd". The span runs from 2 to 4, which is
     * right minus 1, because removing '<' shifts the enclosed text one place left.
     */
    private CharSequence transferText(String strText) {
        int leftPosition = strText.indexOf("<");
        int rightPosition = strText.indexOf(">");
        if (leftPosition >= 0 && rightPosition > leftPosition) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(strText.substring(0, leftPosition));
            String specialText = strText.substring(leftPosition+1, rightPosition);
            spannableString.append(specialText);
            spannableString.append(strText.substring(rightPosition + 1, strText.length()));
            // 如果specialText都是数字
            if (TextUtils.isDigitsOnly(specialText.trim())) {
                // Digit-only content is also enlarged 1.3 times, over the same range that the
                // colour span uses.
                spannableString.setSpan(new RelativeSizeSpan(1.3F), leftPosition, rightPosition - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The colour applies to the enclosed text whether or not it is numeric.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.house_nice_house_spec_text_color)),
                    leftPosition, rightPosition - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            return spannableString;
        } else {
            return strText;
        }
    }

    /**
     * The three confirmed cases differ only in their string and icon. Each shows the view with its
     * icon on the left and 4dp, converted to pixels, between icon and text.
     */
    private void transferConfirm(TextView view, int type) {
        switch (type) {
            case OWNER_CONFIRM:
                view.setVisibility(View.VISIBLE);
                view.setText(R.string.house_nice_house_owner_confirm_text);
                view.setCompoundDrawablePadding(UIUtils.dip2px(mContext, 4));
                view.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.house_nice_house_owner_confirm), null, null, null);
                break;
            case MANTAINER_CONFIRM:
                view.setVisibility(View.VISIBLE);
                view.setText(R.string.house_nice_house_mantainer_confirm_text);
                view.setCompoundDrawablePadding(UIUtils.dip2px(mContext, 4));
                view.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.house_nice_house_mantainer_confirm), null, null, null);
                break;
            case AGENT_CONFIRM:
                view.setVisibility(View.VISIBLE);
                view.setText(R.string.house_nice_house_agent_confirm_text);
                view.setCompoundDrawablePadding(UIUtils.dip2px(mContext, 4));
                view.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.house_nice_house_agent_confirm), null, null, null);
                break;
            case NON_CONFIRM:
            default:
                view.setVisibility(View.GONE);
        }
    }

    /**
     * keyName may be null, since each comparison calls equals on the constant.
     */
    private int transferBgRes(String keyName) {
        if (COST_PERFORMANCE.equals(keyName)) {
            return R.drawable.house_nicehouse_cost_performance;
        } else if (SIGN_POSSIBILITY.equals(keyName)) {
            return R.drawable.house_nicehouse_sign_possibility;
        } else if (SALES_WILL.equals(keyName)) {
            return R.drawable.house_nicehouse_sales_will;
        } else if (VISIT_TIME.equals(keyName)) {
            return R.drawable.house_nicehouse_visit_time;
        } else if (MARKET_HOT.equals(keyName)) {
            return R.drawable.house_nicehouse_market_hot;
        } else {
            // default
            return R.drawable.house_nicehouse_cost_performance;
        }
    }

    /**
     * Half-open range of rows in baseItems that belong to one group, plus the key that picks the
     * group's background.
     */
    static class GroupInfo {
        public int start;
        public int end;
        public String keyName;

        public GroupInfo(int start, int end, String keyName) {
            this.start = start;
            this.end = end;
            this.keyName = keyName;
        }

        @Override
        public String toString() {
            return "GroupInfo{" +
                    "start=" + start +
                    ", end=" + end +
                    ", keyName='" + keyName + '\'' +
                    '}';
        }
    }


    // ----------------------------------------- Adapter Module ---------------------------------

    static class NiceHouseBaseItem {
        /**
         * Fixed at construction; each subclass passes its own VIEW_TYPE constant, which
         * getItemView switches on.
         */
        private final int mViewType;

        NiceHouseBaseItem(int viewType) {
            mViewType = viewType;
        }

        public int getViewType() {
            return mViewType;
        }
    }

    public static class HeaderItem extends NiceHouseBaseItem {
        private String title;

        HeaderItem(String title) {
            super(VIEW_TYPE_HEADER_ITEM);
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class DetailEntryItem extends NiceHouseBaseItem {
        private String text;
        private int confirm;
        private String other;
        private int type;

        /**
         * Copies the item's fields as they are; in initData, its type decides whether reference
         * rows follow.
         */
        DetailEntryItem(HouseNiceHouseDetailVo.Itemlist itemlist) {
            super(VIEW_TYPE_DETAIL_ENTRY_ITEM);
            this.text = itemlist.getText();
            this.confirm = itemlist.getConfirm();
            this.other = itemlist.getOther();
            this.type = itemlist.getType();
        }

        /**
         * Reference rows get confirm 0, which hides the badge, and no extra line. Their type is 1,
         * so initData never treats them as having references.
         */
        DetailEntryItem(HouseNiceHouseDetailVo.Referlist referlist) {
            super(VIEW_TYPE_DETAIL_ENTRY_ITEM);
            this.text = referlist.getText();
            this.confirm = 0;
            this.other = null;
            this.type = 1;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getConfirm() {
            return confirm;
        }

        public void setConfirm(int confirm) {
            this.confirm = confirm;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Marker row with no data of its own; getReferenceDataItemView only reveals an image for it.
     */
    public static class ReferenceDataItem extends NiceHouseBaseItem {
        ReferenceDataItem() {
            super(VIEW_TYPE_REFERENCE_DATA_ITEM);
        }
    }

    public int getLastVisiablePosition() {
        return 1;
    }
}
