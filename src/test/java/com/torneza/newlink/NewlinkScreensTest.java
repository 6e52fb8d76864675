/*
 * Checks the new-house plug-in end to end under Robolectric. Its context comes from the host
 * factory. Each screen is reached by turning a route into an intent with route() and building that
 * activity. The screen's fields or started intents are then compared with the answers registered
 * on the local server per path. Waits go through waitFor, which keeps running the main looper
 * because answers arrive on OkHttp's thread. The store-share test relies on AGENT's city code and
 * id from NewlinkTestBase.
 */
package com.torneza.newlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetec.i.Factory;
import com.telreza.fxb.SignIn;
import com.torneza.newlink.libcore.bus.function.FunctionBus;
import com.torneza.newlink.libcore.bus.function.FunctionWork;
import com.torneza.newlink.ui.agent.AgentBusinessCardActivity;
import com.torneza.newlink.ui.house.file.preview.FilePreviewActivity;
import com.torneza.newlink.operation.global.bus.WebRouterActivity;
import com.torneza.newlink.ui.work.bus.FunctionWorkImpl;
import com.torneza.newlink.ui.work.bus.WorkBus;
import com.torneza.plugin.newlink.LinkApplication;

import org.jaaksi.pickerview.widget.PickerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-house plug-in as the program reaches it: started through Factory.queryPluginContext
 * ("fjh"), its screens opened through their routes, their data from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewlinkScreensTest extends NewlinkTestBase {

    @Test
    public void pluginStartsThroughTheHostFactory() {
        // The host looks the plug-in up by its key; getting the plug-in's own application class
        // back shows the plug-in started.
        Context plugin = Factory.queryPluginContext("fjh");
        assertTrue(plugin instanceof LinkApplication);
        // Start-up also registers the work implementation on the function bus, so other parts
        // reach it through the interface alone.
        assertTrue(FunctionBus.getFunction(FunctionWork.class) instanceof FunctionWorkImpl);
        // A static picker setting that start-up leaves at 5 visible items.
        assertEquals(5, PickerView.sDefaultVisibleItemCount);
    }

    @Test
    public void agentCardShowsTheServersData() throws Exception {
        // Registers the answer the local server gives for this path before the screen is built, so
        // the screen's first request already gets it.
        server.answer("newhouse/agent/mainpageinfo", "{\"errno\":0,\"data\":{\"basic_info\":{\"name\":\"王小明\","
                + "\"graduate_school_text\":\"同济大学\"},\"user_satisfy_score\":\"4.8\",\"total_customer\":\"1250\","
                + "\"qr_code\":\"http://img.example/qr\"}}");
        Intent intent = route("lianjiaatom://newhouse/agent/mainpageinfo");
        assertEquals(AgentBusinessCardActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume; the request it sends is
        // answered off the main thread.
        final Activity card = Robolectric.buildActivity(AgentBusinessCardActivity.class, intent).setup().get();
        final View root = card.findViewById(R.id.rl_root);
        // The root turning visible is the sign that the answer was bound, so the text checks below
        // read filled fields.
        waitFor(() -> root.getVisibility() == View.VISIBLE);
        assertEquals("王小明", ((TextView) card.findViewById(R.id.tv_agent_name)).getText().toString());
        // The school name is shown behind a fixed prefix rather than on its own.
        assertEquals("毕业于同济大学", ((TextView) card.findViewById(R.id.tv_agent_desc)).getText().toString());
        assertEquals("4.8分", ((TextView) card.findViewById(R.id.tv_rating)).getText().toString());
        // 1250 customers are shown in thousands, rounded half up to one decimal.
        assertEquals("1.3K人", ((TextView) card.findViewById(R.id.tv_help_count)).getText().toString());
        // Proves the card asked the server rather than showing cached data.
        assertNotNull(server.lastRequest("newhouse/agent/mainpageinfo"));
    }

    @Test
    public void agentCardClosesWithAMessageOnABadAnswer() throws Exception {
        // A nonzero errno counts as a failed answer even though the HTTP call succeeds.
        server.answer("newhouse/agent/mainpageinfo", "{\"errno\":1,\"error\":\"busy\"}");
        final Activity card = Robolectric.buildActivity(AgentBusinessCardActivity.class,
                route("lianjiaatom://newhouse/agent/mainpageinfo")).setup().get();
        // The card closes itself on the failed answer; the wait lets the answer reach the main
        // looper first.
        waitFor(card::isFinishing);
        // The toast carries the screen's own busy string, not the server's error text.
        assertEquals(card.getString(R.string.newhouse_net_busy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filePreviewLoadsTheFileInItsWebPage() throws Exception {
        // Extras passed to route() travel as intent extras under the screen's own key constants.
        Intent intent = route("lianjiaatom://newhouse/datum/file/preview",
                FilePreviewActivity.FILE_URL, "http://files.example/a.pdf", FilePreviewActivity.FILE_NAME, "楼书");
        assertEquals(FilePreviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
        // Runs queued main-looper work, so the page load requested during setup has happened
        // before the URL is read.
        ShadowLooper.idleMainLooper();
        android.webkit.WebView web = preview.findViewById(com.cydetec.common.android.R.id.bwv_webview);
        assertNotNull(web);
        assertEquals("http://files.example/a.pdf", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void localWebRouteOpensTheWebScreenOnItsUrl() throws Exception {
        // The page is served by the local server, so the URL under test is built from its address.
        Intent intent = route("local://webview", "url", server.url() + "page.html", "title", "活动");
        assertEquals(WebRouterActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebRouterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        android.webkit.WebView view = web.findViewById(com.cydetec.common.android.R.id.bwv_webview);
        assertEquals(server.url() + "page.html", shadowOf(view).getLastLoadedUrl());
        TextView title = web.findViewById(com.cydetec.common.android.R.id.tv_title);
        assertEquals("活动", title.getText().toString());
    }

    @Test
    public void storeShareOpensTheSignedInAgentsStorePageInHisCity() throws Exception {
        signIn("{}");
        // The city lookup is keyed by the signed-in agent's city code, 110000 in AGENT.
        server.answer("agent/common/cityinfo", "{\"errno\":0,\"data\":{\"code\":\"110000\",\"abbr\":\"bj\"}}");
        // The second share finds the city cached, and opens the page as well.
        for (int i = 0; i < 2; i++) {
            Intent intent = route("lianjiaatom://newhouse/store/share?url=http://m.example.com/store");
            // The bus activity only dispatches the route and finishes at once; the web screen is
            // started from elsewhere.
            assertTrue(Robolectric.buildActivity(WorkBus.class, intent).setup().get().isFinishing());
            Intent[] web = new Intent[1];
            // A one-slot array lets the lambda store the intent it found, since a captured local
            // must be effectively final.
            waitFor(() -> (web[0] = SignIn.lastStarted()) != null);
            assertEquals(WebRouterActivity.class.getName(), web[0].getComponent().getClassName());
            // The expected URL puts the abbr bj from the city answer after the host and appends
            // AGENT's id 2000000077.
            assertEquals("http://m.example.com/bj/store/2000000077", web[0].getStringExtra("url"));
        }
        // Only one city request needs to exist for this, as the second pass uses the cached city.
        assertEquals("110000", server.lastRequest("agent/common/cityinfo").query.get("code"));
    }

    @Test
    public void puzzleActivityNeedsASignedInAgent() throws Exception {
        String param = "{\"url\":\"http://act.example/p\",\"coverImageUrl\":\"http://img.example/c.jpg\",\"title\":\"世界杯\"}";
        // A start with no one signed in.
        SignIn.freshProcess();
        // The route still resolves without a signed-in agent; the check happens inside the screen.
        Intent intent = route("lianjiaatom://newhouse/activity/puzzle", "param", param);
        assertEquals(com.torneza.newlink.operation.ui.active.WorldCupActivity.class.getName(),
                intent.getComponent().getClassName());
        Activity puzzle = Robolectric.buildActivity(com.torneza.newlink.operation.ui.active.WorldCupActivity.class, intent)
                .setup().get();
        // With no agent signed in, the puzzle screen finishes during setup instead of showing the
        // activity.
        assertTrue(puzzle.isFinishing());
    }
}
