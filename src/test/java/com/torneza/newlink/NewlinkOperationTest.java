/*
 * Tests the integral rank screen reached through its route. A good answer lays out one row in
 * flv_rank for each rank entry, with the entry's value and name. An answer with a non-zero errno
 * leaves that container with no rows.
 */
package com.torneza.newlink;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.torneza.newlink.operation.ui.integral.IntegralRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The plug-in's operation screens as the program routes to them, with the server stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
public class NewlinkOperationTest extends NewlinkTestBase {

    @Test
    public void integralRankShowsTheAgentsRanks() throws Exception {
        // The answer has two rank entries plus a period and one statistics bar; only the rank rows
        // are checked.
        server.answer("newhouse/operation/integral/rank", "{\"errno\":0,\"data\":{\"self\":{"
                + "\"rank\":[{\"name\":\"门店\",\"value\":\"3\"},{\"name\":\"大区\",\"value\":\"12\"}],"
                + "\"period\":{\"startDate\":\"2026.11.01\",\"endDate\":\"2026.11.30\"},"
                + "\"statistics\":{\"withBar\":[{\"name\":\"带看\",\"value\":8,\"maxValue\":10}]}}}}");
        Intent intent = route("lianjiaatom://newhouse/agent/integralrank");
        assertEquals(IntegralRankActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(IntegralRankActivity.class, intent).setup().get();
        final ViewGroup ranks = screen.findViewById(R.id.flv_rank);
        // The rows are added after the answer is handled, so the test waits until both are there.
        waitFor(() -> ranks.getChildCount() == 2);
        android.view.View first = ranks.getChildAt(0);
        assertEquals("3", ((android.widget.TextView) first.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("门店", ((android.widget.TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // the title bar reads back and the title (the ranks' rows hold their own tv_title)
        assertEquals("<", text(screen, R.id.btn_back));
        // findViewById returns the first match in the view tree, which is the title bar's
        // tv_title, not a rank row's.
        assertEquals("积分排行", text(screen, R.id.tv_title));
    }

    @Test
    public void integralRankKeepsItsListsEmptyOnABadAnswer() throws Exception {
        server.answer("newhouse/operation/integral/rank", "{\"errno\":1,\"error\":\"busy\"}");
        final Activity screen = Robolectric.buildActivity(IntegralRankActivity.class,
                route("lianjiaatom://newhouse/agent/integralrank")).setup().get();
        // Waiting for the request and then for pending answers makes sure the error answer was
        // handled before the empty container is checked.
        waitFor(() -> server.lastRequest("newhouse/operation/integral/rank") != null);
        waitForAnswers();
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.flv_rank)).getChildCount());
    }
}
