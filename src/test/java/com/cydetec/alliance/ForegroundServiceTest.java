/*
 * Checks ForegroundService, the keep-alive service, as reached through the host's method routes.
 * Each test calls AllianceTestSupport.start, which signs in the agent from AGENT_JSON. Each test
 * also stops the support in finally, so the server is closed and the agent is signed out even when
 * an assertion fails. The service is created by hand from the recorded intent, because calling a
 * route only records the start or stop with the application's shadow.
 */
package com.cydetec.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.ForegroundService;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

/** The keep-alive service, started and stopped through the host's method routes. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {

    @Test
    public void methodRoutesStartAndStopTheForegroundNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer server = AllianceTestSupport.start();
        try {
            // Calling the route only records the start intent with the shadow application. It does
            // not create the service.
            Router.create("lianjiaatom://main/method/startForegroundService").call();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());

            // Builds the service from the recorded intent and runs onStartCommand with flags 0 and
            // start id 1, as a first start would.
            ServiceController<ForegroundService> controller = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1);
            ShadowService shadow = shadowOf(controller.get());
            Notification notification = shadow.getLastForegroundNotification();
            assertNotNull(notification);
            assertEquals(ForegroundService.FOREGROUND_NOTIFY_ID, shadow.getLastForegroundNotificationId());
            // The title is the signed-in agent's name from AGENT_JSON, and the text is a fixed
            // label.
            assertEquals("王经纪", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
            assertEquals("正在运行", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
            assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

            Router.create("lianjiaatom://main/method/stopForegroundService").call();
            Intent stopped = shadowOf(app).getNextStoppedService();
            assertEquals(ForegroundService.class.getName(), stopped.getComponent().getClassName());
            // Calling the stop route only records the stop. Destroying the controller runs the
            // service's teardown, after which the shadow reports foreground stopped.
            controller.destroy();
            assertTrue(shadow.isForegroundStopped());
        } finally {
            AllianceTestSupport.stop(server);
        }
    }

    @Test
    public void signedOutAgentGivesAnEmptyTitle() throws Exception {
        LocalServer server = AllianceTestSupport.start();
        try {
            // Signs the agent out before the service is created. With no startCommand, the
            // notification checked is the one the service posts while being created.
            SignIn.forget();
            ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
            Notification notification = shadowOf(service).getLastForegroundNotification();
            // String.valueOf would turn a null title into "null", so this checks for an actual
            // empty title.
            assertEquals("", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        } finally {
            AllianceTestSupport.stop(server);
        }
    }
}
