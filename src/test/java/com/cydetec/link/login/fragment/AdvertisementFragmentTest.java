package com.cydetec.link.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.interactor.SplashInteractor;
import com.cydetec.alliance.common.model.AdvertisementVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.link.login.R;
import com.cydetec.link.login.utils.SpInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The start-up ad shown by a splash screen: count-down, skip, and no ad without a valid one. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementFragmentTest {

    public static class SplashHost extends FragmentActivity implements SplashInteractor {
        int mainEntries;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }

        @Override
        public void mainPageEntry() {
            mainEntries++;
        }

        @Override
        public void showAdvertisement() {
        }
    }

    @Before
    public void setUp() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        LibConfig.init(new LibConfig.LibConfigCallback() {
            @Override public boolean isLogEnv() { return false; }
            @Override public String getGitVersion() { return ""; }
            @Override public Context getApplicationContext() { return app; }
            @Override public int getEnvType() { return 0; }
        });
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "1000";
        ConfigSpUtils.saveAgentInfoVo(agent);
        ConfigSpUtils.setHomeAdShowTime(0);
        SpInfoUtils.setOpenAdListConfig(Collections.<AdvertisementVo>emptyList());
    }

    private void saveAd(int countDown) throws Exception {
        File image = File.createTempFile("startad", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        AdvertisementVo ad = new AdvertisementVo();
        ad.fileName = image.getAbsolutePath();
        ad.countDown = countDown;
        ad.action = "lianjiaatom://platform/commonWeb?url=x";
        ad.orderCode = "o1";
        SpInfoUtils.setOpenAdListConfig(Collections.singletonList(ad));
    }

    private SplashHost show() {
        SplashHost host = Robolectric.buildActivity(SplashHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content + 1, new AdvertisementFragment()).commitNow();
        return host;
    }

    @Test
    public void countsDownThenEntersMain() throws Exception {
        saveAd(2);
        assertTrue(AdvertisementFragment.showAd());
        SplashHost host = show();
        TextView skip = host.findViewById(R.id.tv_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("跳过 2", skip.getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_show_detail).getVisibility());
        assertTrue(ConfigSpUtils.getHomeAdShowTime() > 0);

        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("跳过 1", skip.getText().toString());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, host.mainEntries);
        // shown just now: not again within 5 hours
        assertFalse(AdvertisementFragment.showAd());
    }

    @Test
    public void skipEntersMainAtOnce() throws Exception {
        saveAd(5);
        SplashHost host = show();
        host.findViewById(R.id.tv_skip).performClick();
        assertEquals(1, host.mainEntries);
    }

    @Test
    public void withoutAValidAdNothingIsShown() {
        assertFalse(AdvertisementFragment.showAd());
        SplashHost host = show();
        assertEquals(View.GONE, host.findViewById(R.id.tv_skip).getVisibility());
        assertEquals(0, host.mainEntries);
    }
}
