/*
 * Builds a card with one clickable text row per OutSideShow entry, set up through the chained
 * setters of BaseViewStubCard. initView finds the row container and fillViewWithData rebuilds the
 * rows from the list. A tap on a row goes to the callback: a url opens a page, and otherwise a
 * non-empty reason list is shown. isCardShow shows the card only for a non-null, non-empty list.
 */
package com.cydetec.link.house.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.common.view.BaseViewStubCard;
import com.cydetec.link.house.detail.bean.HouseDetailVo;

import java.util.List;

/**
 * 房源扩散情况: one row for each way the house is not shown outside. A row with a url opens it; a
 * row with reasons shows them.
 */
public class OutSideShowCard extends BaseViewStubCard<List<HouseDetailVo.OutSideShow>, OutSideShowCard> {

    public interface OutSideShowCallback {
        void onOpenPage(String url);

        void onShowReason(List<String> reasons, boolean needReport);
    }

    private LinearLayout mContainer;
    private OutSideShowCallback mCallback;

    public static OutSideShowCard create(int viewStubId) {
        // Sets only the view-stub id; context, parent view, data and callback come from the
        // chained setters.
        return new OutSideShowCard().viewStubId(viewStubId);
    }

    /** The row text of an entry by its type (0 无法对外分享, 1 房客端无法展现, 2 房客抢租隐藏). */
    public static String titleOf(HouseDetailVo.OutSideShow show) {
        switch (show.type) {
            case 0:
                return "无法对外分享";
            case 1:
                return "房客端无法展现";
            case 2:
                return "房客抢租隐藏";
            // Unknown types give an empty row text, but the row is still added and clickable.
            default:
                return "";
        }
    }

    @Override
    public OutSideShowCard viewStubId(int viewStubId) {
        mViewStubId = viewStubId;
        return this;
    }

    @Override
    public OutSideShowCard context(Context context) {
        mContext = context;
        return this;
    }

    @Override
    public OutSideShowCard parentView(View parentView) {
        mParentView = parentView;
        return this;
    }

    @Override
    public OutSideShowCard data(List<HouseDetailVo.OutSideShow> data) {
        mData = data;
        return this;
    }

    public OutSideShowCard setOutSideShowCallback(OutSideShowCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    protected void initView(Context context, View rootView) {
        mContainer = (LinearLayout) rootView.findViewById(R.id.house_outside_show_container);
    }

    @Override
    protected void fillViewWithData() {
        // Rows are cleared first so a refill does not duplicate them; null entries get no row.
        mContainer.removeAllViews();
        for (final HouseDetailVo.OutSideShow show : mData) {
            if (show == null) {
                continue;
            }
            TextView row = new TextView(mContainer.getContext());
            row.setText(titleOf(show));
            // These padding values are raw pixels, not dp.
            row.setPadding(0, 8, 0, 8);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback == null) {
                        return;
                    }
                    // A url takes precedence over reasons, and an entry with neither ignores the
                    // tap.
                    if (!TextUtils.isEmpty(show.url)) {
                        mCallback.onOpenPage(show.url);
                    } else if (show.reason != null && !show.reason.isEmpty()) {
                        // needReport is true only for status 0; any other status passes false.
                        mCallback.onShowReason(show.reason, show.status == 0);
                    }
                }
            });
            mContainer.addView(row);
        }
    }

    @Override
    public boolean isCardShow() {
        // Null or empty data keeps the card hidden.
        return mData != null && !mData.isEmpty();
    }

    @Override
    protected int getRootViewId() {
        return R.id.house_outside_show_card;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.house_detail_outside_show_card;
    }
}
