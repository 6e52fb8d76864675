/*
 * Checks that calling the book-show preview send-order route, with a preview activity as its
 * context, posts exactly one Send2CustomerEvent on the plug-in bus and finishes that activity. The
 * test instance subscribes itself in setUp and unsubscribes in tearDown, so onSend counts only the
 * events posted during this test.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.plugin.alliance.event.Send2CustomerEvent;
import com.cydetec.router2.Router;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The book-show preview's "send to customer" method route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerRouterFunctionTest extends AllianceTestBase {
    /**
     * Incremented by onSend; each test gets a fresh instance, so the count starts at zero.
     */
    private int sent;

    @Subscribe
    public void onSend(Send2CustomerEvent event) {
        sent++;
    }

    @Before
    public void setUp() throws Exception {
        PluginEventBusUtil.register(this);
    }

    @After
    public void tearDown() {
        PluginEventBusUtil.unregister(this);
    }

    @Test
    public void previewSendOrderPostsTheEventAndClosesThePreview() throws Exception {
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create("lianjiaatom://bookshow/preview/sendorder").with("context", preview).call();
        // settle runs before the count is read so the posted event has been delivered.
        AllianceTestSupport.settle();
        assertEquals(1, sent);
        assertTrue(preview.isFinishing());
    }
}
