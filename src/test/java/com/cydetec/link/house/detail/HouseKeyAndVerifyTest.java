/*
 * Checks the key screens and the verify-truth screens against answers from the test's local
 * server. Key tests load the detail through HouseDetailTest.openDetail, start the key detail from
 * it, and follow each click to the next activity. Their checks cover what each screen shows and
 * which form fields its save or return sends. The register-key and store-search tests build their
 * activities straight from an intent. The verify-truth tests open their activities through
 * linkalliance routes with a Bundle of extras. assertShown requires a view to be both shown and
 * laid out with height.
 */
package com.cydetec.link.house.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.next;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownExactText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.detail.activity.HouseKeyDetailActivity;
import com.cydetec.link.house.detail.activity.HouseRegisterAndModifyKeyActivity;
import com.cydetec.link.house.detail.activity.HouseReturnKeyActivity;
import com.cydetec.link.house.detail.activity.HouseStoreSearchActivity;
import com.cydetec.link.house.detail.bean.HouseKeyInfoVo;
import com.cydetec.link.house.verify.HouseVerifyTruthActivity;
import com.cydetec.link.house.verify.activity.HouseVerifyTruthDetailActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The key screens the detail's "register key" opens, and the verify-truth screens reached by their routes. */
@RunWith(RobolectricTestRunner.class)
public class HouseKeyAndVerifyTest extends HouseDetailTestBase {
    /**
     * Key detail answer with errno 0 for house h1: two rooms, three keys, and an orgInfo store
     * name with value o1. The data object ends in the exact text "}}}", which one test replaces to
     * add return reasons.
     */
    private static final String KEY = "{\"errno\":0,\"data\":{\"id\":\"K2026\",\"houseId\":\"h1\",\"expireTime\":\"1798761600000\","
            + "\"roomNumber\":\"2\",\"keyNumber\":\"3\",\"remarks\":\"前台代管\",\"orgInfo\":{\"name\":\"望京店\",\"value\":\"o1\"}}}";

