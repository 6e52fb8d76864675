/*
 * Binds one guided-viewing record per list row: a feedback type, a flow of feedback label tags, a
 * house card filled through OwnerHouseListAdapter, an optional note, and a detail area that opens
 * a dialog. Each row keeps its looked-up views in an ItemHolder stored as the view tag, so lookups
 * happen once per inflated row. The house card is filled by copying the record into a
 * HouseDetailInfoVo and passing that to OwnerHouseListAdapter.initView. Tapping the card opens a
 * detail screen chosen from showHouseType and houseId, and the dialog text comes from
 * getDialogMessage.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.HouseDetailInfoVo;
import com.cydetec.link.customer.bookshow.model.old.CustomerShowHouseInfoVo;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.view.FlowLayout;
import com.cydetec.link.customer.common.view.FlowTagItem;
import com.cydetec.link.customer.common.view.TagFlowLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CustomerGuideHouseAdapter extends ResourceListAdapter<CustomerShowHouseInfoVo> {

    /**
     * Used to inflate tag views, to start the detail activity and to build the dialog.
     */
    private Context mContext;

    public CustomerGuideHouseAdapter(Context context) {
        // The base adapter inflates this layout for each row, so it must contain every id that
        // ItemHolder looks up.
        super(context, R.layout.cu_guide_house_adapter);
        mContext = context;
    }

    @Override
    public void bindView(View view, int position, final CustomerShowHouseInfoVo item) {
        final ItemHolder holder;
        // A row without a tag has just been inflated and gets a new holder; a recycled row reuses
        // the holder it already carries.
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        holder.mTvGuideFeedback.setText(item.feedbackType);
        // A new tag adapter is built on every bind. getFeedbackTagAdapter reads
        // showingLabel.size(), so showingLabel has to be non-null.
        holder.mFeedbackTag.setAdapter(getFeedbackTagAdapter(item.showingLabel));

        holder.mLayoutHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the tap is consumed there and no screen is
                // opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // showHouseType and houseId are passed through unchanged, and the helper picks the
                // screen from them.
                CustomerBusUtil.startHostingOrHouseDetailActivity(mContext, item.showHouseType, item.houseId);
            }
        });

        OwnerHouseListAdapter.initView(mContext, holder.mHouseHolder, getHouseDetailInfoVo(item));
        // This runs after initView, so the card's time field always ends up hidden no matter what
        // initView set.
        holder.mHouseHolder.tv_house_time.setVisibility(View.GONE);

        holder.mRlLookDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The dialog is built on each tap, so its message always reflects the item bound
                // to this row.
                final MyAlertDialog dialog = new MyAlertDialog(mContext);
                dialog.setIcon(R.drawable.icon_alert_happy)
                        .setSubTitle(R.string.cu_guide_company_info)
                        .setMessage(getDialogMessage(item))
                        .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                // Here "dialog" is the DialogInterface parameter, which shadows
                                // the outer MyAlertDialog variable.
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });
        // Both branches set visibility because a recycled row may still show the previous item's
        // note.
        if (!TextUtils.isEmpty(item.problemDescription)) {
            holder.mTvShowNote.setVisibility(View.VISIBLE);
            holder.mTvShowNote.setText(item.problemDescription);
        } else {
            holder.mTvShowNote.setVisibility(View.GONE);
        }
    }

    /**
     * Builds three lines joined by the system line separator: the accompanying people, whether the
     * feedback is visible to the owner (isOwnerVisible 0 gives not visible, any other value gives
     * visible), and whether the owner accompanied (only isOwnerAccompany 1 gives yes). The role
     * word in front of ownerName comes from isHosting. For example, accompanies ["A","B"] produce
     * "A、B" after the prefix, while a null list leaves the prefix alone.
     */
    private String getDialogMessage(CustomerShowHouseInfoVo item) {
        StringBuilder builder = new StringBuilder();
        builder.append("陪看人：");
        if (item.showingAccompanies != null) {
            for (int i = 0; i<item.showingAccompanies.size(); i++) {
                // The last name gets no trailing separator, so a single entry "A" is written as
                // just "A".
                if (i == item.showingAccompanies.size() -1) {
                    builder.append(item.showingAccompanies.get(i));
                } else {
                    builder.append(item.showingAccompanies.get(i) + "、");
                }
            }
        }
        builder.append(System.getProperty("line.separator"));
        builder.append("带看反馈是否对" + (isHosting(item) ? "房管人" :"维护人") + item.ownerName + "可见：").
                append(item.isOwnerVisible == 0 ? "不可见" : "可见")
                .append(System.getProperty("line.separator"));
        builder.append(
                (isHosting(item) ? "房管人" :"维护人") + item.ownerName + "是否参与陪看：").
                append(item.isOwnerAccompany == 1 ? "陪看"  : "没陪看");
        return builder.toString();
    }

    /**
     * Only showHouseType 6 counts as hosting; that value picks the first role word in the dialog.
     */
    private boolean isHosting(CustomerShowHouseInfoVo item) {
        return 6 == item.showHouseType;
    }

    /**
     * Only the fields the house card needs are copied. The tags list holds exactly one entry, the
     * record's houseType.
     */
    private HouseDetailInfoVo getHouseDetailInfoVo(CustomerShowHouseInfoVo item) {
        HouseDetailInfoVo houseDetailInfoVo = new HouseDetailInfoVo();
        houseDetailInfoVo.delType = item.delType;
        houseDetailInfoVo.resblockName = item.resblock;
        houseDetailInfoVo.area = item.buildSize;
        houseDetailInfoVo.room = item.room;
        houseDetailInfoVo.totalPrice = item.totalPrice;
        houseDetailInfoVo.tags = new ArrayList<>();
        houseDetailInfoVo.tags.add(item.houseType);
        houseDetailInfoVo.img = item.picUrl;
        houseDetailInfoVo.status = item.status;
        houseDetailInfoVo.showHouseType = item.showHouseType;
        return houseDetailInfoVo;
    }

    /**
     * Creates one FlowTagItem per label in list order, with 0 and null for the other arguments. An
     * empty list gives an adapter with no tags.
     */
    private FeedbackTagAdapter getFeedbackTagAdapter(List<String> list) {
        List<FlowTagItem> feedbackTags = new ArrayList<>(list.size());
        for (String info : list) {
            feedbackTags.add(new FlowTagItem(info, 0, null));
        }
        return new FeedbackTagAdapter(feedbackTags);
    }

    /**
     * Inflates a new tag view for each position without recycling. mTvTagContent is overwritten on
     * every call, so it only holds the most recent tag's text view.
     */
    class FeedbackTagAdapter extends com.cydetec.link.customer.common.view.FlowLayout.TagAdapter<FlowTagItem> {
        private TextView mTvTagContent;

        public FeedbackTagAdapter(List<FlowTagItem> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, FlowTagItem flowTagItem) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.cu_view_feedback_tag, parent, false);
            mTvTagContent = (TextView) view.findViewById(R.id.tv_content);
            mTvTagContent.setText(flowTagItem.tagName);
            return view;
        }
    }


    /**
     * mHouseHolder wraps the card's inner wrapper layout so that OwnerHouseListAdapter.initView
     * can fill its fields.
     */
    protected static class ItemHolder {

        private TextView mTvGuideFeedback;
        private ViewGroup mLayoutHouse;
        private TagFlowLayout mFeedbackTag;
        private RelativeLayout mRlLookDetail;
        private TextView mTvShowNote;
        OwnerHouseListAdapter.ItemHolder mHouseHolder;

        public ItemHolder(View view) {
            mTvGuideFeedback = (TextView) view.findViewById(R.id.tv_guide_feedback);
            mLayoutHouse = (ViewGroup) view.findViewById(R.id.ll_house_card);
            mFeedbackTag = (TagFlowLayout) view.findViewById(R.id.fl_feedback_tags);
            mRlLookDetail = (RelativeLayout) view.findViewById(R.id.rl_look_detail);
            // The lookup is scoped to mLayoutHouse, so id_item_wrapper_layout must be inside
            // ll_house_card.
            mHouseHolder = new OwnerHouseListAdapter.ItemHolder(mLayoutHouse.findViewById(R.id.id_item_wrapper_layout));
            mTvShowNote = (TextView) view.findViewById(R.id.tv_show_note);
        }
    }
}
