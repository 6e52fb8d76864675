/*
 * Tests the report-way dialog and what the save request carries. Both tests sign in and open the
 * report screen. They set a project by handing a hand-built NewHousesSugItem to the screen's
 * project result, choose the second report way and fill the customer inputs. The first test checks
 * that the dialog offers two ways and that the request names the customer and the signed-in agent
 * as escort. The second looks a phone up among the agent's customers, then changes the number, and
 * checks that the looked-up customer's id is not sent.
 */
package com.torneza.newlink.fjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsText;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.NewlinkTestBase;
import com.torneza.newlink.R;
import com.torneza.newlink.fjh.activity.report.FjhNewReportActivity;
import com.torneza.newlink.ui.house.model.NewHousesSugItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The FJH report's report-way picker: it offers the two ways, typing the phone opens the customer
 * inputs, and the report goes out with the agent signed in through the login as escort.
 */
@RunWith(RobolectricTestRunner.class)
public class FjhReportWayTest extends NewlinkTestBase {

    /**
     * The project result is faked without the search screen; the dialog must list exactly two
     * ways, and the second makes the customer inputs visible.
     */
    @Test
    public void reportWayPickerOffersTheWaysAndTheTypedCustomerIsReportedWithTheSignedInAgent() throws Exception {
        signIn("{}");
        Intent intent = route("lianjiaatom://reportcreater");
        final FjhNewReportActivity screen = Robolectric.buildActivity(FjhNewReportActivity.class, intent).setup().get();
        // The item carries only a project id and a display text.
        NewHousesSugItem project = new NewHousesSugItem();
        project.projectId = "p1";
        project.text = "万科城";
        screen.findViewById(R.id.project).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // Passing back the intent the project click started lets the shadow match the result to
        // that request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", project));
        ShadowLooper.idleMainLooper();

        screen.findViewById(R.id.report_way).performClick();
        ShadowLooper.idleMainLooper();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(showsText(picker, "选择客户电话"));
        ListView ways = AllianceTestSupport.find(picker, ListView.class);
        assertEquals(2, ways.getCount());
        // Item 1 is the second way; confirming it shows the phone-input hint and makes
        // customer_edit visible.
        shadowOf(ways).performItemClick(1);
        AllianceTestSupport.findText(picker, "确定", true, true).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(showsText(root(screen), "输入客户电话"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.customer_edit).getVisibility());

        // The success message in this answer is what the toast checked below shows.
        server.answer("fjh/agent/register/save", "{\"errno\":0,\"data\":{\"message\":\"报备成功\"}}");
        ((EditText) screen.findViewById(R.id.et_own_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_customer_phone)).setText("13700001111");
        screen.findViewById(R.id.summit_btn).performClick();
        waitFor(screen::isFinishing);
        assertTrue(ShadowToast.showedToast("报备成功"));
        // The escort's contact and name come from the signed-in agent, not from anything typed on
        // the screen.
        LocalServer.Recorded report = server.lastRequest("fjh/agent/register/save");
        assertEquals("张三", report.form.get("customer_name"));
        assertEquals("13900000077", report.form.get("visit_agent_contact"));
        assertEquals("王五", report.form.get("visit_agent_name"));
    }

    /**
     * A lookup fills the name from the agent's customer list; once the phone is edited, the
     * request goes out with the new number and no customer id.
     */
    @Test
    public void aNumberChangedAfterItsLookupIsNotReportedUnderTheLookedUpCustomer() throws Exception {
        signIn("{}");
        final FjhNewReportActivity screen = Robolectric.buildActivity(FjhNewReportActivity.class,
                route("lianjiaatom://reportcreater")).setup().get();
        NewHousesSugItem project = new NewHousesSugItem();
        project.projectId = "p1";
        project.text = "万科城";
        screen.findViewById(R.id.project).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", project));
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.report_way).performClick();
        ShadowLooper.idleMainLooper();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shadowOf(AllianceTestSupport.find(picker, ListView.class)).performItemClick(1);
        AllianceTestSupport.findText(picker, "确定", true, true).performClick();
        ShadowLooper.idleMainLooper();

        // leaving the phone field looks the number up among the agent's customers
        server.answer("fjh/customer/getAgentCustomerByPhone", "{\"errno\":0,\"data\":{\"voList\":"
                + "[{\"phone\":\"13700001111\",\"customer_id\":\"c1\",\"name\":\"李四\",\"type\":2}]}}");
        EditText phone = screen.findViewById(R.id.et_customer_phone);
        EditText name = screen.findViewById(R.id.et_own_name);
        phone.setText("13700001111");
        // Moving focus from the phone field to the name field makes the phone lose focus, which is
        // what starts the lookup.
        phone.requestFocus();
        name.requestFocus();
        // The name field takes the looked-up customer's name once the answer has been handled.
        waitFor(() -> "李四".equals(name.getText().toString()));

        // Editing the number after the lookup must drop the customer id found for the old number,
        // even though a name is typed too.
        phone.setText("13700002222");
        name.setText("张三");
        server.answer("fjh/agent/register/save", "{\"errno\":0,\"data\":{\"message\":\"报备成功\"}}");
        screen.findViewById(R.id.summit_btn).performClick();
        waitFor(screen::isFinishing);
        LocalServer.Recorded report = server.lastRequest("fjh/agent/register/save");
        assertEquals("13700002222", report.form.get("phone"));
        assertNull(report.form.get("customer_id"));
    }
}
