/*
 * Drives the book-show pool and its detail screens under Robolectric against the stub server that
 * the test base provides. Each test first registers canned JSON answers for the endpoints a screen
 * will call, because loading starts during activity setup. It then opens the screen by route or by
 * a captured intent, waits with AllianceTestSupport.await for the asynchronous load, and performs
 * clicks or touches. Finally it checks both the views and the requests the server recorded. One
 * BOOKING template, formatted with a status number, feeds the grab, accept and too-late variants
 * of the detail's action bar.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.inFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailFragment;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowVieDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowViewPoolActivity;
import com.cydetec.link.customer.bookshow.fragment.BookShowVieListFragment;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The book-show pool (grab and accept), the booking's result screen, and sharing a book-show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookShowPoolTest extends CustomerTestBase {
    /**
     * One booking with id 77, whose %d is filled by String.format with the status. The tests use 3
     * where the bar offers grabbing, 4 where it offers accepting and 5 where it shows the too-late
     * label, as their label assertions show. houseData holds one house, so the detail has one
     * house row and an address.
     */
    private static final String BOOKING = "{\"id\":77,\"status\":%d,\"callName\":\"赵女士\",\"mobile\":\"138****0001\",\"title\":\"看两套\","
            + "\"createTime\":1765780000000,\"generalTime\":0,\"customerAdded\":false,"
            + "\"houseData\":[{\"info\":{\"resblockName\":\"望京西园\"}}]}";

    /**
     * Finds the view with id list inside the BookShowVieListFragment that the pool hosts. It can
     * be null before the fragment attaches, which is why the await in openPool tests for null
     * before touching the adapter.
     */
    private static ListView poolList(BookShowViewPoolActivity activity) {
        return inFragment(activity, BookShowVieListFragment.class, R.id.list);
    }

    /** Opens the pool by its route with one booking on the server and lays out its list. */
    private BookShowViewPoolActivity openPool() throws Exception {
        // The list answer has to be registered before the pool opens, since the pool asks for the
        // list while starting; total 1 with more false means there is no further page.
        server.answer("secondhand/bookshow/list/pool.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + String.format(BOOKING, 3) + "]}}");
        BookShowViewPoolActivity pool = AllianceTestSupport.open(BookShowViewPoolActivity.class, "lianjiaatom://customer/bookshowPool", new Bundle());
        // The list fills asynchronously, so rows are read only once the adapter reports at least
        // one item.
        AllianceTestSupport.await(() -> poolList(pool) != null && poolList(pool).getAdapter() != null && poolList(pool).getAdapter().getCount() >= 1);
        ListView list = poolList(pool);
        // Without a real layout pass the list creates no child views; measuring and laying it out
        // at 480x1600 creates the rows that getChildAt reads and gives them heights.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return pool;
    }

    @Test
    public void poolListsBookingsAndGrabbingOneOpensItsResult() throws Exception {
        // Grab is answered only for POST and returns result true, the success path.
        server.answer("POST", "secondhand/bookshow/grab.json", "{\"errno\":0,\"data\":{\"result\":true}}");
        BookShowViewPoolActivity pool = openPool();
        ListView list = poolList(pool);
        // Header views come first in a ListView, so the first booking row sits at index
        // getHeaderViewsCount, not at 0.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("赵女士", ((TextView) row.findViewById(R.id.tv_custom_name)).getText().toString());
        TextView grab = row.findViewById(R.id.btn_book);
        assertEquals(pool.getString(R.string.cu_bookshow_vie_quickly), grab.getText().toString());
        // The button must be at least one text line plus its top and bottom compound padding tall,
        // or its label would be clipped.
        assertTrue(grab.getHeight() >= grab.getLineHeight() + grab.getCompoundPaddingTop() + grab.getCompoundPaddingBottom()); // its words whole

        grab.performClick();
        AllianceTestSupport.await(() -> started(pool, BookShowVieDetailActivity.class) != null);
        // The grab sends the booking id as form field bookShowId; 77 comes from BOOKING.
        assertEquals("77", server.lastRequest("secondhand/bookshow/grab.json").form.get("bookShowId"));
        Intent result = started(pool, BookShowVieDetailActivity.class);
        // A grab from the pool opens the result screen with the boolean extra info set to true. A
        // row tap, as in poolRowOpensTheDetailWhoseGrabBarTakesATapOnItsText, leaves it false.
        assertTrue(result.getBooleanExtra("info", false));

        // The result screen fetches the detail itself, so its answer is registered before the
        // screen is built from the captured intent.
        server.answer("secondhand/bookshow/detail.json", "{\"errno\":0,\"data\":" + String.format(BOOKING, 3) + "}");
        BookShowVieDetailActivity detail = Robolectric.buildActivity(BookShowVieDetailActivity.class, result).setup().get();
        final TextView outcome = detail.findViewById(R.id.tv_book_result);
        // The outcome text is set only after the detail answer arrives, so the test waits for the
        // grab-success string rather than reading it at once.
        AllianceTestSupport.await(() -> detail.getString(R.string.cu_book_show_grabsuccess).contentEquals(outcome.getText()));
        assertEquals("77", server.lastRequest("secondhand/bookshow/detail.json").query.get("bookShowId"));
        assertEquals("赵女士", ((TextView) detail.findViewById(R.id.tv_customer_name)).getText().toString());
        // The booking has customerAdded false, and in that case the add-customer entry is expected
        // to be visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_add_customer).getVisibility());
    }

    @Test
    public void poolTitleOffersTheBookVisitAccountAndTheBookShowList() throws Exception {
        BookShowViewPoolActivity pool = openPool();
        // Both actions are looked up inside the title bar: right holds the book-visit account and
        // sub_right holds the list.
        TextView account = pool.findViewById(R.id.title_bar).findViewById(R.id.right);
        TextView list = pool.findViewById(R.id.title_bar).findViewById(R.id.sub_right);
        assertTrue(account.isShown() && pool.getString(R.string.cu_book_visit).contentEquals(account.getText()));
        assertTrue(list.isShown() && pool.getString(R.string.cu_book_show_check_list).contentEquals(list.getText()));
        account.performClick();
        Intent chat = started(pool, AccountConvDetailActivity.class);
        // The account entry opens a conversation whose account id is the fixed value YueDaiKan.
        assertEquals("YueDaiKan", chat.getStringExtra(AccountConvDetailFragment.EXTRA_ACCOUNT_UCID));
        list.performClick();
        // The list entry opens the pager on its first tab, index 0; -1 is only the default that
        // would expose a missing extra.
        assertEquals(0, started(pool, BookShowListPagerActivity.class).getIntExtra("index", -1));
    }

    @Test
    public void aHouseOfTheBookingOpensItsDetail() throws Exception {
        // Adds an id h9 to the house info by text replacement on the template, so the house row
        // has an id to pass on to the house screen.
        server.answer("secondhand/bookshow/detail.json", "{\"errno\":0,\"data\":"
                + String.format(BOOKING, 3).replace("{\"resblockName\"", "{\"id\":\"h9\",\"resblockName\"") + "}");
        // The detail can also be opened with nothing but the id extra, without any info extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookShowVieDetailActivity.class).putExtra("id", "77");
        BookShowVieDetailActivity detail = Robolectric.buildActivity(BookShowVieDetailActivity.class, intent).setup().get();
        final ListView houses = detail.findViewById(R.id.lv_house_list);
        AllianceTestSupport.await(() -> houses.getAdapter().getCount() == 1);
        // Laying out the house list creates its single row so that it can be clicked.
        houses.measure(0, 0);
        houses.layout(0, 0, 480, 800);
        houses.getChildAt(0).performClick();
        // The house row opens the house detail with the house id h9 under house_id.
        assertEquals("h9", started(detail, HouseDetailActivity.class).getStringExtra("house_id"));
    }

    @Test
    public void poolRowOpensTheDetailWhoseGrabBarTakesATapOnItsText() throws Exception {
        server.answer("secondhand/bookshow/detail.json", "{\"errno\":0,\"data\":" + String.format(BOOKING, 3) + "}");
        server.answer("POST", "secondhand/bookshow/grab.json", "{\"errno\":0,\"data\":{\"result\":true}}");
        BookShowViewPoolActivity pool = openPool();
        ListView list = poolList(pool);
        // The row is tapped by position through performItemClick, which goes through the list's
        // item listener rather than the grab button.
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        AllianceTestSupport.await(() -> started(pool, BookShowVieDetailActivity.class) != null);
        Intent intent = started(pool, BookShowVieDetailActivity.class);
        // A row tap opens the detail without info set to true; an absent extra reads as the
        // default false.
        assertTrue(!intent.getBooleanExtra("info", false));

        BookShowVieDetailActivity detail = Robolectric.buildActivity(BookShowVieDetailActivity.class, intent).setup().get();
        final TextView action = detail.findViewById(R.id.tv_book_action);
        AllianceTestSupport.await(() -> detail.getString(R.string.cu_bookshow_vie_quickly).contentEquals(action.getText()));
        // The detail title text has to be on screen, found by an exact text match in the root
        // view.
        assertTrue(AllianceTestSupport.showsShownExactText(AllianceTestSupport.root(detail), detail.getString(R.string.cu_bookshow_detail_title)));
        assertTrue(action.isShown() && action.getHeight() > 0);
        // the bar draws as enabled (green); pressed and disabled it looks otherwise
        StateListDrawable bar = (StateListDrawable) detail.findViewById(R.id.ll_bottom_btn).getBackground();
        // The background of the bottom bar is a StateListDrawable; getCurrent gives the
        // ColorDrawable for its present state, here enabled.
        int enabled = ((ColorDrawable) bar.getCurrent()).getColor();
        // Green must exceed red by more than 64 and blue by more than 32; the hex string is the
        // failure message, so a wrong color shows its value.
        assertTrue(Integer.toHexString(enabled), Color.green(enabled) > Color.red(enabled) + 64 && Color.green(enabled) > Color.blue(enabled) + 32);
        // Enabled plus pressed selects the pressed color; an empty state array, with no
        // state_enabled, selects the disabled color.
        bar.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
        int pressed = ((ColorDrawable) bar.getCurrent()).getColor();
        bar.setState(new int[0]);
        int disabled = ((ColorDrawable) bar.getCurrent()).getColor();
        assertTrue(enabled != pressed && pressed != disabled && disabled != enabled);
        // Puts the bar back to its real drawable state so the touches below draw and behave as on
        // screen.
        bar.setState(detail.findViewById(R.id.ll_bottom_btn).getDrawableState());
        // the user taps the words 立即抢单: the touch lands in the bar that listens
        int[] at = new int[2];
        // Window coordinates of the text's center; the events go to the root view, so they reach
        // the bar only if the text above it does not take the touch.
        action.getLocationInWindow(at);
        float x = at[0] + action.getWidth() / 2f;
        float y = at[1] + action.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = AllianceTestSupport.root(detail);
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up event 50 ms after the down, at the same point, completes a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The grab request goes out asynchronously, so the test waits for the server to record it
        // before checking its form.
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/bookshow/grab.json") != null);
        assertEquals("77", server.lastRequest("secondhand/bookshow/grab.json").form.get("bookShowId"));
        final TextView outcome = detail.findViewById(R.id.tv_book_result);
        AllianceTestSupport.await(() -> detail.getString(R.string.cu_book_show_grabsuccess).contentEquals(outcome.getText()));
        assertTrue(outcome.isShown());
    }

    @Test
    public void acceptingTooLateShowsTheMissedResult() throws Exception {
        // Status 4 puts the bar in accept mode. The accept answer has result false with code 5 and
        // a message, the rejected case.
        server.answer("secondhand/bookshow/detail.json", "{\"errno\":0,\"data\":" + String.format(BOOKING, 4) + "}");
        server.answer("POST", "secondhand/bookshow/accept.json", "{\"errno\":0,\"data\":{\"result\":false,\"code\":5,\"message\":\"今日接约已达上限\"}}");
        // A plain host activity receives the start intent, which getNextStartedActivity then hands
        // to the real detail activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookShowVieDetailActivity.startActivity(host, "77");
        BookShowVieDetailActivity detail = Robolectric.buildActivity(BookShowVieDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final TextView action = detail.findViewById(R.id.tv_book_action);
        AllianceTestSupport.await(() -> detail.getString(R.string.cu_bookshow_vie_accept).contentEquals(action.getText()));
        // The address is the resblock name followed by " - "; nothing follows the dash because the
        // house in BOOKING carries no other info.
        assertEquals("望京西园 - ", ((TextView) detail.findViewById(R.id.tv_house_addr)).getText().toString());
        // 接受 is the whole bar, drawn as a button that can be tapped, not the grey of a missed booking
        View bar = detail.findViewById(R.id.ll_bottom_btn);
        assertTrue(bar.getBackground() instanceof StateListDrawable);
        // The action text is exactly the bar's inner width, padding removed, so the label spans
        // the whole bar.
        assertEquals(bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight(), action.getWidth());

        detail.findViewById(R.id.ll_bottom_btn).performClick();
        final TextView outcome = detail.findViewById(R.id.tv_book_result);
        // An accept answered with result false shows the too-slow text as the outcome.
        AllianceTestSupport.await(() -> detail.getString(R.string.cu_book_show_tooslow).contentEquals(outcome.getText()));
        assertEquals("77", server.lastRequest("secondhand/bookshow/accept.json").form.get("bookShowId"));
        // After that outcome, ll_bottom is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom).getVisibility());
    }

    /** A booking no longer open: tapping its bar sends nothing and leaves no spinner over the screen. */
    @Test
    public void tooLateBarLeavesNoSpinner() throws Exception {
        // Status 5 is answered, and no grab or accept answer is registered; a null lastRequest
        // below therefore shows that neither request was sent.
        server.answer("secondhand/bookshow/detail.json", "{\"errno\":0,\"data\":" + String.format(BOOKING, 5) + "}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookShowVieDetailActivity.startActivity(host, "77");
        BookShowVieDetailActivity detail = Robolectric.buildActivity(BookShowVieDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final TextView action = detail.findViewById(R.id.tv_book_action);
        AllianceTestSupport.await(() -> detail.getString(R.string.cu_bookshow_vie_toolate).contentEquals(action.getText()));
        detail.findViewById(R.id.ll_bottom_btn).performClick();
        // Pending main-thread work runs here, so a dialog opened by the click would already be
        // showing.
        AllianceTestSupport.settle();
        android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Either no dialog was ever created or the latest one is closed.
        assertTrue(latest == null || !latest.isShowing());
        assertEquals(null, server.lastRequest("secondhand/bookshow/grab.json"));
        assertEquals(null, server.lastRequest("secondhand/bookshow/accept.json"));
    }

    @Test
    public void newBookShowDetailOffersSharingBySms() throws Exception {
        // The answer holds the booking b1 with a meeting place and start and end times, and no
        // houses.
        server.answer("bookshow/detail.json", "{\"errno\":0,\"data\":{\"id\":\"b1\",\"callName\":\"张先生\",\"brokerName\":\"王经纪\","
                + "\"brokerMobile\":\"13900000000\",\"meetAddrStr\":\"望京SOHO\",\"scheduleStartTime\":1765780000000,"
                + "\"scheduleEndTime\":1765783600000,\"houseData\":[]}}");
        // The mobile endpoint supplies the SMS recipient, which is separate from brokerMobile in
        // the detail.
        server.answer("bookshow/mobile.json", "{\"errno\":0,\"data\":{\"mobile\":\"13800000001\"}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument true requests the share dialog.
        BookShowDetailActivity.startActivity(host, "b1", true); // as the edit screen does after sending
        // the detail answers once the screen shows, as on a device: an answer that comes before the
        // window is attached finds no handler for the dialog's delay (see showShareDialogDelay)
        java.util.concurrent.CountDownLatch detailAnswer = server.hold("bookshow/detail.json");
        BookShowDetailActivity detail = Robolectric.buildActivity(BookShowDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Releasing the answer only after setup means it arrives once the window is attached.
        detailAnswer.countDown();
        // the dialog comes half a second after the detail has loaded (the answer may take seconds on a busy machine)
        for (int i = 0; i < 100 && detail.getSupportFragmentManager().findFragmentByTag("shareDialog") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The failure message lists the recorded requests and whether button_layout is attached,
        // so a failed wait shows which step stalled.
        assertTrue("no share dialog; requests " + server.requests() + ", bottom attached "
                + detail.findViewById(R.id.button_layout).isAttachedToWindow(),
                detail.getSupportFragmentManager().findFragmentByTag("shareDialog") != null);
        DialogFragment share = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("shareDialog");
        assertEquals("b1", server.lastRequest("bookshow/detail.json").query.get("id"));
        View view = share.getView();

        // WeChat sharing is expected to end in the share_failed toast here.
        view.findViewById(R.id.click_we_chat).performClick();
        assertEquals(detail.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.click_sms).performClick();
        // The SMS choice first fetches the mobile number, so the test peeks at started intents
        // without consuming them until a SENDTO intent appears, then takes it.
        AllianceTestSupport.await(() -> {
            Intent next = shadowOf(detail).peekNextStartedActivity();
            return next != null && Intent.ACTION_SENDTO.equals(next.getAction());
        });
        Intent sms = shadowOf(detail).getNextStartedActivity();
        // The recipient is the number from mobile.json, in an smsto URI.
        assertEquals("smsto:13800000001", sms.getData().toString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("望京SOHO"));
        assertEquals("b1", server.lastRequest("bookshow/mobile.json").query.get("id"));

        // Closing removes the dialog fragment; settle lets that removal run before the tag lookup.
        view.findViewById(R.id.iv_close).performClick();
        AllianceTestSupport.settle();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("shareDialog") == null);
    }
}
