/*
 * Drives the login module's secondary screens against a local HTTP server. Each test registers
 * canned JSON answers, opens a screen by route or by intent, and clicks its views. It then asserts
 * on the next started activity, a toast, a dialog or the request the server recorded. Replies
 * arrive off the main thread, so waitFor alternates short sleeps with draining the main looper
 * until a condition holds. Stored accounts are written directly through SPManager and SpInfoUtils
 * instead of through the server.
 */
package com.cydetec.link.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.link.login.LoginTestEnv;
import com.cydetec.link.login.R;
import com.cydetec.link.login.model.MultiAccountVo;
import com.cydetec.link.login.receiver.AppEventReceiver;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.link.platform.web.CommonWebViewActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The login module's other screens: agreement, forgotten password, accounts, open-screen ad, logout receiver. */
@RunWith(RobolectricTestRunner.class)
public class LoginSideScreensTest {

    private Application app;
    /**
     * Started fresh in setUp by LoginTestEnv, which also points the network layer at its URL;
     * closed in tearDown.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LoginTestEnv.start();
        // Granted before any screen is created, so screens see the permission as held from their
        // first lifecycle step.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        SignIn.forget();
        server.close();
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds, idling the main looper after
     * each sleep so callbacks posted from network threads run. On timeout it returns silently,
     * leaving the following assertions to report the failure.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unsignedAgreementIsShownAndSigned() throws Exception {
        // Registers the account with its password and user JSON on the server; the login answer
        // registered next replaces the normal reply.
        server.account("zhangsan", "Secret#2024", "{\"id\":\"1\"}");
        // The login endpoint answers with a nonzero errno, which the test expects to route the
        // user to the agreement screen for a result.
        server.answer("POST", LocalServer.LOGIN_PATH, "{\"errno\":39005,\"error\":\"请先签署协议\",\"data\":null}");
        server.answer("GET", "passport/protocol/show.json",
                "{\"errno\":0,\"data\":{\"title\":\"用户协议\",\"version\":\"v2\",\"serialNum\":\"NO.7\",\"content\":\"协议正文\"}}");
        server.answer("POST", "passport/protocol/sign.json", "{\"errno\":0,\"data\":null}");

        assertTrue(Router.create("lianjiaatom://login/login").navigate(app));
        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("Secret#2024");
        login.findViewById(R.id.btn_login).performClick();
        // The agreement screen is started for a result. The condition peeks rather than takes, so
        // the intent stays queued for the get that follows.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null
                && LoginAgreementActivity.class.getName().equals(shadowOf(login).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent toAgreement = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(LoginAgreementActivity.class.getName(), toAgreement.getComponent().getClassName());
        // The username typed on the login screen travels as the id extra.
        assertEquals("zhangsan", toAgreement.getStringExtra("id"));

        // Building the screen from the same intent lets it read the id and request the agreement
        // text.
        final LoginAgreementActivity agreement = Robolectric.buildActivity(LoginAgreementActivity.class, toAgreement).setup().get();
        waitFor(() -> "协议正文".contentEquals(((TextView) agreement.findViewById(R.id.tv_content)).getText()));
        assertEquals("NO.7", ((TextView) agreement.findViewById(R.id.tv_serial_num)).getText().toString());
        // The agreement request carries the user as the userCode query parameter.
        assertEquals("zhangsan", server.lastRequest("passport/protocol/show.json").query.get("userCode"));

        agreement.findViewById(R.id.tv_agree).performClick();
        // Agreeing is expected to post the sign request and finish with RESULT_OK.
        waitFor(agreement::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        assertEquals("zhangsan", server.lastRequest("passport/protocol/sign.json").form.get("userCode"));
    }

    @Test
    public void forgottenPasswordFindsTheMobileOrShowsTheError() throws Exception {
        server.answer("GET", "passport/password/mobile.json", "{\"errno\":0,\"data\":{\"mobile\":\"138****0000\"}}");
        final ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent(app, ForgetPasswordActivity.class)).setup().get();
        // The screen opens on the account-input step.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lib_account_info_layout).getVisibility());
        ((EditText) screen.findViewById(R.id.et_system_number)).setText("zhangsan");
        screen.findViewById(R.id.tv_next_step_1).performClick();
        // A successful lookup moves the screen to the confirmation step, showing the masked mobile
        // from the reply.
        waitFor(() -> screen.findViewById(R.id.lib_id_confirmation_layout).getVisibility() == View.VISIBLE);
        assertEquals("138****0000", ((TextView) screen.findViewById(R.id.tv_mobile_number)).getText().toString());
        // The key here is lowercase usercode, unlike the agreement's userCode.
        assertEquals("zhangsan", server.lastRequest("passport/password/mobile.json").query.get("usercode"));

        // The answer is replaced before a second screen is built, so the same endpoint now returns
        // an error.
        server.answer("GET", "passport/password/mobile.json", "{\"errno\":20001,\"error\":\"账号不存在\",\"data\":null}");
        final ForgetPasswordActivity again = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent(app, ForgetPasswordActivity.class)).setup().get();
        ((EditText) again.findViewById(R.id.et_system_number)).setText("nobody");
        again.findViewById(R.id.tv_next_step_1).performClick();
        // The server's error text is expected as the toast, and the screen stays on the account
        // step.
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, again.findViewById(R.id.lib_account_info_layout).getVisibility());
    }

    @Test
    public void tooFrequentCodeRequestsShowTheMinutesLeft() throws Exception {
        server.answer("GET", "passport/password/mobile.json", "{\"errno\":0,\"data\":{\"mobile\":\"138****0000\"}}");
        // The SMS request is answered with errno 1238712, for which the test expects a confirm
        // dialog.
        server.answer("POST", "passport/password/sms.json", "{\"errno\":1238712,\"error\":\"发送过于频繁\",\"data\":null}");
        final ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent(app, ForgetPasswordActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_system_number)).setText("zhangsan");
        screen.findViewById(R.id.tv_next_step_1).performClick();
        waitFor(() -> screen.findViewById(R.id.lib_id_confirmation_layout).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tv_get_sms_verify_code).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
        // Confirming the dialog is expected to start a countdown shown in the code field.
        ShadowDialog.getLatestDialog().findViewById(com.cydetec.alliance.common.R.id.btn_sure).performClick();
        // A minute of looper time lets the posted countdown updates reach the field; the assertion
        // only needs the text to contain 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        EditText code = screen.findViewById(R.id.et_ems_confirm_number);
        assertTrue(code.getText().toString(), code.getText().toString().contains("60"));
    }

    @Test
    public void aFailedCodeSendLetsTheCodeBeAskedAgain() throws Exception {
        server.answer("GET", "passport/password/mobile.json", "{\"errno\":0,\"data\":{\"mobile\":\"138****0000\"}}");
        // A different error code, which the test expects to surface as a toast with the server's
        // text.
        server.answer("POST", "passport/password/sms.json", "{\"errno\":20003,\"error\":\"短信发送失败\",\"data\":null}");
        final ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent(app, ForgetPasswordActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_system_number)).setText("zhangsan");
        screen.findViewById(R.id.tv_next_step_1).performClick();
        waitFor(() -> screen.findViewById(R.id.lib_id_confirmation_layout).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tv_get_sms_verify_code).performClick();
        waitFor(() -> "短信发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("短信发送失败", ShadowToast.getTextOfLatestToast());
        // After the failed send the button stays enabled, so the code can be asked for again.
        assertTrue(screen.findViewById(R.id.tv_get_sms_verify_code).isEnabled());
    }

    @Test
    public void dunnoAccountLinkOpensTheHelpPageFullScreen() {
        assertTrue(Router.create("lianjiaatom://login/login").navigate(app));
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Forget-password is started for a result, so its intent is taken from the login
        // activity's shadow, not the application's.
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        forget.findViewById(R.id.tv_dunno_account_info).performClick();
        // The help link starts the web activity directly, not for a result.
        Intent toPage = shadowOf(forget).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), toPage.getComponent().getClassName());
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, toPage).setup().get();
        // Idling lets the web fragment be added and inflated before its title view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // full screen with no title given: the page shows no title view
        View title = page.getSupportFragmentManager().findFragmentByTag("CommonWebViewFragment").getView()
                .findViewById(com.cydetec.common.browser.R.id.tv_title);
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void storedAccountsAreListedAndAnotherCanLogIn() {
        // Each account is saved in its own SPManager store, named with the username as suffix,
        // under key data.
        for (String name : Arrays.asList("zhangsan", "lisi")) {
            MultiAccountVo vo = new MultiAccountVo();
            vo.username = name;
            vo.password = "pw";
            SPManager.getInstance("account_" + name).save("data", vo);
        }
        // The suffix list gives the order in which the management screen reads the accounts.
        SpInfoUtils.setMultiAccountSuffix(Arrays.asList("zhangsan", "lisi"));

        assertTrue(Router.create("lianjiaatom://login/multiAccount").navigate(app));
        MultiAccountManageActivity screen = Robolectric.buildActivity(MultiAccountManageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.multi_account_recyclerview);
        // Measure and layout give the RecyclerView a size so its rows are bound; getChildAt in the
        // next test relies on this.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());

        // The more entry is expected to open the login screen with clear_password set.
        screen.findViewById(R.id.multi_account_more_container).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("clear_password", false));
    }

    @Test
    public void anAccountIsDeletedWhenAnEarlierOneHasNoStoredData() {
        // Only the second account is saved; the first suffix has no stored data.
        MultiAccountVo vo = new MultiAccountVo();
        vo.username = "lisi";
        vo.password = "pw";
        SPManager.getInstance("account_lisi").save("data", vo);
        SpInfoUtils.setMultiAccountSuffix(Arrays.asList("zhangsan", "lisi"));

        assertTrue(Router.create("lianjiaatom://login/multiAccount").navigate(app));
        MultiAccountManageActivity screen = Robolectric.buildActivity(MultiAccountManageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.multi_account_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Only the account with data is listed, so one item shows although two suffixes are
        // stored.
        assertEquals(1, list.getAdapter().getItemCount());

        // Deleting the only row and confirming leaves an empty list; the suffix list then keeps
        // just the entry that had no data.
        list.getChildAt(0).findViewById(R.id.tv_account_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.cydetec.alliance.common.R.id.btn_sure).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("zhangsan"), SpInfoUtils.getMultiAccountSuffix());
    }

    @Test
    public void splashShowsAStoredAdThenSkipsOn() throws Exception {
        // Requests built from UriConfig's domain go to the local server as well.
        UriConfig.setDomain(server.url());
        // Signs in with a user JSON carrying a sign and a ticket, so the ad is fetched as a
        // signed-in user.
        SignIn.signIn(server, "zhangsan", "Secret#2024", "{\"id\":\"42\",\"orgCode\":\"ORG\",\"cityCode\":\"110000\","
                + "\"loginData\":{\"sign\":\"s-42\",\"ticketGrantingTicket\":{\"id\":\"TGT-42\"}}}", "{}");
        // The ad is stored with a countdown of 3, which the skip label is expected to show.
        LoginTestEnv.downloadStartAd(server, 3);
        // the splash that downloaded it shows it after its delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Other activities may be queued before the ad screen, so the loop discards intents until
        // one targets StartAdActivity or the queue is empty.
        Intent toAd = shadowOf(app).getNextStartedActivity();
        while (toAd != null && !StartAdActivity.class.getName().equals(toAd.getComponent().getClassName())) {
            toAd = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("a logged-in user with a stored ad sees it", toAd);

        StartAdActivity adScreen = Robolectric.buildActivity(StartAdActivity.class, toAd).setup().get();
        assertEquals(View.VISIBLE, adScreen.findViewById(R.id.rl_skip).getVisibility());
        // The skip label is the formatted string with the stored countdown, 3.
        assertEquals(app.getString(R.string.ad_skip_timer, 3), ((TextView) adScreen.findViewById(R.id.tv_skip)).getText().toString());
        adScreen.findViewById(R.id.rl_skip).performClick();
        assertTrue(adScreen.isFinishing());
    }

    @Test
    public void forcedLogoutBroadcastOpensLoginWithTheMessage() {
        // The receiver is called directly with the logout action, a message padded with spaces and
        // a numeric info extra.
        Intent logout = new Intent("com.cydetec.alliance.logout");
        logout.putExtra("data", " 账号在其他设备登录 ");
        logout.putExtra("info", 91004);
        new AppEventReceiver().onReceive(app, logout);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        // The message arrives trimmed, as the DIALOG_MSG extra.
        assertEquals("账号在其他设备登录", next.getStringExtra("DIALOG_MSG"));

        Robolectric.buildActivity(UserLoginActivity.class, next).setup();
        // The login screen built from that intent is expected to show the message in a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
