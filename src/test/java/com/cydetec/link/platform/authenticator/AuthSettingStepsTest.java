/*
 * These tests walk the authenticator setup wizard, opened through its route with "index" 1 so its
 * pager starts on the SMS verify step. The verify step asks the server to send an SMS as soon as
 * it is shown, so the send answer is registered before the wizard opens. The tests then type into
 * and click the views of the pager's fragments, which page() finds by class. Progress is read from
 * the pager's current item, the countdown text, the toast and the requests the local server
 * recorded.
 */
package com.cydetec.link.platform.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.authenticator.fragment.AuthSettingPinFragment;
import com.cydetec.link.platform.authenticator.fragment.AuthSettingVerifyFragment;
import com.cydetec.link.platform.utils.SpInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** The authenticator setup's SMS verify step and PIN step, in the setup wizard that hosts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthSettingStepsTest extends AllianceTestBase {
    /**
     * Scans the fragment manager's fragments and returns the view of the first one of the given
     * class. It fails with the missing class's name rather than a null pointer, but the returned
     * view can still be null if that fragment has no view yet.
     */
    private static View page(AuthSettingActivity activity, Class<?> cls) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void verifyStepSendsTheSmsAndTheCodeThenThePinStepCreatesTheSecret() throws Exception {
        server.answer("authenticator/sms/send.json", "{\"errno\":0,\"data\":{}}");
        server.answer("authenticator/sms/verify.json", "{\"errno\":0,\"data\":{}}");
        // The secret's timestamp is the current time in seconds (milliseconds / 1000).
        server.answer("authenticator/secret/create.json", "{\"errno\":0,\"data\":{\"secret\":\"GEZDGNBVGY3TQOJQ\","
                + "\"timestamp\":" + (System.currentTimeMillis() / 1000) + "}}");
        Bundle extras = new Bundle();
        // Index 1 selects the verify page, as the assertion on the pager confirms.
        extras.putInt("index", 1);
        final AuthSettingActivity activity = AllianceTestSupport.open(AuthSettingActivity.class,
                "lianjiaatom://platform/authenticatorSetting", extras);
        final ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // shown, the verify step asks the server to send the SMS; its answer starts the countdown
        View verify = page(activity, AuthSettingVerifyFragment.class);
        final TextView send = verify.findViewById(R.id.tv_send);
        // "60s" appears only once the send answer has arrived and started the countdown.
        AllianceTestSupport.await(() -> send.getText().toString().startsWith("60s"));
        verify.findViewById(R.id.tv_commit).performClick();
        // Committing with an empty code field must not reach the server.
        assertNull(server.lastRequest("authenticator/sms/verify.json"));
        ((TextView) verify.findViewById(R.id.et_verification)).setText("4321");
        verify.findViewById(R.id.tv_commit).performClick();
        // A successful verify moves the pager on to item 2, the PIN step.
        AllianceTestSupport.await(() -> pager.getCurrentItem() == 2);
        assertEquals("4321", server.lastRequest("authenticator/sms/verify.json").form.get("code"));

        // Lets queued work finish so the PIN fragment has created its view before page() looks for
        // it.
        AllianceTestSupport.settle();
        View pin = page(activity, AuthSettingPinFragment.class);
        ((TextView) pin.findViewById(R.id.et_pin)).setText("12345");
        pin.findViewById(R.id.tv_commit).performClick();
        // A five-digit PIN is refused locally with the PIN hint toast, and no secret is requested.
        assertEquals(activity.getString(R.string.pl_authenticator_set_pin_hint), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("authenticator/secret/create.json"));

        ((TextView) pin.findViewById(R.id.et_pin)).setText("123456");
        pin.findViewById(R.id.tv_commit).performClick();
        // Six digits pass. The create answer finishes the wizard, after which the PIN sent, the
        // stored secret and the next screen are checked.
        AllianceTestSupport.await(activity::isFinishing);
        assertEquals("123456", server.lastRequest("authenticator/secret/create.json").form.get("pin"));
        assertEquals("GEZDGNBVGY3TQOJQ", SpInfoUtils.getAuthenticatorSecret());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthenticatorActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedSmsSendOffersToSendItAgain() throws Exception {
        // errno 1 marks the send as failed, which should turn the send label into the resend text
        // instead of a countdown.
        server.answer("authenticator/sms/send.json", "{\"errno\":1,\"error\":\"发送失败\",\"data\":null}");
        Bundle extras = new Bundle();
        extras.putInt("index", 1);
        AuthSettingActivity activity = AllianceTestSupport.open(AuthSettingActivity.class,
                "lianjiaatom://platform/authenticatorSetting", extras);
        final TextView send = page(activity, AuthSettingVerifyFragment.class).findViewById(R.id.tv_send);
        final String resend = activity.getString(R.string.pl_authenticator_verify_resend);
        AllianceTestSupport.await(() -> resend.equals(send.getText().toString()));

        // Re-registering the path replaces the failing answer, so the resend click gets a success
        // and the countdown starts again.
        server.answer("authenticator/sms/send.json", "{\"errno\":0,\"data\":{}}");
        send.performClick();
        AllianceTestSupport.await(() -> send.getText().toString().startsWith("60s"));
    }
}
