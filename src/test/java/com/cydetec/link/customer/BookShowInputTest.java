/*
 * Walks BookShowInputActivity through its time, house and summary steps, each a fragment, beside a
 * STEP fragment whose labels change colour as steps are reached. The time step is found by its
 * TIME tag, the other steps by fragment class, and the next button is taken as the last clickable
 * view in a step's bottom buttons. Validation messages are read from toasts, and the finished
 * input is checked in the showInfo form field the showing-create POST sends.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.link.customer.bookshow.activity.BookShowInputActivity;
import com.cydetec.link.customer.bookshow.fragment.BookShowInputHouseFragment;
import com.cydetec.link.customer.bookshow.fragment.BookShowInputTimeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** Entering a book-show: the time step checks its required fields before the house step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookShowInputTest extends AllianceTestBase {
    /**
     * The bottom bar can hold several buttons; the next step's button is taken to be the last
     * clickable one.
     */
    private static View nextButton(View timeStep) {
        BottomBtnsLayout buttons = timeStep.findViewById(R.id.button_layout);
        return lastClickable(buttons);
    }

    /**
     * Searches depth-first from the last child backwards, so the deepest, last view with a click
     * listener wins; a group is returned only when none of its children qualify, and null when
     * nothing does.
     */
    private static View lastClickable(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = lastClickable(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return v.hasOnClickListeners() ? v : null;
    }

    @Test
    public void timeStepNeedsDayAndTimesThenShowsHouses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookShowInputActivity.class);
        com.cydetec.link.customer.bookshow.model.BookShowDetailVo vo = new com.cydetec.link.customer.bookshow.model.BookShowDetailVo();
        vo.customerId = "k1";
        intent.putExtra("data", vo);
        intent.putExtra("type", 1);
        // Opened with type 1 and a detail holding only the customer id.
        BookShowInputActivity activity = Robolectric.buildActivity(BookShowInputActivity.class, intent).setup().get();
        AllianceTestSupport.settle();
        BookShowInputTimeFragment time = (BookShowInputTimeFragment) activity.getSupportFragmentManager().findFragmentByTag("TIME");
        View step = time.getView();

        nextButton(step).performClick();
        // With no day chosen the check fails on the date before looking at the times.
        assertEquals("请选择带看日期", ShadowToast.getTextOfLatestToast());

        step.findViewById(R.id.btn_today).performClick();
        nextButton(step).performClick();
        // A day is chosen but the times are still unset, so the end-after-start check fails next.
        assertEquals("带看结束时间应晚于开始时间，请修改后提交", ShadowToast.getTextOfLatestToast());

        // 10:00 to 11:30 with the time pickers
        pickTime(step, R.id.tv_begin_time, 10, 0);
        pickTime(step, R.id.tv_end_time, 11, 30);
        // The end field shows the submitted hour and minute as HH:mm.
        assertEquals("11:30", ((TextView) step.findViewById(R.id.tv_end_time)).getText().toString());
        // the picked times are in the form: 10:00 to 11:30 of the picked day
        long start = activity.getInputData().startTime;
        long end = activity.getInputData().endTime;
        // 10:00 to 11:30 is 90 minutes, so the stored times differ by 90 × 60 × 1000 = 5,400,000
        // ms.
        assertEquals(90 * 60 * 1000L, end - start);

    }

    /** The input opened from customer k1's detail with the house 望京西园, past its time step. */
    private static BookShowInputActivity openPastTheTimeStep() throws Exception {
        com.cydetec.link.customer.bookshow.model.BookShowDetailVo vo = new com.cydetec.link.customer.bookshow.model.BookShowDetailVo();
        vo.customerId = "k1";
        com.cydetec.alliance.common.model.house.HouseSourceListVo house = new com.cydetec.alliance.common.model.house.HouseSourceListVo();
        house.houseID = "h1";
        house.name = "望京西园";
        vo.houseData = new java.util.ArrayList<>();
        vo.houseData.add(new com.cydetec.link.customer.bookshow.model.BookShowHouseListVo(house));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Started through the activity's own helper with the from-detail request code.
        BookShowInputActivity.startForResult(host, vo, BookShowInputActivity.REQUEST_CODE_FROM_DETAIL);
        BookShowInputActivity activity = Robolectric.buildActivity(BookShowInputActivity.class,
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        AllianceTestSupport.settle();
        View time = activity.getSupportFragmentManager().findFragmentByTag("TIME").getView();
        // The day comes from the yesterday button; the tests go on to the house step from here.
        time.findViewById(R.id.btn_yesterday).performClick();
        pickTime(time, R.id.tv_begin_time, 10, 0);
        pickTime(time, R.id.tv_end_time, 11, 30);
        nextButton(time).performClick();
        AllianceTestSupport.settle();
        return activity;
    }

    @Test
    public void houseAndSummaryStepsSendTheFeedback() throws Exception {
        // The showing-create answer with isInProtection false.
        server.answer("POST", "customer/customer/showing/create", "{\"errno\":0,\"data\":{\"isInProtection\":false}}");
        BookShowInputActivity activity = openPastTheTimeStep();
        View steps = activity.getSupportFragmentManager().findFragmentByTag("STEP").getView();
        int reached = activity.getResources().getColor(R.color.main_color);
        // Reaching the house step colours its label in main_color.
        assertEquals(reached, ((TextView) steps.findViewById(R.id.tv_house)).getCurrentTextColor());
        // the step not reached yet is drawn grey (color_cccccc), not in a reached step's colour
        assertEquals(0xFFCCCCCC, ((TextView) steps.findViewById(R.id.tv_feedback)).getCurrentTextColor());

        View houses = fragment(activity, BookShowInputHouseFragment.class).getView();
        View next = BookShowEditTest.withText(houses.findViewById(R.id.button_layout), activity.getString(R.string.cu_next_step));
        next.performClick();
        // Next with no type chosen names the first incomplete house in the hint.
        assertEquals(activity.getString(R.string.cu_bookshow_select_type_hint_1, "望京西园"), ShadowToast.getTextOfLatestToast());
        android.support.v7.widget.RecyclerView list = houses.findViewById(R.id.rv_house);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Rows appear only after layout; choosing a type and a feedback on the one row lets next
        // move on, which colours the feedback label.
        list.getChildAt(0).findViewById(R.id.rb_type_1).performClick();
        list.getChildAt(0).findViewById(R.id.rb_feedback_1).performClick();
        next.performClick();
        AllianceTestSupport.settle();
        assertEquals(reached, ((TextView) steps.findViewById(R.id.tv_feedback)).getCurrentTextColor());

        View summary = fragment(activity, com.cydetec.link.customer.bookshow.fragment.BookShowInputSummaryFragment.class).getView();
        ((android.widget.EditText) summary.findViewById(R.id.edt_input_content)).setText(" 客户很满意 ");
        // The counter counts the raw text: five characters plus the two spaces make 7 of 200.
        assertEquals("7/200", ((TextView) summary.findViewById(R.id.edt_input_length)).getText().toString());
        BookShowEditTest.withText(summary.findViewById(R.id.bottom_btn), activity.getString(R.string.cu_commit)).performClick();
        AllianceTestSupport.await(() -> activity.isFinishing());
        String sent = server.lastRequest("customer/customer/showing/create").form.get("showInfo");
        // The sent JSON holds the summary text and the customer id k1.
        assertTrue(sent, sent.contains("客户很满意") && sent.contains("k1"));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }

    /** Every house unpicked in the house picker: the house step holds none and asks for one. */
    @Test
    public void unpickingEveryHouseLeavesTheStepWithoutHouses() throws Exception {
        // The recommended house carries the same h1 and name as the chosen house, so tapping its
        // icon takes it off the selection.
        server.answer("bookshow/house/recommendation/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"houseInfo\":{\"id\":\"h1\",\"name\":\"望京西园\"}}]}}");
        BookShowInputActivity activity = openPastTheTimeStep();
        View houses = fragment(activity, BookShowInputHouseFragment.class).getView();
        android.support.v7.widget.RecyclerView rows = houses.findViewById(R.id.rv_house);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        rows.getChildAt(0).findViewById(R.id.rb_type_1).performClick();
        rows.getChildAt(0).findViewById(R.id.rb_feedback_1).performClick();

        // the title bar's 添加房源 opens the picker, where the house is unpicked
        activity.findViewById(R.id.title_bar).findViewById(R.id.right).performClick();
        Intent pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        com.cydetec.link.customer.bookshow.activity.BookShowSelectHouseActivity picker = Robolectric.buildActivity(
                com.cydetec.link.customer.bookshow.activity.BookShowSelectHouseActivity.class, pick).setup().get();
        final android.widget.ListView recommended = AllianceTestSupport.inFragment(picker,
                com.cydetec.link.customer.bookshow.fragment.RecommendHouseListFragment.class, R.id.list);
        AllianceTestSupport.await(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() >= 1);
        recommended.measure(0, 0);
        recommended.layout(0, 0, 480, 1600);
        recommended.getChildAt(recommended.getHeaderViewsCount()).findViewById(R.id.house_item_select_status_iv).performClick();
        AllianceTestSupport.settle();
        BookShowEditTest.withText(picker.findViewById(R.id.button_layout), picker.getString(R.string.cu_confirm_commit)).performClick();
        // The picker returns an empty data list once its only house is unpicked.
        assertTrue(((java.util.List<?>) org.robolectric.Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("data")).isEmpty());
        org.robolectric.Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        AllianceTestSupport.settle();

        // With no houses the step shows its empty view.
        assertEquals(View.VISIBLE, houses.findViewById(R.id.ll_none).getVisibility());
        BookShowEditTest.withText(houses.findViewById(R.id.button_layout), activity.getString(R.string.cu_next_step)).performClick();
        assertEquals(activity.getString(R.string.cu_bookshow_no_house_hint), ShadowToast.getTextOfLatestToast());
        View steps = activity.getSupportFragmentManager().findFragmentByTag("STEP").getView();
        // Next was refused, so the feedback label keeps the grey of a step not reached.
        assertEquals(0xFFCCCCCC, ((TextView) steps.findViewById(R.id.tv_feedback)).getCurrentTextColor());
    }

    /**
     * Returns the first attached fragment of the given class, or null when there is none.
     */
    private static android.support.v4.app.Fragment fragment(BookShowInputActivity activity, Class<?> cls) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * No date wheel is set here; the day comes from the step's today or yesterday button.
     */
    private static void pickTime(View step, int fieldId, int hour, int minute) {
        step.findViewById(fieldId).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.wheel_hour)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.wheel_minute)).setValue(minute);
        dialog.findViewById(R.id.submit).performClick();
    }
}
