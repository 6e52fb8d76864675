/*
 * Shows one loan calculation result at a time, switching between the capital-method and annuity
 * results with a two-button radio group. startActivity packs both results into the intent.
 * onCreate reads them back, binds the views and installs the tab listener, then checks the capital
 * tab so its result is drawn first. initData fills the pie chart and the text fields from
 * whichever result is selected.
 */
package com.cydetec.link.platform.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.calculator.model.CalcResultBean;
import com.cydetec.link.platform.calculator.view.LinkRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :贷款计算结果详情
 */

public class LoanResultInfoAcivity extends PluginBaseActivity {
    private CalcResultBean mInterestResult;
    private CalcResultBean mCapitalResult;
    private SecondHouseLoanReferPieChart mSecondHouseLoanReferPieChart;
    private TextView mAverageRepaymentTextView;
    private TextView mTotalLoanTextView;
    private TextView mTotalRepaymentTextView;
    private TextView mAverageDownValueTextView;
    private TextView mInterestTextView;
    private TextView mMonthTextView;
    private TextView mTotalLoanPieChartText;
    private TextView mTotalInterestPieChartText;
    private LinkRadioGroup mLinkRadioGroup;
    /**
     * The labels are paired by index with mIds, so the first label belongs to the capital button
     * and the second to the interest button.
     */
    private String[] mTabTexts = new String[]{"\u7b49\u989d\u672c\u91d1", "\u7b49\u989d\u672c\u606f"};
    private final int[] mIds = new int[]{R.id.radio_button_capital, R.id.radio_button_interest};

    /**
     * Extras are keyed by the repay codes as strings, "2" for capital and "1" for annuity,
     * matching the reads in onCreate; the beans are read back as Serializable.
     */
    public static void startActivity(Context context, CalcResultBean loanCapitalResult, CalcResultBean loanInterestResult) {
        Intent intent = new Intent(context, LoanResultInfoAcivity.class);
        intent.putExtra(String.valueOf(CalcUtil.CALC_LOAN_CAPITAL), loanCapitalResult);
        intent.putExtra(String.valueOf(CalcUtil.CALC_LOAN_INTEREST), loanInterestResult);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterestResult = (CalcResultBean) getIntent().getSerializableExtra(String.valueOf(CalcUtil.CALC_LOAN_INTEREST));
        mCapitalResult = (CalcResultBean) getIntent().getSerializableExtra(String.valueOf(CalcUtil.CALC_LOAN_CAPITAL));
        setContentView(R.layout.activity_loan_calculator_result);
        bindView();
        initTitleBar();
        // initTitleBar must run before this call, because it installs the listener that sends this
        // checked id to initData(mCapitalResult).
        mLinkRadioGroup.check(R.id.radio_button_capital);
    }


