/*
 * Builds its three equal-width buttons in code rather than from a layout file. Each click handler
 * does nothing until bindData has stored a bean, and following also needs setPresent to have run
 * first. A follow click only asks the presenter for the opposite state. The label, the local flag
 * and the bean's isFollow change only when the presenter answers through updateFollowState. The
 * call button opens the dialer, and the report button hands the bean's fields to the router.
 */
package com.torneza.newlink.ui.house.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.router2.Router;
import com.torneza.newlink.R;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;

/**
 * The bar under the house detail: follow / unfollow the project (through the presenter), call
 * the sales office, and report a customer to the project (route lianjiaatom://reportcreater).
 */
public class HouseDetailBottomPart extends LinearLayout implements HouseDetailContract.IFollowView {
    private final TextView mFollow;
    private final TextView mCall;
    private final TextView mReport;
    /**
     * Null until setPresent runs; follow clicks are ignored while it is null.
     */
    private HouseDetailPresent mPresent;
    /**
     * The bean last passed to bindData, held by reference rather than copied, so
     * updateFollowState's change to isFollow is seen by anyone else holding it.
     */
    private NewHouseResBlockDetailBean mData;
    /**
     * Local follow flag. bindData sets it from isFollow == 1, so 0 or any other value counts as
     * not followed; each successful updateFollowState then overwrites it.
     */
    private boolean mFollowed;

    public HouseDetailBottomPart(Context context) {
        this(context, null);
    }

    public HouseDetailBottomPart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The buttons are added in this order, so the row reads follow, call, report from the
        // left. The follow label is set only in bindData, so it stays empty until then.
        mFollow = addButton(R.id.tv_house_follow);
        mCall = addButton(R.id.tv_house_call);
        mReport = addButton(R.id.tv_house_report);
        mCall.setText(R.string.house_detail_call);
        mReport.setText(R.string.house_detail_report);
        mFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresent != null && mData != null) {
                    // Requests the opposite state: isFollow 1 gives mFollowed true and a request
                    // to unfollow. The label does not change here.
                    mPresent.follow(mData.projectId, !mFollowed);
                }
            }
        });
        mCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null && !TextUtils.isEmpty(mData.salesOfficePhone)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it never places
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mData.salesOfficePhone));
                    // Starting an activity from a context that is not an Activity throws without
                    // this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            }
        });
        mReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null) {
                    // The route's extras come straight from the bean's fields, so any of them may
                    // be null when the server left it out.
                    Router.create("lianjiaatom://reportcreater").with("id", mData.projectId)
                            .with("name", mData.projectName).with("resblock_id", mData.resblockId).with("build_type", mData.buildType)
                            .with("info", mData.buildTypeName).with("phone_hide", mData.phoneHide)
                            .with("begin_date", mData.cooperationStartForreg).with("end_date", mData.cooperationEndForreg).navigate(getContext());
                }
            }
        });
    }

    private TextView addButton(int id) {
        TextView tv = new TextView(getContext());
        tv.setId(id);
        tv.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels and truncated by the cast: density 2.0 gives 24, and density
        // 2.625 gives 31.5, stored as 31.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        // Width 0 with weight 1 makes the three buttons split the row's width equally.
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    public void setPresent(HouseDetailPresent present) {
        mPresent = present;
        // present must be non-null. From here on the presenter reports follow results to this bar.
        present.attachFollowView(this);
    }

    public void bindData(NewHouseResBlockDetailBean data) {
        mData = data;
        mFollowed = data.isFollow == 1;
        mFollow.setText(mFollowed ? R.string.house_detail_followed : R.string.house_detail_follow);
        // Hidden when the number is empty or phoneHide is true; the call click also rechecks the
        // number.
        mCall.setVisibility(TextUtils.isEmpty(data.salesOfficePhone) || data.phoneHide ? GONE : VISIBLE);
    }

    @Override
    public void updateFollowState(boolean follow, String errorMsg) {
        // On failure only a toast shows, and the flag, the bean and the label all keep their old
        // state.
        if (errorMsg != null) {
            ToastUtil.toast(getContext(), errorMsg);
            return;
        }
        mFollowed = follow;
        if (mData != null) {
            // Keeps the bean in step, so a later bindData with the same bean shows the new state.
            mData.isFollow = follow ? 1 : 0;
        }
        mFollow.setText(mFollowed ? R.string.house_detail_followed : R.string.house_detail_follow);
    }
}
