/*
 * Renders the nice-house block of a detail page from one HouseNiceHouseVo and shows a timed top
 * banner from the same data. fillNiceHouseView stores the data, reports the nice-house flag to the
 * callback, then rebuilds the layout's rows from NiceHouseDetailAdapter, adding a vote button
 * whose tap goes back to the callback when voting is allowed. showTopBanner reads the stored data,
 * so it does nothing until fillNiceHouseView has run with a non-null value. onDestroy drops any
 * banner hide still pending on the main-thread handler.
 */
package com.cydetec.link.house.detail.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.adapter.NiceHouseDetailAdapter;
import com.cydetec.link.house.detail.bean.HouseNiceHouseVo;

/**
 * Fills the nice-house section of the house detail (R.id.house_nice_house_layout) and its top
 * banner, and tells the page whether the house is a nice house.
 */
public class HouseNiceHouseDetailPrensenter {
    private static final long BANNER_SHOW_MS = 3000;

    public interface NiceHouseCallback {
        void setIsNiceHouse(boolean isNiceHouse);

        void gotNiceHouseVotDialog();
    }

    private final View mRootView;
    private final NiceHouseCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept from the last fillNiceHouseView call for showTopBanner; it is null until then, or when
     * null was passed.
     */
    private HouseNiceHouseVo mData;

    public HouseNiceHouseDetailPrensenter(View rootView, NiceHouseCallback callback) {
        mRootView = rootView;
        mCallback = callback;
    }

    public void fillNiceHouseView(HouseNiceHouseVo vo) {
        mData = vo;
        boolean niceHouse = vo != null && vo.isHaofang;
        // The flag is reported before the layout lookup, so the page learns it even when the root
        // view has no such layout.
        if (mCallback != null) {
            mCallback.setIsNiceHouse(niceHouse);
        }
        LinearLayout layout = (LinearLayout) mRootView.findViewById(R.id.house_nice_house_layout);
        if (layout == null) {
            return;
        }
        // Cleared first, so a repeated fill replaces the rows instead of adding a second set, and
        // a non-nice house is left empty as well as hidden.
        layout.removeAllViews();
        if (!niceHouse) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        NiceHouseDetailAdapter adapter = new NiceHouseDetailAdapter(vo.detail);
        // Each adapter view is added straight into the LinearLayout in order, one per item, with
        // no recycling.
        for (int i = 0; i < adapter.getCount(); i++) {
            layout.addView(adapter.getView(i));
        }
        if (vo.votePermission) {
            TextView vote = new TextView(layout.getContext());
            vote.setId(R.id.house_nice_house_vote_tv);
            vote.setText(TextUtils.isEmpty(vo.voteText) ? "投币" : vo.voteText);
            vote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.gotNiceHouseVotDialog();
                    }
                }
            });
            layout.addView(vote);
        }
    }

    /** Shows the banner for a few seconds. */
    public void showTopBanner() {
        final TextView banner = (TextView) mRootView.findViewById(R.id.house_nice_house_top_banner);
        if (banner == null || mData == null) {
            return;
        }
        banner.setText(mData.bannerText);
        banner.setVisibility(View.VISIBLE);
        // Each call posts its own hide, so showing at 0 s and again at 2 s hides the banner at 3
        // s, from the first post.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                banner.setVisibility(View.GONE);
            }
        }, BANNER_SHOW_MS);
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
