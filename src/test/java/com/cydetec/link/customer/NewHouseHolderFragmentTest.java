package com.cydetec.link.customer;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.customer.im.fragment.NewHouseHolderFragment;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new-house customer feed tab: a holder the feed fragment of the new-house plug-in is put into. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewHouseHolderFragmentTest {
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
    public void showsItsHolder() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewHouseHolderFragment fragment = new NewHouseHolderFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AllianceTestSupport.settle();
        assertNotNull(fragment.getView().findViewById(R.id.holder));
        org.junit.Assert.assertTrue(fragment.getView().findViewById(R.id.holder) instanceof android.view.ViewGroup);
    }
}
