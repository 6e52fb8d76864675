package com.cydetec.common.vr.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cydetec.common.vr.R;
import com.cydetec.router2.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The VR tour screen, opened through its route as IntentUtil.jumpToVRWebActivity does. */
@RunWith(RobolectricTestRunner.class)
public class VrWebviewActivityTest {

    private VrWebviewActivity open(Bundle extras) {
        // The router is set up again in each call, so neither test depends on the other having run
        // first.
        Router.init(RuntimeEnvironment.getApplication());
        Intent intent = Router.create("lianjiaatom://vr/common/webview").with(extras)
                .getIntent(RuntimeEnvironment.getApplication());
        // Only builds the intent instead of navigating, so the test can check its target component
        // before starting the activity.
        assertEquals(VrWebviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VrWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheTourPage() {
        Bundle b = new Bundle();
        b.putString("key_url", "https://vr.example/house/1");
        VrWebviewActivity activity = open(b);
        WebView web = activity.findViewById(R.id.vr_webview);
        assertEquals("https://vr.example/house/1", Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.vr_error).getVisibility());
    }

    @Test
    public void withoutAddressSaysTheLinkIsInvalid() {
        VrWebviewActivity activity = open(new Bundle());
        WebView web = activity.findViewById(R.id.vr_webview);
        // With no key_url extra, nothing is loaded and the vr_error view becomes visible.
        assertNull(Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vr_error).getVisibility());
    }
}
