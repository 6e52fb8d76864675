package com.cydetec.lib.network.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.stub.server.LocalServer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** HttpCall.enqueue hands the stand-in server's answers to LinkCallbackAdapter on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the network layer needs no program start
public class LinkCallbackAdapterTest {

    interface DetailApi {
        @GET("user/detail.json")
        HttpCall<Result<Agent>> getDetail(@Query("ucId") String ucId);
    }

    static class Agent {
        String id;
        String name;
    }

    /** What a screen's anonymous adapter sees. */
    static class Recorder extends LinkCallbackAdapter<Result<Agent>> {
        volatile boolean done;
        Result<Agent> result;
        Response<?> response;
        Throwable throwable;
        boolean correct;
        boolean onMainThread;
        Result<Agent> successBody;
        boolean customErrorAsked;
        private final boolean handleCustomError;

        Recorder(boolean handleCustomError) {
            super(RuntimeEnvironment.getApplication());
            this.handleCustomError = handleCustomError;
        }

        @Override
        public void onSuccess(Result<Agent> body, HttpCall<?> call) {
            successBody = body;
        }

        @Override
        public boolean onOtherCustomError(Result result) {
            customErrorAsked = true;
            return handleCustomError;
        }

        @Override
        public void onResponse(Result<Agent> result, Response<?> response, Throwable throwable) {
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
        ServiceGenerator.setBaseUrl(server.url());
    }

    @After
    public void tearDown() {
        ServiceGenerator.setBaseUrl(null);
        server.close();
    }

    private static void await(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 1000 && !recorder.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", recorder.done);
    }

    @Test
    public void answerReachesTheCallbackOnTheMainThread() throws Exception {
        server.answer("user/detail.json", "{\"errno\":0,\"error\":\"\",\"data\":{\"id\":\"1000\",\"name\":\"张三\"}}");
        Recorder recorder = new Recorder(false);

        ServiceGenerator.createService(DetailApi.class).getDetail("1000").enqueue(recorder);
        await(recorder);

        assertTrue(recorder.onMainThread);
        assertTrue(recorder.correct);
        assertEquals("张三", recorder.result.data.name);
        assertSame(recorder.result, recorder.successBody);
        assertNull(recorder.throwable);
        assertEquals("1000", server.lastRequest("user/detail.json").query.get("ucId"));
    }

    @Test
    public void serverErrorShowsItsMessageUnlessTheScreenHandlesIt() throws Exception {
        server.answer("user/detail.json", "{\"errno\":20001,\"error\":\"没有权限\",\"data\":null}");

        Recorder shown = new Recorder(false);
        ServiceGenerator.createService(DetailApi.class).getDetail("1").enqueue(shown);
        await(shown);
        assertFalse(shown.correct);
        assertTrue(shown.customErrorAsked);
        assertEquals(20001, shown.result.errno);
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        Recorder handled = new Recorder(true);
        ServiceGenerator.createService(DetailApi.class).getDetail("1").enqueue(handled);
        await(handled);
        assertFalse(handled.correct);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpFailureAndNetworkFailureReachTheFailurePath() throws Exception {
        server.answer("GET", "user/detail.json", 500, "{\"errno\":500,\"error\":\"boom\"}");
        Recorder http = new Recorder(false);
        ServiceGenerator.createService(DetailApi.class).getDetail("1").enqueue(http);
        await(http);
        assertFalse(http.correct);
        assertNull(http.result);
        assertEquals(500, http.response.code());

        AtomicReference<String> url = new AtomicReference<>(server.url());
        server.close();
        ServiceGenerator.setBaseUrl(url.get());
        Recorder down = new Recorder(false);
        ServiceGenerator.createService(DetailApi.class).getDetail("1").enqueue(down);
        await(down);
        assertFalse(down.correct);
        assertNotNull(down.throwable);
        assertTrue(down.throwable instanceof IOException);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
