/*
 * Caches the views of one house row in a RecyclerView list once, in the constructor, so binding
 * does no repeated lookups. The house card area is wrapped in its own HouseCardHolder, and the
 * static bind method passes data to that holder. The recommend-reason and accompanying-broker
 * views are found here but are left untouched by the bind method.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;

public class BookShowHouseHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public HouseCardHolder mHouseHolder;

    public ViewGroup mLayoutRecommendReason;
    public RelativeLayout mRecommendReasonBtn;
    public TextView mTvRecommendReason;
    public FlowLayout mReasonTagsContainer;

    public LinearLayout mLayoutAccompanyBroker;
    public TextView mTvAccompanyBroekr;

    public BookShowHouseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // The card subtree under layout_house gets its own HouseCardHolder, so this row reuses the
        // card's lookup and binding code instead of repeating it.
        mHouseHolder = new HouseCardHolder(rootView.findViewById(R.id.layout_house));

        mLayoutRecommendReason = (ViewGroup) itemView.findViewById(R.id.layout_recommend);

        mRecommendReasonBtn = (RelativeLayout) itemView.findViewById(R.id.ll_recommend_reason);

        mTvRecommendReason = (TextView) itemView.findViewById(R.id.tv_recommend_reason);

        mReasonTagsContainer = (FlowLayout) itemView.findViewById(R.id.ll_tags_container);

        mLayoutAccompanyBroker = (LinearLayout) itemView.findViewById(R.id.ll_accompany_layout);

        mTvAccompanyBroekr = (TextView) itemView.findViewById(R.id.tv_accompany_broker);
    }

    /**
     * Fills only the nested house card from houseSourceListVo. The recommend-reason and broker
     * views keep whatever text and visibility they had, which matters when a recycled holder is
     * rebound.
     */
    public static void bindValueToViewHolder(Context context, BookShowHouseHolder holder,
            HouseSourceListVo houseSourceListVo) {
        HouseCardHolder.bindValueToViewHolder(context, holder.mHouseHolder, houseSourceListVo);

    }
}
