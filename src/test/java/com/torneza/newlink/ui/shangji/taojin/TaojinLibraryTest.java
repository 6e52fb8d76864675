/*
 * Robolectric test that opens the waiting-chances screen through its route, watches its countdown,
 * grabs the listed chance and then asks whether it was recalled, checking each request's query
 * against the answers set in answer. The grab and checkrecall answers are set just before the
 * clicks that send them.
 */
package com.torneza.newlink.ui.shangji.taojin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydetec.router2.Router;
import com.torneza.newlink.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.torneza.newlink.NewlinkTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;

/**
 * The gold-panning pool (route lianjiaatom://newhouse/panning/waitgrablist): the waiting chances
 * with their countdown, a grab that succeeds and moves to the agent's own chances, and a chance
 * that was taken back before it is called.
 */
@RunWith(RobolectricTestRunner.class)
public class TaojinLibraryTest extends NewlinkTestBase {

    @Before
    public void answer() throws Exception {
        // One waiting chance, id 7, grab_type 2 and 90 seconds left; the grab request must echo
        // its id and grab_type.
        server.answer("newhouse/panning/waitgrablist", "{\"errno\":0,\"data\":{\"more\":false,\"list\":["
                + "{\"id\":7,\"customer_name\":\"王先生\",\"building_name\":\"龙湖春江\",\"grab_type\":2,\"remain_time\":90}]}}");
        // The agent's own list holds the same chance with chance_id 70, which the recall check
        // sends instead of the id 7.
        server.answer("newhouse/panning/minelist", "{\"errno\":0,\"data\":{\"more\":false,\"list\":["
                + "{\"id\":7,\"chance_id\":70,\"customer_name\":\"王先生\",\"building_name\":\"龙湖春江\",\"status_text\":\"跟进中\"}]}}");
    }

    @Test
    public void waitingChancesCountDownAndAGrabMovesToTheAgentsOwn() throws Exception {
        Activity from = Robolectric.setupActivity(Activity.class);
        // navigate only records the started intent under Robolectric, so the screen is built from
        // that intent by hand.
        assertTrue(Router.create("lianjiaatom://newhouse/panning/waitgrablist").navigate(from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TaojinLibraryActivity.class.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<TaojinLibraryActivity> controller =
                Robolectric.buildActivity(TaojinLibraryActivity.class, intent).setup();
        final TaojinLibraryActivity screen = controller.get();
        final View root = screen.getWindow().getDecorView();
        waitFor(() -> showsShownText(root, "龙湖春江"));
        assertTrue(showsShownText(root, "等待抢拍(1)"));
        // 90 seconds shows as 01:30; text starting 剩余 01:2 appears once the countdown is between
        // 01:29 and 01:20.
        waitFor(() -> showsShownText(root, "剩余 01:2"));

        server.answer("newhouse/panning/grab", "{\"errno\":0,\"data\":{\"status\":1}}");
        screen.findViewById(R.id.btn_taojin_grab).performClick();
        waitFor(() -> server.lastRequest("newhouse/panning/grab") != null);
        assertEquals("7", server.lastRequest("newhouse/panning/grab").query.get("id"));
        assertEquals("2", server.lastRequest("newhouse/panning/grab").query.get("grab_type"));
        // After the grab succeeds the own list loads from offset 0 and shows the chance's status
        // text.
        waitFor(() -> showsShownText(root, "跟进中"));
        assertEquals("0", server.lastRequest("newhouse/panning/minelist").query.get("offset"));

        // The chance was taken back: the agent is told and the list loads again.
        server.answer("newhouse/panning/checkrecall", "{\"errno\":0,\"data\":{\"status\":0}}");
        // The phone button asks checkrecall first; status 0 gives the recall toast, sent with
        // contact_type 2.
        screen.findViewById(R.id.btn_taojin_phone).performClick();
        waitFor(() -> "该机会已被回收".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("70", server.lastRequest("newhouse/panning/checkrecall").query.get("chance_id"));
        assertEquals("2", server.lastRequest("newhouse/panning/checkrecall").query.get("contact_type"));
        // Leaving the screen stops the countdown.
        controller.pause().stop().destroy();
    }
}
