package com.torneza.newlink.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.libcore.config.HostLibConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.ui.RouteManageActivity;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manager screens of the new-house plug-in, opened through their routes, fed by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManagerScreensTest {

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
        server.close();
    }

    private static Intent route(String url) {
        Activity from = Robolectric.setupActivity(Activity.class);
        assertTrue("route " + url, Router.create(url).navigate(from));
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void routeManagerShowsTheWorkloadOfItsGroups() throws Exception {
        server.answer("newhouse/manage/workload", "{\"errno\":0,\"data\":{\"overview\":{\"achievements\":\"0\","
                + "\"new_customer_count\":\"12\",\"valid_new_customer_count\":\"8\",\"visit_count\":\"5\","
                + "\"subscribe_count\":\"2\",\"cooperation_count\":\"1\",\"detail_accessible\":true},"
                + "\"detail\":{\"link_type\":2,\"org_name\":\"朝阳大区\",\"sub_org_count\":\"2\",\"sub_org_type_text\":\"组\","
                + "\"list\":[{\"name\":\"一组\",\"code\":\"g1\",\"visit_count\":\"3\"},{\"name\":\"二组\",\"code\":\"g2\"}]}}}");
        Intent intent = route("lianjiaatom://newhouse/manage/workloaddata");
        assertEquals(RouteManageActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(RouteManageActivity.class, intent).setup().get();
        final FullListView list = screen.findViewById(R.id.list_route_detail);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("朝阳大区", text(screen, R.id.group_circle_name));
        assertEquals("0", text(screen, R.id.tv_total_perfm));
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.tv_row_visit)).getText().toString());
        assertEquals("--", ((TextView) list.getChildAt(1).findViewById(R.id.tv_row_visit)).getText().toString());
        assertEquals("day", server.lastRequest("newhouse/manage/workload").query.get("type"));
    }
}
