/*
 * Opens each screen that a customer's detail leads to straight from an intent carrying an id and,
 * where given, a type, then checks what the screen asks the server and what it shows. open builds
 * and starts the activity from that intent. awaitRows waits until the list holds at least one row
 * beyond its headers and footers, then lays the list out so its rows can be read.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.customer.detail.activity.CustomerRecommendActivity;
import com.cydetec.link.customer.detail.activity.CustomerRemarkActivity;
import com.cydetec.link.customer.detail.activity.CustomerTrackActivity;
import com.cydetec.link.customer.detail.activity.DecorationMaterialsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The screens a customer's detail leads to: remarks, the recommendation, the track and decoration materials. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerDetailScreensTest extends AllianceTestBase {
    /**
     * A negative type leaves the type extra out, for screens that take only the id.
     */
    private static <T extends Activity> T open(Class<T> cls, String id, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("id", id);
        if (type >= 0) {
            intent.putExtra("type", type);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static ListView awaitRows(Activity activity) throws Exception {
        final ListView list = activity.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void customerAndPotentialRemarksList() throws Exception {
        server.answer("secondhand/customer/remark/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"remark\":\"想要南北通透\",\"managerName\":\"王经纪\",\"time\":\"昨天\"}]}}");
        // Type 1 reads the customer remarks from the search call, keyed by customerId, and the
        // first row after the headers carries the remark.
        ListView list = awaitRows(open(CustomerRemarkActivity.class, "k1", 1));
        assertEquals("想要南北通透", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_remark)).getText().toString());
        assertEquals("k1", server.lastRequest("secondhand/customer/remark/search.json").query.get("customerId"));

        server.answer("customer/customer/potential/getCustomerRemarks", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"remark\":\"周末再联系\",\"managerName\":\"李经纪\",\"time\":\"今天\"}]}}");
        // Type 0 with a potential customer's id asks the potential-remarks call instead, keyed by
        // id.
        awaitRows(open(CustomerRemarkActivity.class, "pt1", 0));
        assertEquals("pt1", server.lastRequest("customer/customer/potential/getCustomerRemarks").query.get("id"));
    }

    @Test
    public void recommendationShowsTheRecommendingBroker() throws Exception {
        server.answer("secondhand/customer/recommendation.json", "{\"errno\":0,\"data\":{\"name\":\"赵经纪\",\"userCode\":\"26000001\","
                + "\"orgName\":\"望京店\",\"recReason\":\"客户急需两居\",\"recTime\":\"12-01\"}}");
        Activity activity = open(CustomerRecommendActivity.class, "k1", -1);
        final TextView reason = activity.findViewById(R.id.tv_recommend_reason);
        // The reason text shows only after the reply is applied.
        AllianceTestSupport.await(() -> "客户急需两居".contentEquals(reason.getText()));
        assertEquals("望京店", ((TextView) activity.findViewById(R.id.tv_broker_organize)).getText().toString());
        assertEquals("k1", server.lastRequest("secondhand/customer/recommendation.json").query.get("customerId"));
    }

    @Test
    public void recommendationShowsTheNetErrorWhenTheCallFails() throws Exception {
        // A 500 status with an empty body makes the call fail outright.
        server.answer("GET", "secondhand/customer/recommendation.json", 500, "");
        Activity activity = open(CustomerRecommendActivity.class, "k1", -1);
        final ProgressLayout progress = activity.findViewById(R.id.progress_layout);
        // On that failure the progress layout moves to its net-error state.
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.NET_ERROR);
    }

    @Test
    public void trackAndDecorationMaterialsAskForTheCustomer() throws Exception {
        // The config holds two filter items.
        server.answer("secondhand/customer/trace/config.json", "{\"errno\":0,\"data\":{\"items\":[{\"key\":0,\"value\":\"全部\"},{\"key\":1,\"value\":\"带看\"}]}}");
        server.answer("customer/customer/api/customerAction", "{\"errno\":0,\"data\":{\"total\":0,\"more\":false,\"voList\":[]}}");
        Activity track = open(CustomerTrackActivity.class, "k1", -1);
        AllianceTestSupport.await(() -> server.lastRequest("customer/customer/api/customerAction") != null);
        assertEquals("k1", server.lastRequest("customer/customer/api/customerAction").query.get("customerId"));
        // This is polled rather than asserted at once, because a later action call may be the one
        // that carries actionType 0.
        AllianceTestSupport.await(() -> "0".equals(server.lastRequest("customer/customer/api/customerAction").query.get("actionType")));
        assertNotNull(track.findViewById(R.id.frame_list));

        // A single empty object still makes one row.
        server.answer("customer/customer/decorate/getDecorateMaterialList", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{}]}}");
        awaitRows(open(DecorationMaterialsActivity.class, "k1", -1));
        assertEquals("k1", server.lastRequest("customer/customer/decorate/getDecorateMaterialList").query.get("customerId"));
    }
}
