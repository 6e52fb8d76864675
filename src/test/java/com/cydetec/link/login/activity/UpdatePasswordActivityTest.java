/*
 * Opens the password-change screen by its route as a signed-in user and submits three fields
 * through its complete button. The first test feeds inputs the screen must reject before any
 * request, checking the toast for each. The second lets a valid change reach the server, then
 * checks the posted form, the success toast and the move to login. submit fills the fields, clicks
 * and idles the main looper once, so checks that need no network call can assert right after.
 */
package com.cydetec.link.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cydetec.link.login.LoginTestEnv;
import com.cydetec.link.login.R;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing the password (lianjiaatom://login/modifyPassword): its rules, then the request. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    private Application app;
    private LocalServer server;
    /**
     * Built in setUp from the route's intent after sign-in, so it starts with a known user.
     */
    private UpdatePasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LoginTestEnv.start();
        // the user signed in as zhangsan, through the login screen
        UriConfig.setDomain(server.url());
        // The old password used in the tests is the one signed in with here.
        SignIn.signIn(server, "zhangsan", "Old#2024x", "{\"id\":\"1000000020001\",\"orgCode\":\"ORG1\","
                + "\"loginData\":{\"sign\":\"s-1\",\"ticketGrantingTicket\":{\"id\":\"TGT-1\"}}}", "{}");
        assertTrue(Router.create("lianjiaatom://login/modifyPassword").navigate(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        SignIn.forget();
        server.close();
    }

    private void submit(String oldPwd, String newPwd, String confirm) {
        ((EditText) activity.findViewById(R.id.et_input_old_password)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.et_input_new_password)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.et_confirm_new_password)).setText(confirm);
        activity.findViewById(R.id.tv_complete).performClick();
        // One idle runs the click's main-thread work; a network reply needs the polling in the
        // second test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusesShortSameOrMismatchedPasswords() {
        // Five characters, under the minimum the length message states.
        submit("Old#2024x", "short", "short");
        assertEquals(app.getString(R.string.password_can_not_less_than_eight), ShadowToast.getTextOfLatestToast());
        // A new password equal to the old one is refused with a different message.
        submit("Old#2024x", "Old#2024x", "Old#2024x");
        assertEquals(app.getString(R.string.passwords_not_equals), ShadowToast.getTextOfLatestToast());
        // The new password and its confirmation differ only in the last character.
        submit("Old#2024x", "New#2024xy", "New#2024xz");
        assertEquals(app.getString(R.string.two_password_not_equal), ShadowToast.getTextOfLatestToast());
        // None of the three attempts reached the server.
        assertNull(server.lastRequest("passport/password/modify.json"));
    }

    @Test
    public void sendsTheChangeAndReturnsToLogin() throws Exception {
        server.answer("POST", "passport/password/modify.json", "{\"errno\":0,\"error\":\"\",\"data\":null}");
        submit("Old#2024x", "New#2024xy", "New#2024xy");
        // Polls for about five seconds until the next activity is queued, which happens only after
        // the reply is handled.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        LocalServer.Recorded sent = server.lastRequest("passport/password/modify.json");
        assertNotNull(sent);
        assertEquals("zhangsan", sent.form.get("usercode"));
        // The form also carries type 1, and the user under lowercase usercode.
        assertEquals("1", sent.form.get("type"));
        assertEquals(app.getString(R.string.update_password_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
