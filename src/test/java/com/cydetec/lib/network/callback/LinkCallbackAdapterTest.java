/*
 * Checks that a GPS-log request from BasicApi, enqueued through HttpCall, delivers its outcome to
 * a LinkCallbackAdapter subclass on the Android main looper. Recorder captures what the adapter's
 * onResponse, onSuccess and onOtherCustomError hooks receive. await polls Recorder's done flag
 * while idling the main looper so that posted callbacks can run. setUp points ServiceGenerator's
 * static base URL at a fresh LocalServer and tearDown clears it, so the URL never carries over
 * between tests. The tests cover a zero errno, a nonzero errno with and without screen handling,
 * and both HTTP and connection failures.
 */
package com.cydetec.lib.network.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.alliance.common.util.NetHeaderDataUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.stub.server.LocalServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

/**
 * A request of the project's BasicApi (agent/common/gps/log) reaches the stand-in server, and
 * HttpCall.enqueue hands its answer to LinkCallbackAdapter on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the network layer needs no program start
public class LinkCallbackAdapterTest {

    /** What a screen's anonymous adapter sees. */
    static class Recorder extends LinkCallbackAdapter<Result<Object>> {
        /**
         * Volatile so the polling loop in await sees the write made by whichever thread runs
         * onResponse.
         */
        volatile boolean done;
        Result<Object> result;
        Response<?> response;
        Throwable throwable;
        /**
         * Copied from the adapter's dataCorrect after super.onResponse has set it; true only for
         * the zero-errno answer in these tests.
         */
        boolean correct;
        boolean onMainThread;
        Result<Object> successBody;
        boolean customErrorAsked;
        /**
         * Returned from onOtherCustomError; true tells the adapter the screen dealt with the
         * error, and the second test then expects no toast.
         */
        private final boolean handleCustomError;

        Recorder(boolean handleCustomError) {
            super(RuntimeEnvironment.getApplication());
            this.handleCustomError = handleCustomError;
        }

        @Override
        public void onSuccess(Result<Object> body, HttpCall<?> call) {
            successBody = body;
        }

        @Override
        public boolean onOtherCustomError(Result result) {
            customErrorAsked = true;
            return handleCustomError;
        }

        @Override
        public void onResponse(Result<Object> result, Response<?> response, Throwable throwable) {
            // The super call runs first so that dataCorrect, any toast and onSuccess are settled
            // before the fields are captured. done is set last, so await never sees a half-filled
            // record.
            super.onResponse(result, response, throwable);
            this.result = result;
            this.response = response;
            this.throwable = throwable;
            this.correct = dataCorrect;
            this.onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // ServiceGenerator keeps the base URL statically, so every service created after this call
        // reaches this server.
        ServiceGenerator.setBaseUrl(server.url());
    }

    @After
    public void tearDown() {
        // Cleared so that a later test cannot send requests to this server after it is closed.
        ServiceGenerator.setBaseUrl(null);
        server.close();
    }

    private static void await(Recorder recorder) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds, before the assertion below reports a
        // missing callback.
        for (int i = 0; i < 1000 && !recorder.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", recorder.done);
    }

    /**
     * Builds a new call for each enqueue. The params map is sent as form fields, which the first
     * test reads back as request.form.
     */
    private static HttpCall<Result<Object>> logGps() {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", "121.47");
        params.put("latitude", "31.23");
        return ServiceGenerator.createService(BasicApi.class).logGPS(params);
    }

    @Test
    public void answerReachesTheCallbackOnTheMainThread() throws Exception {
        // errno 0 is the success path: dataCorrect becomes true and onSuccess receives the very
        // Result instance passed to onResponse.
        server.answer("POST", "agent/common/gps/log", "{\"errno\":0,\"error\":\"\",\"data\":{\"saved\":true}}");
        Recorder recorder = new Recorder(false);

        logGps().enqueue(recorder);
        await(recorder);

        assertTrue(recorder.onMainThread);
        assertTrue(recorder.correct);
        assertEquals(true, ((Map<?, ?>) recorder.result.data).get("saved"));
        assertSame(recorder.result, recorder.successBody);
        assertNull(recorder.throwable);
        assertNull(recorder.response); // the raw answer comes only with a failure
        LocalServer.Recorded request = server.lastRequest("agent/common/gps/log");
        assertEquals("POST", request.method);
        assertEquals("31.23", request.form.get("latitude"));
        assertEquals("android", request.header("Cydetec-Platform"));
        // the Link plug-in's header values (NetHeaderDataUtil) go with every request
        assertEquals(NetHeaderDataUtil.getUserAgent(), request.header("User-Agent"));
        assertEquals(NetHeaderDataUtil.getSSID(), request.header("Cydetec-Ssid"));
    }

    @Test
    public void serverErrorShowsItsMessageUnlessTheScreenHandlesIt() throws Exception {
        // A nonzero errno in a 200 answer. The adapter asks onOtherCustomError first, and when the
        // screen returns false it toasts the error text.
        server.answer("agent/common/gps/log", "{\"errno\":20001,\"error\":\"没有权限\",\"data\":null}");

        Recorder shown = new Recorder(false);
        logGps().enqueue(shown);
        await(shown);
        assertFalse(shown.correct);
        assertTrue(shown.customErrorAsked);
        assertEquals(20001, shown.result.errno);
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());

        // Reset so that the null check below sees only toasts from the handled call.
        ShadowToast.reset();
        Recorder handled = new Recorder(true);
        logGps().enqueue(handled);
        await(handled);
        assertFalse(handled.correct);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpFailureAndNetworkFailureReachTheFailurePath() throws Exception {
        // An HTTP 500 leaves result null and hands the raw Response to the callback, whose code is
        // checked.
        server.answer("POST", "agent/common/gps/log", 500, "{\"errno\":500,\"error\":\"boom\"}");
        Recorder http = new Recorder(false);
        logGps().enqueue(http);
        await(http);
        assertFalse(http.correct);
        assertNull(http.result);
        assertEquals(500, http.response.code());

        // The URL is kept before closing, so the next call targets an address where nothing
        // listens. The connect error arrives as an IOException, and the adapter still shows a
        // toast.
        String url = server.url();
        server.close();
        ServiceGenerator.setBaseUrl(url); // nothing listens there any more
        Recorder down = new Recorder(false);
        logGps().enqueue(down);
        await(down);
        assertFalse(down.correct);
        assertNotNull(down.throwable);
        assertTrue(down.throwable instanceof IOException);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
