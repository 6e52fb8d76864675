/*
 * Shows a selectable list built from CalcUtil.loanPatternArray, labelling value 1 with
 * calc_interest and value 2 with calc_capital, with the first entry highlighted by default. A tap
 * stores its position and sends position and label to the item-click listener; the handler does
 * not close the popup.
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

public class CalcLoanYearsPopupWindow extends BaseCalcPopupWindow {

	private CalcLoanParamsAdapter mAdapter;
	protected PopupWindow mPopupWindow = null;
	protected ViewGroup mMenul;
	private ArrayList<BaseCalcLoanParamsBean> listBean;
	
	public CalcLoanYearsPopupWindow(Context context, int resId) {
		super(context, resId);
		initData();
	}
	
	/**
	 * Overrides the base no-op; showAtLocation calls it so the adapter redraws at the stored
	 * position.
	 */
	public void updateSelectItem(int position){

        mAdapter.setCurrentPosition(position);
        mAdapter.notifyDataSetChanged();
    }

    public void setDefaultState(){
        mCurrentSelection = 0;
        mAdapter.setCurrentPosition(mCurrentSelection);
        mAdapter.notifyDataSetChanged();
    }

	/**
	 * Runs after the base constructor, so mRootView is inflated; it creates mAdapter, which
	 * updateSelectItem and setDefaultState need.
	 */
	private void initData(){
		ListView mListView = (ListView) mRootView.findViewById(R.id.params_list);
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    // A return value of 1 from the analytics bridge drops the tap, leaving selection
			    // and listener untouched.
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
	        // Any value other than 1 or 2 leaves name null, and that null is what the listener
	        // gets for the row.
	        if(1 == bean.value){
	            bean.name = mContext.getResources().getString(R.string.calc_interest);
	        }else if(2 == bean.value){
	            bean.name = mContext.getResources().getString(R.string.calc_capital);
	        }

	        // Takes effect on the first pass only; an empty array leaves the selection at -1.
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
