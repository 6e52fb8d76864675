/*
 * Tests the battle-team page, the avatar page and the debug screens. Each is opened by calling its
 * own static start helper from a host activity and building the activity from the intent that was
 * started. The avatar tests cover the change button, which is shown for the agent's own avatar and
 * hidden for another's. They also cover the reload of user detail after an edit returns, and a
 * recreate that must keep the image. READ_EXTERNAL_STORAGE is granted before each test. The debug
 * screen leads to the bridge tester, which refuses an empty URL and loads a typed one.
 */
package com.cydetec.link.platform.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.debug.DebugActivity;
import com.cydetec.link.platform.self.debug.TestJsBridgeWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceAppTestBase;

/** The battle team, the avatar page, and the debug screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelfMoreScreensTest extends AllianceAppTestBase {
    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void battleTeamSplitsLeadersFromMembers() throws Exception {
        // One person has teamLeader 0 and two have 1. The counts below expect the 0 in the leader
        // list and both 1s in the member list.
        server.answer("user/battle/team/detail.json", "{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"id\":\"1000000026012345\",\"name\":\"王经纪\",\"teamLeader\":0},"
                + "{\"id\":\"a2\",\"name\":\"赵经纪\",\"teamLeader\":1},{\"id\":\"a3\",\"name\":\"钱经纪\",\"teamLeader\":1}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The id given is the one the title check treats as the signed-in agent's own, and it must
        // reach the detail request as ucId.
        BattleTeamActivity.startActivity(host, "1000000026012345");
        final BattleTeamActivity activity = Robolectric.buildActivity(BattleTeamActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView members = activity.findViewById(R.id.lv_member_list);
        // Both lists come from the same answer, so once the member list has two rows the leader
        // list is read directly.
        AllianceTestSupport.await(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_leader_list)).getAdapter().getCount());
        assertEquals("1000000026012345", server.lastRequest("user/battle/team/detail.json").query.get("ucId"));
        // the signed-in agent's own team
        assertEquals(activity.getString(R.string.battle_team_myself),
                ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void ownAvatarCanBeChangedAndIsReloadedAfterwards() throws Exception {
        server.answer("user/detail.json", "{\"errno\":0,\"data\":{\"id\":\"1000000026012345\",\"avatar\":\"http://127.0.0.1/a.png\"}}");
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "1000000026012345";
        agent.name = "王经纪";
        // With isModifyAvatar set and true passed for the agent's own avatar, the change button is
        // visible. The test that passes false for another agent finds it gone.
        agent.isModifyAvatar = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserAvatorActivity.goToAvatorActivity(host, new Rect(0, 0, 50, 50), new Point(0, 0), agent, true);
        UserAvatorActivity activity = Robolectric.buildActivity(UserAvatorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View change = activity.findViewById(R.id.tv_change_portrait);
        assertEquals(View.VISIBLE, change.getVisibility());
        change.performClick();
        // The change button starts GalleryActivity for a result. Only the component is checked,
        // not the request code.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());

        // the edited avatar came back: the page asks the server for the new one
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent());
        // onActivityResult is fed request code 3 with RESULT_OK and an empty intent, and a
        // user/detail request with the agent's id as ucId must follow.
        AllianceTestSupport.await(() -> server.lastRequest("user/detail.json") != null);
        assertEquals("1000000026012345", server.lastRequest("user/detail.json").query.get("ucId"));
        // its progress dialog closes with the answer
        AllianceTestSupport.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void someoneElsesAvatarHasNoChangeButton() {
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "a2";
        agent.isModifyAvatar = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserAvatorActivity.goToAvatorActivity(host, new Rect(0, 0, 50, 50), new Point(0, 0), agent, false);
        UserAvatorActivity activity = Robolectric.buildActivity(UserAvatorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The same isModifyAvatar with false passed hides the button, so the flag alone does not
        // show it.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_change_portrait).getVisibility());
    }

    /** Recreated (turned), the avatar page still shows the avatar. */
    @Test
    public void recreatedAvatarPageStillShowsTheAvatar() {
        AgentInfoVo agent = new AgentInfoVo();
        agent.id = "a2";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserAvatorActivity.goToAvatorActivity(host, new Rect(0, 0, 50, 50), new Point(0, 0), agent, false);
        ActivityController<UserAvatorActivity> controller = Robolectric.buildActivity(UserAvatorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // recreate destroys the activity and builds a new one from its intent and saved state. The
        // new instance's image view must still hold a drawable.
        controller.recreate();
        assertNotNull(((ImageView) controller.get().findViewById(R.id.hero_layout_square_iv)).getDrawable());
    }

    @Test
    public void debugScreenOpensTheBridgeTesterWhichLoadsTheTypedUrl() throws Exception {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.tv_test_web_view).performClick();
        Intent next = shadowOf(debug).getNextStartedActivity();
        // The debug screen's web-view entry starts TestJsBridgeWebviewActivity, whose intent is
        // then used to build it.
        assertEquals(TestJsBridgeWebviewActivity.class.getName(), next.getComponent().getClassName());

        TestJsBridgeWebviewActivity activity = Robolectric.buildActivity(TestJsBridgeWebviewActivity.class, next).setup().get();
        AllianceTestSupport.settle();
        // With the URL field still empty, Go shows the invalid url toast.
        activity.findViewById(R.id.tv_go).performClick();
        assertEquals("invalid url", ShadowToast.getTextOfLatestToast());

        String url = server.url() + "h5/bridge.html";
        ((EditText) activity.findViewById(R.id.ed_url)).setText(url);
        activity.findViewById(R.id.tv_go).performClick();
        AllianceTestSupport.settle();
        // The WebView is found inside the container, and its last loaded URL must begin with the
        // typed URL.
        String loaded = shadowOf(find(activity.findViewById(R.id.container), android.webkit.WebView.class)).getLastLoadedUrl();
        assertTrue(loaded, loaded != null && loaded.startsWith(url));
    }
}