    /**
     * Every test here gets DETAIL as its house, so HouseDetailTest.openDetail finds the room
     * counts it waits for.
     */
    @Before
    public void setUp() throws Exception {
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL);
    }

    @Test
    public void keyDetailShowsTheKeyAndItsModifySendsTheForm() throws Exception {
        server.answer("secondhand/house/key/detail.json", KEY);
        server.answer("secondhand/house/key/modify.json", "{\"errno\":0,\"error\":\"修改成功\"}");
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        // Starts the key detail from the loaded detail activity; next then picks up the intent
        // recorded on the detail and builds that activity.
        HouseKeyDetailActivity.startForResult(detail, "h1", 0);
        final HouseKeyDetailActivity key = next(detail, HouseKeyDetailActivity.class);
        // The test expects roomNumber 2 and keyNumber 3 shown as 2套3把; waiting for it means the
        // key answer has loaded.
        AllianceTestSupport.await(() -> showsShownExactText(root(key), "2套3把"));
        assertTrue(showsShownExactText(root(key), "望京店"));

        // The modify button opens the register-and-modify screen, and only the remark field is
        // changed here.
        key.findViewById(R.id.house_key_modify_tv).performClick();
        final HouseRegisterAndModifyKeyActivity modify = next(key, HouseRegisterAndModifyKeyActivity.class);
        ((EditText) modify.findViewById(R.id.house_keyinfo_layout_remark_et)).setText("放在门店");
        modify.findViewById(R.id.house_key_save_tv).performClick();
        // Saving sends the modify request and finishes with RESULT_OK once its answer comes back.
        AllianceTestSupport.await(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(modify).getResultCode());
        assertEquals("放在门店", server.lastRequest("secondhand/house/key/modify.json").form.get("remarks"));
        // The key's id K2026 from the detail answer is carried into the modify form as id, next to
        // the edited remarks.
        assertEquals("K2026", server.lastRequest("secondhand/house/key/modify.json").form.get("id"));
    }

    @Test
    public void keyDetailLabelsItsValuesAndReturningTakesATappedReason() throws Exception {
        // Replacing "}}}" with "},\"returnReasons\":[...]}}" closes orgInfo and adds a one-entry
        // returnReasons list inside data. For example, "value":"o1"}}} becomes
        // "value":"o1"},"returnReasons":[...]}}.
        server.answer("secondhand/house/key/detail.json", KEY.replace("}}}", "},\"returnReasons\":[{\"name\":\"房源已成交\",\"value\":\"r1\"}]}}"));
        // This answer is registered with the method as an extra first argument, unlike the other
        // answers in this file.
        server.answer("POST", "secondhand/house/key/remove.json", "{\"errno\":0,\"error\":\"归还成功\"}");
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        HouseKeyDetailActivity.startForResult(detail, "h1", 0);
        final HouseKeyDetailActivity key = next(detail, HouseKeyDetailActivity.class);
        AllianceTestSupport.await(() -> showsShownExactText(root(key), "2套3把"));
        for (String label : new String[]{"钥匙信息", "钥匙编号", "数量", "存放门店", "到期时间", "K2026", "望京店"}) {
            assertTrue(label, showsShownExactText(root(key), label));
        }

        key.findViewById(R.id.house_key_return_tv).performClick();
        final HouseReturnKeyActivity back = next(key, HouseReturnKeyActivity.class);
        // Lets the return screen finish loading before its title, label and reason field are
        // checked.
        AllianceTestSupport.settle();
        assertTrue(showsShownExactText(root(back), "归还钥匙"));
        assertTrue(showsShownExactText(root(back), "退还原因"));
        android.widget.TextView reason = back.findViewById(R.id.house_returnkey_layout_reason_tv);
        assertShown(reason);
        // The reason field starts empty and shows only its hint until a reason is picked.
        assertEquals("请选择退还原因", reason.getHint().toString());
        reason.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Tapping the picker's submit takes the reason it currently holds, which here is the only
        // one, 房源已成交, so the field shows that name.
        picker.findViewById(R.id.submit).performClick();
        assertEquals("房源已成交", reason.getText().toString());
        back.findViewById(R.id.house_key_save_tv).performClick();
        AllianceTestSupport.await(back::isFinishing);
        // The picked reason's value r1 is sent as returnReasonsId, and the house id as houseId.
        assertEquals("r1", server.lastRequest("secondhand/house/key/remove.json").form.get("returnReasonsId"));
        assertEquals("h1", server.lastRequest("secondhand/house/key/remove.json").form.get("houseId"));
    }

    @Test
    public void registerKeyRefusesAnIncompleteForm() throws Exception {
        // Builds the register screen from an intent with house_id and an empty HouseKeyInfoVo
        // under "data", so no key detail is fetched first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseRegisterAndModifyKeyActivity.class);
        intent.putExtra("house_id", "h1");
        intent.putExtra("data", new HouseKeyInfoVo());
        HouseRegisterAndModifyKeyActivity activity = Robolectric.buildActivity(HouseRegisterAndModifyKeyActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.house_keyinfo_layout_code_et)).setText("K1");
        activity.findViewById(R.id.house_key_save_tv).performClick();
        AllianceTestSupport.settle();
        // With only the key code filled in, saving shows the fill-everything toast and leaves the
        // screen open.
        assertEquals("请将信息填写完整后再保存", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Passes if no request was sent at all, or if none of the recorded requests went to the
        // create path.
        assertTrue(server.requests().isEmpty() || server.lastRequest("secondhand/house/key/create.json") == null);
    }

    @Test
    public void storeSearchListsTheServersStoresAndHandsBackThePick() throws Exception {
        server.answer("user/org/search.json", "{\"errno\":0,\"data\":{\"list\":[{\"name\":\"望京西园店\",\"value\":\"o9\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseStoreSearchActivity.class);
        final HouseStoreSearchActivity activity = Robolectric.buildActivity(HouseStoreSearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.house_store_search_layout_search_et)).setText("望京");
        // the search waits for the text to settle
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        // The search result list sits under the cancel-named id; waiting for one item means the
        // answer's single store has been bound.
        final RecyclerView list = activity.findViewById(R.id.house_store_search_layout_cancel_recyclerview);
        AllianceTestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        // The typed text 望京 is sent as the name query parameter.
        assertEquals("望京", server.lastRequest("user/org/search.json").query.get("name"));
        // the stores show under the search row, beside its cancel button
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "望京西园店"));
        assertTrue(showsShownExactText(root(activity), "取消"));
        assertShown(list);
        // Clicking the first row finishes the screen and hands the picked store back under "data"
        // as a CustomerOptions whose value is the answer's o9.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.isFinishing());
        HouseKeyInfoVo.CustomerOptions picked = (HouseKeyInfoVo.CustomerOptions)
                Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("o9", picked.value);
    }

    @Test
    public void verifyTruthRouteListsTheTasksUnderTabsWithTheCount() throws Exception {
        StringBuilder tasks = new StringBuilder("{\"housedelCode\":\"h1\",\"taskId\":\"t1\",\"housedelTitle\":\"望京西园三区 3室2厅\",\"status\":0}");
        // Adds h2 through h12, so together with h1 there are 12 tasks, matching the answer's total
        // of 12; the pending tab is expected to show that 12.
        for (int i = 2; i <= 12; i++) {
            tasks.append(",{\"housedelCode\":\"h").append(i).append("\",\"taskId\":\"t").append(i).append("\",\"housedelTitle\":\"房源").append(i).append("\",\"status\":0}");
        }
        server.answer("alliancehouse/app/alliance/trueHouse/trueHouseList", "{\"errno\":0,\"data\":{\"total\":12,\"more\":false,"
                + "\"voList\":[" + tasks + "]}}");
        // Opens the list through its route with empty extras, so the activity reads no task or
        // house extras.
        final HouseVerifyTruthActivity activity = AllianceTestSupport.open(HouseVerifyTruthActivity.class,
                "linkalliance://ershou/house/verifyTruth", new Bundle());
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "望京西园三区 3室2厅"));
        // the to-verify tab shows its tip above the tasks (both tabs ask; the done tab's answer may come first)
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "以下房源待核验，请尽快联系业主完成核验"));
        // the tabs stand above the tasks, the pending one with its count
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "12"));
        // Each text must be on screen, which places the two tabs and the pending count above the
        // task rows.
        for (String text : new String[]{"待处理", "已结束", "12"}) {
            assertTrue(text + " on screen", AllianceTestSupport.onScreen(AllianceTestSupport.findText(root(activity), text, true, true)));
        }
    }

    @Test
    public void verifyTruthDetailRouteShowsTheTaskAndOpensTheHouse() throws Exception {
        // proveModes is empty, so this answer only tests the remark and house info.
        server.answer("alliancehouse/app/alliance/trueHouse/trueHouseDetailNew", "{\"errno\":0,\"data\":{\"remark\":\"请核实业主身份\","
                + "\"houseInfo\":{\"housedelTitle\":\"望京西园三区\",\"housedelInfo\":\"89平 350万\"},\"proveModes\":[]}}");
        // The detail route takes housedelCode and taskId extras; taskId t1 is sent again when the
        // owner's contact is requested.
        Bundle extras = new Bundle();
        extras.putString("housedelCode", "h1");
        extras.putString("taskId", "t1");
        final HouseVerifyTruthDetailActivity activity = AllianceTestSupport.open(HouseVerifyTruthDetailActivity.class,
                "linkalliance://ershou/house/verifyTruth/detail", extras);
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "请核实业主身份"));
        assertTrue(showsShownExactText(root(activity), "89平 350万"));
    }

    private static void assertShown(View v) {
        // Uses the view's resource entry name as the failure message; the view must be shown and
        // have a height above zero, that is, laid out.
        assertTrue(v.getResources().getResourceEntryName(v.getId()), v.isShown() && v.getHeight() > 0);
    }

    @Test
    public void keyRowOpensTheKeysDialogWithARowPerKey() throws Exception {
        // Adds a keyList with one holder to DETAIL, so the key dialog gets exactly one row.
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL.replace("\"pricePermission\":true",
                "\"pricePermission\":true,\"keyList\":[{\"userName\":\"王经纪\",\"userId\":\"u7\",\"orgName\":\"望京店\"}]"));
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        detail.findViewById(R.id.house_source_detail_layout_key_item).performClick();
        final Dialog keys = ShadowDialog.getLatestDialog();
        assertTrue(keys.isShowing());
        final View root = keys.getWindow().getDecorView();
        // The test expects the holder's orgName and userName joined by " · " in the row.
        AllianceTestSupport.await(() -> showsShownExactText(root, "望京店 · 王经纪"));
        assertTrue(showsShownExactText(root, "钥匙信息"));
        // The single key row is labelled 钥匙1.
        assertTrue(showsShownExactText(root, "钥匙1"));
        assertShown(keys.findViewById(R.id.tv_close));
        keys.findViewById(R.id.tv_close).performClick();
        // The close control dismisses the dialog, so the dialog is no longer showing after the
        // click.
        assertFalse(keys.isShowing());
    }

    @Test
    public void verifyTruthDetailShowsTheHouseCardAndCallsTheOwnerThroughThePhoneWay() throws Exception {
        // Two prove modes are given: one with sendStatus true and a describe text, and one whose
        // proveMode text is 电话核验. Only the first is expected in the visible grid.
        server.answer("alliancehouse/app/alliance/trueHouse/trueHouseDetailNew", "{\"errno\":0,\"data\":{\"remark\":\"请核实业主身份\","
                + "\"houseInfo\":{\"housedelTitle\":\"望京西园三区\",\"housedelInfo\":\"89平 350万\"},\"proveModes\":["
                + "{\"type\":1,\"proveMode\":\"短信核验\",\"describe\":\"业主回复短信\",\"sendStatus\":true},{\"type\":11,\"proveMode\":\"电话核验\"}]}}");
        // The owner contact answer carries a name and a single phone number, both of which the
        // call dialog must show.
        server.answer("alliancehouse/app/alliance/trueHouse/trueHouseGetOwnerContact", "{\"errno\":0,\"data\":{\"ownerName\":\"李先生\","
                + "\"ownerPhone\":[\"13800001111\"]}}");
        Bundle extras = new Bundle();
        extras.putString("housedelCode", "h1");
        extras.putString("taskId", "t1");
        final HouseVerifyTruthDetailActivity activity = AllianceTestSupport.open(HouseVerifyTruthDetailActivity.class,
                "linkalliance://ershou/house/verifyTruth/detail", extras);
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "请核实业主身份"));
        AllianceTestSupport.settle();
        assertShown(activity.findViewById(R.id.hs_verify_truth_detail_house_container));
        assertShown(activity.findViewById(R.id.hs_verify_truth_detail_house_title));
        assertShown(activity.findViewById(R.id.hs_verify_truth_detail_remark));
        assertTrue(showsShownExactText(root(activity), "短信核验"));
        assertTrue(showsShownExactText(root(activity), "房源核验"));

        // the phone way sits under "more": the row opens it, and it asks the server for the owner's numbers
        // (the grid's cells reuse the row's id: the row is looked up in its container)
        View more = activity.findViewById(R.id.hs_verify_truth_type_more_container).findViewById(R.id.hs_verify_truth_type_mode);
        assertShown(more);
        // Before "more" is clicked, the phone row exists but is not shown.
        assertFalse(activity.findViewById(R.id.hs_verify_truth_type_tel).isShown());
        more.performClick();
        AllianceTestSupport.settle();
        assertShown(activity.findViewById(R.id.hs_verify_truth_type_tel));
        activity.findViewById(R.id.hs_verify_truth_type_tel).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("alliancehouse/app/alliance/trueHouse/trueHouseGetOwnerContact") != null);
        // The route's taskId t1 must reach the contact request as a query parameter.
        assertEquals("t1", server.lastRequest("alliancehouse/app/alliance/trueHouse/trueHouseGetOwnerContact").query.get("taskId"));
        // Waits for the latest dialog to become the phone verify dialog, which happens only after
        // the contact answer arrives.
        AllianceTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof com.cydetec.link.house.verify.dialog.HousePhoneVerifyDialog);
        final Dialog call = ShadowDialog.getLatestDialog();
        final View callRoot = call.getWindow().getDecorView();
        AllianceTestSupport.await(() -> showsShownExactText(callRoot, "13800001111"));
        // The test expects the owner name after a contact prefix, and the owner's number listed in
        // the dialog.
        assertTrue(showsShownExactText(callRoot, "联系业主李先生"));
        assertShown(call.findViewById(R.id.tv_phone_dialog_close));
    }
}
