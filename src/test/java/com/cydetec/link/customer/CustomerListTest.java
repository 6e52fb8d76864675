package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.shanghai.common.dialog.SafeDialog;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.customer.detail.activity.UnFollowActivity;
import com.cydetec.link.customer.detail.fragment.CustomerListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** The customer list (filters, then the page of customers) and the not-maintain screen it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerListTest extends AllianceTestBase {
    static final String FILTER = "customer/customer/search/getConditionType";
    static final String LIST = "customer/customer/list";
    static final String UNFOLLOW = "secondhand/customer/indifference/create.json";
    @Test
    public void filterDefaultsLoadTheCustomers() throws Exception {
        server.answer(FILTER, "{\"errno\":0,\"data\":{\"voList\":[{\"name\":\"类型\",\"key\":\"delType\",\"type\":\"radio\","
                + "\"defaultValue\":\"1\",\"children\":[{\"name\":\"求购\",\"value\":\"1\"},{\"name\":\"求租\",\"value\":\"2\"}]}]}}");
        server.answer(LIST, "{\"errno\":0,\"data\":{\"customer\":{\"total\":2,\"more\":false,\"voList\":["
                + "{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\",\"lastStep\":\"带看\",\"brokerName\":\"王经纪\",\"rate\":3,"
                + "\"demandInfo\":\"两居 300万\",\"districtList\":[\"朝阳\"]},"
                + "{\"id\":\"k2\",\"uid\":\"u2\",\"name\":\"李女士\",\"demandInfo\":\"一居\"}]}}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomerListFragment fragment = new CustomerListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final ListView list = fragment.getView().findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertEquals("1", server.lastRequest(LIST).query.get("delType"));
        assertEquals("0", server.lastRequest(LIST).query.get("offset"));

        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("张先生", name.getText().toString());
        assertEquals("王经纪", ((TextView) list.getChildAt(0).findViewById(R.id.tv_owner)).getText().toString());
    }

    @Test
    public void unfollowNeedsReasonAndDaysThenSaves() throws Exception {
        server.answer(UNFOLLOW, "{\"errno\":0,\"data\":null}");
        Bundle extras = new Bundle();
        extras.putString("data", "{\"id\":\"k1\",\"name\":\"张先生\"}");
        UnFollowActivity activity = AllianceTestSupport.open(UnFollowActivity.class, "lianjiaatom://customer/unfollow", extras);
        TextView shownName = activity.findViewById(R.id.tv_name);
        assertEquals("张先生", shownName.getText().toString());

        LinkTitleBar titleBar = activity.findViewById(R.id.title_bar);
        titleBar.mRightView.performClick();
        assertEquals(UIUtils.getString(R.string.cu_please_set_unfollow_reason), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.et_reason)).setText("客户暂不考虑");
        titleBar.mRightView.performClick();
        assertEquals(UIUtils.getString(R.string.cu_please_set_unfollow_time), ShadowToast.getTextOfLatestToast());

        // the day picker: 7 days
        activity.findViewById(R.id.tv_choose_days).performClick();
        SafeDialog dialog = (SafeDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.wheelview)).setValue(6);
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("7天", ((TextView) activity.findViewById(R.id.tv_choose_days)).getText().toString());

        titleBar.mRightView.performClick();
        AllianceTestSupport.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals("k1", server.lastRequest(UNFOLLOW).form.get("customerId"));
        assertEquals("7", server.lastRequest(UNFOLLOW).form.get("days"));
    }

    @Test
    public void unfollowServerErrorKeepsThePage() throws Exception {
        server.answer(UNFOLLOW, "{\"errno\":20001,\"error\":\"客户不存在\",\"data\":null}");
        Bundle extras = new Bundle();
        extras.putString("data", "{\"id\":\"k9\",\"name\":\"赵先生\"}");
        UnFollowActivity activity = AllianceTestSupport.open(UnFollowActivity.class, "lianjiaatom://customer/unfollow", extras);
        ((TextView) activity.findViewById(R.id.et_reason)).setText("重复客户");
        activity.findViewById(R.id.tv_choose_days).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        ((LinkTitleBar) activity.findViewById(R.id.title_bar)).mRightView.performClick();
        // the refusal has come once the save's progress closes
        AllianceTestSupport.await(() -> server.lastRequest(UNFOLLOW) != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(server.lastRequest(UNFOLLOW).form.get("remark").contains("重复客户"));
    }
}
