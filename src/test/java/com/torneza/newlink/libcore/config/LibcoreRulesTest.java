/*
 * Tests library config rules against a LocalServer whose url replaces the domain in UriConfig.
 * setUp initialises LibConfig, closes the shared preferences and clears the city cache so no state
 * carries over between tests. tearDown stops the server and closes the preferences again. Sign-ins
 * go through SignIn and are undone by SignIn.forget in finally blocks. City loads are
 * asynchronous; they report to a Got callback, which waitFor polls while draining the main looper.
 */
package com.torneza.newlink.libcore.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;
import com.torneza.newlink.libcore.CoreApi;
import com.torneza.newlink.libcore.callback.IGetData;
import com.torneza.newlink.libcore.config.manager.CityDataHelper;
import com.torneza.newlink.libcore.config.manager.LogoutUtil;
import com.torneza.newlink.libcore.model.bean.CityCodeBean;
import com.torneza.newlink.libcore.model.bean.CityCodeInfo;
import com.torneza.newlink.libcore.model.response.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the library's config: the level of the agent signed in through the login, the city cache fed by the server, sign-out on auth errors. */
@RunWith(RobolectricTestRunner.class)
public class LibcoreRulesTest {
    /**
     * A new server is started for each test and closed after it.
     */
    private LocalServer mServer;

    @Before
    public void setUp() throws Exception {
        HostLibConfig.init(RuntimeEnvironment.getApplication());
        BaseSharedPreferences.close();
        CityDataHelper.clearCache();
        mServer = LocalServer.start();
        // After this point, library calls go to the local server.
        UriConfig.setDomain(mServer.url());
    }

    @After
    public void tearDown() {
        mServer.close();
        BaseSharedPreferences.close();
    }

    /**
     * Each sign-in supplies a position code: 820 maps to C, 10003 to S, and 9999 to UNKONW, which
     * is also the level before any sign-in.
     */
    @Test
    public void agentLevelFollowsThePositionCodeOfTheSignedInAgent() throws Exception {
        assertEquals(AgentConfig.IAgentLevel.UNKONW, AgentConfig.getAgentLevel());
        assertEquals("", AgentConfig.getAgentId());
        int[][] levels = {{820, AgentConfig.IAgentLevel.C}, {10003, AgentConfig.IAgentLevel.S},
                {9999, AgentConfig.IAgentLevel.UNKONW}};
        try {
            for (int[] level : levels) {
                // Each pass signs in again, so every assertion sees the level of the latest
                // position code.
                SignIn.signIn(mServer, "wangwu", "Pw#5566", "{\"id\":\"1000\",\"positionCode\":\"" + level[0]
                        + "\",\"token\":\"tk\",\"loginData\":{\"sign\":\"s\",\"ticketGrantingTicket\":{\"id\":\"TGT\"}}}", "{}");
                assertEquals(level[1], AgentConfig.getAgentLevel());
            }
            // isSelf matches the id 1000 from the sign-in answer.
            assertTrue(AgentConfig.isSelf("1000"));
        } finally {
            // Runs even when an assertion fails, so later tests start signed out.
            SignIn.forget();
        }
    }

    /**
     * Records the callbacks: start sets started, and end stores the result and the outcome.
     */
    private static class Got implements IGetData<CityCodeInfo> {
        boolean started;
        /**
         * Boxed so that null can mean no answer yet, which is the condition waitFor polls on.
         */
        Boolean success;
        CityCodeInfo info;

        @Override
        public void start() {
            started = true;
        }

        @Override
        public void end(CityCodeInfo result, boolean isSuccess) {
            info = result;
            success = isSuccess;
        }
    }

