/*
 * Drives the operation screens through Robolectric against the local server from NewlinkTestBase.
 * Each test registers canned JSON for an endpoint path with server.answer, resolves a route or
 * builds an Intent, and builds the activity with setup(). It then polls with waitFor until the
 * view tree or the recorded request shows the expected effect. Navigation is checked by reading
 * the next started activity from the shadow of the screen or of the application, so a click must
 * come before each such read.
 */
package com.torneza.newlink.operation;

import android.app.Activity;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsText;

import com.torneza.newlink.operation.global.bus.OperationBus;
import com.torneza.newlink.operation.ui.exhibition.ExhibitionListActivity;
import com.torneza.newlink.operation.ui.subscribenews.DealNewsAllLikeActivity;
import com.torneza.newlink.operation.ui.subscribenews.IncreasedLikeActivity;
import com.torneza.newlink.operation.ui.subscribenews.SubscribeNewsListActivity;
import com.torneza.newlink.NewlinkTestBase;

/** The operation screens' lists (deal news, likes, exhibitions) and the web-link relay, as the program reaches them. */
@RunWith(RobolectricTestRunner.class)
public class OperationListsTest extends NewlinkTestBase {

    @Test
    public void dealNewsListShowsTheDealsAndOpensTheNewLikes() throws Exception {
        // The answer is registered before the screen is built, because setup() is where the list
        // gets requested. The one deal has empty agent and like arrays, and its resblock name is
        // the text the test waits for.
        server.answer("newhouse/operation/dealnews/list", "{\"errno\":0,\"data\":{\"new_like_nums\":2,\"total_count\":1,"
                + "\"list\":[{\"id\":7,\"resblock_name\":\"万科城\",\"agent_list\":[],\"like_agent\":[]}]}}");
        // The routed Intent must name the list activity, and that same Intent then builds it, so
        // any extras added by routing reach the screen.
        Intent intent = route("lianjiaatom://newhouse/dealnews");
        assertEquals(SubscribeNewsListActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(SubscribeNewsListActivity.class, intent).setup().get();
        // The list arrives asynchronously, so the test polls for the deal's name instead of
        // asserting straight after setup.
        waitFor(() -> showsText(root(screen), "万科城"));
        // The click only records a start on the screen's shadow, so the started Intent is
        // inspected and no second activity is built.
        screen.findViewById(R.id.tv_increased_like).performClick();
        assertEquals(IncreasedLikeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likesOfADealAndTheNewLikesComeFromTheServer() throws Exception {
        // Both endpoints are answered up front: the likes screen asks for the first one and the
        // increased-likes screen for the second.
        server.answer("newhouse/operation/dealnews/likes", "{\"errno\":0,\"data\":{\"list\":[{\"name\":\"赵六\"}]}}");
        server.answer("newhouse/operation/dealnews/increasedlikes", "{\"errno\":0,\"data\":{\"list\":["
                + "{\"id\":8,\"resblock_name\":\"金地\",\"agent_list\":[],\"like_agent\":[]}]}}");
        Intent likes = new Intent(RuntimeEnvironment.getApplication(), DealNewsAllLikeActivity.class).putExtra("id", "7");
        Robolectric.buildActivity(DealNewsAllLikeActivity.class, likes).setup();
        // This waits on the recorded request rather than on the view, because the check is about
        // what was sent: the Intent extra id 7 must arrive as the deal_id query parameter.
        waitFor(() -> server.lastRequest("newhouse/operation/dealnews/likes") != null);
        assertEquals("7", server.lastRequest("newhouse/operation/dealnews/likes").query.get("deal_id"));
        // This screen is built with no extras and still shows the entry answered for its endpoint
        // above.
        final Activity increased = Robolectric.buildActivity(IncreasedLikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncreasedLikeActivity.class)).setup().get();
        waitFor(() -> showsText(root(increased), "金地"));
    }

    @Test
    public void aReusedLikerAvatarOpensTheProfileOfTheAgentItNowShows() throws Exception {
        server.answer("newhouse/operation/dealnews/likes", "{\"errno\":0,\"data\":{\"list\":["
                + "{\"agent_name\":\"赵六\",\"agent_id\":\"a6\"},{\"agent_name\":\"钱七\",\"agent_id\":\"a7\"}]}}");
        Intent likes = new Intent(RuntimeEnvironment.getApplication(), DealNewsAllLikeActivity.class).putExtra("id", "7");
        Activity screen = Robolectric.buildActivity(DealNewsAllLikeActivity.class, likes).setup().get();
        final android.widget.GridView grid = screen.findViewById(R.id.grid);
        // The adapter must count two items, showing both likers were parsed, before cells are
        // requested from it.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // the cell made for the first agent, handed back for the second
        android.view.View cell = grid.getAdapter().getView(0, null, grid);
        // Clearing here means the start read below can only come from the click on the reused
        // cell.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Passing the cell made for position 0 as convertView for position 1 makes the adapter
        // rebind it. The click must then open agent a7, not a6, whom the cell was first made for.
        grid.getAdapter().getView(1, cell, grid).performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("a7", profile.getStringExtra("id"));
    }

    @Test
    public void exhibitionListShowsItsProjectsAndNothingOnABadAnswer() throws Exception {
        server.answer("newhouse/operation/exhibition/list", "{\"errno\":0,\"data\":{\"total\":1,"
                + "\"list\":[{\"project_name\":\"中海寰宇\",\"booth\":\"A1\",\"clickable\":1}]}}");
        // The route carries the extra type 1, and the Intent it yields must target the exhibition
        // list.
        Intent intent = route("lianjiaatom://newhouse/agent/exhibitionList", "type", "1");
        assertEquals(ExhibitionListActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(ExhibitionListActivity.class, intent).setup().get();
        waitFor(() -> showsText(root(screen), "中海寰宇"));

        // Swapping in an errno 1 answer makes the next screen get a failed reply. Clearing
        // requests makes lastRequest below match only the second screen's fetch.
        server.answer("newhouse/operation/exhibition/list", "{\"errno\":1,\"error\":\"busy\"}");
        server.clearRequests();
        final Activity failed = Robolectric.buildActivity(ExhibitionListActivity.class,
                route("lianjiaatom://newhouse/agent/exhibitionList", "type", "1")).setup().get();
        waitFor(() -> server.lastRequest("newhouse/operation/exhibition/list") != null);
        // Seeing the request is not enough: waitForAnswers lets the reply arrive before the
        // absence check, so the assertion cannot pass just because nothing had loaded yet.
        waitForAnswers();
        assertFalse(showsText(root(failed), "中海寰宇"));
    }

    @Test
    public void webLinksAreRelayedToTheWebScreen() {
        // A plain https URL routes to OperationBus instead of any operation screen.
        Intent intent = route("https://m.example.com/act/1.html");
        assertEquals(OperationBus.class.getName(), intent.getComponent().getClassName());
        Activity bus = Robolectric.buildActivity(OperationBus.class, intent).setup().get();
        // The bus finishes itself during setup, right after starting the web screen.
        assertTrue(bus.isFinishing());
        Intent web = shadowOf(bus).getNextStartedActivity();
        assertNotNull(web);
        // The URL is searched for anywhere in the extras' string form, so the check holds whatever
        // key carries it, and a failure prints those extras.
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("https://m.example.com/act/1.html"));
    }
}
