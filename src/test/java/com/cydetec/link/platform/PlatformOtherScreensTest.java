/*
 * Tests for further platform screens: function introductions, blocked agents, push settings, the
 * authenticator wizard and role selection. Screens are built from an explicit intent or opened by
 * route through AllianceTestSupport. The inherited server is given each answer before the screen
 * opens. Tests wait with AllianceTestSupport.await until a list adapter is filled, then check the
 * rendered rows or the query and form values the server recorded.
 */
package com.cydetec.link.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.link.platform.authenticator.AuthSettingActivity;
import com.cydetec.link.platform.authenticator.fragment.AuthSettingStartFragment;
import com.cydetec.link.platform.self.SelectRoleActivity;
import com.cydetec.link.platform.rushi.RuShiSettingPushActivity;
import com.cydetec.link.platform.rushi.RuShiSettingsActivity;
import com.cydetec.link.platform.self.BlockedListActivity;
import com.cydetec.link.platform.self.FunctionIntroduceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceAppTestBase;

/** Further platform screens, opened with the intent their callers build; the server stand-in answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformOtherScreensTest extends AllianceAppTestBase {
    /**
     * Builds the screen from an explicit intent and runs it through create, start and resume.
     */
    private static <T extends android.app.Activity> T open(Class<T> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void functionIntroduceListsTheServersVersions() throws Exception {
        // One introduction entry. Its row shows the version followed by the function-introduction
        // string.
        server.answer("common/introduce/search.json", "{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"version\":\"5.2\",\"url\":\"http://127.0.0.1/v52\"}]}}");
        final FunctionIntroduceActivity activity = open(FunctionIntroduceActivity.class);
        final ListView list = activity.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("5.2" + activity.getString(R.string.function_introduce),
                ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
        // The list request asks for type introduce.
        assertEquals("introduce", server.lastRequest("common/introduce/search.json").query.get("type"));
    }

    @Test
    public void blockedListShowsTheServersBlockedAgents() throws Exception {
        server.answer("user/block/list.json", "{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"blockedUcId\":\"1000000026011111\",\"name\":\"赵经纪\"},"
                + "{\"blockedUcId\":\"1000000026022222\",\"name\":\"钱经纪\"}]}}");
        final BlockedListActivity activity = open(BlockedListActivity.class);
        final ListView list = activity.findViewById(R.id.list);
        // Waits until both blocked agents are in the adapter. The request carries a limit
        // parameter.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertTrue(server.lastRequest("user/block/list.json").query.containsKey("limit"));
    }

    @Test
    public void ruShiSettingsOpenThePushSettings() {
        RuShiSettingsActivity activity = open(RuShiSettingsActivity.class);
        // The click opens the push settings at once, with no server involved.
        activity.findViewById(R.id.tv_notify).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RuShiSettingPushActivity.class.getName(), next.getComponent().getClassName());
    }
    @Test
    public void authSettingWizardStepsFromStartToVerify() throws Exception {
        server.answer("authenticator/sms/send.json", "{\"errno\":0,\"data\":{}}");
        AuthSettingActivity activity = AllianceTestSupport.open(AuthSettingActivity.class,
                "lianjiaatom://platform/authenticatorSetting", null);
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // Leaving the start step moves the pager from page 0 to page 1.
        activity.stepNext(AuthSettingStartFragment.class);
        assertEquals(1, pager.getCurrentItem());
        // the verify step, now shown, sends the SMS: the test ends once its answer started the countdown
        final TextView send = activity.findViewById(R.id.tv_send);
        AllianceTestSupport.await(() -> send.getText().toString().startsWith("60s"));
    }

    @Test
    public void selectRoleListsTheServersRoles() throws Exception {
        // Two roles, with agent as the current one. The test waits until both appear in the list.
        server.answer("saas/role/list.json", "{\"errno\":0,\"data\":{\"more\":false,"
                + "\"currentRole\":{\"optionKey\":\"agent\",\"optionValue\":\"经纪人\"},\"voList\":["
                + "{\"optionKey\":\"agent\",\"optionValue\":\"经纪人\"},"
                + "{\"optionKey\":\"manager\",\"optionValue\":\"店长\"}]}}");
        final SelectRoleActivity activity = AllianceTestSupport.open(SelectRoleActivity.class,
                "lianjiaatom://selectRole", null);
        final ListView list = activity.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertTrue(server.lastRequest("saas/role/list.json") != null);
    }

    @Test
    public void changingTheRoleKeepsTheNewRolesConfig() throws Exception {
        server.answer("saas/role/list.json", "{\"errno\":0,\"data\":{\"more\":false,"
                + "\"currentRole\":{\"optionKey\":\"agent\",\"optionValue\":\"经纪人\"},\"voList\":["
                + "{\"optionKey\":\"agent\",\"optionValue\":\"经纪人\"},"
                + "{\"optionKey\":\"manager\",\"optionValue\":\"店长\"}]}}");
        server.answer("POST", "saas/role/change.json", "{\"errno\":0,\"data\":null}");
        server.answer("common/index/config.json", "{\"errno\":0,\"data\":{\"loginManageUrl\":\"http://127.0.0.1/manage\"}}");
        final SelectRoleActivity activity = AllianceTestSupport.open(SelectRoleActivity.class,
                "lianjiaatom://selectRole", null);
        final ListView list = activity.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // ListView positions count headers first, so header count + 1 is the second entry,
        // manager.
        int manager = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(manager, null, list), manager, 0);
        // The title bar's right button confirms the chosen role. The screen finishes after the
        // change request is answered.
        activity.findViewById(com.cydetec.alliance.common.R.id.right).performClick();
        AllianceTestSupport.await(activity::isFinishing);
        // The change request's form carries the chosen role's key.
        assertEquals("manager", server.lastRequest("saas/role/change.json").form.get("optionKey"));
        // the main screen the role change opens reads the config kept for the new role
        assertEquals("http://127.0.0.1/manage", CommonMethodRouterUtil.getConfigInfoVo().loginManageUrl);
    }

    @Test
    public void tapOnTheLoadingFooterOfTheIntroductionsOpensNothing() throws Exception {
        // more true makes the list add a loading footer after the single entry.
        server.answer("common/introduce/search.json", "{\"errno\":0,\"data\":{\"more\":true,\"voList\":["
                + "{\"version\":\"5.2\",\"url\":\"http://127.0.0.1/v52\"}]}}");
        final FunctionIntroduceActivity activity = open(FunctionIntroduceActivity.class);
        final ListView list = activity.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getFooterViewsCount() == 1);
        // With headers first and one entry, header count + 1 is the footer.
        int footer = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);
        // Lets any work the click posted run before checking that no screen was started.
        AllianceTestSupport.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
