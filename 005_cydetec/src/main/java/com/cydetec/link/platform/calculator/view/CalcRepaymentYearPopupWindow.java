/*
 * Builds a list from the pl_repayment_year_list array resource, with each entry's value one above
 * its position, and marks position 19 as the default. Tapping records the position and passes it
 * with the entry's label to the item-click listener.
 */
package com.cydetec.link.platform.calculator.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cydetec.link.platform.R;
import com.cydetec.link.platform.calculator.CalcLoanParamsAdapter;
import com.cydetec.link.platform.calculator.model.BaseCalcLoanParamsBean;
import com.cydetec.link.platform.calculator.model.CalcPatternParamsBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalcRepaymentYearPopupWindow extends BaseCalcPopupWindow {

    private CalcLoanParamsAdapter mAdapter;
    protected PopupWindow mPopupWindow = null;
    protected ViewGroup mMenul;
    private ArrayList<BaseCalcLoanParamsBean> listBean;

    public CalcRepaymentYearPopupWindow(Context context, int resId) {
        super(context, resId);
        initData();
    }

    /**
     * Called by showAtLocation with mCurrentSelection, then notifies the adapter so the highlight
     * redraws.
     */
    public void updateSelectItem(int position){
        mAdapter.setCurrentPosition(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Position 19 carries value 20 (19 + 1), matching the default picked in initData.
     */
    public void setDefaultState(){
        mCurrentSelection = 19;
        mAdapter.setCurrentPosition(mCurrentSelection);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs once after the base constructor, so mRootView exists; it creates mAdapter, which both
     * update methods use.
     */
    private void initData(){
        ListView mListView = (ListView) mRootView.findViewById(R.id.params_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // When the analytics bridge returns 1 the tap stops here, so neither selection nor
                // listener changes.
                if(1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)){
                    return;
                }

                mCurrentSelection = position;
                mPopwindowItemClickListener.onPopupwindowItemClicked(mCurrentSelection, listBean.get(position).name);

            }
        });

        mAdapter = new CalcLoanParamsAdapter(mContext);
        mListView.setAdapter(mAdapter);

        List<String> list = Arrays.asList(mContext.getResources().getStringArray(R.array.pl_repayment_year_list));

        int size = list.size();
        listBean = new ArrayList<BaseCalcLoanParamsBean>(size);
        for(int i = 0; i < size; ++i){
            CalcPatternParamsBean bean = new CalcPatternParamsBean();
            // Position 0 gets value 1 and position 19 gets 20.
            bean.value = i + 1;
            bean.name = list.get(i);

            // Only the first pass changes it; with an empty array it stays -1.
            if(-1 == mCurrentSelection){
                //设置默认值
                mCurrentSelection = 19;
            }

            listBean.add(bean);
        }

        mAdapter.setDatas(listBean);
        mAdapter.setCurrentPosition(mCurrentSelection);
    }

}
