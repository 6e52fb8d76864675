/*
 * Renders a weex page from a protocol string of the form ljwx@//host/bundle.js@h5-url, with the
 * bundle served by a local stub server. A subclass records whether loading succeeded or which H5
 * URL it fell back to, while still calling the base behaviour. The open helper adds the fragment
 * and polls until either flag is set. The tests cover a served bundle, a server error and a
 * protocol with no bundle part.
 */
package com.cydetec.common.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.weex.bean.BaseButtonBean;
import com.cydetec.common.weex.callback.CommonWeexBridgeCallBack;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A weex page (protocol ljwx@//host/bundle.js@h5-url): the fragment downloads the JS bundle from the server and renders it, or falls back to H5. */
@RunWith(RobolectricTestRunner.class)
public class BaseWeexFragmentTest {

    public static class PageFragment extends BaseWeexFragment {
        /**
         * loaded and failedH5 are written only by the overridden callbacks; the polling loop stops
         * as soon as either is set.
         */
        boolean loaded;
        String failedH5;

        @Override
        protected void onLoadWeexSuccess() {
            super.onLoadWeexSuccess();
            loaded = true;
        }

        @Override
        protected void onLoadWeexFailed(String h5url) {
            super.onLoadWeexFailed(h5url);
            failedH5 = h5url;
        }

        @Override
        protected void onClickRightButton(@NonNull BaseButtonBean b) {
        }

        @Override
        protected CommonWeexBridgeCallBack initCommonWeexBridgeCallBack() {
            // No common bridge callback is supplied; the tests here do not reach it.
            return null;
        }
    }

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private PageFragment open(String bundlePath) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString(CommonWeexSdk.PAGE_NAME, "house_detail");
        args.putString(CommonWeexSdk.WEEX_PROTOCOL, "ljwx@" + server.url().substring("http:".length()) + bundlePath + "@http://m.example/h5/house");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Downloading happens off the test thread, so the loop sleeps and drains the main looper,
        // giving up after 400 rounds of 50 ms, about twenty seconds.
        for (int i = 0; i < 400 && !fragment.loaded && fragment.failedH5 == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }

    @Test
    public void bundleFromServerIsRendered() throws Exception {
        // Answered without the query string; the request below carries ?id=1 and is still expected
        // to be served.
        server.answer("GET", "weex/house.js", 200, "{\"bundle\":1}");
        PageFragment fragment = open("weex/house.js?id=1");

        assertTrue(fragment.loaded);
        assertNull(fragment.failedH5);
        View root = fragment.getView();
        ViewGroup container = (ViewGroup) root.findViewById(R.id.weex_container);
        assertEquals(1, container.getChildCount());
        // The rendered view is expected to be a single TextView whose text is the PAGE_NAME
        // argument, and the progress bar must be hidden once rendering is done.
        assertEquals("house_detail", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.weex_progress_bar).getVisibility());
        assertEquals("GET", server.lastRequest("weex/house.js").method);
    }

    @Test
    public void serverErrorFallsBackToH5() throws Exception {
        server.answer("GET", "weex/broken.js", 500, "{}");
        PageFragment fragment = open("weex/broken.js");

        assertEquals("http://m.example/h5/house", fragment.failedH5);
        // On a server error, the fragment reports the protocol's H5 part and adds nothing to the
        // weex container.
        assertEquals(0, ((ViewGroup) fragment.getView().findViewById(R.id.weex_container)).getChildCount());
    }

    @Test
    public void aProtocolWithoutABundleFallsBackToH5AndBackDoesNotCrash() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString(CommonWeexSdk.PAGE_NAME, "house_detail");
        // The bundle part between the two @ signs is empty. The fallback is checked right after
        // commitNow with no wait, so it must happen synchronously.
        args.putString(CommonWeexSdk.WEEX_PROTOCOL, "ljwx@@http://m.example/h5/house");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("http://m.example/h5/house", fragment.failedH5);

        fragment.getView().findViewById(R.id.btn_back).performClick();
        // After the back button has been clicked, onBackPress must still run and return true.
        assertTrue(fragment.onBackPress());
    }
}
