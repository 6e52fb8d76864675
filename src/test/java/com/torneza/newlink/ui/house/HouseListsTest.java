package com.torneza.newlink.ui.house;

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

import com.torneza.newlink.ui.house.follow.MyFollowedResblockActivity;
import com.torneza.newlink.ui.house.list.NewHousesListActivity;

/** The house lists the program routes to (by type, followed), with the server stand-in's houses. */
@RunWith(RobolectricTestRunner.class)
public class HouseListsTest {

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
    public void houseListShowsTheHousesOfItsType() throws Exception {
        server.answer("newhouse/resblock/list", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"projectId\":\"p1\",\"resblockName\":\"龙湖春江\",\"showPrice\":1}]}}");
        Intent intent = route("lianjiaatom://newhouse/houselist", "title", "热门楼盘", "type", 2);
        assertEquals(NewHousesListActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(NewHousesListActivity.class, intent).setup().get();
        waitFor(() -> shows(screen, "龙湖春江"));
        assertTrue(shows(screen, "热门楼盘"));
        assertEquals("0", server.lastRequest("newhouse/resblock/list").query.get("offset"));
    }

    @Test
    public void followedHousesComeFromTheServerAndABadAnswerShowsNone() throws Exception {
        server.answer("newhouse/resblock/followed", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"projectId\":\"p2\",\"resblockName\":\"融创壹号院\"}]}}");
        Intent intent = route("lianjiaatom://resblock/followed");
        assertEquals(MyFollowedResblockActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(MyFollowedResblockActivity.class, intent).setup().get();
        waitFor(() -> shows(screen, "融创壹号院"));
        assertEquals("20", server.lastRequest("newhouse/resblock/followed").query.get("limit"));

        server.answer("newhouse/resblock/followed", "{\"errno\":1,\"error\":\"busy\"}");
        server.clearRequests();
        final Activity failed = Robolectric.buildActivity(MyFollowedResblockActivity.class,
                route("lianjiaatom://resblock/followed")).setup().get();
        waitFor(() -> server.lastRequest("newhouse/resblock/followed") != null);
        ShadowLooper.idleMainLooper();
        assertFalse(shows(failed, "融创壹号院"));
    }
}
