/*
 * Offers a list of rate labels taken from LoanRateInfo.desc plus a field for a custom percentage.
 * List taps report the position and label through the item-click listener; the confirm button
 * reports a formatted label and the typed percentage divided by 100 through
 * IPopupwindowButtonClickListener. A text watcher keeps mCustomRate in step with the field, and
 * the button takes its value from mCustomRate instead of parsing the text again.
 */
package com.cydetec.link.platform.calculator.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.math.DecimalUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.calculator.CalcLoanParamsAdapter;
import com.cydetec.link.platform.calculator.model.BaseCalcLoanParamsBean;
import com.cydetec.link.platform.calculator.model.CalcRateParamsBean;
import com.cydetec.link.platform.calculator.model.LoanRateInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class CalcRatePopupWindow extends BaseCalcPopupWindow {

	private CalcLoanParamsAdapter mAdapter;
	protected PopupWindow mPopupWindow = null;
	protected ViewGroup mMenul;
	private ArrayList<BaseCalcLoanParamsBean> listBean;
	private TextView mSureButton;
	private EditText mCustomRateEditText;
	private IPopupwindowButtonClickListener mOnClickListener;
    /**
     * Never reassigned in this class, so setDefaultState passes -1 to the adapter.
     */
    private int mDefaultSelection = -1;
    private List<LoanRateInfo> mLoanRateList;
    /**
     * Typed percent, e.g. 4.9; set by the watcher, reset to 0 for text that is not a valid number,
     * and left unchanged when the number exceeds 100.
     */
    private double mCustomRate = 0;

	/**
	 * With an empty list no rows appear, so only the custom-rate button can yield a rate.
	 */
	public CalcRatePopupWindow(Context context, int resId) {
		super(context, resId);
		this.mLoanRateList = new ArrayList<LoanRateInfo>();
		initData();
	}

    /**
     * The list is read once in initData; a null list fails there at size(), and later edits to it
     * add no rows.
     */
    public CalcRatePopupWindow(Context context, int resId, List<LoanRateInfo> list) {
        super(context, resId);
        this.mLoanRateList = list;
        initData();
    }

	/**
	 * Unlike the sibling popups it also stores the position and skips notifyDataSetChanged.
	 */
	public void updateSelectItem(int position){
        mCurrentSelection = position;
        mAdapter.setCurrentPosition(position);
    }

	public void setDefaultState(){
        mCurrentSelection = mDefaultSelection;
        mAdapter.setCurrentPosition(mCurrentSelection);
        mAdapter.notifyDataSetChanged();
    }

	/**
	 * Here mCurrentSelection is still the base's -1, since no default entry is chosen.
	 */
	private void initData(){
        ListView mListView = (ListView) mRootView.findViewById(R.id.params_list);
        mCustomRateEditText = (EditText) mRootView.findViewById(R.id.et_custom_rate);
        mSureButton = (TextView) mRootView.findViewById(R.id.btn_sure);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }

                mCurrentSelection = position;
                mPopwindowItemClickListener.onPopupwindowItemClicked(mCurrentSelection, listBean.get(position).name);

            }
        });

        mSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // Empty text prompts, and text over 100 is rejected with a toast.
                String customText = mCustomRateEditText.getText().toString();
                if(TextUtils.isEmpty(customText)){
                    ToastUtilWrapper.toast(R.string.clac_input_custom_rate_prompt);
                }else if(StringUtil.isNumValid(customText) && Double.valueOf(customText) > 100.0){
                    ToastUtilWrapper.toast(R.string.calc_custom_rate_not_vaild);
                }else{
                    // Uses mCustomRate, not the text: typing 4.9 gives 0.049, passed to
                    // decimalToPercent with 2 for the label and sent as the raw rate. The button
                    // listener is called without a null check, so setButtonOnClickListenr must run
                    // first.
                    mOnClickListener.onPopupwindowButtonClicked(String.format(mContext.
                            getString(R.string.clac_custom_rate_format), DecimalUtil.decimalToPercent(mCustomRate / 100, 2)),
                            mCustomRate / 100);
                }

            }
        });

        mCustomRateEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {



            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a value strictly above 100 is refused, e.g. 100 is stored while 100.5 shows
                // a toast and keeps the previous rate.
                if(StringUtil.isNumValid(s.toString())){
                    double calcValue = 100.0;
                    double customCalcValue = Double.valueOf(s.toString());

                    if(calcValue < customCalcValue){
                        ToastUtilWrapper.toast(R.string.calc_custom_rate_not_vaild);
                    }else{
                        mCustomRate = Double.valueOf(s.toString());
                    }

                }else{
                    mCustomRate = 0;
                }

            }
        });

        mAdapter = new CalcLoanParamsAdapter(mContext);
        mListView.setAdapter(mAdapter);

        int size = mLoanRateList.size();
        listBean = new ArrayList<BaseCalcLoanParamsBean>(size);
        for (int i = 0; i < size; ++i) {
            CalcRateParamsBean bean = new CalcRateParamsBean();
            // Only name is filled; value stays 0.0 and the rate map of each LoanRateInfo is not
            // read here.
            bean.name = mLoanRateList.get(i).desc;
            listBean.add(bean);
        }

        mAdapter.setDatas(listBean);
        mAdapter.setCurrentPosition(mCurrentSelection);
	}

	public void setButtonOnClickListenr(IPopupwindowButtonClickListener listener){
		mOnClickListener = listener;
	}

	public interface IPopupwindowButtonClickListener{
		void onPopupwindowButtonClicked(String buttonName, double customRate);
	}
}
