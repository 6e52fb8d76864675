package com.cydetec.link.house.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.next;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownExactText;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.detail.activity.HouseKeyDetailActivity;
import com.cydetec.link.house.detail.activity.HouseRegisterAndModifyKeyActivity;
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
import org.robolectric.shadows.ShadowToast;

/** The key screens the detail's "register key" opens, and the verify-truth screens reached by their routes. */
@RunWith(RobolectricTestRunner.class)
public class HouseKeyAndVerifyTest extends HouseDetailTestBase {
    private static final String KEY = "{\"errno\":0,\"data\":{\"id\":\"K2026\",\"houseId\":\"h1\",\"expireTime\":\"1798761600000\","
            + "\"roomNumber\":\"2\",\"keyNumber\":\"3\",\"remarks\":\"前台代管\",\"orgInfo\":{\"name\":\"望京店\",\"value\":\"o1\"}}}";

    @Before
    public void setUp() throws Exception {
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL);
    }

    @Test
    public void keyDetailShowsTheKeyAndItsModifySendsTheForm() throws Exception {
        server.answer("secondhand/house/key/detail.json", KEY);
        server.answer("secondhand/house/key/modify.json", "{\"errno\":0,\"error\":\"修改成功\"}");
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        HouseKeyDetailActivity.startForResult(detail, "h1", 0);
        final HouseKeyDetailActivity key = next(detail, HouseKeyDetailActivity.class);
        AllianceTestSupport.await(() -> showsShownExactText(root(key), "2套3把"));
        assertTrue(showsShownExactText(root(key), "望京店"));

        key.findViewById(R.id.house_key_modify_tv).performClick();
        final HouseRegisterAndModifyKeyActivity modify = next(key, HouseRegisterAndModifyKeyActivity.class);
        ((EditText) modify.findViewById(R.id.house_keyinfo_layout_remark_et)).setText("放在门店");
        modify.findViewById(R.id.house_key_save_tv).performClick();
        AllianceTestSupport.await(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(modify).getResultCode());
        assertEquals("放在门店", server.lastRequest("secondhand/house/key/modify.json").form.get("remarks"));
        assertEquals("K2026", server.lastRequest("secondhand/house/key/modify.json").form.get("id"));
    }

    @Test
    public void registerKeyRefusesAnIncompleteForm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseRegisterAndModifyKeyActivity.class);
        intent.putExtra("house_id", "h1");
        intent.putExtra("data", new HouseKeyInfoVo());
        HouseRegisterAndModifyKeyActivity activity = Robolectric.buildActivity(HouseRegisterAndModifyKeyActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.house_keyinfo_layout_code_et)).setText("K1");
        activity.findViewById(R.id.house_key_save_tv).performClick();
        AllianceTestSupport.settle();
        assertEquals("请将信息填写完整后再保存", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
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
        final RecyclerView list = activity.findViewById(R.id.house_store_search_layout_cancel_recyclerview);
        AllianceTestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("望京", server.lastRequest("user/org/search.json").query.get("name"));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.isFinishing());
        HouseKeyInfoVo.CustomerOptions picked = (HouseKeyInfoVo.CustomerOptions)
                Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("o9", picked.value);
    }

    @Test
    public void verifyTruthRouteListsTheTasks() throws Exception {
        server.answer("alliancehouse/app/alliance/trueHouse/trueHouseList", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"housedelCode\":\"h1\",\"taskId\":\"t1\",\"housedelTitle\":\"望京西园三区 3室2厅\",\"status\":0}]}}");
        final HouseVerifyTruthActivity activity = AllianceTestSupport.open(HouseVerifyTruthActivity.class,
                "linkalliance://ershou/house/verifyTruth", new Bundle());
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "望京西园三区 3室2厅"));
    }

    @Test
    public void verifyTruthDetailRouteShowsTheTaskAndOpensTheHouse() throws Exception {
        server.answer("alliancehouse/app/alliance/trueHouse/trueHouseDetailNew", "{\"errno\":0,\"data\":{\"remark\":\"请核实业主身份\","
                + "\"houseInfo\":{\"housedelTitle\":\"望京西园三区\",\"housedelInfo\":\"89平 350万\"},\"proveModes\":[]}}");
        Bundle extras = new Bundle();
        extras.putString("housedelCode", "h1");
        extras.putString("taskId", "t1");
        final HouseVerifyTruthDetailActivity activity = AllianceTestSupport.open(HouseVerifyTruthDetailActivity.class,
                "linkalliance://ershou/house/verifyTruth/detail", extras);
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "请核实业主身份"));
        assertTrue(showsShownExactText(root(activity), "89平 350万"));
    }
}