    private void bindView() {
        mSecondHouseLoanReferPieChart = (SecondHouseLoanReferPieChart) findViewById(R.id.pie_chart);
        mTotalLoanPieChartText = (TextView) findViewById(R.id.tv_total_loan);
        mTotalInterestPieChartText = (TextView) findViewById(R.id.tv_total_interest);
        mTotalLoanTextView = (TextView) findViewById(R.id.tv_loan_total_value);
        mTotalRepaymentTextView = (TextView) findViewById(R.id.tv_repayment_value);
        mInterestTextView = (TextView) findViewById(R.id.tv_interest_value);
        mMonthTextView = (TextView) findViewById(R.id.tv_month_value);
        mAverageRepaymentTextView = (TextView) findViewById(R.id.tv_average_repayment_value);
        mAverageDownValueTextView = (TextView) findViewById(R.id.tv_average_down_value);
        mLinkRadioGroup = (LinkRadioGroup) findViewById(R.id.radio_group);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData(CalcResultBean resultBean) {
        // A missing result, for example when an extra was absent, shows a toast and leaves the
        // views with their previous contents.
        if (null == resultBean) {
            ToastUtilWrapper.toast(R.string.error_load_data_failed);
            return;
        }
        // The chart receives truncated int amounts, with principal as slice 0 and interest as
        // slice 1.
        mSecondHouseLoanReferPieChart.setPieData(getPieData((int) resultBean.loanTotalValue, (int) resultBean.loanInterest));
        // Both axes animate over 1000 ms on every tab switch, because initData runs each time.
        mSecondHouseLoanReferPieChart.animateXY(1000, 1000);

        // The amounts are divided by 10000 before formatting, with 2 as the second argument, so
        // 1250000 is passed as 125.0.
        mTotalLoanTextView.setText(MathUtils.getBuyPrice(resultBean.loanTotalValue / 10000, 2));
        mTotalRepaymentTextView.setText(MathUtils.getBuyPrice(resultBean.totalPayMent / 10000, 2));
        mInterestTextView.setText(MathUtils.getBuyPrice(resultBean.loanInterest / 10000, 2));
        mMonthTextView.setText(String.format(getString(R.string.calc_default_loan_months), resultBean.loanMonths));
        mAverageRepaymentTextView.setText(String.format(getString(R.string.calc_default_loan_repayment), (int) (Math.round(resultBean.averageMonthlyRepayment))));
        // The total loan is truncated here, while interest and repayment are rounded, so 3279.7
        // interest shows as 3280.
        mTotalLoanPieChartText.setText(String.format(UIUtils.getString(R.string.total_loan), (int) (resultBean.loanTotalValue)));
        mTotalInterestPieChartText.setText(String.format(UIUtils.getString(R.string.total_interest), (int) (Math.round(resultBean.loanInterest))));
        // Only capital-method results carry a nonzero monthly drop; annuity results set it to 0,
        // so this line is hidden on that tab.
        if (0 != resultBean.loanCapitalDownMonthValue) {
            mAverageDownValueTextView.setVisibility(View.VISIBLE);
            mAverageDownValueTextView.setText(String.format(getString(R.string.calc_loan_month_down_prompt), (int) (Math.round(resultBean.loanCapitalDownMonthValue))));
        } else {
            mAverageDownValueTextView.setVisibility(View.GONE);
        }

    }


    private void initTitleBar() {
        mLinkRadioGroup.setRadioButtons(mTabTexts, mIds);
        mLinkRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each checked id maps to one stored result, and any other id is ignored.
                if (checkedId == R.id.radio_button_capital) {
                    initData(mCapitalResult);
                } else if (checkedId == R.id.radio_button_interest) {
                    initData(mInterestResult);
                }
            }
        });
    }

    /**
     * 初始化饼图
     *
     * @return PieData 饼图的填充数据对象
     */
    private PieData getPieData(int loanTotalValue, int totalInterest) {
        // 饼图的X轴说明文字
        List<String> xValues = new ArrayList<>();
        xValues.add(UIUtils.getString(R.string.total_loan_x_name));
        xValues.add(UIUtils.getString(R.string.total_interest_x_name));

        // 每条扇形的对应的数据
        ArrayList<Entry> yValues = new ArrayList<>();
        // Entry x indexes 0 and 1 match the order of xValues and colors, so principal takes the
        // first color and interest the second.
        yValues.add(new Entry(loanTotalValue, 0));
        yValues.add(new Entry(totalInterest, 1));

        // y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");

        // 饼图之间的间隙
        pieDataSet.setSliceSpace(2f);

        //去除在饼图中value值
        pieDataSet.setDrawValues(false);

        // 饼图的颜色
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(UIUtils.getColor(R.color.color_fd8d8e));
        colors.add(UIUtils.getColor(R.color.color_7eb1ef));

        pieDataSet.setColors(colors);
        //设置选中时扇形突出长度
        pieDataSet.setSelectionShift(0);

        // 添加数据源
        return new PieData(xValues, pieDataSet);
    }
}
