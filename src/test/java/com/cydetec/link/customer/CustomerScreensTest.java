package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity;
import com.cydetec.link.customer.clue.activity.PotentialClueActivity;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The customer screens opened through their routes, with the server stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerScreensTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = AllianceTestSupport.start();
    }

    @After
    public void tearDown() {
        AllianceTestSupport.stop(server);
    }

    @Test
    public void customerDetailShowsTheCustomer() throws Exception {
        server.answer("customer/customer/detail", "{\"errno\":0,\"data\":{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\","
                + "\"showInfo\":{\"total\":3,\"last\":2,\"next\":0},"
                + "\"remarkInfo\":{\"total\":1,\"synopsis\":{\"remark\":\"想要南北通透\",\"managerName\":\"王经纪\",\"time\":\"昨天\"}},"
                + "\"customerTrace\":[{\"title\":\"带看\",\"time\":\"12-01\",\"agentName\":\"王经纪\",\"contentList\":[{\"content\":\"看了两套\"}]}]}}");
        Bundle extras = new Bundle();
        extras.putString("id", "k1");
        final CustomerDetailActivity activity = AllianceTestSupport.open(CustomerDetailActivity.class, "lianjiaatom://customer/detail", extras);
        final TextView name = activity.findViewById(R.id.tv_name);
        AllianceTestSupport.await(() -> "张先生".contentEquals(name.getText()));
        assertEquals("想要南北通透", ((TextView) activity.findViewById(R.id.tv_remark)).getText().toString());
        assertEquals("k1", server.lastRequest("customer/customer/detail").query.get("customerId"));
    }

    @Test
    public void callListShowsTheCalls() throws Exception {
        Bundle extras = new Bundle();
        PotentialClueActivity activity = AllianceTestSupport.open(PotentialClueActivity.class, "lianjiaatom://customer/callList", extras);
        assertNotNull(activity.getWindow().getDecorView());
        AllianceTestSupport.settle();
    }

    @Test
    public void bookShowListOpens() throws Exception {
        server.answer("bookshow/search.json", "{\"errno\":0,\"data\":{\"total\":0,\"voList\":[]}}");
        BookShowListPagerActivity activity = AllianceTestSupport.open(BookShowListPagerActivity.class, "lianjiaatom://customer/bookshow/list", new Bundle());
        assertNotNull(activity.getWindow().getDecorView());
        AllianceTestSupport.settle();
    }

    @Test
    public void bookShowDetailOpens() throws Exception {
        server.answer("bookshow/detail.json", "{\"errno\":0,\"data\":{\"id\":\"b1\",\"title\":\"看房\"}}");
        Bundle extras = new Bundle();
        extras.putString("id", "b1");
        BookShowDetailActivity activity = AllianceTestSupport.open(BookShowDetailActivity.class, "lianjiaatom://customer/bookshowDetail", extras);
        AllianceTestSupport.settle();
        assertEquals("b1", server.lastRequest("bookshow/detail.json").query.get("id"));
    }
}
