/*
 * A popup that lists calculation types built from the pl_calculate_type string array and reports
 * the tapped row to the popup's click listener. initData turns each array entry into a bean whose
 * value is its index and hands the list to the adapter. A tap stores the position in the inherited
 * mCurrentSelection before notifying the listener. updateSelectItem and setDefaultState only move
 * the adapter's highlight, so both depend on initData having created mAdapter in the constructor.
 */
package com.cydetec.link.platform.calculator.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.link.platform.R;
import com.cydetec.link.platform.calculator.CalcLoanParamsAdapter;
import com.cydetec.link.platform.calculator.model.BaseCalcLoanParamsBean;
import com.cydetec.link.platform.calculator.model.CalcPatternParamsBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalculateTypePopupWindow extends BaseCalcPopupWindow {
    private ArrayList<BaseCalcLoanParamsBean> listBean;
    private CalcLoanParamsAdapter mAdapter;

    public CalculateTypePopupWindow(Context context, int defaultPercentageIndex) {
        super(context, defaultPercentageIndex);
        // Builds the list and adapter from the inherited mRootView and mContext; the two public
        // methods dereference mAdapter and need this step to have run.
        initData();
    }

    @Override
    public void updateSelectItem(int currPosition) {
        mAdapter.setCurrentPosition(currPosition);
        mAdapter.notifyDataSetChanged();
    }

    public void setDefaultState() {
        // Resets both the stored selection and the highlighted row to the first entry so they stay
        // in step.
        mCurrentSelection = 0;
        mAdapter.setCurrentPosition(0);
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        ListView mParamsLv = (ListView) mRootView.findViewById(R.id.params_list);

        TextView title = (TextView) mRootView.findViewById(R.id.tv_title);
        title.setText(R.string.calc_type_title);
        mParamsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the analytics bridge returns 1, the tap is consumed and neither the
                // selection nor the listener changes.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                mCurrentSelection = position;
                // The position indexes listBean directly because the adapter shows the beans in
                // the order they are built below.
                mPopwindowItemClickListener.onPopupwindowItemClicked(position, listBean.get(position).name);
            }
        });
        mAdapter = new CalcLoanParamsAdapter(mContext);
        mParamsLv.setAdapter(mAdapter);

        List<String> dictionary = Arrays.asList(mContext.getResources().getStringArray(R.array.pl_calculate_type));
        int size = dictionary.size();
        listBean = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            CalcPatternParamsBean bean = new CalcPatternParamsBean();
            // The value equals the array index, so the third string gets value 2.
            bean.value = i;
            bean.name = dictionary.get(i);
            listBean.add(bean);
        }
        mAdapter.setDatas(listBean);
        // Highlights whatever mCurrentSelection held when the popup was constructed.
        mAdapter.setCurrentPosition(mCurrentSelection);
    }
}
