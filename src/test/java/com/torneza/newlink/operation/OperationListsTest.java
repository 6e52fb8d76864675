package com.torneza.newlink.operation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.libcore.config.HostLibConfig;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torneza.newlink.operation.global.bus.OperationBus;
import com.torneza.newlink.operation.ui.exhibition.ExhibitionListActivity;
import com.torneza.newlink.operation.ui.subscribenews.DealNewsAllLikeActivity;
import com.torneza.newlink.operation.ui.subscribenews.IncreasedLikeActivity;
import com.torneza.newlink.operation.ui.subscribenews.SubscribeNewsListActivity;

/** The operation screens' lists (deal news, likes, exhibitions) and the web-link relay, as the program reaches them. */
@RunWith(RobolectricTestRunner.class)
public class OperationListsTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        HostLibConfig.init(RuntimeEnvironment.getApplication());
        server = LocalServer.start();
        UriConfig.setDomain(server.url());
        Router.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Runs what the last click left queued: ButterKnife re-enables clicks (a static flag) on the next loop.
        ShadowLooper.idleMainLooper();
        server.close();
    }

    private static Intent route(String url, Object... keyValues) {
        Activity from = Robolectric.setupActivity(Activity.class);
        com.cydetec.router2.IRouter r = Router.create(url);
        for (int i = 0; i < keyValues.length; i += 2) {
            r = r.with((String) keyValues[i], keyValues[i + 1]);
        }
        assertTrue("route " + url, r.navigate(from));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for " + url, next);
        return next;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Whether a text view under the screen's window holds this text. */
    private static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    private static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void dealNewsListShowsTheDealsAndOpensTheNewLikes() throws Exception {
        server.answer("newhouse/operation/dealnews/list", "{\"errno\":0,\"data\":{\"new_like_nums\":2,\"total_count\":1,"
                + "\"list\":[{\"id\":7,\"resblock_name\":\"万科城\",\"agent_list\":[],\"like_agent\":[]}]}}");
        Intent intent = route("lianjiaatom://newhouse/dealnews");
        assertEquals(SubscribeNewsListActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(SubscribeNewsListActivity.class, intent).setup().get();
        waitFor(() -> shows(screen, "万科城"));
        screen.findViewById(R.id.tv_increased_like).performClick();
        assertEquals(IncreasedLikeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likesOfADealAndTheNewLikesComeFromTheServer() throws Exception {
        server.answer("newhouse/operation/dealnews/likes", "{\"errno\":0,\"data\":{\"list\":[{\"name\":\"赵六\"}]}}");
        server.answer("newhouse/operation/dealnews/increasedlikes", "{\"errno\":0,\"data\":{\"list\":["
                + "{\"id\":8,\"resblock_name\":\"金地\",\"agent_list\":[],\"like_agent\":[]}]}}");
        Intent likes = new Intent(RuntimeEnvironment.getApplication(), DealNewsAllLikeActivity.class).putExtra("id", "7");
        Robolectric.buildActivity(DealNewsAllLikeActivity.class, likes).setup();
        waitFor(() -> server.lastRequest("newhouse/operation/dealnews/likes") != null);
        assertEquals("7", server.lastRequest("newhouse/operation/dealnews/likes").query.get("deal_id"));
        final Activity increased = Robolectric.buildActivity(IncreasedLikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncreasedLikeActivity.class)).setup().get();
        waitFor(() -> shows(increased, "金地"));
    }

    @Test
    public void exhibitionListShowsItsProjectsAndNothingOnABadAnswer() throws Exception {
        server.answer("newhouse/operation/exhibition/list", "{\"errno\":0,\"data\":{\"total\":1,"
                + "\"list\":[{\"project_name\":\"中海寰宇\",\"booth\":\"A1\",\"clickable\":1}]}}");
        Intent intent = route("lianjiaatom://newhouse/agent/exhibitionList", "type", "1");
        assertEquals(ExhibitionListActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(ExhibitionListActivity.class, intent).setup().get();
        waitFor(() -> shows(screen, "中海寰宇"));

        server.answer("newhouse/operation/exhibition/list", "{\"errno\":1,\"error\":\"busy\"}");
        server.clearRequests();
        final Activity failed = Robolectric.buildActivity(ExhibitionListActivity.class,
                route("lianjiaatom://newhouse/agent/exhibitionList", "type", "1")).setup().get();
        waitFor(() -> server.lastRequest("newhouse/operation/exhibition/list") != null);
        ShadowLooper.idleMainLooper();
        assertFalse(shows(failed, "中海寰宇"));
    }

    @Test
    public void webLinksAreRelayedToTheWebScreen() {
        Intent intent = route("https://m.example.com/act/1.html");
        assertEquals(OperationBus.class.getName(), intent.getComponent().getClassName());
        Activity bus = Robolectric.buildActivity(OperationBus.class, intent).setup().get();
        assertTrue(bus.isFinishing());
        Intent web = shadowOf(bus).getNextStartedActivity();
        assertNotNull(web);
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("https://m.example.com/act/1.html"));
    }
}
