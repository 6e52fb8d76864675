/*
 * Binds call summaries to list rows, each showing the caller name, a picked-up or missed state in
 * a matching colour, source, date, an optional exception message and an optional house card. Each
 * row view caches a CallsHolder in its tag, and every row but the last shows a bottom divider.
 */
package com.cydetec.link.customer.clue.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.CallsDataVo;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;

public class CallsListAdapter extends ResourceListAdapter<CallsDataVo> {

    public CallsListAdapter(Context context) {
        super(context, R.layout.cu_calls_item);
        mContext = context;
    }

    @Override
    public void bindView(View view, int position, CallsDataVo callsDataVo) {
        // A row view with no tag yields null from the cast, and a holder is then built and stored
        // in the tag.
        CallsHolder holder = (CallsHolder) view.getTag();
        if (view.getTag() == null) {
            holder = new CallsHolder(view);
            view.setTag(holder);
        }
        holder.setData(callsDataVo);
        // Divider hidden only on the last row, e.g. with 5 items rows 0 to 3 show it and row 4
        // hides it.
        if (position < (getCount() - 1)) {
            holder.mBottomDivider.setVisibility(View.VISIBLE);
        } else
            holder.mBottomDivider.setVisibility(View.GONE);
    }

    public static class CallsHolder {

        private TextView mState, mOrigin, mPhone, mDate, mException;
        private ViewGroup mLayoutHouse;
        private ViewGroup mExceptionLayout;
        private FrameLayout mLayoutHouseContiner;
        private View mBottomDivider;

        public CallsHolder(View view) {
            initSelfView(view);
        }

        private void initSelfView(View view) {
            mPhone = (TextView) view.findViewById(R.id.tv_customer_call_number);
            mOrigin = (TextView) view.findViewById(R.id.tv_customer_call_origin);
            mState = (TextView) view.findViewById(R.id.tv_customer_call_state);
            mDate = (TextView) view.findViewById(R.id.tv_customer_call_date);
            mException = (TextView) view.findViewById(R.id.tv_customer_exception);
            mExceptionLayout = (ViewGroup)view.findViewById(R.id.ll_exception);
            mLayoutHouse = (ViewGroup) view.findViewById(R.id.lv_customer_housecard);
            mLayoutHouseContiner = (FrameLayout) view.findViewById(R.id.fl_house);
            mBottomDivider = (View)view.findViewById(R.id.divider);
        }

        public void setData(CallsDataVo dataVo) {
            mPhone.setText(dataVo.name);
            int connectStatus = dataVo.connectStatus;
            // Any status other than STATUS_PICK_UP is shown as missed, with the missed text and
            // red colour.
            String stateName = LibConfig.getResources().getString(connectStatus == CallsDataVo.STATUS_PICK_UP ? R.string.cu_tv_call_picked_up : R.string.cu_tv_call_missed);
            int color = ContextCompat.getColor(LibConfig.getContext(),connectStatus == CallsDataVo.STATUS_PICK_UP ? R.color.main_color : R.color.color_ff614c);
            mState.setText(stateName);
            mState.setTextColor(color);
            mOrigin.setText(dataVo.source);
            mDate.setText(dataVo.startTime);
            // The exception section is hidden when the message is empty so a recycled row doesn't
            // show a previous item's message.
            if(!TextUtils.isEmpty(dataVo.exceptionMessage)){
                mExceptionLayout.setVisibility(View.VISIBLE);
                mException.setText(dataVo.exceptionMessage);
            } else {
                mExceptionLayout.setVisibility(View.GONE);
            }

            // The house section is hidden when there is no house, and otherwise the card is drawn
            // into its container.
            if (!dataVo.hasHouse()) {
                mLayoutHouse.setVisibility(View.GONE);
            } else {
                mLayoutHouse.setVisibility(View.VISIBLE);
                HouseCardHelper.showHouseCardAndCanClick(mLayoutHouseContiner, dataVo.houseData);
            }
        }

    }

}
