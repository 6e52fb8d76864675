/*
 * Exercises the plug-in bases that alliance screens extend: PluginBaseActivity, built plainly and
 * driven through setup(), and two fragment bases. The first test expects an agent already signed
 * in before it runs and reads that agent's info through CommonMethodRouterUtil. SignIn.forget
 * removes the sign-in so that the page closes itself during setup. Other tests check that a call
 * registered with lifeCycle is canceled when the page is destroyed, and that a shared house URL is
 * turned into a chat card after a card-info request to the stub server.
 */
package com.cydetec.alliance.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.alliance.storage.BaseSharedPreferences;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import com.cydetec.alliance.AllianceTestBase;
import com.telreza.fxb.SignIn;

/** The plug-in page bases every alliance screen extends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginBaseTest extends AllianceTestBase {
    /**
     * setup() runs create, start and resume, so any sign-in check and page-id bookkeeping has
     * already happened when the controller is returned.
     */
    private ActivityController<PluginBaseActivity> page() {
        return Robolectric.buildActivity(PluginBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PluginBaseActivity.class)).setup();
    }

    @Test
    public void signedInPageStaysAndPassesItsIdOnAsTheNextRefer() {
        PluginBaseActivity activity = page().get();
        assertFalse(activity.isFinishing());
        // The page id is the activity's simple class name, and it is stored as the refer that the
        // next page will read.
        assertEquals("PluginBaseActivity", activity.getPageId());
        assertEquals("PluginBaseActivity", BaseSharedPreferences.getReferForNextPage());
        AgentInfoVo agent = CommonMethodRouterUtil.getAgentInfo();
        assertEquals("王经纪", agent.name);
    }

    @Test
    public void withoutSignInThePageCloses() {
        // The sign-in is forgotten before the page is built, so the page sees no login, finishes
        // during setup, and no agent info is left.
        SignIn.forget();
        PluginBaseActivity activity = page().get();
        assertTrue(activity.isFinishing());
        assertFalse(CommonMethodRouterUtil.isLogin());
        assertEquals(null, CommonMethodRouterUtil.getAgentInfo());
    }

    @Test
    public void callsTiedToThePageAreCanceledWithIt() {
        ActivityController<PluginBaseActivity> controller = page();
        HashMap<String, String> params = new HashMap<>();
        params.put("longitude", "116.4");
        // The call is only built, not run. lifeCycle ties it to the page, and destroying the page
        // through pause and stop must cancel it.
        HttpCall<Result<Object>> call = ServiceGenerator.createService(BasicApi.class).logGPS(params);
        controller.get().lifeCycle(call);
        assertFalse(call.isCanceled());
        controller.pause().stop().destroy();
        assertTrue(call.isCanceled());
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void sharedHousePageIsTurnedIntoAChatCard() throws Exception {
        server.answer("house/card/info", "{\"errno\":0,\"data\":{\"houseCode\":\"101102345678\",\"title\":\"望京西园 两居\",\"delType\":1,\"price\":500}}");
        final PluginBaseActivity activity = page().get();
        // The house code is taken from the ershoufang URL, sent as houseCode to the card-info
        // path, and the page finishes once the card is handled.
        new com.cydetec.alliance.common.bus.IMProxy().sendHouseCardForHouseWap("https://m.cydetec.com/bj/ershoufang/101102345678.html", activity, false);
        AllianceTestSupport.await(activity::isFinishing);
        assertEquals("101102345678", server.lastRequest("house/card/info").query.get("houseCode"));
        // When delType is 2, the card's price text is the price followed by a per-month unit, so
        // 6000 gives the text asserted below.
        com.cydetec.alliance.common.newim.HouseCardBean bean = new com.cydetec.alliance.common.newim.HouseCardBean();
        bean.delType = 2;
        bean.price = 6000;
        assertEquals("6000元/月", bean.transformIMHouseCardBean().price_text);
    }

    /**
     * Both fragment classes are public and static so the fragment manager can create them. Each
     * inflates its layout through getPluginLayoutInflater, using the plug-in's resources.
     */
    public static class PageFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return getPluginLayoutInflater().inflate(R.layout.progresslayout_none, container, false);
        }
    }

    public static class PluginPageFragment extends PluginBaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return getPluginLayoutInflater().inflate(R.layout.progresslayout_loading, container, false);
        }
    }

    @Test
    public void fragmentsInflateThroughThePluginContextAndTrackTheirView() {
        PluginBaseActivity activity = page().get();
        PageFragment fragment = new PageFragment();
        PluginPageFragment pluginFragment = new PluginPageFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .add(android.R.id.content, pluginFragment)
                .commitNow();
        assertFalse(fragment.isDestroyed());
        assertFalse(pluginFragment.isDestroyed());
        // The layout inflated through the plug-in inflater holds tv_progress_none, which shows
        // that the plug-in resources were used.
        assertNotNull(fragment.getView().findViewById(R.id.tv_progress_none));
        assertNotNull(pluginFragment.getPluginContext());
        // Only the first fragment is removed; removal turns isDestroyed back to true.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(fragment.isDestroyed());
    }
}
