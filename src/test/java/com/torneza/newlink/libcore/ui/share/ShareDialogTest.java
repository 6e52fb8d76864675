/*
 * Opens the share dialog on a bare activity with a share bean holding title, text, url and image,
 * and drives it by clicking rows in its two RecyclerViews. show builds and shows the dialog, then
 * idles the looper so the lists lay out their rows. tapTool finds a tool row by its label and
 * clicks it. The tests check the number of channels and tools, copying the link, the
 * colleague-chat chooser, the QQ handler screen, a malformed url, and the SMS intent.
 */
package com.torneza.newlink.libcore.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.HostLibConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The share sheet of a house page: its channels, copying the link, and a bad link. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Before
    public void setUp() {
        // Sets up LibConfig before each dialog is built.
        HostLibConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Drains tasks left queued by the dialog so they do not run in the next test.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idling for up to a second lets both lists lay out their children, which tapTool and the
     * channel loop read through getChildCount.
     */
    private static ShareDialog show(Activity activity, String url) {
        ShareDialog dialog = new ShareDialog.Builder()
                .setContext(activity)
                .setShareBean(new ShareDialog.ShareToThirdAppBean("新盘推荐", "三室两厅", url, "http://img.example/a.jpg"))
                .build();
        dialog.show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return dialog;
    }

    /**
     * Compares the label of each laid-out row with the wanted string, clicks the first match and
     * drains the looper; if no row matches, it fails with the wanted label.
     */
    private static void tapTool(ShareDialog dialog, int textRes) {
        RecyclerView tools = dialog.findViewById(R.id.tool_item_list);
        String wanted = dialog.getContext().getString(textRes);
        for (int i = 0; i < tools.getChildCount(); i++) {
            TextView text = tools.getChildAt(i).findViewById(R.id.textview);
            // contentEquals compares against the CharSequence the TextView holds, whatever its
            // concrete type.
            if (wanted.contentEquals(text.getText())) {
                tools.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no tool " + wanted);
    }

    @Test
    public void showsAllChannelsAndCopiesTheLink() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareDialog dialog = show(activity, "https://m.example.com/loupan/p_1.html");
        assertTrue(dialog.isShowing());

        RecyclerView share = dialog.findViewById(R.id.share_item_list);
        RecyclerView tools = dialog.findViewById(R.id.tool_item_list);
        // The sheet offers 5 share channels and 3 tools.
        assertEquals(5, share.getAdapter().getItemCount());
        assertEquals(3, tools.getAdapter().getItemCount());

        // Copy link puts the url on the clipboard as the first item of the primary clip and shows
        // the success toast.
        tapTool(dialog, R.string.copy_link);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.example.com/loupan/p_1.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.save_to_clipbroad_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With link sharing enabled, the chat tool starts an intent whose id extra is
     * ChatRelayListActivity and whose bundle holds a card string with the title and the url.
     */
    @Test
    public void theColleagueShareHandsThePagesLinkCardToTheChooser() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareDialog dialog = new ShareDialog.Builder().setContext(activity).setSupportShareLink(true)
                .setShareBean(new ShareDialog.ShareToThirdAppBean("新盘推荐", "三室两厅", "https://m.example.com/p_1.html", "http://img.example/a.jpg"))
                .build();
        dialog.show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapTool(dialog, R.string.im);
        // The intent is started from the application context, so it is read from the application's
        // shadow rather than the activity's.
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ChatRelayListActivity", chooser.getStringExtra("id"));
        String card = chooser.getBundleExtra("data").getString("data");
        assertTrue(card, card.contains("新盘推荐") && card.contains("https://m.example.com/p_1.html"));
    }

    @Test
    public void qqShareGoesThroughItsHandlerScreen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareDialog dialog = show(activity, "https://m.example.com/loupan/p_1.html");
        RecyclerView share = dialog.findViewById(R.id.share_item_list);
        String qq = activity.getString(R.string.qq);
        // Clicks every row labelled with the qq string; if none matches, nothing is clicked and
        // the intent checks below fail.
        for (int i = 0; i < share.getChildCount(); i++) {
            if (qq.contentEquals(((TextView) share.getChildAt(i).findViewById(R.id.textview)).getText())) {
                share.getChildAt(i).performClick();
            }
        }
        // The handler screen receives the url and the QQ share type as extras.
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareQQHandlerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.example.com/loupan/p_1.html", intent.getStringExtra(ShareQQHandlerActivity.KEY_URL));
        assertEquals(ShareQQHandlerActivity.TYPE_QQ, intent.getIntExtra(ShareQQHandlerActivity.KEY_TYPE, -1));

        // No QQ on this device: the SDK stand-in answers "cancelled"; QQ's answer closes the screen.
        org.robolectric.android.controller.ActivityController<ShareQQHandlerActivity> qqScreen =
                Robolectric.buildActivity(ShareQQHandlerActivity.class, intent).setup();
        assertEquals(activity.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
        // onActivityResult is reached by reflection with request code 10103, RESULT_CANCELED and
        // null data, and the screen is expected to finish afterwards.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(qqScreen.get(), "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 10103),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_CANCELED),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent.class, null));
        assertTrue(qqScreen.get().isFinishing());
    }

    /**
     * A url that does not parse as a link gives the url-error toast instead of opening the
     * browser.
     */
    @Test
    public void aBadLinkIsNotOpenedInTheBrowser() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareDialog dialog = show(activity, "not a link");
        tapTool(dialog, R.string.open_in_browser);
        assertEquals(activity.getString(R.string.share_url_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * When an SMS bean names a phone, the sms tool starts ACTION_SENDTO with that phone in the
     * data.
     */
    @Test
    public void anSmsShareToAPhoneNamesItsRecipient() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareDialog dialog = new ShareDialog.Builder().setContext(activity)
                .setShareBean(new ShareDialog.ShareToThirdAppBean("新盘推荐", "三室两厅", "https://m.example.com/p_1.html", "http://img.example/a.jpg"))
                .setSmsBean(new ShareDialog.ShareToSmsBean("新盘推荐 https://m.example.com/p_1.html", "13900000077"))
                .build();
        dialog.show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapTool(dialog, R.string.sms);
        android.content.Intent sms = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SENDTO, sms.getAction());
        // The data is the phone appended to the smsto: scheme.
        assertEquals("smsto:13900000077", sms.getDataString());
    }
}
