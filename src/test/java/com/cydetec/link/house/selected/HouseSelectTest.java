package com.cydetec.link.house.selected;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.selected.activity.HouseSelectActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The house-select screen, opened through its route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseSelectTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = AllianceTestSupport.start();
    }

    @After
    public void tearDown() {
        AllianceTestSupport.stop(server);
    }

    @Test
    public void houseSelectOpensThroughItsRouteWithItsBottomBar() throws Exception {
        HouseSelectActivity activity = AllianceTestSupport.open(HouseSelectActivity.class,
                "lianjiaatom://house/select", new Bundle());
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.house_select_bottom_submit_tv));
        assertNotNull(activity.findViewById(R.id.house_select_layout_content_placeholder));
    }
}
