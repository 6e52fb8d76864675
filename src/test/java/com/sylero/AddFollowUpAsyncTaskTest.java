/*
 * Stores a customer and a follow-up that share a phone number in the local databases, runs
 * AddFollowUpAsyncTask's background step directly, and reads the request the local server
 * recorded. Before each test the server URL replaces the domain and a user id is set in the app's
 * preferences.
 */
package com.sylero;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.cydetec.stub.server.LocalServer;
import com.telreza.app.PushApplication;
import com.telreza.db.CustomerDb;
import com.telreza.db.FollowUpDb;
import com.telreza.listadapter.CustomerEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The follow-ups kept on the phone are sent to the server for their customers. */
@RunWith(RobolectricTestRunner.class)
public class AddFollowUpAsyncTaskTest {
    private LocalServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh local server for each test; its URL becomes the domain so requests land on it,
        // and tearDown closes it.
        server = LocalServer.start();
        com.torneza.newlink.libcore.config.UriConfig.setDomain(server.url());
        PushApplication.getInstance().getSpUtil().setId("u-42");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aKeptFollowUpIsSentForItsCustomer() {
        // Any call to aemobile/mobile gets this success answer with fsuccess 1.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\"}}");
        CustomerEntity customer = new CustomerEntity();
        customer.customerId = "c-7";
        customer.name = "周七";
        customer.phone = "13800000007";
        CustomerDb customers = new CustomerDb(app);
        customers.open();
        customers.insertInfoData(customer);
        customers.close();
        ContentValues row = new ContentValues();
        row.put("houseId", "101");
        // The phone is the only value this row shares with the stored customer, and the posted
        // cst_id is that customer's id c-7.
        row.put("phone", "13800000007");
        row.put("content", "周六看房");
        row.put("createTime", "20261201103000");
        row.put("updated", 0);
        FollowUpDb followUps = new FollowUpDb(app);
        followUps.open();
        followUps.insertRows(Collections.singletonList(row));
        followUps.close();

        // doInBackground runs on the test thread, so the request has completed when it returns.
        new AddFollowUpAsyncTask(app).doInBackground();

        // Only the last body recorded for aemobile/mobile is checked, for method addFollowUp and
        // the customer's id.
        String posted = server.lastRequest("aemobile/mobile").body;
        assertTrue(posted, posted.contains("\"methodName\":\"addFollowUp\"") && posted.contains("\"cst_id\":\"c-7\""));
    }
}
