/*
 * Card that shows a verification prompt and forwards taps on its button to an optional CallBack.
 * It is configured through chained setters: create sets the view-stub id, and context, parentView,
 * data and setCallBack each return the same card. initView looks up the two text views that
 * fillViewWithData later fills, so initView must run first. isCardShow reports the card as shown
 * only when data is present and asks for verification.
 */
package com.cydetec.link.house.verify.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bean.HouseVerifyEntranceVo;
import com.cydetec.link.house.common.view.BaseViewStubCard;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 *  实名认证入口
 */
public class HouseVerifyEntranceViewCard extends BaseViewStubCard<HouseVerifyEntranceVo , HouseVerifyEntranceViewCard> {

    private TextView mTvVerify;
    private TextView mTvVerifyBtn;
    private CallBack mListener;

    public static HouseVerifyEntranceViewCard create(int viewStubId) {
        return new HouseVerifyEntranceViewCard().viewStubId(viewStubId);
    }

    @Override
    public HouseVerifyEntranceViewCard viewStubId(int viewStubId) {
        // Returns the concrete card type so the fluent chain keeps this subclass's own setters,
        // such as setCallBack, available after the call.
        mViewStubId = viewStubId;
        return HouseVerifyEntranceViewCard.this;
    }

    public HouseVerifyEntranceViewCard setCallBack(CallBack listener) {
        this.mListener = listener;
        return HouseVerifyEntranceViewCard.this;
    }

    @Override
    protected void initView(Context context, View rootView) {
        mTvVerify = (TextView) rootView.findViewById(R.id.tv_verify_text);
        mTvVerifyBtn = (TextView) rootView.findViewById(R.id.tv_verify_btn);
    }

    @Override
    protected void fillViewWithData() {
        mTvVerify.setText(mData.detail);
        // The listener reads mListener when a click happens, not when it is attached, so a
        // callback set after binding still receives taps.
        mTvVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics hook ends handling before the callback
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                if (mListener != null) {
                    mListener.onHouseVerifyEntrance();
                }
            }
        });
    }

    @Override
    public boolean isCardShow() {
        // Null data counts as not shown instead of being passed to isNeedVerify.
        return mData != null && mData.isNeedVerify();
    }

    @Override
    protected int getRootViewId() {
        return R.id.cl_house_verify_entrance;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.house_verification_entrance_layout;
    }

    @Override
    public HouseVerifyEntranceViewCard context(Context context) {
        mContext = context;
        return HouseVerifyEntranceViewCard.this;
    }

    @Override
    public HouseVerifyEntranceViewCard parentView(View parentView) {
        mParentView = parentView;
        return HouseVerifyEntranceViewCard.this;
    }

    @Override
    public HouseVerifyEntranceViewCard data(HouseVerifyEntranceVo data) {
        mData = data;
        return HouseVerifyEntranceViewCard.this;
    }

    public interface CallBack {
        void onHouseVerifyEntrance();
    }
}
