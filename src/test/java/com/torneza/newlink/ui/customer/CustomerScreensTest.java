/*
 * Drives the plug-in's customer screens under Robolectric and checks what each screen shows and
 * which requests it sends. A test opens a screen through `route` (which yields the Intent a route
 * resolves to), a plain Intent, a router fragment or a `FunctionWork` call. The inherited `server`
 * answers request paths with canned JSON, and `lastRequest(path)` exposes the query or form of the
 * latest call to that path. Requests finish off the test thread, so checks poll with `waitFor`.
 * Posted dialogs and fragments are read only after the main looper is idled.
 */
package com.torneza.newlink.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.bus.function.FunctionBus;
import com.torneza.newlink.libcore.bus.function.FunctionWork;
import com.torneza.newlink.libcore.model.bean.PhoneWrap;
import com.torneza.newlink.ui.customer.dialog.ContactCaseFieldDialogFragment;
import com.torneza.newlink.ui.customer.dialog.ContactCustomDialogFragment;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;
import com.torneza.newlink.ui.customer.contact.MyContactActivity;
import com.torneza.newlink.ui.customer.detail.remark.CustomerRemarkListActivity;
import com.torneza.newlink.ui.customer.detail.remark.WriteCustomRemarkActivity;
import com.torneza.newlink.ui.customer.dispatch.WaitDispatchActivity;
import com.torneza.newlink.ui.customer.entering.EnterCustomerActivity;
import com.torneza.newlink.ui.customer.invalid.MarkInvalidationActivity;
import com.torneza.newlink.ui.customer.list.AddCustomerEntrustFragment;
import com.torneza.newlink.ui.customer.list.NewHouseChooseCustomerListActivity;
import com.torneza.newlink.ui.customer.official.CustomerDynamicOfficialFragment;
import com.torneza.newlink.ui.customer.transform.SelectAgentCustomerTransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import com.torneza.newlink.NewlinkTestBase;
import com.cydetec.alliance.AllianceTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsExactText;

