/*
 * Presents the same entries as the loan-years popup: one per CalcUtil.loanPatternArray value,
 * named calc_interest for 1 and calc_capital for 2, with position 0 marked by default. Tapping an
 * entry saves the position and forwards it with the entry's name to the item-click listener,
 * without closing the popup itself.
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
import com.cydetec.link.platform.calculator.CalcUtil;
import com.cydetec.link.platform.calculator.model.BaseCalcLoanParamsBean;
import com.cydetec.link.platform.calculator.model.CalcPatternParamsBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

public class CalcPatternPopupWindow extends BaseCalcPopupWindow {

	private CalcLoanParamsAdapter mAdapter;
	protected PopupWindow mPopupWindow = null;
	protected ViewGroup mMenul;
	private ArrayList<BaseCalcLoanParamsBean> listBean;
	
	public CalcPatternPopupWindow(Context context, int resId) {
		super(context, resId);
		initData();
	}
	
	public void updateSelectItem(int position){
        mAdapter.setCurrentPosition(position);
        mAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Back to position 0, the same default initData picks when the array is non-empty.
	 */
	public void setDefaultState(){
        mCurrentSelection = 0;
        mAdapter.setCurrentPosition(0);
        mAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Called once from the constructor after inflation; mAdapter created here must exist before
	 * updateSelectItem or setDefaultState is used.
	 */
	private void initData(){
        ListView mListView = (ListView) mRootView.findViewById(R.id.params_list);
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    // When the analytics bridge answers 1 the tap ends here and mCurrentSelection
			    // keeps its old value.
			    if(1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)){
                    return;
			    }

				mCurrentSelection = position;
                mPopwindowItemClickListener.onPopupwindowItemClicked(mCurrentSelection, listBean.get(position).name);

			}
		});

        mAdapter = new CalcLoanParamsAdapter(mContext);
        mListView.setAdapter(mAdapter);

	    int size = CalcUtil.loanPatternArray.length;
	    listBean = new ArrayList<BaseCalcLoanParamsBean>(size);
	    for(int i = 0; i < size; ++i){
	        CalcPatternParamsBean bean = new CalcPatternParamsBean();
	        bean.value = CalcUtil.loanPatternArray[i];
	        // Other values keep a null name, which the listener would then receive.
	        if(1 == bean.value){
	            bean.name = mContext.getResources().getString(R.string.calc_interest);
	        }else if(2 == bean.value){
	            bean.name = mContext.getResources().getString(R.string.calc_capital);
	        }

	        // Only the initial -1 is replaced, so this fires once, on the first entry.
	        if(-1 == mCurrentSelection){
	        	//设置默认值
	        	mCurrentSelection = 0;
	        }

	        listBean.add(bean);
	    }
	    
	    mAdapter.setDatas(listBean);
	    mAdapter.setCurrentPosition(mCurrentSelection);
	}
}
