package com.torneza.newlink.fjh;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.R;
import com.torneza.newlink.fjh.activity.report.FjhNewReportActivity;
import com.torneza.newlink.libcore.config.HostLibConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.ui.house.model.NewHousesSugItem;
import com.torneza.newlink.ui.house.project.NewHouseAddProjectPromptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The FJH report screen (route lianjiaatom://reportcreater): project first, then the rest. */
@RunWith(RobolectricTestRunner.class)
public class FjhNewReportTest {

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
    public void reportAsksForTheProjectFirstAndTakesItFromTheProjectSearch() throws Exception {
        com.torneza.newlink.libcore.model.bean.AgentInfoVo agent = new com.torneza.newlink.libcore.model.bean.AgentInfoVo();
        agent.name = "王五";
        agent.mobile = "13800000000";
        com.torneza.newlink.libcore.config.BaseSharedPreferences.getInstance().setLoginResultInfo(agent);
        Intent intent = route("lianjiaatom://reportcreater");
        assertEquals(FjhNewReportActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(FjhNewReportActivity.class, intent).setup().get();
        screen.findViewById(R.id.report_way).performClick();
        assertEquals(screen.getString(R.string.new_report_no_projName), ShadowToast.getTextOfLatestToast());

        server.answer("newhouse/resblock/sug", "{\"errno\":0,\"data\":[{\"projectId\":\"p1\",\"text\":\"万科城\",\"resblockName\":\"万科城\"}]}");
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.project).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewHouseAddProjectPromptActivity.class.getName(), pick.getComponent().getClassName());
        final Activity search = Robolectric.buildActivity(NewHouseAddProjectPromptActivity.class, pick).setup().get();
        waitFor(() -> shows(search, "万科城"));
        android.widget.ListView projects = search.findViewById(R.id.lv_projects);
        shadowOf(projects).performItemClick(0);
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("p1", ((NewHousesSugItem) result.getSerializableExtra("data")).projectId);

        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertTrue(shows(screen, "万科城"));
        // The signed-in agent escorts by default.
        assertTrue(shows(screen, "13800000000"));
        com.torneza.newlink.libcore.config.BaseSharedPreferences.getInstance().setLoginResultInfo(null);
    }
}
