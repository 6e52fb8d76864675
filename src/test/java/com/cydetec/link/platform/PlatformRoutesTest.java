/*
 * Tests of the platform's routing: URIs resolve to activity classes, the fragment factories return
 * the main tab fragments, and method routes return ready-made intents. Screen routes are checked
 * with Router.getIntent, which builds the intent without starting anything. Several routes share a
 * screen, such as the five main-page URIs and the two puzzle and FAQ aliases.
 */
package com.cydetec.link.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.link.platform.contract.ContractCameraActivity;
import com.cydetec.link.platform.house.HouseShareWebViewActivity;
import com.cydetec.link.platform.main.ContentListActivity;
import com.cydetec.link.platform.main.MainActivity;
import com.cydetec.link.platform.main.NewMainPageFragment;
import com.cydetec.link.platform.main.NewTreasureBoxActivity;
import com.cydetec.link.platform.message.QuestionAnswerActivity;
import com.cydetec.link.platform.message.fragment.ChatBtnFragment;
import com.cydetec.link.platform.plugin.LoadCloudPluginDialogActivity;
import com.cydetec.link.platform.puzzle.PuzzleEntryActivity;
import com.cydetec.link.platform.puzzle.PuzzleGalleryActivity;
import com.cydetec.link.platform.puzzle.PuzzlePlayingActivity;
import com.cydetec.link.platform.qrcode.CaptureActivity;
import com.cydetec.link.platform.self.MiniCodeEditActivity;
import com.cydetec.link.platform.self.fragment.SelfHomePageFragment;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.router2.Router;
import com.telreza.fxb.ui.MessageListFragment;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceAppTestBase;

/** The platform's route table (M_platformRouteTable): screens, tab fragments and methods by route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformRoutesTest extends AllianceAppTestBase {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    private void opens(String uri, Class<?> screen) {
        // getIntent resolves the route without starting the screen. Passing the URI as the
        // assertion message names the failing route.
        Intent intent = Router.create(uri).getIntent(app);
        assertEquals(uri, screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void screenRoutesOpenTheirActivities() {
        // Each of these main-page routes opens the same MainActivity.
        for (String uri : new String[]{"lianjiaatom://main/main", "lianjiaatom://main/customer", "lianjiaatom://home/index",
                "lianjiaatom://ershou/customerlist", "lianjiaatom://main/my"}) {
            opens(uri, MainActivity.class);
        }
        opens("lianjiaatom://platform/qrCode", CaptureActivity.class);
        // A route under a second scheme resolves too.
        opens("linkalliance://platform/marketingContent", ContentListActivity.class);
        opens("lianjiaatom://platform/allChannels", NewTreasureBoxActivity.class);
        opens("lianjiaatom://platform/puzzle", PuzzleEntryActivity.class);
        // Alias of the puzzle route above, leading to the same entry screen.
        opens("lianjiaatom://picstitching", PuzzleEntryActivity.class);
        opens("lianjiaatom://platform/puzzlePlaying", PuzzlePlayingActivity.class);
        opens("lianjiaatom://platform/puzzleGallery", PuzzleGalleryActivity.class);
        opens("lianjiaatom://platform/loadCloudPlugin", LoadCloudPluginDialogActivity.class);
        opens("lianjiaatom://platform/houseShareWeb", HouseShareWebViewActivity.class);
        opens("lianjiaatom://platform/questionAnswer", QuestionAnswerActivity.class);
        opens("lianjiaatom://faqs/list", QuestionAnswerActivity.class);
        opens("lianjiaatom://platform/minicodeedit", MiniCodeEditActivity.class);
    }

    @Test
    public void tabRoutesGiveTheirFragments() {
        // Each factory must return the listed fragment type.
        assertTrue(FragmentRouterUtil.createMainPageFragment(app) instanceof NewMainPageFragment);
        assertTrue(FragmentRouterUtil.createMessageListFragment(app) instanceof MessageListFragment);
        assertTrue(FragmentRouterUtil.createSelfHomePageFragment(app) instanceof SelfHomePageFragment);
        assertTrue(FragmentRouterUtil.createChatBtnFragment(app) instanceof ChatBtnFragment);
    }

    @Test
    public void methodRoutesAnswer() {
        Bundle params = new Bundle();
        params.putString("url", "http://127.0.0.1/page.html");
        params.putString("title", "页面");
        // call returns a plain object, cast here to Intent. The url passed in the bundle reaches
        // the web screen under KEY_URL.
        Intent web = (Intent) MethodRouterUtil.call("lianjiaatom://platform/method/getCommonWebViewIntent", params);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page.html", web.getStringExtra(CommonWebViewActivity.KEY_URL));

        // This method route takes no parameters and returns the contract camera intent.
        Intent camera = (Intent) MethodRouterUtil.call("lianjiaatom://platform/method/getStartContractCameraActivityIntent");
        assertEquals(ContractCameraActivity.class.getName(), camera.getComponent().getClassName());
    }
}
