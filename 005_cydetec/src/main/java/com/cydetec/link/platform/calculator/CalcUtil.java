/*
 * Computes mortgage repayment summaries by two methods: the annuity method pays a flat monthly
 * amount, and the capital method repays equal principal plus interest on the remaining balance.
 * getCalcResultBean picks the rate and amount from the purchase type and sends them to one of the
 * two private calculators. For a combined loan it runs the chosen calculator on each part and sums
 * the results. Also looks up a term-based rate from a map and computes the great-circle distance
 * between two coordinates.
 */
package com.cydetec.link.platform.calculator;

import com.cydetec.link.platform.calculator.model.CalcResultBean;
import com.cydetec.link.platform.calculator.model.LoanRateBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CalcUtil {
    public static final int CALC_LOAN_CAPITAL = 2;//等额本金
    public static final int CALC_LOAN_INTEREST = 1;//等额本息
    private static final double RATE_UNDER_5 = 0.035;//五年期以下的利率

    private static final double RATE_UPPER_5 = 0.04;//五年期以上的利率

    private static final double RATE_BANK_UPPER_5 = 0.059;//五年期以上银行的利率

    private static final double RATE_BANK_UNDER_5 = 0.0575;//五年期以下银行的利率

    private static final double RATE_BANK_ONE_YEAR = 0.0535;//一年的利率

    private static final double R_EARTH = 6378.137; //地球平均半径千米

    private static final double RADIAN_UNIT = 180.0; //角度转弧度的单位

    /**
     * Lists the two repayment codes, with the annuity code first.
     */
    public static final Integer[] loanPatternArray = new Integer[]{CALC_LOAN_INTEREST, CALC_LOAN_CAPITAL};

    /**
     * Returns null when the purchase type matches none of the three branches, or when a
     * single-loan repay pattern matches neither calculator.
     */
    public static CalcResultBean getCalcResultBean(LoanCalculatorActivity.PurchaseType purchaseType, LoanCalculatorActivity.RepayPattern repayPattern, double housingFundLoan, double businessLoan, int loanYear, LoanRateBean rateBean) {
        double businessRate = rateBean.businessYearRate;
        double housingFundRate = rateBean.housingFundYearRate;
        double rate = 1;
        if (purchaseType == LoanCalculatorActivity.PurchaseType.business_loan) {
            rate = businessRate;
        } else if (purchaseType == LoanCalculatorActivity.PurchaseType.housing_fund) {
            rate = housingFundRate;
        } else {
            rate = 1;
        }
        CalcResultBean resultBean = null;
        if ((purchaseType == LoanCalculatorActivity.PurchaseType.business_loan) || (purchaseType == LoanCalculatorActivity.PurchaseType.housing_fund)) {
            double loanTotalValue = 0;
            if (purchaseType == LoanCalculatorActivity.PurchaseType.business_loan) {
                loanTotalValue = businessLoan;
            } else {
                loanTotalValue = housingFundLoan;
            }
            if (repayPattern == LoanCalculatorActivity.RepayPattern.calc_interest) {
                resultBean = getCalcInterestResultBean(loanTotalValue, loanYear, rate);
            } else if (repayPattern == LoanCalculatorActivity.RepayPattern.calc_capital) {
                resultBean = getCalcCapitalResultBean(loanTotalValue, loanYear, rate);
            }

        } else if (purchaseType == LoanCalculatorActivity.PurchaseType.combination_loan) {
            // For a combined loan, each part keeps its own amount and rate with the same term, and
            // the totals are summed; with 2 years, loanMonths is 24.
            resultBean = new CalcResultBean();
            //需要计算两次
            CalcResultBean businessLoanBean = null;
            CalcResultBean fundLoanBean = null;
            if (repayPattern == LoanCalculatorActivity.RepayPattern.calc_interest) {
                businessLoanBean = getCalcInterestResultBean(businessLoan, loanYear, businessRate);
                fundLoanBean = getCalcInterestResultBean(housingFundLoan, loanYear, housingFundRate);
            } else if (repayPattern == LoanCalculatorActivity.RepayPattern.calc_capital) {
                businessLoanBean = getCalcCapitalResultBean(businessLoan, loanYear, businessRate);
                fundLoanBean = getCalcCapitalResultBean(housingFundLoan, loanYear, housingFundRate);
            }
            resultBean.averageMonthlyRepayment = businessLoanBean.averageMonthlyRepayment + fundLoanBean.averageMonthlyRepayment;
            resultBean.loanInterest = businessLoanBean.loanInterest + fundLoanBean.loanInterest;
            resultBean.loanMonths = loanYear * 12;
            resultBean.totalPayMent = businessLoanBean.totalPayMent + fundLoanBean.totalPayMent;
            resultBean.repayPattern = repayPattern;
            resultBean.loanTotalValue = housingFundLoan + businessLoan;
            if (LoanCalculatorActivity.RepayPattern.calc_capital == repayPattern) {
                // This is the sum of each part's monthly drop in payment, the same value
                // getCalcCapitalResultBean computes for each part alone.
                resultBean.loanCapitalDownMonthValue = (housingFundLoan) / resultBean.loanMonths * housingFundRate / 12 + businessLoan / resultBean.loanMonths * businessRate / 12;
            } else {
                // Annuity payments are flat, so there is no monthly drop to report.
                resultBean.loanCapitalDownMonthValue = 0;
            }
            return resultBean;
        }
        return resultBean;
    }

    /**
     * 等额本金
     *
     * @param loanTotalValue 贷款总金额
     * @param loanYear       贷款年数
     * @param rate           贷款年利率
     * @return 计算结果
     */
    private static CalcResultBean getCalcCapitalResultBean(double loanTotalValue, int loanYear, double rate) {
        CalcResultBean resultBean = new CalcResultBean();
        // 月数
        int month = loanYear * 12;
        double accumulatedValue = 0;// 累计还款
        double[] everyMonthValue;
        // A loanYear of 0 gives an empty array, and reading everyMonthValue[0] further down then
        // throws.
        everyMonthValue = new double[month];
        // 每月应还本金
        double monthPrincipal = loanTotalValue / month;

        // Example: 120000 over 1 year at 0.06 gives 10000 principal a month; month 0 interest is
        // 120000 × 0.005 = 600, so the first payment is 10600 and the last is 10050.
        for (int i = 0; i < month; i++) {
            // 每月应还利息
            double monthInterest = (loanTotalValue - (monthPrincipal * i)) * (rate / 12);
            // 每月月供额
            everyMonthValue[i] = monthPrincipal + monthInterest;
            // 累计净还款
            accumulatedValue += everyMonthValue[i];
        }
        resultBean.loanMonths = month;
        // In the example above, the interest is 50 × (12 + 11 + … + 1) = 3900.
        resultBean.loanInterest = accumulatedValue - loanTotalValue;
        resultBean.totalPayMent = accumulatedValue;
        // The first month has the largest payment, because the interest falls as the balance
        // shrinks.
        resultBean.averageMonthlyRepayment = everyMonthValue[0];
        resultBean.repayPattern = LoanCalculatorActivity.RepayPattern.calc_capital;
        resultBean.loanTotalValue = loanTotalValue;
        // Each month the balance falls by one month's principal, so the payment drops by that
        // principal × rate / 12; in the example this is 50.
        resultBean.loanCapitalDownMonthValue = loanTotalValue / resultBean.loanMonths * rate / 12;
        return resultBean;
    }

    /**
     * 等额本息
     *
     * @param loanTotalValue 贷款总金额
     * @param loanYear       贷款年数
     * @param rate           贷款年利率
     * @return 计算结果
     */
    private static CalcResultBean getCalcInterestResultBean(double loanTotalValue, int loanYear, double rate) {
        CalcResultBean resultBean = new CalcResultBean();
        // 月数
        int month = loanYear * 12;
        double rateMonthly = rate / 12;
        // Annuity formula P·r·(1+r)^n / ((1+r)^n − 1), where r is the monthly rate. Example:
        // 100000 at 0.06 over 1 year gives r = 0.005, about 8606.6 a month and about 3280 interest
        // in total. A rate of 0 makes this 0/0, so all the amounts become NaN.
        double everyMonthValue = loanTotalValue * rateMonthly
                * Math.pow((1 + rateMonthly), month)
                / (Math.pow((1 + rateMonthly), month) - 1);
        resultBean.loanMonths = month;
        resultBean.loanInterest = (everyMonthValue) * month
                - loanTotalValue;
        resultBean.totalPayMent = (everyMonthValue) * month;
        resultBean.averageMonthlyRepayment = everyMonthValue;
        resultBean.repayPattern = LoanCalculatorActivity.RepayPattern.calc_interest;
        resultBean.loanTotalValue = loanTotalValue;
        resultBean.loanCapitalDownMonthValue = 0;
        return resultBean;
    }


    /**
     * Returns the rate of the smallest key not below loanYear, scanning the keys in ascending
     * order. With keys 1, 5 and 30, a loanYear of 3 gets the rate for 5, a loanYear of 5 gets 5's
     * rate, and 31 or an empty map returns 0.
     */
    public static double getCurrentRate(Map<Integer, Double> rate, int loanYear) {
        for (int key : iteratorMap(rate)) {
            if (loanYear <= key) {
                return rate.get(key);
            }
        }
        return 0;
    }

    private static List<Integer> iteratorMap(Map<Integer, Double> rate) {
        List<Integer> list = new ArrayList<>();
        // The keys are copied into a list so they can be sorted, since the Map interface does not
        // promise ascending iteration.
        for (int key : rate.keySet()) {
            list.add(key);
        }
        Collections.sort(list);
        return list;
    }


    /**
     * 根据经纬度，获取两点间距离
     *
     * @param longitude1 第一点经度
     * @param latitude1  第一点纬度
     * @param longitude2 第二点经度
     * @param latitude2  第二点纬度
     * @return 距离，单位千米
     */
    public static int getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // Haversine formula: the angles are converted from degrees to radians, and a is then the
        // squared half-chord between the two points on a unit sphere.
        double radLat1 = (latitude1 * Math.PI / RADIAN_UNIT);
        double radLat2 = (latitude2 * Math.PI / RADIAN_UNIT);

        double lat1 = (latitude1 * Math.PI / RADIAN_UNIT) - (latitude2 * Math.PI / RADIAN_UNIT);

        double lng1 = (longitude1 * Math.PI / RADIAN_UNIT) - (longitude2 * Math.PI / RADIAN_UNIT);

        double a = Math.sin(lat1 / 2) * Math.sin(lat1 / 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(lng1 / 2) * Math.sin(lng1 / 2);

        double sqrtA = Math.sqrt(a);

        double asinA = Math.asin(sqrtA);

        // The central angle 2·asin(√a), multiplied by the earth radius, gives the distance in
        // kilometres.
        double result = 2 * asinA * R_EARTH;

        // The cast truncates, so any distance under 1 km returns 0 and 2.9 km returns 2.
        return (int) result;
    }

}
