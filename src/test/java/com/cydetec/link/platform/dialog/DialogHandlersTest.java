/*
 * Tests the platform's dialog chain. Each test builds a handler on a plain Activity, registers a
 * next-listener that sets `next[0]`, and calls `executeShowDialog`. It then checks the dialog or
 * page shown and that the chain moves on. The server replies are stubbed per endpoint. The shared
 * `DialogControlHelper` singleton has `onDestroy` called around every test, so no test starts from
 * another's helper state. The helper test adds a tab's popups and checks that closing one brings
 * up the next.
 */
package com.cydetec.link.platform.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.DialogItemVo;
import com.cydetec.alliance.common.model.TabDialogsVo;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.exam.OpenCityExamActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import com.cydetec.alliance.AllianceAppTestBase;

/** The platform's dialog chain: each handler shows its dialog from the server's or the config's data, then passes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogHandlersTest extends AllianceAppTestBase {
    /**
     * A fresh plain Activity is built for each test in `setUp`.
     */
    private Activity activity;
    /**
     * A one-element array lets the lambdas set the flag. True means the handler has asked for the
     * next dialog.
     */
    private final boolean[] next = new boolean[1];

    @Before
    public void setUp() throws Exception {
        DialogControlHelper.getInstance().onDestroy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        DialogControlHelper.getInstance().onDestroy();
    }

    /**
     * Generic, so the handler keeps its own type for the chained `executeShowDialog` call.
     */
    private <T extends DialogHandler> T chained(T handler) {
        handler.setOnShowNextDialogListener(() -> next[0] = true);
        return handler;
    }

    /**
     * Builds the item from JSON, so each test sets fields by their wire names.
     */
    private static DialogItemVo item(String json) {
        return new Gson().fromJson(json, DialogItemVo.class);
    }

    /**
     * Uses the framework (`android.app`) fragment manager. It first runs pending transactions and
     * idles the looper so a `show` commit has landed. Then it looks the fragment up by simple
     * class name, which gives null if nothing was shown.
     */
    private DialogFragment shown(Class<?> type) {
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    @Test
    public void configuredPicturePopupShowsAndItsCloseMovesOn() throws Exception {
        // `screenType` 0 with `closeButton` 1 yields the single-picture popup checked below.
        chained(new ConfigDialogHandler(activity, item("{\"screenType\":0,\"code\":\"p1\",\"closeButton\":1,"
                + "\"imageUrl\":\"http://127.0.0.1/pop.png\"}"))).executeShowDialog();
        DialogFragment picture = shown(SinglePictureDialogFragment.class);
        assertNotNull(picture);
        assertTrue(picture.getDialog().isShowing());
        // the only way out of the popup shows its sign
        assertNotNull(((android.widget.ImageView) picture.getDialog().findViewById(R.id.iv_close)).getDrawable());
        // Tapping close is what advances the chain, checked after the looper idles.
        picture.getDialog().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next[0]);
    }

    @Test
    public void configuredRichTextPopupConfirmsOnTheServer() throws Exception {
        // The confirm endpoint replies with error code 20001 and a message, so the test can check
        // that the message is still toasted.
        server.answer("saasframework/api/popUp/confirm.json", "{\"errno\":20001,\"error\":\"弹窗已下线\"}");
        // `screenType` 1 yields the rich-text popup, and `buttonName` becomes its button text. The
        // content is URL-encoded.
        chained(new ConfigDialogHandler(activity, item("{\"screenType\":1,\"code\":\"r1\",\"buttonName\":\"知道了\","
                + "\"actionUrlObliged\":0,\"content\":\"%3Cp%3E%E6%96%B0%E5%8A%9F%E8%83%BD%3C%2Fp%3E\"}"))).executeShowDialog();
        DialogFragment richText = shown(RichTextDialogFragment.class);
        assertNotNull(richText);
        android.widget.TextView button = richText.getDialog().findViewById(R.id.btn_sure);
        assertEquals("知道了", button.getText().toString());
        button.performClick();
        // The confirm request is sent in the background and carries the item's code, "r1".
        AllianceTestSupport.await(() -> server.lastRequest("saasframework/api/popUp/confirm.json") != null);
        assertEquals("r1", server.lastRequest("saasframework/api/popUp/confirm.json").form.get("code"));
        // The chain has already moved on, without waiting for the server's reply.
        assertTrue(next[0]);
        // the dialog closed without waiting; the server's refusal still shows when it arrives
        AllianceTestSupport.await(() -> "弹窗已下线".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void protocolToReadIsOfferedOtherwiseSkipped() throws Exception {
        // `needShow` true, with a title and url, makes the handler offer a `MyAlertDialog`.
        server.answer("sa/saas/agreement/result.json", "{\"errno\":0,\"data\":{\"needShow\":true,\"title\":\"平台规则\","
                + "\"url\":\"http://127.0.0.1/rule.html\"}}");
        chained(new ProtocalDialogHandler(activity)).executeShowDialog();
        AllianceTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismissing the alert advances the chain.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next[0]);

        // Clears the flag and the shadow's dialog record so that the second half starts from
        // nothing.
        next[0] = false;
        ShadowDialog.reset();
        // With `needShow` false, no dialog may appear, and the chain still moves on.
        server.answer("sa/saas/agreement/result.json", "{\"errno\":0,\"data\":{\"needShow\":false}}");
        chained(new ProtocalDialogHandler(activity)).executeShowDialog();
        AllianceTestSupport.await(() -> next[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void examNotPassedOpensTheExamPage() throws Exception {
        // `open` true with `enter` false sends the user to the exam page, passing `desc` inside
        // the "data" extra.
        server.answer("sa/saas/exam/detail.json", "{\"errno\":0,\"data\":{\"open\":true,\"enter\":false,\"desc\":\"请先完成考试\"}}");
        chained(new OpenCityExamDialogHandler(activity)).executeShowDialog();
        final Intent[] started = new Intent[1];
        // The start may be recorded on the application or on the activity, so both are polled. The
        // assignment inside the condition keeps the intent that was found.
        AllianceTestSupport.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(OpenCityExamActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getStringExtra("data").contains("请先完成考试"));
    }

    @Test
    public void examPassedMovesOn() throws Exception {
        // `enter` true means no page is opened, the chain moves on, and the stored enter
        // permission reads true.
        server.answer("sa/saas/exam/detail.json", "{\"errno\":0,\"data\":{\"open\":true,\"enter\":true}}");
        chained(new OpenCityExamDialogHandler(activity)).executeShowDialog();
        AllianceTestSupport.await(() -> next[0]);
        assertNotNull(server.lastRequest("sa/saas/exam/detail.json"));
        assertTrue(com.cydetec.link.platform.utils.SpInfoUtils.getEnterPermission());
    }

    @Test
    public void helperShowsATabsPopupsOneAfterTheOther() throws Exception {
        // The tab code "home" is the key the popups are added under and later shown by.
        TabDialogsVo tab = new TabDialogsVo();
        tab.tabResourceCode = "home";
        tab.popUpList = Arrays.asList(item("{\"screenType\":0,\"code\":\"a\",\"closeButton\":1}"),
                item("{\"screenType\":1,\"code\":\"b\",\"buttonName\":\"好的\",\"actionUrlObliged\":1}"));
        DialogControlHelper helper = DialogControlHelper.getInstance();
        helper.addConfigDialogs(activity, tab);
        helper.showDialog("home");
        DialogFragment first = shown(SinglePictureDialogFragment.class);
        assertNotNull(first);
        // Closing the first popup should bring up the second, the rich-text one, without another
        // `showDialog` call.
        first.getDialog().findViewById(R.id.iv_close).performClick();
        DialogFragment second = shown(RichTextDialogFragment.class);
        assertNotNull("the second popup follows the first", second);
        assertTrue(second.getDialog().isShowing());
    }

    @Test
    public void updateDialogIsShownAndItsDismissMovesOn() throws Exception {
        chained(new UpdateDialogHandler(activity)).executeShowDialog();
        // The update handler starts `AppUpdateDialog` as an activity, with `isManual` set to true.
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.cydetec.link.login.update.AppUpdateDialog.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("isManual", false));
        // Posting the dismiss event on the plugin event bus is what moves the chain on.
        com.cydetec.alliance.common.util.PluginEventBusUtil.post(new com.cydetec.alliance.common.event.AppUpdateDialogDismissEvent());
        AllianceTestSupport.await(() -> next[0]);
    }
}
