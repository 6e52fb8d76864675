/*
 * Robolectric tests run NoticePage, a BaseLoadActivity whose presenter enqueues one notice call,
 * against a LocalServer that UriConfig points the API domain to. Each test sets the server's JSON
 * answer and starts the activity. It then waits until the page's StateLayout leaves STATE_LOADING
 * and checks the resulting state. The cases are success with the data passed to onUpdateUI, an
 * errno failure followed by a retry, and a network error once the server is closed.
 */
package com.com.homelink.newlink.libbase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.com.homelink.newlink.libbase.net.server.ApiClient;
import com.cydetec.alliance.AllianceTestSupport;
import com.com.homelink.newlink.libbase.view.StateLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.model.response.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.http.GET;

/**
 * A loading page (BaseLoadActivity with BaseLoadPresent) against the server stand-in: data shows the
 * content, a server error shows the failure state, a lost server shows the network state, and retry
 * asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLoadActivityTest {

    public interface NoticeApi {
        @GET("agent/notice/detail")
        HttpCall<Result<String>> detail();
    }

    /** A page that loads one notice text. */
    public static class NoticePage extends BaseLoadActivity<String> {
        /**
         * The presenter is attached to the page in init. buildRequest then enqueues the notice
         * call on it, and a successful answer reaches onUpdateUI.
         */
        final BaseLoadPresent<String, NoticePage> presenter = new BaseLoadPresent<>();
        /**
         * Stays null until a successful answer arrives; the failure test relies on that.
         */
        String shown;

        @Override
        protected void setContentView() {
            // This layout must contain R.id.state_layout, which every test looks up.
            setContentView(R.layout.lib_ptr_recyclerview);
        }

        @Override
        protected void init() {
            presenter.onAttach(this);
        }

        @Override
        protected void buildRequest() {
            presenter.enqueue(ApiClient.create(NoticeApi.class).detail());
        }

        @Override
        public void onUpdateUI(String data) {
            shown = data;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void dismissLoading() {
        }
    }

    private LocalServer mServer;

    @Before
    public void setUp() throws Exception {
        com.torneza.newlink.libcore.config.HostLibConfig.init(RuntimeEnvironment.getApplication());
        // Each test gets a fresh server, closed in tearDown. Setting the domain to its URL sends
        // the ApiClient calls there.
        mServer = LocalServer.start();
        UriConfig.setDomain(mServer.url());
    }

    @After
    public void tearDown() {
        mServer.close();
        // Idles the main looper after closing the server, so work queued by the last answer runs
        // before the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the page's request has its answer: its state leaves loading (the answer comes on another thread). */
    private static void waitForAnswer(NoticePage page) throws Exception {
        StateLayout state = page.findViewById(R.id.state_layout);
        AllianceTestSupport.await(() -> state.getState() != StateLayout.STATE_LOADING);
    }

    @Test
    public void dataFromTheServerShowsTheContent() throws Exception {
        mServer.answer("GET", "agent/notice/detail", "{\"errno\":0,\"data\":\"本周开盘三个楼盘\"}");
        NoticePage page = Robolectric.buildActivity(NoticePage.class).setup().get();
        waitForAnswer(page);

        StateLayout state = page.findViewById(R.id.state_layout);
        assertEquals(StateLayout.STATE_SUCCESS, state.getState());
        assertEquals("本周开盘三个楼盘", page.shown);
    }

    @Test
    public void aServerErrorShowsTheFailureStateAndRetryAsksAgain() throws Exception {
        // A non-zero errno with an error text is an application-level failure, which must give
        // STATE_FAIL with no data shown.
        mServer.answer("GET", "agent/notice/detail", "{\"errno\":20001,\"error\":\"参数错误\"}");
        NoticePage page = Robolectric.buildActivity(NoticePage.class).setup().get();
        waitForAnswer(page);

        StateLayout state = page.findViewById(R.id.state_layout);
        assertEquals(StateLayout.STATE_FAIL, state.getState());
        assertNull(page.shown);

        mServer.answer("GET", "agent/notice/detail", "{\"errno\":0,\"data\":\"好了\"}");
        // The message view of the failure state is the retry control. Clicking it requests again,
        // and the server now answers with errno 0.
        TextView retry = state.getMessageView();
        retry.performClick();
        waitForAnswer(page);
        assertEquals(StateLayout.STATE_SUCCESS, state.getState());
        assertEquals("好了", page.shown);
    }

    @Test
    public void noServerShowsTheNetworkState() throws Exception {
        // Closing the server before the page starts makes the request fail to connect, which must
        // give STATE_NET_ERROR rather than STATE_FAIL.
        mServer.close();
        NoticePage page = Robolectric.buildActivity(NoticePage.class).setup().get();
        waitForAnswer(page);
        StateLayout state = page.findViewById(R.id.state_layout);
        assertEquals(StateLayout.STATE_NET_ERROR, state.getState());
    }
}
