/*
 * Tests MainCardPageFragment against server answers registered in setUp. The answers are a home
 * config, with two box entries and three feed cards that each have their own url, plus one answer
 * per card url, where the ranking card's url returns an error. open hosts the fragment in a bare
 * FragmentActivity, and layout forces a fixed-size pass so the list creates and binds rows whose
 * text can be checked. Waiting loops re-run layout on each poll, because card answers arrive after
 * the fragment opens. Two tests bind TenantCardView directly to beans parsed by GsonUtils,
 * checking its tab row, its more-link and its prompt flipper.
 */
package com.cydetec.link.platform.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.showsExactText;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.cardpage.ViewLoadState;
import com.cydetec.common.widget.CommonSwipeRefreshLayout;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.tab_fragments.MainCardPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The platform home card page: the home config names the cards, each card loads from its url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainCardPageFragmentTest extends AllianceTestBase {
    private static final String CONFIG_PATH = "saasframework/api/index/resource/search.json";
    /**
     * Only house is isTopFive. The card type numbers are taken as given.
     */
    private static final String CONFIG = "{\"errno\":0,\"data\":{"
            + "\"box\":[{\"code\":\"house\",\"title\":\"房源\",\"isTopFive\":true},{\"code\":\"all\",\"title\":\"全部\"}],"
            + "\"feedCards\":[{\"type\":10,\"name\":\"我的待办\",\"url\":\"card/todo.json\"},"
            + "{\"type\":22,\"name\":\"新公告\",\"url\":\"card/notice.json\"},"
            + "{\"type\":18,\"name\":\"排行榜\",\"url\":\"card/rank.json\"}]}}";

    @Before
    public void setUp() throws Exception {
        com.cydetec.i.Factory.queryPluginContext("link");
        // A test can register the same path again before open, which replaces this answer, as the
        // weekly ranking test does.
        server.answer(CONFIG_PATH, CONFIG);
        server.answer("card/todo.json", "{\"errno\":0,\"data\":{\"totalNum\":1,\"list\":[{\"todoTitle\":\"回访客户张先生\"}]}}");
        server.answer("card/notice.json", "{\"errno\":0,\"data\":{\"list\":[{\"title\":\"系统升级通知\",\"time\":\"09:00\"}]}}");
        // A card whose url answers an error is dropped from the page.
        server.answer("card/rank.json", "{\"errno\":500,\"error\":\"服务异常\"}");
    }

    private MainCardPageFragment open() throws Exception {
        // setup drives the host activity to resumed, so the fragment can be added at once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The container needs an id for the transaction to target it.
        root.setId(View.generateViewId());
        activity.setContentView(root);
        MainCardPageFragment fragment = new MainCardPageFragment();
        // commitNow adds the fragment synchronously, so its view exists when open returns.
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        return fragment;
    }

    private static void layout(View view) {
        // At 4000 pixels tall, every card fits and is bound in a single pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    @Test
    public void showsTheCardsTheServerNames() throws Exception {
        MainCardPageFragment fragment = open();
        final RecyclerView list = fragment.getRecyclerView();
        // The wait also requires that the ranking request has been seen and the count is 4.
        // Without those, the check could pass while the failed card is still in the list, which
        // would make 5 items.
        AllianceTestSupport.await(() -> {
            layout(fragment.getView());
            // the failed ranking card leaves the list when its answer is handled, after its request was seen
            return showsExactText(list, "回访客户张先生") && showsExactText(list, "系统升级通知") && server.lastRequest("card/rank.json") != null
                    && list.getAdapter().getItemCount() == 4;
        });
        AllianceTestSupport.settle();
        layout(fragment.getView());
        assertTrue(showsExactText(list, "房源"));
        assertTrue(showsExactText(list, "我的待办"));
        // Top five, selected box, to-dos and notices; the ranking card that failed is gone.
        assertEquals(4, list.getAdapter().getItemCount());
        assertNotNull(server.lastRequest(CONFIG_PATH));
        // After the first load the state is success, not loading.
        assertEquals(ViewLoadState.State.LOADING_SUCCESS_STATE, fragment.getCurrentState().getCurrentState());
    }

    @Test
    public void aBadAnswerOnReloadKeepsTheCardsAndStopsRefreshing() throws Exception {
        MainCardPageFragment fragment = open();
        AllianceTestSupport.await(() -> {
            layout(fragment.getView());
            return showsExactText(fragment.getRecyclerView(), "回访客户张先生");
        });
        // The config answer becomes an error, and the recorded requests are cleared so only the
        // reload's requests remain.
        server.answer(CONFIG_PATH, "{\"errno\":500,\"error\":\"服务异常\"}");
        server.clearRequests();
        fragment.reload();
        AllianceTestSupport.await(() -> fragment.getCurrentState().getCurrentState() == ViewLoadState.State.LOADING_FAILED_STATE);
        // The RELOAD action shows that the failure came from the reload, not from the first load.
        assertEquals(ViewLoadState.Action.RELOAD, fragment.getCurrentState().getAction());
        CommonSwipeRefreshLayout refresh = fragment.getView().findViewById(R.id.refresh);
        assertFalse(refresh.isRefreshing());
        layout(fragment.getView());
        // The cards from the first load are still shown after the failed reload.
        assertTrue(showsExactText(fragment.getRecyclerView(), "回访客户张先生"));
    }

    @Test
    public void tenantCardShowsTabsOnlyWhenBothDemandListsHaveItems() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);
        // Only demandList is present. The "see more" text takes brokerNum 5, and with no user
        // demand list the tab row stays gone.
        com.cydetec.link.platform.main.model.TenantDemandCardBean bean = com.cydetec.alliance.common.util.GsonUtils.getInstance().fromJson(
                "{\"demandList\":[{\"title\":\"朝阳 两居\",\"demandId\":\"d1\"}],\"brokerNum\":5,\"userDemandNum\":2}",
                com.cydetec.link.platform.main.model.TenantDemandCardBean.class);
        com.cydetec.link.platform.main.view.TenantCardView card = new com.cydetec.link.platform.main.view.TenantCardView(activity);
        card.fillView(bean);
        com.cydetec.alliance.common.view.tab.KeTabLayout tabs = card.findViewById(R.id.tenant_card_tab_layout);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals("查看全部5条", ((TextView) card.findViewById(R.id.tenant_demand_card_see_more)).getText().toString());

        // Copying the demand list into userDemandList makes both lists non-empty, so the next fill
        // shows two tabs.
        bean.userDemandList = new java.util.ArrayList<>(bean.list);
        card.fillView(bean);
        // The tab row is looked up again after the second fill.
        tabs = card.findViewById(R.id.tenant_card_tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
    }

    @Test
    public void anEmptyWeeklyRankingShowsTheEmptyCard() throws Exception {
        // One box and one card, whose url returns an empty list.
        server.answer(CONFIG_PATH, "{\"errno\":0,\"data\":{\"box\":[{\"code\":\"all\",\"title\":\"全部\"}],"
                + "\"feedCards\":[{\"type\":14,\"name\":\"测评周榜\",\"url\":\"card/turing.json\"}]}}");
        server.answer("card/turing.json", "{\"errno\":0,\"data\":{\"list\":[]}}");
        MainCardPageFragment fragment = open();
        AllianceTestSupport.await(() -> {
            layout(fragment.getView());
            return showsExactText(fragment.getRecyclerView(), "测评周榜");
        });
        // The card keeps its name and shows the empty text instead of being dropped.
        assertTrue(showsExactText(fragment.getRecyclerView(), "暂无数据"));
    }

    @Test
    public void tenantCardPromptsFlipAgainWhenTheCardComesBack() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);
        // Two operate prompts give the flipper something to rotate.
        com.cydetec.link.platform.main.model.TenantDemandCardBean bean = com.cydetec.alliance.common.util.GsonUtils.getInstance().fromJson(
                "{\"demandList\":[{\"title\":\"朝阳 两居\",\"demandId\":\"d1\"}],\"brokerNum\":5,"
                        + "\"operatePrompt\":[{\"content\":\"新需求上线\"},{\"content\":\"本周热租\"}]}",
                com.cydetec.link.platform.main.model.TenantDemandCardBean.class);
        com.cydetec.link.platform.main.view.TenantCardView card = new com.cydetec.link.platform.main.view.TenantCardView(activity);
        card.fillView(bean);
        // The card is bound before it is attached to the activity's content.
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(card);
        android.widget.ViewFlipper flipper = card.findViewById(R.id.tenant_demand_card_flipper);
        assertTrue(flipper.isFlipping());
        // scrolled out of the list and back, with no new bind
        root.removeView(card);
        root.addView(card);
        assertTrue("the prompts rotate again", flipper.isFlipping());
    }
}
