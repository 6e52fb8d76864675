package com.cydetec.link.customer;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.customer.im.fragment.NewHouseHolderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The new-house customer feed tab: a holder the feed fragment of the new-house plug-in is put into. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewHouseHolderFragmentTest extends AllianceTestBase {
    @Before
    public void setUp() throws Exception {
        // The new-house fragments inflate through newlink's LibConfig context, which the newlink
        // plug-in's start sets; set it here so this test does not rely on an earlier one.
        final String url = server.url();
        com.torneza.newlink.libcore.config.LibConfig.init(org.robolectric.RuntimeEnvironment.getApplication(), "newlink",
                new com.torneza.newlink.libcore.config.LibConfig.Callback() {
                    public boolean isLogEnv() { return false; }
                    public int getEnvType() { return com.torneza.newlink.libcore.config.UriConfig.EVN_RELEASE; }
                    public String getDomain() { return url; }
                    public String getSession() { return ""; }
                });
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
