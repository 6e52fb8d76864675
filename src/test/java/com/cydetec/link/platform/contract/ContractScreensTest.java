/*
 * Exercises the signed-in contract screens through the stub server. It covers the tabbed contract
 * list with its search and filter requests, the contract detail with its rows, picture request and
 * links, and the error codes that redirect to the update or login screen. It also covers the
 * main-contract template form, whose district select depends on the city, and the receipt and
 * refund entry forms with the checks they make before sending. openMainContract and started both
 * capture the next started intent so the test can build that screen itself, because Robolectric
 * only records activity starts. Every test queues its answers before opening the screen that asks
 * for them.
 */
package com.cydetec.link.platform.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.template.TemplateInputActivity;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.ShownRows;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.link.login.update.AppUpdateDialog;
import com.cydetec.link.platform.contract.model.ContractVo;
import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.link.platform.SignedInTestBase;

/** Contract management after a sign-in: the list, a contract's detail and the money entry forms. */
@RunWith(RobolectricTestRunner.class)
public class ContractScreensTest extends SignedInTestBase {
    @Test
    public void contractListShowsTheServersContracts() throws Exception {
        // The config defines one tab keyed contract, with a status filter, and that tab's list
        // comes from contract/search.json.
        server.answer("contract/config.json", "{\"errno\":0,\"data\":{\"voList\":[{\"key\":\"contract\",\"name\":\"合同\","
                + "\"children\":[{\"key\":\"status\",\"name\":\"状态\",\"children\":[{\"name\":\"全部\",\"value\":\"\"},"
                + "{\"name\":\"已签约\",\"value\":\"2\"}]}]}]}}");
        // Two contracts are answered; only the first ContractVo found is checked.
        server.answer("contract/search.json", "{\"errno\":0,\"data\":{\"total\":2,\"more\":false,\"voList\":["
                + "{\"id\":\"c1\",\"contractNo\":\"HT-001\",\"statusValue\":\"已签约\",\"delType\":1,\"totalPrice\":300},"
                + "{\"id\":\"c2\",\"contractNo\":\"HT-002\",\"statusValue\":\"已签约\",\"delType\":2,\"totalPrice\":5000}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractListActivity.class);
        final ContractListActivity activity = Robolectric.buildActivity(ContractListActivity.class, intent).setup().get();
        // Tab fragments live in mFragmentSparseArray once the config answer has built the tabs,
        // and position 0 is the only tab here.
        AllianceTestSupport.await(() -> activity.mFragmentSparseArray.get(0) != null
                && activity.mFragmentSparseArray.get(0).getView() != null);
        Fragment fragment = activity.mFragmentSparseArray.get(0);
        assertTrue(fragment instanceof ContractListFragment);
        final ListView list = fragment.getView().findViewById(com.cydetec.alliance.common.R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        ContractVo first = null;
        // Scans until the first ContractVo is found; if the adapter holds none, first stays null
        // and the assertion below fails.
        for (int i = 0; i < list.getAdapter().getCount() && first == null; i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ContractVo) {
                first = (ContractVo) item;
            }
        }
        assertEquals("HT-001", first.contractNo);
        // The first page is requested from offset 0.
        assertEquals("0", server.lastRequest("contract/search.json").query.get("offset"));

        // the title bar's search button opens the search on the shown tab
        android.view.View search = activity.findViewById(com.cydetec.alliance.common.R.id.right);
        assertTrue(search.isShown());
        search.performClick();
        // The search button must start the search activity, which is checked by class name.
        assertEquals(ContractSearchActivity.class.getName(), org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAuditTabsFilterReachesItsRequest() throws Exception {
        // A tab keyed wait takes its list from contract/audit/search.json instead, sending
        // tab=wait.
        server.answer("contract/config.json", "{\"errno\":0,\"data\":{\"voList\":[{\"key\":\"wait\",\"name\":\"待审核\","
                + "\"children\":[{\"key\":\"status\",\"name\":\"状态\",\"children\":[{\"name\":\"全部\",\"value\":\"\"},"
                + "{\"name\":\"已签约\",\"value\":\"2\"}]}]}]}}");
        server.answer("contract/audit/search.json", "{\"errno\":0,\"data\":{\"total\":0,\"more\":false,\"voList\":[]}}");
        // The screen is opened through its route uri rather than a direct intent, so the routing
        // to it is covered as well.
        final ContractListActivity activity = AllianceTestSupport.open(ContractListActivity.class, "lianjiaatom://platform/contract/list", null);
        AllianceTestSupport.await(() -> activity.mFragmentSparseArray.get(0) != null
                && activity.mFragmentSparseArray.get(0).getView() != null);
        // the first load has its answer (a choice made while it runs is dropped, one request at a time)
        final com.cydetec.alliance.common.view.ProgressLayout progress = activity.mFragmentSparseArray.get(0).getView()
                .findViewById(com.cydetec.alliance.common.R.id.progress_layout);
        // The filter is picked only after the first load has left LOADING, since a choice made
        // while a load runs is dropped.
        AllianceTestSupport.await(() -> server.lastRequest("contract/audit/search.json") != null
                && progress.getCurrentState() != com.cydetec.alliance.common.view.ProgressLayout.LOADING);
        // Reuses the house list tests' pick helper to choose 已签约 under 状态 in the tab's filter
        // group.
        com.cydetec.link.house.HouseListFragmentsTest.pick(activity.mFragmentSparseArray.get(0).getView().findViewById(R.id.tab_group), "状态", "已签约");
        // 已签约 carries value 2, which must appear as the status parameter of a later request.
        AllianceTestSupport.await(() -> server.lastRequest("contract/audit/search.json") != null
                && "2".equals(server.lastRequest("contract/audit/search.json").query.get("status")));
        assertEquals("wait", server.lastRequest("contract/audit/search.json").query.get("tab"));
    }

    @Test
    public void detailShowsEveryRowAndOpensThePayments() throws Exception {
        // collectionPermission true and refundPermission false decide which money buttons the
        // detail shows.
        server.answer("contract/detail.json", "{\"errno\":0,\"data\":{\"id\":\"c1\",\"contractNo\":\"HT-001\","
                + "\"statusKey\":2,\"statusValue\":\"已签约\",\"delType\":1,\"totalPrice\":300,\"houseNo\":\"H1\","
                + "\"ownerName\":\"张业主\",\"customerNo\":\"K1\",\"customerName\":\"李客户\",\"signUserName\":\"王经纪\",\"signOrgName\":\"一店\","
                + "\"houseAddress\":\"朝阳路1号\",\"tradeTypeValue\":\"买卖\",\"signTime\":\"2026-12-01\",\"buyHouseReason\":\"改善\","
                + "\"collectionPermission\":true,\"refundPermission\":false,\"jaguarStatus\":1,\"houseImg\":\"" + server.url() + "img/h1\"}}");
        final ContractDetailActivity activity = AllianceTestSupport.open(ContractDetailActivity.class,
                "lianjiaatom://platform/contract/contractDetail?contractId=c1", null);
        final TextView number = activity.findViewById(R.id.number);
        // The number row being filled is the sign that the detail answer has been applied.
        AllianceTestSupport.await(() -> "HT-001".contentEquals(number.getText()));
        AllianceTestSupport.settle();
        assertEquals("张业主", ((TextView) activity.findViewById(R.id.owner)).getText().toString());
        assertEquals("朝阳路1号", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        // refund_money is GONE because refundPermission is false.
        assertEquals(View.GONE, activity.findViewById(R.id.refund_money).getVisibility());
        assertEquals("c1", server.lastRequest("contract/detail.json").query.get("contractId"));
        // the house picture is asked for at the size it is shown
        int size = activity.findViewById(R.id.image).getLayoutParams().width;
        AllianceTestSupport.await(() -> server.lastRequest("img/h1." + size + "x" + size + ".jpg") != null);
        // All these rows are expected to be shown, in this top-to-bottom order.
        ShownRows.assertShownInOrder(activity, R.id.number, R.id.time, R.id.price, R.id.house_number, R.id.owner,
                R.id.customer_number, R.id.customer, R.id.contract_persion, R.id.tv_location, R.id.trade_type,
                R.id.sign_time, R.id.buy_reason, R.id.main_contarct, R.id.payment_list, R.id.sale_report);
        // receive_money is shown because collectionPermission is true.
        assertTrue(activity.findViewById(R.id.receive_money).isShown());
        // Tapping the customer number opens a screen that receives customerNo as its id extra.
        activity.findViewById(R.id.customer_number).performClick();
        assertEquals("K1", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        // This is answered before the tap, so the payments screen finds it on its first load.
        server.answer("finance/paidup/search.json", "{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"payDate\":\"2026-12-02\",\"moneyType\":\"定金\",\"payType\":\"转账\",\"amount\":\"20000\"},"
                + "{\"payDate\":\"2026-12-05\",\"moneyType\":\"退款\",\"payType\":\"转账\",\"amount\":\"-500\"}]}}");
        activity.findViewById(R.id.payment_list).performClick();
        final CollectRefundActivity payments = AllianceTestSupport.next(activity, CollectRefundActivity.class);
        final ListView list = payments.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        AllianceTestSupport.settle();
        assertEquals("c1", server.lastRequest("finance/paidup/search.json").query.get("contractId"));
        // Both rows must be laid out as child views, not only held by the adapter.
        assertEquals(2, list.getChildCount());
        // The list shows amounts with two decimals and an explicit sign: 20000 becomes +20000.00
        // and -500 stays -500.00.
        assertTrue(AllianceTestSupport.showsShownExactText(list, "+20000.00"));
        assertTrue(AllianceTestSupport.showsShownExactText(list, "-500.00"));
    }

    /** A new-version answer opens the update dialog; a session-gone one the login, showing the server's words. */
    @Test
    public void detailAnsweredNewVersionOpensTheUpdateAndSessionGoneTheLogin() throws Exception {
        // errno 39002 with null data is the new-version answer, which should start the update
        // dialog.
        server.answer("contract/detail.json", "{\"errno\":39002,\"error\":\"有新版本\",\"data\":null}");
        SignIn.lastStarted();
        AllianceTestSupport.open(ContractDetailActivity.class, "lianjiaatom://platform/contract/contractDetail?contractId=c1", null);
        assertEquals(AppUpdateDialog.class.getName(), started().getComponent().getClassName());

        // errno 91004 is the session-gone answer, and its error text should reach the login
        // screen.
        server.answer("contract/detail.json", "{\"errno\":91004,\"error\":\"账号在其他设备登录\",\"data\":null}");
        AllianceTestSupport.open(ContractDetailActivity.class, "lianjiaatom://platform/contract/contractDetail?contractId=c1", null);
        Intent login = started();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is built from the captured intent, and its dialog must show the
        // server's error words.
        Robolectric.buildActivity(UserLoginActivity.class, login).setup();
        assertTrue(AllianceTestSupport.showsShownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号在其他设备登录"));
    }

    /** The next screen started, once one is. */
    private static Intent started() throws Exception {
        // A one-element array lets the lambda keep the intent it found; the await repeats until
        // the application's shadow reports a start.
        Intent[] next = new Intent[1];
        AllianceTestSupport.await(() -> (next[0] = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The template form's city select and the district select whose options depend on the city. */
    private static final String CITY = "{\"key\":\"city\",\"name\":\"城市\",\"input\":\"select\",\"select\":{\"list\":[{\"name\":\"北京\",\"value\":\"110000\"}]}}";
    /**
     * DISTRICT is required and loads its options from contract/district/list.json, keyed by city,
     * so it has nothing to offer until CITY holds a value.
     */
    private static final String DISTRICT = "{\"key\":\"district\",\"name\":\"城区\",\"input\":\"select\",\"limit\":{\"required\":true},"
            + "\"select\":{\"uri\":\"contract/district/list.json\",\"keys\":[\"city\"]}}";

    /** Contract c1's 主合同 form opened from its detail, holding the two fields in the given order. */
    private org.robolectric.android.controller.ActivityController<TemplateInputActivity> openMainContract(String first, String second) throws Exception {
        // A minimal detail is enough: the test only needs the number to know the page loaded, and
        // the main_contarct row to tap.
        server.answer("contract/detail.json", "{\"errno\":0,\"data\":{\"id\":\"c1\",\"contractNo\":\"HT-001\",\"statusKey\":2}}");
        // The subject detail lists the two field JSONs in the caller's order, with a PAPERS_SAVE
        // submit button.
        server.answer("contract/subject/detail.json", "{\"errno\":0,\"data\":{\"name\":\"主合同\",\"canUpdate\":true,"
                + "\"submitButton\":{\"type\":\"PAPERS_SAVE\",\"text\":\"保存\"},\"list\":[" + first + "," + second + "]}}");
        // One district option is answered, with value 105.
        server.answer("contract/district/list.json", "{\"errno\":0,\"data\":{\"list\":[{\"name\":\"朝阳\",\"value\":\"105\"}]}}");
        final ContractDetailActivity detail = AllianceTestSupport.open(ContractDetailActivity.class,
                "lianjiaatom://platform/contract/contractDetail?contractId=c1", null);
        final TextView number = detail.findViewById(R.id.number);
        AllianceTestSupport.await(() -> "HT-001".contentEquals(number.getText()));
        detail.findViewById(R.id.main_contarct).performClick();
        final Intent[] toForm = new Intent[1];
        AllianceTestSupport.await(() -> (toForm[0] = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity()) != null);
        // The form is built from the captured intent, and the controller is returned so the caller
        // can close the form at the end.
        return Robolectric.buildActivity(TemplateInputActivity.class, toForm[0]).setup();
    }

    /** 主合同 opens the template form; a select whose options depend on another field asks for that one first. */
    @Test
    public void mainContractsDependentSelectAsksForItsParentFirst() throws Exception {
        org.robolectric.android.controller.ActivityController<TemplateInputActivity> opened = openMainContract(CITY, DISTRICT);
        TemplateInputActivity form = opened.get();
        View root = AllianceTestSupport.root(form);
        // Each select's text sits beside its label, so it is found through the label's parent
        // view.
        TextView city = ((View) AllianceTestSupport.findText(root, "城市", true, true).getParent()).findViewById(R.id.tv_select);
        TextView district = ((View) AllianceTestSupport.findText(root, "城区", true, true).getParent()).findViewById(R.id.tv_select);

        // Before a city is chosen, the district refuses to open, shows a toast and sends no
        // request.
        district.performClick();
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("contract/district/list.json"));

        city.performClick();
        // The city dialog's submit takes the first and only option.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals("北京", city.getText().toString());
        district.performClick();
        AllianceTestSupport.await(() -> server.lastRequest("contract/district/list.json") != null);
        // The chosen city's value 110000 goes out as the city parameter of the options request.
        assertEquals("110000", server.lastRequest("contract/district/list.json").query.get("city"));
        // The options dialog appears only after the answer arrives, so the test waits until it is
        // showing.
        AllianceTestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.submit) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals("朝阳", district.getText().toString());
        // button1 saves the form, which then finishes with the edited items in its result.
        form.findViewById(android.R.id.button1).performClick();
        AllianceTestSupport.await(form::isFinishing);
        java.util.List<?> saved = (java.util.List<?>) org.robolectric.Shadows.shadowOf(form).getResultIntent().getSerializableExtra("data");
        // The district is item 1 in the saved list, and it holds the option's value 105 rather
        // than its name.
        assertEquals("105", ((com.cydetec.alliance.common.template.TemplateInputItemVo) saved.get(1)).value);
        // leaving the form: its selects stop listening on the plug-in bus
        opened.pause().stop().destroy();
    }

    /** A dependent select listed before the field it depends on asks for that field first, then loads with its value. */
    @Test
    public void mainContractsSelectListedBeforeItsParentAsksForTheParentFirst() throws Exception {
        // The same two fields are given with the district first, so the dependency must reach
        // forward to a field listed later.
        org.robolectric.android.controller.ActivityController<TemplateInputActivity> opened = openMainContract(DISTRICT, CITY);
        View root = AllianceTestSupport.root(opened.get());
        TextView city = ((View) AllianceTestSupport.findText(root, "城市", true, true).getParent()).findViewById(R.id.tv_select);
        TextView district = ((View) AllianceTestSupport.findText(root, "城区", true, true).getParent()).findViewById(R.id.tv_select);

        district.performClick();
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("contract/district/list.json"));

        city.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        district.performClick();
        AllianceTestSupport.await(() -> server.lastRequest("contract/district/list.json") != null);
        // The city value still reaches the request, even with the city listed after the district.
        assertEquals("110000", server.lastRequest("contract/district/list.json").query.get("city"));
        opened.pause().stop().destroy();
    }

    @Test
    public void receiptEntrySendsTheAmountAndRefusesAnEmptyOne() throws Exception {
        // There is one money type and one pay way, and the form sends both without the test
        // choosing either.
        server.answer("finance/collect/detail.json", "{\"errno\":0,\"data\":{\"contractNo\":\"HT-001\","
                + "\"moneyTypes\":[{\"key\":\"deposit\",\"name\":\"定金\"}],\"payWays\":[{\"key\":\"wx\",\"name\":\"微信\"}]}}");
        // A 900-second pay code is answered whose sign is the one the test expects to fail the
        // check.
        server.answer("finance/collect/create.json", "{\"errno\":0,\"data\":{\"orderId\":\"o1\",\"scanPayUrl\":\"https://pay/x\","
                + "\"sign\":\"bad\",\"expireTime\":900,\"amount\":\"100\"}}");
        // The type extra chooses whether the receipt fragment or the refund fragment is hosted in
        // the same activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractReceiptRefundEntryActivity.class)
                .putExtra("type", ContractReceiptRefundEntryActivity.RECEIPT)
                .putExtra(ContractReceiptRefundEntryActivity.CONTRACTID, "c1");
        final ContractReceiptRefundEntryActivity activity =
                Robolectric.buildActivity(ContractReceiptRefundEntryActivity.class, intent).setup().get();
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager()
                .findFragmentById(R.id.contract_receipt_entry_fragment) instanceof ContractReceiptEntryFragment);
        final TextView contractNo = activity.findViewById(R.id.tv_contract_no_content);
        // The contract number being filled shows that the detail answer has arrived.
        AllianceTestSupport.await(() -> contractNo != null && "HT-001".contentEquals(contractNo.getText()));

        // Submitting with no amount is refused with a toast before any request is made.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.pl_entry_amount_empty), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("finance/collect/create.json"));

        ((EditText) activity.findViewById(R.id.et_amount)).setText("100");
        activity.findViewById(R.id.btn_submit).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("finance/collect/create.json") != null);
        LocalServer.Recorded sent = server.lastRequest("finance/collect/create.json");
        // The form posts amount, moneyType, payWay and contractId as body fields.
        assertEquals("100", sent.form.get("amount"));
        assertEquals("deposit", sent.form.get("moneyType"));
        assertEquals("wx", sent.form.get("payWay"));
        assertEquals("c1", sent.form.get("contractId"));
        // a pay code whose signature does not verify opens no QR page
        AllianceTestSupport.await(() -> activity.getString(R.string.pl_qr_code_verify_error)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refundEntryRefusesMoreThanIsLeftAndSendsTheForm() throws Exception {
        // One refund type has 500 still refundable, and larger amounts are refused on the device.
        server.answer("finance/refund/detail.json", "{\"errno\":0,\"data\":{\"contractNo\":\"HT-001\","
                + "\"refundTypes\":[{\"key\":\"deposit\",\"name\":\"定金\",\"canRefundAmount\":\"500\"}]}}");
        server.answer("finance/refund/create.json", "{\"errno\":0,\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractReceiptRefundEntryActivity.class)
                .putExtra("type", ContractReceiptRefundEntryActivity.REFUNDS)
                .putExtra(ContractReceiptRefundEntryActivity.CONTRACTID, "c1");
        final ContractReceiptRefundEntryActivity activity =
                Robolectric.buildActivity(ContractReceiptRefundEntryActivity.class, intent).setup().get();
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager()
                .findFragmentById(R.id.contract_receipt_entry_fragment) instanceof ContractRefundEntryFragment);
        final android.widget.RadioGroup types = activity.findViewById(R.id.rg_refund_type);
        // Each refund type becomes a radio button, so a single child means the detail answer has
        // arrived.
        AllianceTestSupport.await(() -> types != null && types.getChildCount() == 1);

        // No type is chosen yet, so the type check fires before any amount check.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.pl_refund_type_empty), ShadowToast.getTextOfLatestToast());
        types.check(types.getChildAt(0).getId());
        ((EditText) activity.findViewById(R.id.et_amount)).setText("600");
        ((EditText) activity.findViewById(R.id.et_reason)).setText("客户违约");
        // 600 exceeds the canRefundAmount of 500, so the beyond toast appears and nothing is sent.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.pl_refund_amount_beyond), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("finance/refund/create.json"));

        ((EditText) activity.findViewById(R.id.et_amount)).setText("200");
        // 200 is within the 500 limit, so the form posts.
        activity.findViewById(R.id.btn_submit).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("finance/refund/create.json") != null);
        LocalServer.Recorded sent = server.lastRequest("finance/refund/create.json");
        assertEquals("200", sent.form.get("amount"));
        // The checked button's key, deposit, goes out as refundType.
        assertEquals("deposit", sent.form.get("refundType"));
        assertEquals("客户违约", sent.form.get("reason"));
        // The entry screen closes after a successful create.
        AllianceTestSupport.await(activity::isFinishing);
    }
}
