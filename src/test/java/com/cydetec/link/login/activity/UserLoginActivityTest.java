/*
 * Tests for the login screen under Robolectric, run against a local server that is started for
 * each test with one account registered. Each test opens the screen through the router, fills the
 * two fields and clicks the login button. Because server replies reach the screen asynchronously,
 * tests poll a condition while idling the main looper. Results are read from the session store
 * behind SpInfoUtils, from the latest toast and from the requests the server recorded. A
 * successful login first stores the token and opens the update screen for a result, and only that
 * result completes the login.
 */
package com.cydetec.link.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.cydetec.link.login.LoginTestEnv;
import com.cydetec.link.login.R;
import com.cydetec.link.login.update.AppUpdateDialog;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen: opened by its route, it sends the form to the server and shows the error path. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    /**
     * Account record the server returns for the registered user. Later assertions compare the
     * stored session against its token, usercode and id.
     */
    private static final String AGENT = "{\"id\":\"1000000020001\",\"name\":\"张三\",\"usercode\":\"zhangsan\","
            + "\"mobile\":\"13800000000\",\"cityCode\":\"110000\",\"cityName\":\"北京\",\"token\":\"tk-1\","
            + "\"loginData\":{\"sign\":\"sign-1\",\"ticketGrantingTicket\":{\"id\":\"TGT-1\"}}}";

    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LoginTestEnv.start();
        // Only this user and password pair is registered, so the tests that submit another
        // password get the server's login error.
        server.account("zhangsan", "Secret#2024", AGENT);
        // Location permission is granted before any screen is built, so every test starts with it
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // a later test's start finds none of what this one stored (session, update state)
        SignIn.forget();
        server.close();
    }

    /**
     * navigate starts the activity on the application, and Robolectric records that start without
     * creating the screen. getNextStartedActivity takes the recorded intent, and the screen is
     * then built from that same intent so whatever the router put in it reaches onCreate. setup
     * runs create, start and resume.
     */
    private UserLoginActivity openByRoute() {
        assertTrue(Router.create("lianjiaatom://login/login").navigate(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
    }

    /**
     * Sets the fields and clicks without idling, so the caller must idle or wait before checking
     * toasts or requests.
     */
    private void submit(UserLoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** Lets the server answer and the main thread deliver, until the condition holds (5 s at most). */
    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The condition is checked before each sleep, so a condition that already holds returns at
        // once. The loop runs at most 100 rounds of 50 ms, about 5 s. Running out of time does not
        // fail by itself; the assertions that follow report it. Idling the main looper runs the
        // tasks that deliver server replies.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensWithItsFormAndTheButtonFollowsTheFields() {
        UserLoginActivity activity = openByRoute();
        Button login = (Button) activity.findViewById(R.id.btn_login);
        assertNotNull(activity.findViewById(R.id.et_username));
        // With both fields empty the button starts disabled.
        assertFalse(login.isEnabled());
        ((EditText) activity.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) activity.findViewById(R.id.et_password)).setText("x");
        // A one-character password is enough: the button follows non-empty fields, not password
        // rules.
        assertTrue(login.isEnabled());
    }

    @Test
    public void emptyUsernameIsRefusedWithoutRequest() {
        UserLoginActivity activity = openByRoute();
        // A username of spaces counts as empty, so the screen shows the username prompt and sends
        // nothing.
        submit(activity, "  ", "Secret#2024");
        // Idling lets the toast posted by the click become the latest toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.username_input_prompt), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void emptyPasswordIsRefusedWithoutRequest() {
        UserLoginActivity activity = openByRoute();
        submit(activity, "zhangsan", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.password_input_prompt), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServerError() throws Exception {
        final UserLoginActivity activity = openByRoute();
        submit(activity, "zhangsan", "wrong-pass");
        // The wait ends when the server's error text is shown as a toast.
        waitFor(() -> LocalServer.LOGIN_ERROR.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(LocalServer.LOGIN_ERROR, ShadowToast.getTextOfLatestToast());
        // The recorded login form carries the user code, a ticket id and a pwd value that differs
        // from the typed text.
        LocalServer.Recorded sent = server.lastRequest(LocalServer.LOGIN_PATH);
        assertNotNull(sent);
        assertEquals("zhangsan", sent.form.get("userCode"));
        assertNotNull(sent.form.get("loginTicketId"));
        assertFalse("the password goes encrypted", "wrong-pass".equals(sent.form.get("pwd")));
        // A failed login stores no token, keeps the screen open and starts no other screen.
        assertNull(SpInfoUtils.getToken());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rightPasswordStoresTheSessionAndChecksForUpdates() throws Exception {
        final UserLoginActivity activity = openByRoute();
        submit(activity, "zhangsan", "Secret#2024");
        // The token is stored before the update screen is opened, so one more idle runs the start
        // that follows it.
        waitFor(() -> SpInfoUtils.getToken() != null);
        shadowOf(Looper.getMainLooper()).idle();

        org.robolectric.shadows.ShadowActivity.IntentForResult update = null;
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        // Drains every activity started for a result and keeps the last one aimed at
        // AppUpdateDialog. The null check skips intents without an explicit component.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() != null
                    && AppUpdateDialog.class.getName().equals(started.intent.getComponent().getClassName())) {
                update = started;
            }
        }
        assertNotNull("the update check opens after the login", update);
        assertEquals(BaseLoginActivity.REQUEST_CODE_UPGRADE, update.requestCode);
        assertEquals("tk-1", SpInfoUtils.getToken());
        assertEquals("zhangsan", SpInfoUtils.getUsername());
        // The typed password is kept in the session store exactly as entered.
        assertEquals("Secret#2024", SpInfoUtils.getPassword());
    }

    @Test
    public void afterTheUpdateCheckConfigsAreLoadedAndTheUserIsLoggedIn() throws Exception {
        // The config answers are loaded only after the update screen returns. The switchView flag
        // becomes the special-edition setting that is checked at the end.
        server.answer("GET", "common/index/config.json", "{\"errno\":0,\"data\":{\"switchView\":{\"IS_SEPCIAL_EDITION\":true}}}");
        server.answer("GET", "saasframework/api/index/config/search.json", "{\"errno\":0,\"data\":{}}");
        server.answer("GET", "saasframework/api/index/resource/search.json", "{\"errno\":0,\"data\":{}}");
        final UserLoginActivity activity = openByRoute();
        submit(activity, "zhangsan", "Secret#2024");
        waitFor(() -> SpInfoUtils.getToken() != null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = null;
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (AppUpdateDialog.class.getName().equals(started.intent.getComponent().getClassName())) {
                update = started.intent;
            }
        }
        assertNotNull(update);
        // The token is stored but the user is not yet marked logged in, because that waits for the
        // update screen's result.
        assertFalse(SpInfoUtils.isLogin());

        // The update screen answers "no update" (RESULT_CANCELED): the configs load, then home opens.
        shadowOf(activity).receiveResult(update, android.app.Activity.RESULT_CANCELED, null);
        // After the cancelled result the screen loads the configs and finishes, so finishing marks
        // the end of the login.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(SpInfoUtils.isLogin());
        assertEquals("1000000020001", SpInfoUtils.getAgentInfo().id);
        assertTrue(com.cydetec.link.login.utils.UIConfig.getInstance().isSpecialEdition());
        assertNotNull(server.lastRequest("saasframework/api/index/resource/search.json"));
    }

    @Test
    public void verificationCodeRequestShowsTheCodeField() throws Exception {
        // The login reply asks for a code: needCode 1, with smsToast and smsMsg. The test expects
        // smsToast in the code message view, sendMessage as a toast and securityCode filled into
        // the code field.
        server.answer("POST", LocalServer.LOGIN_PATH, "{\"errno\":0,\"data\":{\"needCode\":1,"
                + "\"smsToast\":\"验证码已发送至138****0000\",\"smsMsg\":{\"sendMessage\":\"验证码已发送\",\"securityCode\":\"2468\"}}}");
        final UserLoginActivity activity = openByRoute();
        // The code row stays hidden until a reply asks for it.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_auth_code).getVisibility());
        submit(activity, "zhangsan", "Secret#2024");
        waitFor(() -> activity.findViewById(R.id.ll_auth_code).getVisibility() == android.view.View.VISIBLE);

        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_auth_code).getVisibility());
        assertEquals("2468", ((EditText) activity.findViewById(R.id.et_auth_code)).getText().toString());
        assertEquals("验证码已发送至138****0000", ((android.widget.TextView) activity.findViewById(R.id.tv_auth_msg)).getText().toString());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertNull(SpInfoUtils.getToken());

        // With the code field shown, an empty code is refused before any request.
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText("");
        // The request count is taken before the click, so an unchanged count afterwards shows that
        // no request went out.
        int sent = server.requests().size();
        activity.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.login_auth_code_prompt), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests().size());
    }
}