/**
 * The plug-in's other customer screens, opened the way the program opens them (route or intent),
 * with the server stand-in's answers: waiting-for-dispatch list, customer choosing, remarks,
 * invalidation, contacts and the official customer feed.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest extends NewlinkTestBase {

    /**
     * The dispatch list needs both of its first requests answered; each answer is empty so the
     * screen loads without rows.
     */
    @Test
    public void waitingForDispatchAsksForTheManagersCustomers() throws Exception {
        server.answer("newhouse/manager/business/config", "{\"errno\":0,\"data\":{\"voList\":[]}}");
        server.answer("newhouse/manager/business/list", "{\"errno\":0,\"data\":{\"total\":0}}");
        // The route's `id` value, "a7", is expected to reach the config request as its `agent_ids`
        // query value.
        Intent intent = route("lianjiaatom://newhouse/customer/distributionlist", "id", "a7");
        assertEquals(WaitDispatchActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WaitDispatchActivity.class, intent).setup();
        // Both requests are polled for because each completes separately, and the assertion below
        // reads only the config request.
        waitFor(() -> server.lastRequest("newhouse/manager/business/config") != null
                && server.lastRequest("newhouse/manager/business/list") != null);
        assertEquals("a7", server.lastRequest("newhouse/manager/business/config").query.get("agent_ids"));
    }

    @Test
    public void choosingACustomerOffersTheAddEntryUnlessTypeThree() {
        // The choose route is given a key with an empty value; only the `type` extra added later
        // changes what the screen builds.
        Intent intent = route("lianjiaatom://newhouse/customer/choose", "unused", "");
        assertEquals(NewHouseChooseCustomerListActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(NewHouseChooseCustomerListActivity.class, intent).setup().get();
        // With no `type` extra the screen places `AddCustomerEntrustFragment` in the
        // `fl_goto_add_customer` slot.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_goto_add_customer) instanceof AddCustomerEntrustFragment);

        // The same intent is reused with `type` 3, and the second activity leaves that slot empty,
        // so `findFragmentById` returns null.
        intent.putExtra("type", 3);
        FragmentActivity noAdd = Robolectric.buildActivity(NewHouseChooseCustomerListActivity.class, intent).setup().get();
        assertNull(noAdd.getSupportFragmentManager().findFragmentById(R.id.fl_goto_add_customer));
    }

    @Test
    public void choosingACustomerShowsItsBackButtonWhichCloses() {
        FragmentActivity screen = Robolectric.buildActivity(NewHouseChooseCustomerListActivity.class,
                route("lianjiaatom://newhouse/customer/choose", "unused", "")).setup().get();
        android.view.View back = screen.findViewById(R.id.btn_back);
        // The back control must show "<" as visible text, and a click must finish the screen.
        assertTrue(com.cydetec.alliance.AllianceTestSupport.showsShownExactText(back, "<"));
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLinkCustomerGoesToTheAgentChosenFromTheTransferList() throws Exception {
        // The single agent row is expected to appear as name, level and position joined by "·",
        // with area and shop names run together on a second text.
        server.answer("newhouse/customer/transfer/agents", "{\"errno\":0,\"data\":[{\"ucid\":\"u9\",\"name\":\"赵六\","
                + "\"level\":\"A3\",\"positionName\":\"经纪人\",\"areaName\":\"朝阳\",\"orgName\":\"望京店\"}]}");
        server.answer("newhouse/customer/transfer", "{\"errno\":0}");
        signIn("{}");
        // what the Link customer's 转新房客户 (CustomerBottomView) hands on
        android.os.Bundle args = new android.os.Bundle();
        // These extras copy what the customer bottom view passes on: `source` as an int, and both
        // phone numbers in one comma-joined string.
        args.putInt("source", 2);
        args.putString("phone", "13900000001,13900000002");
        args.putString("customer_name", "李四");
        args.putString("customer_id", "c1");
        Activity from = Robolectric.setupActivity(Activity.class);
        // `transToNewHouseCustomer` starts the transfer screen from `from`, so its Intent is read
        // back from that activity's shadow.
        com.cydetec.link.customer.common.bus.CustomerBusUtil.transToNewHouseCustomer(from, args);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SelectAgentCustomerTransferActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SelectAgentCustomerTransferActivity.class, intent).setup().get();
        waitFor(() -> showsExactText(root(screen), "赵六·A3·经纪人"));
        assertTrue(showsExactText(root(screen), "朝阳望京店"));
        // The agents request is keyed by the customer id from the bundle.
        assertEquals("c1", server.lastRequest("newhouse/customer/transfer/agents").query.get("customer_id"));
        // Tapping row 0 picks agent "u9". The screen posts the transfer and finishes, so the test
        // waits on `isFinishing`.
        shadowOf((android.widget.ListView) screen.findViewById(R.id.lv_agent)).performItemClick(0);
        waitFor(screen::isFinishing);
        java.util.Map<String, String> sent = server.lastRequest("newhouse/customer/transfer").form;
        // Joining the five form fields with "|" checks them in one assertion. The comma-joined
        // phones pass through unchanged, and the int `source` 2 arrives as the string "2".
        assertEquals("u9|c1|李四|13900000001,13900000002|2", sent.get("agent_ucid") + "|" + sent.get("customer_id") + "|"
                + sent.get("customer_name") + "|" + sent.get("phone") + "|" + sent.get("source"));
    }

    @Test
    public void remarksListTheServersRemarks() throws Exception {
        server.answer("newhouse/customer/remark/list", "{\"errno\":0,\"data\":{\"total\":1,"
                + "\"list\":[{\"remark\":\"周末看房\",\"agentName\":\"王五\"}]}}");
        // The `customerId` extra reaches the list request as its `customer_id` query.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerRemarkListActivity.class).putExtra("customerId", "c3");
        Activity screen = Robolectric.buildActivity(CustomerRemarkListActivity.class, intent).setup().get();
        waitFor(() -> showsExactText(root(screen), "周末看房"));
        assertEquals("c3", server.lastRequest("newhouse/customer/remark/list").query.get("customer_id"));
    }

    @Test
    public void anAuthFailureOpensTheLoginOverAClearedTask() throws Exception {
        // An answer with errno 91001 is expected to send the user to the login screen rather than
        // show the remark list.
        server.answer("newhouse/customer/remark/list", "{\"errno\":91001,\"error\":\"登录已失效\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerRemarkListActivity.class).putExtra("customerId", "c3");
        Robolectric.buildActivity(CustomerRemarkListActivity.class, intent).setup();
        // A one-slot array lets the lambda store the Intent it finds, since a lambda may only
        // capture effectively final locals.
        Intent[] login = new Intent[1];
        // The login Intent is read from the application's shadow, not the screen's, so it is
        // started through the application context.
        waitFor(() -> (login[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(com.cydetec.link.login.activity.UserLoginActivity.class.getName(), login[0].getComponent().getClassName());
        // `FLAG_ACTIVITY_CLEAR_TASK` must be set so the login opens over an emptied task.
        assertTrue((login[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aWrittenRemarkIsSavedAndTheRemarksReload() throws Exception {
        server.answer("newhouse/customer/remark/list", "{\"errno\":0,\"data\":{\"total\":0}}");
        server.answer("newhouse/customer/remark/add", "{\"errno\":0}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerRemarkListActivity.class).putExtra("customerId", "c3");
        Activity remarks = Robolectric.buildActivity(CustomerRemarkListActivity.class, intent).setup().get();
        // the first load ends before the user writes (a reload asked while a load is under way is dropped)
        waitForAnswers();
        remarks.findViewById(R.id.ll_write_remark).performClick();
        Intent write = shadowOf(remarks).getNextStartedActivity();
        assertEquals(WriteCustomRemarkActivity.class.getName(), write.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(WriteCustomRemarkActivity.class, write).setup().get();
        // Submitting with an empty remark only shows `write_remark_empty`; the screen stays open
        // and nothing is posted yet.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals(screen.getString(R.string.write_remark_empty), ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.et_remark)).setText("周末带看");
        screen.findViewById(R.id.tv_submit).performClick();
        waitFor(screen::isFinishing);
        // `RESULT_OK` is the result the list reacts to below by loading again.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("c3", server.lastRequest("newhouse/customer/remark/add").form.get("customer_id"));
        assertEquals("周末带看", server.lastRequest("newhouse/customer/remark/add").form.get("remark"));
        // Clearing the recorded requests ensures a later list request can only come from the
        // reload, not from the first load.
        server.clearRequests();
        // Robolectric does not carry results between separately built activities, so the write
        // screen's result is handed to the list by hand.
        shadowOf(remarks).receiveResult(write, Activity.RESULT_OK, new Intent());
        waitFor(() -> server.lastRequest("newhouse/customer/remark/list") != null);
    }

    @Test
    public void invalidationNeedsAReasonThenPostsIt() throws Exception {
        // One reason is offered; its name, not its id "r1", is what the post is expected to carry.
        server.answer("newhouse/customer/invalid/reasons", "{\"errno\":0,\"data\":{\"voList\":[{\"id\":\"r1\",\"name\":\"空号\"}]}}");
        server.answer("newhouse/customer/invalid", "{\"errno\":0}");
        // The `name` extra holds the customer id, which reaches the invalidation form as
        // `customer_id`.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkInvalidationActivity.class).putExtra("name", "c5");
        // `visible()` attaches the window, so `isShown` checks on this screen and its dialog
        // behave as on a shown window.
        Activity screen = Robolectric.buildActivity(MarkInvalidationActivity.class, intent).setup().visible().get();
        assertEquals("标记无效", text(screen, R.id.tv_title));
        assertEquals("提交", text(screen, R.id.btnSubmit));
        RecyclerView reasons = screen.findViewById(R.id.rlv_invalid_reason);
        waitFor(() -> reasons.getAdapter().getItemCount() == 1);

        // Submitting before any reason is ticked shows `invalid_marked_reason_checked`, and no
        // dialog is asserted yet.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(screen.getString(R.string.invalid_marked_reason_checked), ShadowToast.getTextOfLatestToast());

        // Idling and then measuring and laying out the RecyclerView in a 1000×1000 box creates the
        // holder for position 0; without a layout pass, `findViewHolderForAdapterPosition(0)`
        // returns null.
        ShadowLooper.idleMainLooper();
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 1000);
        reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.invalid_reason_button).performClick();
        screen.findViewById(R.id.btnSubmit).performClick();
        // With a reason ticked, submit opens a confirmation `MyAlertDialog` instead of posting
        // straight away.
        MyAlertDialog confirm = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // the dialog's layout shows the button the user confirms with
        assertTrue(confirm.getPositiveButton().isShown());
        confirm.getPositiveButton().performClick();
        // The post is sent only after the positive button is clicked.
        waitFor(() -> server.lastRequest("newhouse/customer/invalid") != null);
        assertEquals("c5", server.lastRequest("newhouse/customer/invalid").form.get("customer_id"));
        assertEquals("空号", server.lastRequest("newhouse/customer/invalid").form.get("reason"));
    }

    @Test
    public void contactsOpenFromTheEnteringScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterCustomerActivity.class);
        EnterCustomerActivity entering = Robolectric.buildActivity(EnterCustomerActivity.class, intent).setup().get();
        assertEquals("通讯录", text(entering, R.id.tv_contacts)); // named for the page it opens
        entering.findViewById(R.id.tv_contacts).performClick();
        Intent next = shadowOf(entering).getNextStartedActivity();
        assertEquals(MyContactActivity.class.getName(), next.getComponent().getClassName());
        Activity contacts = Robolectric.buildActivity(MyContactActivity.class, next).setup().get();
        assertNotNull(contacts.findViewById(R.id.lv_contact));
        assertNotNull(contacts.findViewById(R.id.index_view));
        assertEquals("通讯录", text(contacts, R.id.tv_title));
    }

    @Test
    public void officialCustomerFeedAsksForItsColumns() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // The feed fragment is created from its route and must be the official feed type.
        Object fragment = Router.create("lianjiaatom://newhouse/fragment/customer/feed").getFragment(host);
        assertTrue(fragment instanceof CustomerDynamicOfficialFragment);
        // `commitNow` attaches the fragment synchronously, so its view exists and its first column
        // request can be awaited at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) fragment).commitNow();
        waitFor(() -> server.lastRequest("newhouse/customer/dynamic/column") != null);
    }

    @Test
    public void anEmptyOfficialFeedReloadsWhenItsHintIsTapped() throws Exception {
        // An empty answer with `more` false leaves the feed with its state layout, which shows the
        // click-to-refresh hint.
        server.answer("newhouse/customer/dynamic/column", "{\"errno\":0,\"data\":{\"total\":0,\"voList\":[],\"more\":false}}");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment fragment = (Fragment) Router.create("lianjiaatom://newhouse/fragment/customer/feed").getFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        String hint = host.getString(com.torneza.newlink.libcore.R.string.statelayout_click_refresh);
        waitFor(() -> AllianceTestSupport.findText(root(host), hint, false, true) != null);

        // Requests are cleared so that the column request awaited next must come from tapping the
        // hint.
        server.clearRequests();
        AllianceTestSupport.findText(root(host), hint, false, true).performClick();
        waitFor(() -> server.lastRequest("newhouse/customer/dynamic/column") != null);
    }

    @Test
    public void callingACustomerListsItsNumbersOrSaysThereAreNone() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // `FunctionBus` hands back the registered `FunctionWork`, the same entry point other
        // screens use to start a call.
        FunctionWork work = FunctionBus.getFunction(FunctionWork.class);
        // One phone and null backup name and number: the call list is expected as a
        // `ContactCustomDialogFragment` tagged "tag" on the platform fragment manager.
        work.goToCall("c1", "赵六", java.util.Collections.singletonList(new PhoneWrap("13700003333")), null, null, 0, screen, null);
        // The dialog fragment is added by a posted transaction, so it can only be found after the
        // looper has run.
        ShadowLooper.idleMainLooper();
        android.app.Fragment dialog = screen.getFragmentManager().findFragmentByTag("tag");
        assertTrue(dialog instanceof ContactCustomDialogFragment);
        assertEquals("赵六", ((TextView) dialog.getView().findViewById(R.id.custom_name)).getText().toString());

        // With an empty phone list, `no_phone_num` is shown as a toast.
        work.goToCall("c2", "钱七", new java.util.ArrayList<PhoneWrap>(), null, null, 0, screen, null);
        assertEquals(screen.getString(R.string.no_phone_num), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCallListKeepsTheBackupNumberWhenThePhoneTurns() {
        // The controller is kept so that `recreate()` can replay a configuration change on the
        // same host.
        org.robolectric.android.controller.ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // This call passes a backup name and number, which the list is expected to show as one
        // footer view.
        FunctionBus.getFunction(FunctionWork.class).goToCall("c1", "赵六", java.util.Collections.singletonList(new PhoneWrap("13700003333")),
                "孙八", "13600004444", 1, host.get(), null);
        ShadowLooper.idleMainLooper();
        // After `recreate()` the restored fragment is read afresh; a footer count of 1 shows the
        // backup row was rebuilt, not lost.
        host.recreate();
        ShadowLooper.idleMainLooper();
        android.app.Fragment dialog = host.get().getFragmentManager().findFragmentByTag("tag");
        assertEquals(1, ((android.widget.ListView) dialog.getView().findViewById(R.id.lv_contact_info)).getFooterViewsCount());
    }

    @Test
    public void completingAMaskedNumberInTheCallListSendsAndShowsTheNewNumber() throws Exception {
        server.answer("newhouse/customer/editphone", "{\"errno\":0}");
        // the plug-in's start tracks the top screen, over which the list shows again (see NewlinkOtherScreensTest)
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
                com.torneza.newlink.libcore.ui.share.TopActivityLifecycleCallBack.getInstance());
        Activity host = Robolectric.setupActivity(Activity.class);
        // A masked number with `is_enable` 0 gives its row the action that opens the completion
        // dialog.
        PhoneWrap masked = new PhoneWrap("137****3333");
        masked.is_enable = 0;
        FunctionBus.getFunction(FunctionWork.class).goToCall("c1", "赵六", java.util.Collections.singletonList(masked),
                null, null, 0, host, null);
        ShadowLooper.idleMainLooper();
        android.widget.ListView rows = host.getFragmentManager().findFragmentByTag("tag").getView().findViewById(R.id.lv_contact_info);
        // `getView(0, null, rows)` inflates row 0 outside any layout pass so its `donot_disturb`
        // control can be clicked.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.donot_disturb).performClick();
        ShadowLooper.idleMainLooper();
        MyAlertDialog complete = (MyAlertDialog) ShadowDialog.getLatestDialog();
        android.view.ViewGroup boxes = complete.findViewById(R.id.focus_phone_code);
        // Each EditText box gets the next digit, starting at 1, and other children are skipped.
        // The expected "13712343333" means the boxes take "1234" in place of the four stars of
        // "137****3333".
        for (int i = 0, digit = 1; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof android.widget.EditText) {
                ((TextView) boxes.getChildAt(i)).setText(String.valueOf(digit++));
            }
        }
        complete.getPositiveButton().performClick();
        waitFor(() -> server.lastRequest("newhouse/customer/editphone") != null);
        java.util.Map<String, String> sent = server.lastRequest("newhouse/customer/editphone").form;
        assertEquals("c1", sent.get("customer_id"));
        // `data` is a JSON array pairing the masked number with its completed form.
        assertEquals("[{\"phone\":\"137****3333\",\"new_phone\":\"13712343333\"}]", sent.get("data"));
        // The fragment's list is looked up again, and row 0 is re-inflated to show the completed
        // number.
        rows = host.getFragmentManager().findFragmentByTag("tag").getView().findViewById(R.id.lv_contact_info);
        assertTrue(showsExactText(rows.getAdapter().getView(0, null, rows), "13712343333"));
    }

    @Test
    public void anAgentWithoutANumberCannotBeCalled() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // The agent has an id and name but no phone, so the call attempt below has no number to
        // use.
        NewHouseAgentItem agent = new NewHouseAgentItem();
        agent.id = "a1";
        agent.name = "孙八";
        ContactCaseFieldDialogFragment.newInstance(new java.util.ArrayList<>(java.util.Collections.singletonList(agent)))
                .show(screen.getFragmentManager(), "casefield");
        ShadowLooper.idleMainLooper();
        ContactCaseFieldDialogFragment dialog = (ContactCaseFieldDialogFragment) screen.getFragmentManager().findFragmentByTag("casefield");
        android.widget.ListView agents = dialog.getView().findViewById(R.id.lv_contact_info);
        // The dialog's adapter holds exactly the one agent passed to `newInstance`.
        assertEquals(1, agents.getAdapter().getCount());
        android.widget.ImageView call = agents.getAdapter().getView(0, null, agents).findViewById(R.id.iv_call);
        // the call button shows its picture (it had none, so nothing showed to tap)
        assertNotNull(call.getDrawable());
        // Tapping call for an agent without a number shows `no_phone_num`, the same toast
        // `goToCall` gives for an empty phone list.
        call.performClick();
        assertEquals(screen.getString(R.string.no_phone_num), ShadowToast.getTextOfLatestToast());
    }
}