    /**
     * Sleeps 10 ms and drains the main looper on each pass until end has been called or 20 s pass;
     * a timeout does not throw, so the assertions that follow fail instead.
     */
    private static void waitFor(Got got) throws Exception {
        // up to 20 s: the answer goes through the network and the main looper of a busy machine
        for (long end = System.nanoTime() + java.util.concurrent.TimeUnit.SECONDS.toNanos(20); got.success == null && System.nanoTime() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cityInfoFromTheServerIsCachedForTheCurrentCity() throws Exception {
        mServer.answer("GET", "agent/common/cityinfo",
                "{\"errno\":0,\"data\":{\"code\":\"310000\",\"name\":\"上海\",\"abbr\":\"sh\",\"since\":1500000000}}");
        Got got = new Got();
        CityDataHelper.loadData("310000", got);
        waitFor(got);

        assertTrue(got.started);
        assertTrue(got.success);
        assertEquals("sh", got.info.abbr);
        // The requested city code travels as the code query parameter.
        assertEquals("310000", mServer.lastRequest("agent/common/cityinfo").query.get("code"));

        // The getters read the cache for the current city, so the loaded code is made current
        // first; since, 1500000000, comes back as the online time.
        BaseSharedPreferences.getInstance().setCityCode(new CityCodeBean("310000", "上海"));
        assertEquals("sh", CityDataHelper.getCurrCityAbbr());
        assertEquals(1500000000L, CityDataHelper.getCurrCityOnLineTime());
    }

    /**
     * An error answer reports failure with null info, and the current city's online time falls
     * back to DEFAULT_ONLINE_TIME.
     */
    @Test
    public void aFailedCityAnswerCachesNothing() throws Exception {
        mServer.answer("GET", "agent/common/cityinfo", "{\"errno\":30001,\"error\":\"城市未开通\"}");
        Got got = new Got();
        CityDataHelper.loadData("999999", got);
        waitFor(got);

        assertFalse(got.success);
        assertNull(got.info);
        BaseSharedPreferences.getInstance().setCityCode(new CityCodeBean("999999", "?"));
        assertEquals(CityDataHelper.DEFAULT_ONLINE_TIME, CityDataHelper.getCurrCityOnLineTime());
    }

    /**
     * check returns true both for a default Result and for errno 20001; isAuthFail is true for
     * 91001 and 39001 but false for 91002.
     */
    @Test
    public void onlyAuthErrorsCountAsSignedOut() {
        Result<String> ok = new Result<>();
        assertTrue(LogoutUtil.check(ok));
        Result<String> other = new Result<>();
        other.errno = 20001;
        assertTrue(LogoutUtil.check(other));
        assertTrue(LogoutUtil.isAuthFail(91001));
        assertTrue(LogoutUtil.isAuthFail(39001));
        assertFalse(LogoutUtil.isAuthFail(91002));
    }

    /** The library's and the plug-in's clients send the signed-in agent's token, and none once the login's sign-out empties it. */
    @Test
    public void noCallCarriesTheTokenAfterTheSignOutEmptiesIt() throws Exception {
        // One answer serves all four calls in the loop.
        mServer.answer("GET", "agent/common/cityinfo", "{\"errno\":0,\"data\":{\"code\":\"310000\"}}");
        try {
            SignIn.signIn(mServer, "wangwu", "Pw#5566", "{\"id\":\"1000\",\"token\":\"tk\","
                    + "\"loginData\":{\"sign\":\"s\",\"ticketGrantingTicket\":{\"id\":\"TGT\"}}}", "{}");
            // The first pass expects the sign-in's token; the second, after the token is set to
            // null, expects no header at all.
            for (String token : new String[]{"tk", null}) {
                if (token == null) {
                    // as the login's sign-out does
                    com.cydetec.link.login.utils.SpInfoUtils.setToken(null);
                }
                // Each of the two ApiClient classes builds its own CoreApi, and both must send the
                // same header; execute is synchronous, so lastRequest reflects this call.
                com.com.homelink.newlink.libbase.net.server.ApiClient.create(CoreApi.class).getCityData("310000").execute();
                assertEquals(token, mServer.lastRequest("agent/common/cityinfo").header("Cydetec-access-token"));
                com.torneza.newlink.libbase.net.server.ApiClient.create(CoreApi.class).getCityData("310000").execute();
                assertEquals(token, mServer.lastRequest("agent/common/cityinfo").header("Cydetec-access-token"));
            }
        } finally {
            SignIn.forget();
        }
    }
}
