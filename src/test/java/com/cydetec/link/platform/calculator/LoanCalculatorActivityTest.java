/*
 * Drives the loan calculator against a canned rate answer, covering how the rate text is shown and
 * how an empty loan is refused. It also checks the handoff to the result page with its two
 * repayment ways, the combined-loan split between business and fund parts, and the refusal of a
 * custom rate over 100. Each UI test waits for the rate text to fill before acting, because the
 * calculator loads its rates from the server on opening.
 */
package com.cydetec.link.platform.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** The loan calculator: rates from the server, the empty-loan check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoanCalculatorActivityTest extends AllianceTestBase {
    /**
     * Each loan kind lists a description and a map from term in years (5, 30) to yearly rate.
     */
    static final String RATES = "{\"errno\":0,\"data\":{"
            + "\"commercial\":[{\"desc\":\"商贷基准利率\",\"rate\":{\"5\":0.0475,\"30\":0.049}}],"
            + "\"fund\":[{\"desc\":\"公积金基准利率\",\"rate\":{\"5\":0.0275,\"30\":0.0325}}]}}";

    @Test
    public void showsTheServersRateAndRefusesAnEmptyLoan() throws Exception {
        server.answer("data/loan/rate.json", RATES);
        final LoanCalculatorActivity activity = Robolectric.buildActivity(LoanCalculatorActivity.class).setup().get();
        final TextView rate = activity.findViewById(R.id.calc_standard_loan_rate_textview);
        // The label reads as the description followed by the rate in parentheses, ending in "%)".
        AllianceTestSupport.await(() -> rate.getText().toString().startsWith("商贷基准利率("));
        assertTrue(rate.getText().toString(), rate.getText().toString().endsWith("%)"));
        assertTrue(server.lastRequest("data/loan/rate.json") != null);

        ((EditText) activity.findViewById(R.id.loan_total)).setText("");
        activity.findViewById(R.id.btn_calc).performClick();
        assertEquals(activity.getString(R.string.calc_total_loan_alert_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currentRateIsTheRateOfTheFirstTermCoveringTheYears() {
        java.util.Map<Integer, Double> rate = new java.util.HashMap<>();
        rate.put(30, 0.049);
        rate.put(5, 0.0475);
        // Worked cases: 3 years is covered by the 5-year term, giving 0.0475. 20 years exceeds 5
        // but is covered by 30, giving 0.049. 31 years exceeds every term, so the result is 0.
        assertEquals(0.0475, CalcUtil.getCurrentRate(rate, 3), 1e-9);
        assertEquals(0.049, CalcUtil.getCurrentRate(rate, 20), 1e-9);
        assertEquals(0, CalcUtil.getCurrentRate(rate, 31), 1e-9);
    }

    @Test
    public void resultPageShowsBothRepaymentWays() throws Exception {
        server.answer("data/loan/rate.json", RATES);
        final LoanCalculatorActivity calculator = Robolectric.buildActivity(LoanCalculatorActivity.class).setup().get();
        final TextView rate = calculator.findViewById(R.id.calc_standard_loan_rate_textview);
        AllianceTestSupport.await(() -> rate.getText().toString().startsWith("商贷基准利率("));
        ((EditText) calculator.findViewById(R.id.loan_total)).setText("100");
        // A total of 100 with the loaded rate opens the result page, whose intent is then used to
        // build it.
        calculator.findViewById(R.id.btn_calc).performClick();
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(calculator).getNextStartedActivity();
        assertEquals(LoanResultInfoAcivity.class.getName(), intent.getComponent().getClassName());

        LoanResultInfoAcivity result = Robolectric.buildActivity(LoanResultInfoAcivity.class, intent).setup().get();
        TextView total = result.findViewById(R.id.tv_loan_total_value);
        String capitalTotal = total.getText().toString();
        // The total is shown starting with the 100 that was entered.
        assertTrue(capitalTotal, capitalTotal.startsWith("100"));
        // equal principal: the monthly payment goes down
        assertEquals(android.view.View.VISIBLE, result.findViewById(R.id.tv_average_down_value).getVisibility());
        String capitalInterest = ((TextView) result.findViewById(R.id.tv_interest_value)).getText().toString();

        ((android.widget.RadioGroup) result.findViewById(R.id.radio_group)).check(R.id.radio_button_interest);
        assertEquals(android.view.View.GONE, result.findViewById(R.id.tv_average_down_value).getVisibility());
        String interestInterest = ((TextView) result.findViewById(R.id.tv_interest_value)).getText().toString();
        // equal installments cost more interest than equal principal
        assertTrue(capitalInterest + " < " + interestInterest,
                Double.parseDouble(capitalInterest.replaceAll("[^0-9.]", "")) < Double.parseDouble(interestInterest.replaceAll("[^0-9.]", "")));
    }

    @Test
    public void afterAPartOverTheTotalTheOtherPartStillSplitsTheLoan() throws Exception {
        server.answer("data/loan/rate.json", RATES);
        final LoanCalculatorActivity activity = Robolectric.buildActivity(LoanCalculatorActivity.class).setup().get();
        final TextView rate = activity.findViewById(R.id.calc_standard_loan_rate_textview);
        AllianceTestSupport.await(() -> rate.getText().toString().startsWith("商贷基准利率("));
        ((android.widget.RadioGroup) activity.findViewById(R.id.radio_group)).check(R.id.radio_button_combination);
        ((EditText) activity.findViewById(R.id.loan_total)).setText("100");
        EditText business = activity.findViewById(R.id.business_loan_total);
        business.setText("150");
        // A business part of 150 exceeds the total of 100 and raises the over-total toast.
        assertEquals(activity.getString(R.string.calc_beyond_total_loan), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.housing_fund_total)).setText("40");
        // Entering 40 for the fund part recomputes the business part as 100 − 40 = 60.
        assertEquals("60", business.getText().toString());
    }

    @Test
    public void aCustomRateOver100IsNotTakenOnConfirm() throws Exception {
        server.answer("data/loan/rate.json", RATES);
        final LoanCalculatorActivity activity = Robolectric.buildActivity(LoanCalculatorActivity.class).setup().get();
        final TextView rate = activity.findViewById(R.id.calc_standard_loan_rate_textview);
        AllianceTestSupport.await(() -> rate.getText().toString().startsWith("商贷基准利率("));
        String shown = rate.getText().toString();
        activity.findViewById(R.id.calc_loan_rate_layout).performClick();
        // The custom-rate popup is reached through the latest popup window Robolectric recorded
        // for the application.
        android.view.View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_custom_rate)).setText("150");
        // A custom rate of 150 is over 100, so confirming leaves the label as it was before.
        popup.findViewById(R.id.btn_sure).performClick();
        assertEquals(shown, rate.getText().toString());
    }
}
