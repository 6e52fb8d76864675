/*
 * Checks the settings screen, the broker and client profile pages, and logout, all run after the
 * sign-in that SignedInTestBase provides. Each test opens its screen through a route URI with
 * AllianceTestSupport.open and lets pending work finish with settle or await. It then checks which
 * views are shown, in what order and with what text. Clicks under Robolectric only record the
 * started intent, so each check pops that intent from a shadow queue or builds the next screen
 * from it. Profile tests must register the user/detail.json answer on the shared server before the
 * page opens, and openProfile keeps that order.
 */
package com.cydetec.link.platform.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.link.platform.R;
import static com.cydetec.link.platform.ShownRows.assertShownInOrder;
import com.cydetec.link.platform.message.MarkUserTypeActivity;
import com.cydetec.link.platform.message.ProfileAddInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.cydetec.link.platform.SignedInTestBase;
import com.telreza.fxb.SignIn;
import com.telreza.fxb.ui.MainActivity;

/** The settings screen and profile pages (a broker's, a client's), opened by their routes after a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndProfileTest extends SignedInTestBase {
    /**
     * Throws NullPointerException if the id is not in the activity's views and ClassCastException
     * if the view is not a TextView, so a missing or changed view fails the calling test here.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowEveryRowAndOpenTheTextSizeScreen() throws Exception {
        // Opened by its route with no extras; settle runs the pending main-thread work so the rows
        // and the cache size are filled in before they are checked.
        SettingsActivity activity = AllianceTestSupport.open(SettingsActivity.class, "lianjiaatom://setting/detail", null);
        AllianceTestSupport.settle();
        // Expects all eight rows, from message settings down to the logout row, to appear in
        // exactly this order.
        assertShownInOrder(activity, R.id.ll_msg_setting, R.id.rl_auto_reply, R.id.rl_blocked_list, R.id.rl_update_password,
                R.id.computer_login_manage, R.id.rl_text_size, R.id.rl_clean_cache, R.id.tv_logout);
        // With nothing configured, the auto-reply row shows the "not open" status string.
        assertEquals(activity.getString(R.string.not_open), text(activity, R.id.tv_auto_reply_status));
        // Only the " M" unit suffix is checked, because the number depends on what is in the cache
        // directory at run time.
        assertTrue(text(activity, R.id.tv_clean_chache).endsWith(" M"));
        assertTrue(AllianceTestSupport.showsShownExactText(AllianceTestSupport.root(activity), activity.getString(R.string.plf_settings_clean_cache)));

        activity.findViewById(R.id.rl_text_size).performClick();
        // The click only records the intent; nothing is launched, so the test checks the target
        // class and never builds the text-size screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextSizeSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 消息设置 and 自动回复, opened from their settings rows, show their title wholly inside the title bar. */
    @Test
    public void screensOfTheSettingsRowsShowTheirTitleInTheBar() throws Exception {
        SettingsActivity settings = AllianceTestSupport.open(SettingsActivity.class, "lianjiaatom://setting/detail", null);
        // Both rows go through the same steps: click, pop the recorded intent, build that screen
        // and compare its bounds.
        for (int row : new int[]{R.id.ll_msg_setting, R.id.rl_auto_reply}) {
            settings.findViewById(row).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            // The class is loaded by the name in the intent. asSubclass throws ClassCastException
            // if it is not an Activity, and setup() runs create, start and resume with that
            // intent.
            android.app.Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup().get();
            AllianceTestSupport.settle();
            View bar = screen.findViewById(R.id.title_bar);
            View title = bar.findViewById(R.id.title);
            // getLocationInWindow fills [x, y], so index 1 is the top edge in window coordinates.
            int[] barAt = new int[2];
            int[] titleAt = new int[2];
            bar.getLocationInWindow(barAt);
            title.getLocationInWindow(titleAt);
            // The title's bottom must not pass the bar's bottom. For example, a bar at y=0 with
            // height 48 and a title at y=12 with height 24 gives 36 <= 48 and passes, while a
            // title height of 40 gives 52 and fails; the top edge is not checked.
            assertTrue(titleAt[1] + title.getHeight() <= barAt[1] + bar.getHeight());
        }
    }

    /** 退出登录: the login is cleared and the logout's plug-in reset opens the login screen once, the home not left behind. */
    @Test
    public void logoutOpensTheLoginOverAClearedTaskAndANewSignInWorks() throws Exception {
        SettingsActivity activity = AllianceTestSupport.open(SettingsActivity.class, "lianjiaatom://setting/detail", null);
        SignIn.lastStarted();
        activity.findViewById(R.id.tv_logout).performClick();
        // The logout click finishes the settings screen and clears the login state that
        // CommonMethodRouterUtil reports.
        assertTrue(activity.isFinishing());
        assertFalse(CommonMethodRouterUtil.isLogin());
        // The login start is taken from the application shadow's queue, not from the settings
        // activity's shadow.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The bit test is non-zero only when FLAG_ACTIVITY_CLEAR_TASK is set on the login intent.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // one receiver of the reset: the event LinkApplication registers
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a new sign-in on that login screen opens the home again
        Intent home = SignIn.signIn(Robolectric.buildActivity(UserLoginActivity.class, login).setup().get(), "wangwu", "Pw#5566");
        // The login screen is built from the recorded intent, so it gets the same extras.
        // SignIn.signIn returns the intent the sign-in starts, which must be the home.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(CommonMethodRouterUtil.isLogin());
    }

    /**
     * Registers the detail answer first, because the page requests it while opening. agentJson is
     * placed verbatim as "data", so callers must pass one JSON object. Returns the page only after
     * the request was made, the profile view was added and the ucId was checked.
     */
    private UserProfileActivity openProfile(String id, String agentJson) throws Exception {
        server.answer("user/detail.json", "{\"errno\":0,\"data\":" + agentJson + "}");
        Bundle extras = new Bundle();
        extras.putString("id", id);
        UserProfileActivity activity = AllianceTestSupport.open(UserProfileActivity.class,
                "lianjiaatom://platform/userProfileDetail/native", extras);
        // Both conditions are needed: the request can be recorded before the response has added
        // exactly one child to the profile holder.
        AllianceTestSupport.await(() -> server.lastRequest("user/detail.json") != null
                && ((android.view.ViewGroup) activity.findViewById(R.id.profile_view_holder)).getChildCount() == 1);
        AllianceTestSupport.settle();
        // The page sends the "id" extra under the query name ucId.
        assertEquals(id, server.lastRequest("user/detail.json").query.get("ucId"));
        return activity;
    }

    @Test
    public void brokerProfileShowsTheAgentAndOpensTheBattleTeam() throws Exception {
        // Type 1 data, with blockStatus true and a battle team present, drives the broker layout
        // checked below.
        UserProfileActivity activity = openProfile("1000000026099999", "{\"id\":\"1000000026099999\",\"type\":1,"
                + "\"name\":\"李经纪\",\"usercode\":\"26099999\",\"sex\":\"F\",\"compName\":\"链家\",\"orgName\":\"朝阳一店\","
                + "\"positionName\":\"经纪人\",\"level\":\"A3\",\"mobile\":\"13800000001\",\"compPhone\":\"010-12345678\","
                + "\"email\":\"li@example.com\",\"blockStatus\":true,\"battleTeamStatus\":1,\"battleTeamText\":\"雄鹰战队\","
                + "\"directManagerName\":\"赵店长\",\"taskExp\":\"1200\"}");
        assertEquals("李经纪", text(activity, R.id.tv_name));
        // The user code is shown behind the "系统号：" prefix.
        assertEquals("系统号：26099999", text(activity, R.id.tv_user_code));
        // The position name and the level are joined with no separator: "经纪人" + "A3".
        assertEquals("经纪人A3", text(activity, R.id.tv_agent_title));
        // Because blockStatus is true, the block button offers to remove the block.
        assertEquals(activity.getString(R.string.remove_block), ((Button) activity.findViewById(R.id.btn_block)).getText().toString());
        assertShownInOrder(activity, R.id.iv_avatar, R.id.tv_name, R.id.company, R.id.tv_agent_org, R.id.tv_agent_title,
                R.id.tv_direct_boss, R.id.ll_battle_team, R.id.ll_agent_task_exp, R.id.tv_agent_mobile,
                R.id.tv_agent_office_phone, R.id.tv_agent_email);
        assertTrue(activity.findViewById(R.id.btn_follow).isShown());
        // not followed until IM answers otherwise: the button offers to follow
        assertEquals(activity.getString(R.string.add_follow), ((Button) activity.findViewById(R.id.btn_follow)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_contact).isShown());
        // With this data the store mobile row is GONE rather than INVISIBLE, so it takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_agent_mobile_store).getVisibility());

        // The click only records the team intent, so registering the team answer right after it
        // still comes before the team screen is built.
        activity.findViewById(R.id.tv_battle_team).performClick();
        server.answer("user/battle/team/detail.json", "{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"id\":\"1000000026099999\",\"name\":\"李经纪\",\"teamLeader\":0},{\"id\":\"a2\",\"name\":\"赵经纪\",\"teamLeader\":1}]}}");
        BattleTeamActivity team = AllianceTestSupport.next(activity, BattleTeamActivity.class);
        ListView members = team.findViewById(R.id.lv_member_list);
        // The reply lists two members but the wait ends when the adapter holds one; the next check
        // only needs 赵经纪 to be shown somewhere on the team screen.
        AllianceTestSupport.await(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
        AllianceTestSupport.settle();
        assertTrue(AllianceTestSupport.showsShownExactText(AllianceTestSupport.root(team), "赵经纪"));
        // The team request carries the profile's id as ucId.
        assertEquals("1000000026099999", server.lastRequest("user/battle/team/detail.json").query.get("ucId"));

        // The avatar tap opens the avatar screen, whose square image must be shown.
        activity.findViewById(R.id.iv_avatar).performClick();
        UserAvatorActivity avatar = AllianceTestSupport.next(activity, UserAvatorActivity.class);
        assertTrue(avatar.findViewById(R.id.hero_layout_square_iv).isShown());
    }

    @Test
    public void clientProfileShowsTheClientAndOpensItsInfoAndMarks() throws Exception {
        // Type 2 data selects the client layout. The nested houseSurvey object supplies the
        // business district, and firstChatTime is an epoch-millisecond string.
        UserProfileActivity activity = openProfile("2000000000000001", "{\"id\":\"2000000000000001\",\"type\":2,"
                + "\"name\":\"周客户\",\"firstChatTime\":\"1700000000000\",\"addInfo\":\"想买两居\",\"displayMobile\":\"138****0002\","
                + "\"houseSurvey\":{\"surveyUrl\":\"http://127.0.0.1/survey\",\"priceChange\":\"300万-350万\","
                + "\"bizcircleName\":\"望京\",\"roomCnt\":\"两居\"}}");
        assertEquals("周客户", text(activity, R.id.tv_name));
        assertEquals("想买两居", text(activity, R.id.tv_more_information));
        // bizcircleName from houseSurvey fills the business district field.
        assertEquals("望京", text(activity, R.id.tv_business_district));
        assertEquals(activity.getString(R.string.mark_abnormal_user), text(activity, R.id.btn_mark_peer));
        assertShownInOrder(activity, R.id.tv_name, R.id.tv_remark, R.id.tv_first_chat_time, R.id.rl_more_information,
                R.id.ll_customer_aim_report, R.id.btn_mark_peer);
        assertTrue(activity.findViewById(R.id.btn_contact).isShown());

        // The more-information row opens the edit screen with the current addInfo already filled
        // in.
        activity.findViewById(R.id.rl_more_information).performClick();
        ProfileAddInfoEditActivity edit = AllianceTestSupport.next(activity, ProfileAddInfoEditActivity.class);
        assertEquals("想买两居", text(edit, R.id.et_content));
        assertTrue(edit.findViewById(R.id.et_content).isShown());

        // The mark screen loads its options from this request, so the answer is registered before
        // the click. An empty company list, an empty markEnum list and blocked false keep the form
        // at its base layout.
        server.answer("user/mark/enum.json", "{\"errno\":0,\"data\":{\"blocked\":false,\"company\":[],\"markEnum\":[]}}");
        activity.findViewById(R.id.btn_mark_peer).performClick();
        MarkUserTypeActivity mark = AllianceTestSupport.next(activity, MarkUserTypeActivity.class);
        // The wait ends once the masked displayMobile from the profile is shown, after which the
        // form's row order is checked.
        AllianceTestSupport.await(() -> "138****0002".equals(text(mark, R.id.tv_telephone)));
        AllianceTestSupport.settle();
        assertShownInOrder(mark, R.id.tv_telephone, R.id.et_name, R.id.rl_mark_type, R.id.et_remark_content,
                R.id.ll_block_container, R.id.btn_submit);
    }
}
