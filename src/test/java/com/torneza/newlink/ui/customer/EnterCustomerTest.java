/*
 * Tests entering and editing a new-house customer under Robolectric. The form is reached by route,
 * by the choose screen, or by the info page's edit button; its views are filled and its submit is
 * checked against toasts and the `data` JSON posted to `newhouse/customer/submit`.
 * `EnterCustomerController` keeps district, delegate and tag options in static fields that outlive
 * a single test, so the before and after hooks both call `clearData`. The before hook also answers
 * the three option paths. `openEntering` loads those options and waits for districts and tags
 * before handing the screen back. Picker screens are built directly, and their results are fed to
 * the form with `receiveResult`.
 */
package com.torneza.newlink.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.torneza.newlink.R;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialog;
import com.torneza.newlink.libcore.dialog.chose.ChooseDialogInfo;
import com.torneza.newlink.fjh.activity.customerlist.CustomerSourceFragment;
import com.torneza.newlink.ui.customer.detail.info.CustomerInfoActivity;
import com.torneza.newlink.ui.customer.entering.EnterCustomerActivity;
import com.torneza.newlink.ui.customer.list.NewHouseChooseCustomerListActivity;
import com.torneza.newlink.ui.customer.entering.EnterCustomerController;
import com.torneza.newlink.ui.customer.entering.EnterCustomerPersonalFragment;
import com.torneza.newlink.ui.customer.entering.tag.NewHouseCustomerTagChooseDialog;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerTagInfo;
import com.torneza.newlink.ui.customer.entering.location.LocationFilterMoreActivity;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerDetailVo;
import com.torneza.newlink.ui.house.project.AddProjectPromptActivity;
import com.torneza.newlink.ui.work.bus.WorkBus;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.torneza.newlink.NewlinkTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entering a customer: the FJH customers tab, the entering screen its add button reaches (route
 * local://entercustomer), its checks and its post to the server stand-in, editing from the
 * customer info page, and the location picker.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterCustomerTest extends NewlinkTestBase {

    /**
     * Two district entries: "0" without circles, then "d1" with circles "b1" and "b2". The tab
     * test finds "d1" at index 1 of the stored list, while the picker test expects one district
     * row and picks "b2" at circle position 1.
     */
    static final String DISTRICTS = "{\"errno\":0,\"data\":[{\"id\":\"0\",\"name\":\"不限\"},"
            + "{\"id\":\"d1\",\"name\":\"朝阳\",\"bizCircleInfoVos\":[{\"id\":\"b1\",\"name\":\"望京\"},{\"id\":\"b2\",\"name\":\"国贸\"}]}]}";

    @Before
    public void answer() throws Exception {
        // The statics are cleared before answering, so options left by an earlier test cannot
        // satisfy this test's waits.
        EnterCustomerController.clearData();
        server.answer("newhouse/customer/district/list", DISTRICTS);
        server.answer("newhouse/customer/tags", "{\"errno\":0,\"data\":{\"sysTags\":[\"刚需\"],\"customTags\":[\"老客户\"]}}");
        server.answer("newhouse/customer/delegate/list", "{\"errno\":0,\"data\":[{\"id\":\"1\",\"name\":\"来电\"}]}");
    }

    @After
    public void clearData() throws Exception {
        // The looper runs first so callbacks this test posted finish before the statics they may
        // touch are cleared.
        ShadowLooper.idleMainLooper();
        EnterCustomerController.clearData();
    }

    /**
     * Opens the entering screen the way CheckAddCustomerHelper does (its route), after the options
     * are loaded as the customers tab loads them.
     */
    private EnterCustomerActivity openEntering() throws Exception {
        // `loadAllData` starts the option requests; without it, the wait at the end of this helper
        // could not be met.
        EnterCustomerController.getInstance().loadAllData();
        Activity from = Robolectric.setupActivity(Activity.class);
        // `navigate` returns true only when the route resolves; the Intent it starts is then read
        // from `from`.
        assertTrue(Router.create("local://entercustomer").navigate(from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(EnterCustomerActivity.class.getName(), intent.getComponent().getClassName());
        EnterCustomerActivity screen = Robolectric.buildActivity(EnterCustomerActivity.class, intent).setup().get();
        // Tag readiness is checked through `isTagDataSuccess`, and districts through the non-null
        // static list.
        waitFor(() -> EnterCustomerController.mDistrictInfoVo != null && EnterCustomerController.getInstance().isTagDataSuccess());
        return screen;
    }

    /**
     * Fills every field the FJH personal part needs for a submit: name, male, phone and a
     * purchase-willingness rating.
     */
    private static void fillRequired(Activity screen) {
        ((EditText) screen.findViewById(R.id.et_own_name)).setText("张三");
        screen.findViewById(R.id.rb_own_sex_male).performClick();
        ((EditText) screen.findViewById(R.id.et_own_telephone)).setText("13800001111");
        View rating = screen.findViewById(R.id.rating_bar);
        // An `ACTION_UP` at x 10000 on the rating bar sets a rating. Without one, submit is
        // refused with `input_select_buy_willing`, as the choose-screen test shows.
        rating.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10000f, 1f, 0));
    }

    @Test
    public void theBackupContactAndRemarkFieldsSayWhatTheyTake() throws Exception {
        EnterCustomerActivity screen = openEntering();
        // `btn_write_more` must reveal the backup contact and remark fields before `isShown` can
        // hold for them.
        screen.findViewById(R.id.btn_write_more).performClick();
        // Each pair is a field id and the string its hint must match.
        int[][] fields = {{R.id.et_other_name, R.string.input_other_name}, {R.id.et_other_telephone, R.string.input_other_phone},
                {R.id.et_remark_content, R.string.input_note}};
        for (int[] field : fields) {
            TextView input = screen.findViewById(field[0]);
            assertTrue(input.isShown());
            assertEquals(screen.getString(field[1]), String.valueOf(input.getHint()));
        }
    }

    @Test
    public void customerTabLoadsTheOptionsAndItsAddButtonAddsACustomer() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // The customer tab fragment comes from its route, and attaching it starts the option
        // loads.
        Object fragment = Router.create("lianjiaatom://customer/fragment/source").getFragment(host);
        assertTrue(fragment instanceof CustomerSourceFragment);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) fragment).commitNow();
        // The tab loads districts and delegate sources without the entering screen being open.
        waitFor(() -> EnterCustomerController.mDistrictInfoVo != null && EnterCustomerController.mDelegateVos != null);
        assertEquals("朝阳", EnterCustomerController.mDistrictInfoVo.get(1).name);

        // The add button hands on to `WorkBus` with the add-customer URI as its data; the test
        // stops at that hand-off.
        host.findViewById(R.id.btn_add).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WorkBus.class.getName(), next.getComponent().getClassName());
        assertEquals("lianjiaatom://newhouse/addcustomer", next.getDataString());
    }

    @Test
    public void theChooseScreensAddEntryShowsAndOpensAFormThatNamesItsRows() throws Exception {
        // Options are loaded first, because the entering screen reached from the entry is awaited
        // on districts and tags below.
        EnterCustomerController.getInstance().loadAllData();
        FragmentActivity choose = Robolectric.buildActivity(NewHouseChooseCustomerListActivity.class,
                route("lianjiaatom://newhouse/customer/choose", "unused", "")).setup().get();
        // Idling lets the entry fragment lay out, so its shown state and non-zero height are real.
        ShadowLooper.idleMainLooper();
        View entry = choose.getSupportFragmentManager().findFragmentById(R.id.fl_goto_add_customer).getView();
        assertTrue(entry.isShown() && entry.getHeight() > 0);
        assertTrue(com.cydetec.alliance.AllianceTestSupport.showsShownExactText(entry, "+ 录入客户"));
        entry.performClick();
        Intent intent = shadowOf(choose).getNextStartedActivity();
        assertEquals(EnterCustomerActivity.class.getName(), intent.getComponent().getClassName());
        EnterCustomerActivity screen = Robolectric.buildActivity(EnterCustomerActivity.class, intent).setup().get();
        waitFor(() -> EnterCustomerController.mDistrictInfoVo != null && EnterCustomerController.getInstance().isTagDataSuccess());
        View root = screen.getWindow().getDecorView();
        // Each row label must be visible text on the form, not merely present in the view tree.
        for (String row : new String[]{"录入客源", "客户姓名", "客户性别", "客户电话", "客户标签", "购买意愿"}) {
            assertTrue(row, com.cydetec.alliance.AllianceTestSupport.showsShownExactText(root, row));
        }
        // the stars sit on the row the refusal names
        ((EditText) screen.findViewById(R.id.et_own_name)).setText("张三");
        screen.findViewById(R.id.rb_own_sex_male).performClick();
        ((EditText) screen.findViewById(R.id.et_own_telephone)).setText("13800001111");
        // Name, sex and phone are set, but no rating, so the refusal must name the
        // purchase-willingness row.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.input_select_buy_willing), ShadowToast.getTextOfLatestToast());
        View stars = screen.findViewById(R.id.rating_bar);
        assertTrue(stars.isShown() && stars.getWidth() > 0);
        // The stars' parent row must start with the "购买意愿" label, tying the refusal toast to the
        // row it names.
        ViewGroup row = (ViewGroup) stars.getParent();
        assertEquals("购买意愿", ((TextView) row.getChildAt(0)).getText().toString());
    }

    @Test
    public void theOccupantsChoiceFillsItsRowAndAMultiChoiceConfirms() throws Exception {
        EnterCustomerActivity screen = openEntering();
        TextView occupants = screen.findViewById(R.id.tv_runzu_select);
        occupants.performClick();
        ChooseDialog dialog = (ChooseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ListView) dialog.findViewById(R.id.dialog_chose_list)).performItemClick(null, 1, 1);
        assertEquals(dialog.getDatas().get(1).text, occupants.getText().toString());
        assertFalse(dialog.isShowing());
        // a multi choice shows 取消, its title and 确定 over the rows; 确定 hands on the rows chosen
        final java.util.List<ChooseDialogInfo> chosen = new java.util.ArrayList<>();
        // The listener gets the dialog, view, chosen rows and an ok flag; rows are collected only
        // when ok is true, so cancel adds nothing.
        ChooseDialog multi = new ChooseDialog(screen, "入住人数", (d, v, rows, ok) -> {
            if (ok) {
                chosen.addAll(rows);
            }
        });
        multi.setData(new java.util.ArrayList<>(java.util.Arrays.asList(
                new ChooseDialogInfo("t", false, "一人", 1), new ChooseDialogInfo("t", false, "两人", 2))));
        multi.show();
        View confirm = multi.findViewById(R.id.dialog_chose_confirm);
        assertTrue(confirm.isShown() && multi.findViewById(R.id.dialog_chose_cancel).isShown());
        assertEquals("入住人数", ((TextView) multi.findViewById(R.id.dialog_chose_title)).getText().toString());
        ((ListView) multi.findViewById(R.id.dialog_chose_list)).performItemClick(null, 1, 2);
        confirm.performClick();
        assertEquals(1, chosen.size());
        assertEquals("两人", chosen.get(0).text);
        assertFalse(multi.isShowing());
    }

    @Test
    public void anEmptyNameIsRefusedAndAGoodCustomerIsPosted() throws Exception {
        EnterCustomerActivity screen = openEntering();
        // The form is the FJH personal part above the buy-demand part.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container_personal_info)
                instanceof com.torneza.newlink.fjh.activity.entercustomer.FjhEnterCustomerPersonalFragment);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container_buy_demand)
                instanceof com.torneza.newlink.ui.customer.entering.EnterCustomerBuyDemandFragment);
        // Submitting an empty form is refused with `please_input_customer_name`, and no submit
        // request is recorded.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.please_input_customer_name), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("newhouse/customer/submit"));
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper ran

        // The success answer is set only after the refused click, so the first submit could not
        // have used it.
        server.answer("newhouse/customer/submit", "{\"errno\":0,\"data\":{\"customerId\":\"c9\"}}");
        fillRequired(screen);
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.toast_add_customer_success), ShadowToast.getTextOfLatestToast());
        String data = server.lastRequest("newhouse/customer/submit").form.get("data");
        // `data` is a JSON string: the name, the phone and `sex` 1 for the male radio button must
        // appear in it.
        assertTrue(data, data.contains("\"name\":\"张三\"") && data.contains("13800001111") && data.contains("\"sex\":1"));
    }

    @Test
    public void aRetiredCustomerIsAskedWhereTheyLiveAndPostedAsRetired() throws Exception {
        server.answer("newhouse/customer/submit", "{\"errno\":0,\"data\":{\"customerId\":\"c9\"}}");
        EnterCustomerActivity screen = openEntering();
        fillRequired(screen);
        View personal = screen.getSupportFragmentManager().findFragmentById(R.id.container_personal_info).getView();
        // Expanding the personal part makes `tv_retire` reachable for a click.
        personal.findViewById(R.id.tv_customer_open_pack_up).performClick();
        personal.findViewById(R.id.tv_retire).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView choices = com.cydetec.alliance.AllianceTestSupport.find(picker, ListView.class);
        // The retired entry is found by its text rather than a fixed index, so the picker's order
        // may change without breaking the test.
        int retired = 0;
        while (!"退休".equals(String.valueOf(choices.getAdapter().getItem(retired)))) {
            retired++;
        }
        shadowOf(choices).performItemClick(retired);
        // The picker's "确定" is located by its text and must be clickable.
        com.cydetec.alliance.AllianceTestSupport.findText(picker, "确定", true, true).performClick();
        assertEquals("退休", ((TextView) personal.findViewById(R.id.tv_retire)).getText().toString());
        // Choosing retired turns the workplace row's title into `enter_customer_live_place`.
        assertEquals(screen.getString(R.string.enter_customer_live_place), ((TextView) personal.findViewById(R.id.tv_workplace_title)).getText().toString());
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper ran
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        String data = server.lastRequest("newhouse/customer/submit").form.get("data");
        // The retired choice reaches the posted JSON as `retired` 1.
        assertTrue(data, data.contains("\"retired\":1"));
    }

    @Test
    public void theFirstSubmitShowsItsProgressMessage() throws Exception {
        // A refusal answer keeps the screen open, so the progress dialog can be examined without
        // the screen finishing.
        server.answer("newhouse/customer/submit", "{\"errno\":20001,\"error\":\"客户已存在\"}");
        EnterCustomerActivity screen = openEntering();
        fillRequired(screen);
        screen.findViewById(R.id.btn_submit).performClick();
        // Read right after the click, before any answer, the latest dialog is the `MyProgressBar`
        // showing `newhouse_loading_submit`.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof com.torneza.newlink.libcore.view.MyProgressBar);
        TextView message = progress.findViewById(com.torneza.newlink.libcore.R.id.tv_content);
        assertEquals(screen.getString(R.string.newhouse_loading_submit), message.getText().toString());
        // Waiting for the refusal toast lets the request finish inside this test.
        waitFor(() -> "客户已存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theServersRefusalIsShownAndTheFormStays() throws Exception {
        server.answer("newhouse/customer/submit", "{\"errno\":20001,\"error\":\"客户已存在\"}");
        EnterCustomerActivity screen = openEntering();
        fillRequired(screen);
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "客户已存在".equals(ShadowToast.getTextOfLatestToast()));
        // On a refusal the server's error text is shown and the form stays open, with its input
        // kept for another try.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void customerInfoShowsTheCustomerAndItsEditLoadsTheCustomerToEdit() throws Exception {
        // The detail is built with Gson from a minimal JSON and passed as the `info` extra, as the
        // info page expects.
        NewHouseCustomerDetailVo detail = new Gson().fromJson("{\"registerEnabled\":1,\"unfollow\":0,"
                + "\"baseInfo\":{\"customerId\":\"c7\",\"name\":\"李四\",\"sex\":2,\"intention\":3}}", NewHouseCustomerDetailVo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerInfoActivity.class).putExtra("info", detail);
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, intent).setup().get();
        assertEquals("李四", ((TextView) info.findViewById(R.id.tv_customer_name)).getText().toString());

        // Edit opens the entering screen; the same Intent is used twice below to build two
        // screens.
        info.findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(EnterCustomerActivity.class.getName(), edit.getComponent().getClassName());

        // The first build gets a refusal. The form container must end up `GONE` with no fragments
        // added, so nothing half-loaded is shown.
        server.answer("newhouse/customer/edit", "{\"errno\":1,\"error\":\"busy\"}");
        EnterCustomerActivity failed = Robolectric.buildActivity(EnterCustomerActivity.class, edit).setup().get();
        waitForAnswers(); // the form is hidden while it loads as well: the refusal must have come
        waitFor(() -> server.lastRequest("newhouse/customer/edit") != null && failed.findViewById(R.id.content_container).getVisibility() == View.GONE
                && failed.getSupportFragmentManager().getFragments().isEmpty());

        // The second build gets a good answer. The customer id comes from the Intent, appearing
        // both as the `customer_id` query and in the form's `customerId`.
        server.answer("newhouse/customer/edit", "{\"errno\":0,\"data\":{\"name\":\"李四\",\"sex\":2,\"intention\":3,"
                + "\"phone\":[{\"phone\":\"13900002222\",\"type\":1}]}}");
        EnterCustomerActivity screen = Robolectric.buildActivity(EnterCustomerActivity.class, edit).setup().get();
        // The name field appears only once the edit answer has arrived and the parts are added.
        waitFor(() -> screen.findViewById(R.id.et_own_name) != null);
        assertEquals("c7", server.lastRequest("newhouse/customer/edit").query.get("customer_id"));
        assertEquals("李四", ((EditText) screen.findViewById(R.id.et_own_name)).getText().toString());
        assertEquals("c7", screen.getCustomerAddForm().customerId);
    }

    @Test
    public void anEditedFemaleCustomerIsShownAndSavedAsFemale() throws Exception {
        NewHouseCustomerDetailVo detail = new Gson().fromJson("{\"registerEnabled\":1,\"unfollow\":0,"
                + "\"baseInfo\":{\"customerId\":\"c7\",\"name\":\"李四\"}}", NewHouseCustomerDetailVo.class);
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerInfoActivity.class).putExtra("info", detail)).setup().get();
        info.findViewById(R.id.btn_edit).performClick();
        server.answer("newhouse/customer/edit", "{\"errno\":0,\"data\":{\"name\":\"李四\",\"sex\":2,\"intention\":3,"
                + "\"phone\":[{\"phone\":\"13900002222\",\"type\":1}]}}");
        EnterCustomerActivity screen = Robolectric.buildActivity(EnterCustomerActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.findViewById(R.id.rb_own_sex_female) != null);
        // `sex` 2 from the edit answer checks the female radio button.
        assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.rb_own_sex_female)).isChecked());

        server.answer("newhouse/customer/submit", "{\"errno\":0,\"data\":{\"customerId\":\"c7\"}}");
        // Submitting without changes must send `sex` 2 back, so the loaded value survives into the
        // posted form.
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> server.lastRequest("newhouse/customer/submit") != null);
        String data = server.lastRequest("newhouse/customer/submit").form.get("data");
        assertTrue(data, data.contains("\"sex\":2"));
    }

    @Test
    public void editingACustomerWithSeveralHousesOnLoanShowsItsHouses() throws Exception {
        NewHouseCustomerDetailVo detail = new Gson().fromJson("{\"registerEnabled\":1,\"unfollow\":0,"
                + "\"baseInfo\":{\"customerId\":\"c8\",\"name\":\"王六\"}}", NewHouseCustomerDetailVo.class);
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerInfoActivity.class).putExtra("info", detail)).setup().get();
        info.findViewById(R.id.btn_edit).performClick();
        // 2套及以上 with 多套有贷, as the house picker stores it (propertyStatus 4)
        server.answer("newhouse/customer/edit", "{\"errno\":0,\"data\":{\"name\":\"王六\",\"sex\":1,\"intention\":3,"
                + "\"haveRoomNum\":2,\"propertyStatus\":4,\"phone\":[{\"phone\":\"13900003333\",\"type\":1}]}}");
        EnterCustomerActivity screen = Robolectric.buildActivity(EnterCustomerActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        waitFor(() -> screen.findViewById(R.id.tv_local_house_num) != null);
        // The house count and loan state are shown joined by "-".
        assertEquals("2套及以上-多套有贷", ((TextView) screen.findViewById(R.id.tv_local_house_num)).getText().toString());
    }

    @Test
    public void editingACustomerWhoseDemandLeavesTheRoomsOpenShowsTheDemand() throws Exception {
        // Both bedroom bounds are "-1", while the price range is set; the demand must still load
        // rather than stop at the rooms.
        server.answer("newhouse/customer/edit", "{\"errno\":0,\"data\":{\"name\":\"周八\",\"sex\":1,\"intention\":3,"
                + "\"phone\":[{\"phone\":\"13900004444\",\"type\":1}],"
                + "\"customerDemandList\":[{\"bedroomLow\":\"-1\",\"bedroomHigh\":\"-1\",\"expectedPriceLow\":300,\"expectedPriceHigh\":500}]}}");
        // `transF(true, "c9", null)` builds the edit extras directly, without passing through the
        // info page.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EnterCustomerActivity.class)
                .putExtras(EnterCustomerActivity.transF(true, "c9", null));
        EnterCustomerActivity screen = Robolectric.buildActivity(EnterCustomerActivity.class, edit).setup().get();
        waitFor(() -> screen.findViewById(R.id.et_price_low) != null);
        // The low price 300 is shown as "300", with no decimal part.
        assertEquals("300", ((EditText) screen.findViewById(R.id.et_price_low)).getText().toString());
    }

    @Test
    public void thePlaceIsPickedFromTheServersDistricts() throws Exception {
        EnterCustomerActivity screen = openEntering();
        // Tapping the workplace row starts the location picker for a result.
        screen.findViewById(R.id.tv_workplace).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocationFilterMoreActivity.class.getName(), pick.getComponent().getClassName());

        LocationFilterMoreActivity picker = Robolectric.buildActivity(LocationFilterMoreActivity.class, pick).setup().get();
        assertEquals("选择区域商圈", text(picker, R.id.tv_title));
        ListView districts = picker.findViewById(R.id.lv_district);
        // Of the two district entries, one row is listed.
        assertEquals(1, districts.getAdapter().getCount());
        ListView circles = picker.findViewById(R.id.lv_bizcircle);
        // Position 1 in the circle list picks "b2", as the form's `bizCircleId` confirms below.
        circles.performItemClick(null, 1, 1);
        picker.findViewById(R.id.btn_confirm).performClick();
        assertTrue(picker.isFinishing());

        // The picker's result Intent is handed to the form by hand, since separately built
        // activities do not pass results.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The place is shown as district and circle joined by "-", and the circle id is stored in
        // the form's address info.
        assertEquals("朝阳-国贸", ((TextView) screen.findViewById(R.id.tv_workplace)).getText().toString());
        assertEquals("b2", screen.getCustomerAddForm().addressInfo.bizCircleId);
    }

    @Test
    public void tagsComeFromTheServerAndRemovingAnOwnTagSavesTheList() throws Exception {
        server.answer("newhouse/customer/edittags", "{\"errno\":0}");
        EnterCustomerActivity screen = openEntering();
        screen.findViewById(R.id.tv_tags).performClick();
        NewHouseCustomerTagChooseDialog dialog = (NewHouseCustomerTagChooseDialog) ShadowDialog.getLatestDialog();
        GridView system = dialog.findViewById(R.id.gv_system);
        GridView own = dialog.findViewById(R.id.gv_custom);
        assertEquals("刚需", ((NewHouseCustomerTagInfo) system.getAdapter().getItem(0)).getName());
        // Selecting the system tag is what puts "刚需" on the form after confirm.
        system.performItemClick(null, 0, 0);

        // In edit mode, clicking own tag 0 removes it, leaving no own tags to save.
        dialog.findViewById(R.id.btn_edit).performClick();
        own.performItemClick(null, 0, 0);
        // the saved list is what the server answers from now on; the dialog loads the tags again
        server.answer("newhouse/customer/tags", "{\"errno\":0,\"data\":{\"sysTags\":[\"刚需\",\"改善\"],\"customTags\":[]}}");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirm saves the own tags and reloads the lists; the wait ends once the dialog is
        // closed and the system tags have become the two new entries.
        waitFor(() -> !dialog.isShowing() && EnterCustomerController.mSystemTagList.size() == 2);
        // An empty own-tag list is posted as an empty `tags` string.
        assertEquals("", server.lastRequest("newhouse/customer/edittags").form.get("tags"));
        assertEquals("刚需", ((TextView) screen.findViewById(R.id.tv_tags)).getText().toString());
        // Only the selected system tag goes into the form's `sysTags`, and the reloaded own-tag
        // list is empty.
        assertEquals(java.util.Collections.singletonList("刚需"), screen.getCustomerAddForm().sysTags);
        assertTrue(EnterCustomerController.mCustomTagList.isEmpty());
    }

    @Test
    public void anOwnTagIsTypedIntoItsInputDialog() throws Exception {
        EnterCustomerActivity screen = openEntering();
        screen.findViewById(R.id.tv_tags).performClick();
        NewHouseCustomerTagChooseDialog dialog = (NewHouseCustomerTagChooseDialog) ShadowDialog.getLatestDialog();
        GridView own = dialog.findViewById(R.id.gv_custom);
        assertEquals("编辑", ((TextView) dialog.findViewById(R.id.btn_edit)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        // the last own tag is the add entry; its dialog offers 取消 and 确定
        own.performItemClick(null, own.getAdapter().getCount() - 1, 0);
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        assertEquals("确定", ((TextView) input.findViewById(R.id.btn_sure)).getText().toString());
        assertEquals("取消", ((TextView) input.findViewById(R.id.btn_cancel)).getText().toString());
        ((EditText) input.findViewById(R.id.ed_input)).setText("学区");
        input.findViewById(R.id.btn_sure).performClick();
        // The typed tag is placed at position 1, after the existing own tag and ahead of the add
        // entry.
        assertEquals("学区", ((NewHouseCustomerTagInfo) own.getAdapter().getItem(1)).getName());
    }

    @Test
    public void aDemandWithOnlyOnePriceIsRefused() throws Exception {
        EnterCustomerActivity screen = openEntering();
        fillRequired(screen);
        ((EditText) screen.findViewById(R.id.et_price_low)).setText("300");
        screen.findViewById(R.id.btn_submit).performClick();
        // The refusal shows `input_error_price_no`, and nothing is posted.
        assertEquals(screen.getString(R.string.input_error_price_no), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("newhouse/customer/submit"));
    }

    @Test
    public void theBuyDemandCardNamesWhatEachFieldTakes() throws Exception {
        EnterCustomerActivity screen = openEntering();
        ((ViewGroup) screen.findViewById(R.id.flv_buy_demand_container)).getChildAt(0).findViewById(R.id.tv_customer_open_pack_up).performClick();
        ShadowLooper.idleMainLooper();
        View card = ((ViewGroup) screen.findViewById(R.id.flv_buy_demand_container)).getChildAt(0);
        // The price row is named by the budget's kind, which its title picks (首付预算 at first).
        assertEquals(card.findViewById(R.id.tv_demand_title), ((ViewGroup) card.findViewById(R.id.et_price_low).getParent()).getChildAt(0));
        // For each field, the first child of its parent is taken as its label. The label must be
        // distinct, shown, non-empty, have width, and end at or before the field's left edge; both
        // are measured in the same parent.
        for (int id : new int[]{R.id.et_price_low, R.id.et_price_high, R.id.tv_location, R.id.tv_room_num, R.id.et_area_low, R.id.et_area_high,
                R.id.tv_towards, R.id.tv_floor, R.id.tv_property_type, R.id.tv_intent_houses, R.id.tv_zhiye_purpose, R.id.tv_submit_type,
                R.id.tv_payment_type, R.id.tv_decoration, R.id.tv_runzu_select}) {
            TextView field = card.findViewById(id);
            TextView label = (TextView) ((ViewGroup) field.getParent()).getChildAt(0);
            // The resource entry name is used as the assertion message, so a failure names its
            // field.
            String name = screen.getResources().getResourceEntryName(id);
            assertTrue(name, label != field && label.isShown() && label.getText().length() > 0
                    && label.getWidth() > 0 && label.getRight() <= field.getLeft());
            // Each EditText among the fields must also carry a non-empty hint.
            assertTrue(name, !(field instanceof EditText) || field.getHint().length() > 0);
        }
    }

    @Test
    public void theOrientationPickerShowsItsTitleAboveItsChoicesAndItsConfirmFillsTheField() throws Exception {
        EnterCustomerActivity screen = openEntering();
        ((ViewGroup) screen.findViewById(R.id.flv_buy_demand_container)).getChildAt(0).findViewById(R.id.tv_customer_open_pack_up).performClick();
        ShadowLooper.idleMainLooper();
        TextView towards = ((ViewGroup) screen.findViewById(R.id.flv_buy_demand_container)).getChildAt(0).findViewById(R.id.tv_towards);
        towards.performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // Idling lays out the dialog, so the window positions read below are real.
        ShadowLooper.idleMainLooper();
        int[] titleAt = new int[2];
        int[] gridAt = new int[2];
        picker.findViewById(R.id.tv_title).getLocationInWindow(titleAt);
        android.widget.GridView grid = picker.findViewById(R.id.grid);
        grid.getLocationInWindow(gridAt);
        // The title must sit above the grid, compared by y in window coordinates.
        assertTrue(titleAt[1] < gridAt[1]);
        // The first choice's text is recorded before the click so it can be compared with the
        // field afterwards.
        String choice = ((TextView) grid.getChildAt(0)).getText().toString();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TextView confirm = picker.findViewById(R.id.tv_confirm);
        assertEquals("确定", confirm.getText().toString());
        assertTrue(confirm.getHeight() > 0);
        confirm.performClick();
        assertEquals(choice, towards.getText().toString());
    }

    @Test
    public void thePlugInsOwnPersonalPartAlsoAsksForTheDelegateSource() throws Exception {
        EnterCustomerActivity screen = openEntering();
        // The plug-in's own personal fragment replaces the FJH one in the same container.
        EnterCustomerPersonalFragment personal = new EnterCustomerPersonalFragment();
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.container_personal_info, personal).commitNow();
        // Delegate sources must be loaded before the check, so the refusal cannot come from
        // missing options.
        waitFor(() -> EnterCustomerController.mDelegateVos != null);
        fillRequired(screen);
        // Even with the shared required fields filled, `checkValues` fails with
        // `please_select_delegate_source`, which the FJH part does not ask for.
        assertFalse(personal.checkValues());
        assertEquals(screen.getString(R.string.please_select_delegate_source), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDemandsProjectsArePickedByName() throws Exception {
        // One suggested project; the form is expected to show its district and name joined by "-".
        server.answer("newhouse/resblock/sug", "{\"errno\":0,\"data\":[{\"projectId\":\"p1\",\"districtName\":\"朝阳\",\"resblockName\":\"阳光花园\"}]}");
        EnterCustomerActivity screen = openEntering();
        View card = ((ViewGroup) screen.findViewById(R.id.flv_buy_demand_container)).getChildAt(0);
        card.findViewById(R.id.tv_customer_open_pack_up).performClick();
        card = ((ViewGroup) screen.findViewById(R.id.flv_buy_demand_container)).getChildAt(0);
        // Tapping intended houses on the expanded card starts the project picker.
        card.findViewById(R.id.tv_intent_houses).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddProjectPromptActivity.class.getName(), pick.getComponent().getClassName());

        AddProjectPromptActivity projects = Robolectric.buildActivity(AddProjectPromptActivity.class, pick).setup().get();
        assertEquals("添加意向楼盘", text(projects, R.id.tv_title));
        ListView list = projects.findViewById(R.id.lv_projects);
        // The adapter may be absent until the suggestion answer arrives, so both the adapter and
        // its count are polled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        projects.findViewById(R.id.btn_confirm).performClick();

        // The picker's result goes back to the form, which fills the first card's intended-houses
        // field.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(projects).getResultIntent());
        View shown = ((ViewGroup) screen.findViewById(R.id.flv_buy_demand_container)).getChildAt(0);
        assertEquals("朝阳-阳光花园", ((TextView) shown.findViewById(R.id.tv_intent_houses)).getText().toString());
    }
}
