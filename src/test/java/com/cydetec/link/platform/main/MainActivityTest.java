/*
 * Tests MainActivity under Robolectric after the sign-in done by SignedInTestBase, which loads the
 * index config this class hands it through indexConfig. The tabs field chooses between the full
 * CONFIG and a bare tab list, so a test that sets it must sign out and in again before opening the
 * activity. Each test opens the activity by route through AllianceTestSupport.open, with optional
 * extras, and settles pending work before reading tabs, fragments or views. Started activities are
 * read back from the application's shadow, and the dialog helper's shared instance is ended after
 * every test.
 */
package com.cydetec.link.platform.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TabHost;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.SignedInTestBase;
import com.cydetec.link.platform.self.fragment.SelfHomePageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The platform's home after a sign-in: the tabs of the index config the sign-in loads, the tab its route asks for, the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SignedInTestBase {
    /**
     * Three tabs in the order index, msg, my, so the my tab sits at position 2. Two mymenu
     * entries, where only the second carries isNew and an image, which is what the my-page test
     * checks row by row.
     */
    private static final String CONFIG = "{\"tabs\":["
            + "{\"code\":\"index\",\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/index\",\"imageUrl\":\"lianjiaatom://tab_index\"},"
            + "{\"code\":\"msg\",\"title\":\"消息\",\"actionUrl\":\"lianjiaatom://tab/msg\",\"imageUrl\":\"lianjiaatom://tab_msg\"},"
            + "{\"code\":\"my\",\"title\":\"我的\",\"actionUrl\":\"lianjiaatom://tab/my\",\"imageUrl\":\"lianjiaatom://tab_my\"}],"
            + "\"mymenu\":["
            + "{\"code\":\"fav\",\"title\":\"我的收藏\",\"remark\":\"3条\",\"actionUrl\":\"lianjiaatom://platform/setting\"},"
            + "{\"code\":\"help\",\"title\":\"帮助中心\",\"isNew\":1,\"imageUrl\":\"http://127.0.0.1/help.png\",\"actionUrl\":\"lianjiaatom://platform/setting\"}]}";

    /** The tabs (JSON list) of the index config the sign-in loads, or null for CONFIG's. */
    private String tabs;

    /**
     * The base class calls this when it loads the index config at sign-in, so changing tabs has no
     * effect until the next sign-in.
     */
    @Override
    protected String indexConfig() {
        // A set tabs list is wrapped in an object with only a "tabs" key, so the my menu is
        // absent. For example, "[]" yields {"tabs":[]}.
        return tabs == null ? CONFIG : "{\"tabs\":" + tabs + "}";
    }

    @After
    public void tearDown() throws Exception {
        // The helper comes from getInstance and outlives each activity, so it is ended after every
        // test.
        com.cydetec.link.platform.dialog.DialogControlHelper.getInstance().onDestroy();
    }

    @Test
    public void showsTheConfiguredTabsAndOpensTheOneItsRouteNames() throws Exception {
        // The route names the my tab, and no extras are given.
        MainActivity activity = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://main/my", null);
        AllianceTestSupport.settle();
        TabHost host = activity.findViewById(android.R.id.tabhost);
        // Position 2 is the third tab in CONFIG, the my tab.
        assertEquals(2, host.getCurrentTab());
        assertEquals("lianjiaatom://tab/my", host.getCurrentTabTag());
        // Tab pages are added under the tab's actionUrl as the fragment tag.
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("lianjiaatom://tab/my");
        assertTrue(shown instanceof SelfHomePageFragment);

        Bundle extras = new Bundle();
        // The route names no tab here, so the EXTRA_TAB value picks one. The value is given
        // without the scheme and still selects the index tab at position 0.
        extras.putString(MainActivity.EXTRA_TAB, "tab/index");
        MainActivity home = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://main/main", extras);
        AllianceTestSupport.settle();
        assertEquals(0, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("lianjiaatom://tab/index") instanceof NewMainPageFragment);
    }

    /** Opened on the my tab, the first tab's page (added before it) is hidden, not shown under the my page. */
    @Test
    public void openedOnTheMyTabTheFirstTabsPageIsHidden() throws Exception {
        MainActivity activity = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://main/my", null);
        AllianceTestSupport.settle();
        // isShown needs the view and every ancestor to be visible and attached. The index page
        // exists but must be hidden.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("lianjiaatom://tab/my").getView().isShown());
        assertTrue(!activity.getSupportFragmentManager().findFragmentByTag("lianjiaatom://tab/index").getView().isShown());
    }

    @Test
    public void myPageShowsTheAgentAndTheMenuOfTheLoadedIndexConfig() throws Exception {
        MainActivity activity = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://main/my", null);
        AllianceTestSupport.settle();
        SelfHomePageFragment my = (SelfHomePageFragment) activity.getSupportFragmentManager().findFragmentByTag("lianjiaatom://tab/my");
        // the signed-in agent's name heads the page (the company row stays hidden until the agent is verified)
        assertTrue(AllianceTestSupport.showsShownExactText(my.getView(), "王五"));
        final android.widget.ListView menu = my.getView().findViewById(R.id.lv_my_menu);
        // The menu adapter fills after the page appears, so the test waits for two items. It
        // settles so the ListView lays out its rows, since getChildCount counts laid-out rows
        // only.
        AllianceTestSupport.await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2);
        AllianceTestSupport.settle();
        assertEquals(2, menu.getChildCount());
        assertTrue(AllianceTestSupport.showsShownExactText(menu, "我的收藏"));
        assertTrue(AllianceTestSupport.showsShownExactText(menu, "帮助中心"));
        // The second row is the entry with isNew, so its new marker must be shown.
        assertTrue(AllianceTestSupport.shownWithId(menu.getChildAt(1), R.id.iv_menu_new) != null);

        // identified: the badge shows its word
        com.cydetec.alliance.common.util.PluginEventBusUtil.post(new com.cydetec.link.platform.identity.idcard.event.IdentitySuccessEvent());
        // Settling lets the posted event reach the my page before its text is checked.
        AllianceTestSupport.settle();
        assertTrue(AllianceTestSupport.showsShownExactText(my.getView(), activity.getString(R.string.pl_self_identified)));
    }

    @Test
    public void homeTabNamesTheFirstRowFunctionsAndOpensOne() throws Exception {
        // Only calc is marked isTopFive, so the home tab's first row must show it and leave out
        // qa.
        server.answer("saasframework/api/index/resource/search.json", "{\"errno\":0,\"data\":{\"box\":["
                + "{\"code\":\"calc\",\"title\":\"房贷计算\",\"isTopFive\":true,\"actionUrl\":\"lianjiaatom://platform/calculator\"},"
                + "{\"code\":\"qa\",\"title\":\"问答\",\"actionUrl\":\"lianjiaatom://platform/questionAnswer\"}]}}");
        // This signs in again after the answer is registered, so the home tab loads the functions
        // above.
        com.telreza.fxb.SignIn.signInByRoute("wangwu", "Pw#5566");
        MainActivity home = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://home/index", null);
        AllianceTestSupport.settle();
        android.view.View index = home.getSupportFragmentManager().findFragmentByTag("lianjiaatom://tab/index").getView();
        // Without a measure and layout pass the RecyclerView has no child views to read or click.
        index.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        index.layout(0, 0, 1080, 1920);
        assertTrue(AllianceTestSupport.showsExactText(index, "房贷计算"));
        assertTrue(!AllianceTestSupport.showsText(index, "问答"));
        // Child 0 is calc, whose click must start the loan calculator.
        AllianceTestSupport.find(index, android.support.v7.widget.RecyclerView.class).getChildAt(0).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.cydetec.link.platform.calculator.LoanCalculatorActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeTabsScanButtonShowsAPictureWithItsWordAndOpensTheScanner() throws Exception {
        MainActivity home = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://home/index", null);
        AllianceTestSupport.settle();
        android.widget.TextView scan = home.findViewById(R.id.iv_main_scan);
        // Index 0 of getCompoundDrawables is the drawable on the start side of the text.
        assertTrue(scan.isShown() && scan.getCompoundDrawables()[0] != null);
        assertEquals("扫一扫", scan.getText().toString());
        scan.performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.cydetec.link.platform.qrcode.CaptureActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutTabConfigItGoesBackToLogin() throws Exception {
        // An empty tab list reaches the activity only after signing out and in again, which
        // reloads the config through indexConfig.
        tabs = "[]";
        signOut();
        signIn();
        MainActivity activity = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://home/index", null);
        // The activity finishes while it is being opened, so no settle is needed before the check.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTabWithoutLinkIsLeftOut() throws Exception {
        // The first tab has neither actionUrl nor imageUrl. Once it is dropped, the my tab is the
        // only one and so is current.
        tabs = "[{\"code\":\"new\",\"title\":\"新功能\"},"
                + "{\"code\":\"my\",\"title\":\"我的\",\"actionUrl\":\"lianjiaatom://tab/my\",\"imageUrl\":\"lianjiaatom://tab_my\"}]";
        signOut();
        signIn();
        MainActivity activity = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://home/index", null);
        AllianceTestSupport.settle();
        TabHost host = activity.findViewById(android.R.id.tabhost);
        assertEquals("lianjiaatom://tab/my", host.getCurrentTabTag());
    }
}
