/*
 * Tests the house map, its place search and the house tab's search under Robolectric against a
 * local server. setUp replaces Rx's io scheduler with CountingScheduler, so mCalls holds how many
 * io tasks are queued or running. answered() waits for that count to reach zero and then drains
 * the main looper, so answers to one move of the map cannot land in a later step. tearDown
 * restores the hook that was in place before and stops the server. mapFromTheHouseList and
 * jumpToCommunity bring the map to a known state, first district bubbles and then community
 * bubbles, before the tests draw an area, filter the list or open a community's houses.
 */
package com.cydetec.link.house.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.search.activity.HouseSearchActivity;
import com.cydetec.link.house.search.activity.HouseSearchResultActivity;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.map.MapSearchSugResultVo;
import com.cydetec.link.house.map.view.HouseListFilterView;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.Subscriptions;

import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;

/**
 * The house map (route lianjiaatom://house/map): bubbles from the server, its place search, and the
 * house list of a community picked there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapHouseSearchTest {
    /**
     * Path prefix shared by the map's endpoints: filter, bubble search, suggestion and list
     * search.
     */
    private static final String MAP = "alliancehouse/api/web/fang/app/map/";
    /**
     * Two bubbles with counts 12 and 5. The first sits at the same point as the community picked
     * later, so after the jump the map centres on it.
     */
    private static final String BUBBLES = "{\"errno\":0,\"data\":{\"list\":["
            + "{\"id\":\"1111\",\"name\":\"望京西园\",\"desc\":\"6.5万\",\"count\":12,\"latitude\":39.99,\"longitude\":116.47},"
            + "{\"id\":\"2222\",\"name\":\"花家地\",\"count\":5,\"latitude\":39.98,\"longitude\":116.46}]}}";

    private LocalServer server;
    /**
     * The signed-in home screen on its house tab, which the house list and the tab's search start
     * from.
     */
    private com.telreza.fxb.ui.MainActivity home;
    /**
     * The map's server calls under way: they run on Rx's io scheduler, which counts them here. Each
     * test counts apart (work an earlier test left running counts in its own), and work the
     * scheduler drops unrun (its subscriber unsubscribed first) stops counting.
     */
    private AtomicInteger mCalls;
    /**
     * The io hook in place before this test, put back in tearDown so the wrapping does not outlive
     * the test.
     */
    private Func1<Scheduler, Scheduler> mIoHook;

    @Before
    public void setUp() throws Exception {
        // The lambda captures this local rather than the field, so a scheduler wrapped during this
        // test keeps counting into this test's counter even after a later setUp replaces mCalls.
        final AtomicInteger calls = mCalls = new AtomicInteger();
        mIoHook = RxJavaHooks.getOnIOScheduler();
        // Every io scheduler Rx asks for from here on is wrapped, including the ones the screens'
        // server calls use.
        RxJavaHooks.setOnIOScheduler(real -> new CountingScheduler(real, calls));
        server = AllianceTestSupport.start();
        // the agent (of Beijing) signed in, on the home's house tab
        home = AllianceTestSupport.homeOnItsHouseTab("{\"id\":\"1000000026012345\",\"name\":\"王经纪\","
                + "\"cityCode\":\"110000\",\"cityName\":\"北京\",\"verifyStatus\":2}");
        // One price option, read by the price filter test. It is registered for every test because
        // the map asks for filters when it opens.
        server.answer(MAP + "getFilter", "{\"errno\":0,\"data\":{\"filters\":[{\"title\":\"价格\",\"key\":\"price\","
                + "\"options\":[{\"name\":\"200万以下\",\"value\":\"0-200\"}]}]}}");
    }

    @After
    public void tearDown() {
        RxJavaHooks.setOnIOScheduler(mIoHook);
        AllianceTestSupport.stop(server);
    }

    /** The io scheduler, counting the work it runs. */
    private static final class CountingScheduler extends Scheduler {
        /**
         * The scheduler whose workers actually run the tasks.
         */
        private final Scheduler real;
        /**
         * Raised once for each scheduled task and lowered exactly once, either when the task ends
         * or when it is dropped before starting.
         */
        private final AtomicInteger calls;

        CountingScheduler(Scheduler real, AtomicInteger calls) {
            this.real = real;
            this.calls = calls;
        }

        @Override
        public Worker createWorker() {
            // Each wrapping worker owns one real worker and forwards every task to it.
            final Worker worker = real.createWorker();
            // Tasks scheduled on this worker that have not started yet, kept so that unsubscribe
            // can drop them all.
            final Set<AtomicInteger> waiting = ConcurrentHashMap.newKeySet();
            return new Worker() {
                /** Stops counting a work (0 waiting, 1 running, 2 done) that has not started. */
                private void drop(AtomicInteger work) {
                    // Only a task still at 0 is moved to 2 and uncounted. A running task (1)
                    // lowers the count in its own finally, and a finished one (2) already has, so
                    // no task lowers it twice.
                    if (work.compareAndSet(0, 2)) {
                        calls.decrementAndGet();
                    }
                    // Removal happens in every state, so a task that already started is simply
                    // forgotten here.
                    waiting.remove(work);
                }

                @Override
                public Subscription schedule(Action0 action) {
                    // Goes through the delayed overload with no delay, so both overloads count
                    // alike.
                    return schedule(action, 0, TimeUnit.MILLISECONDS);
                }

                @Override
                public Subscription schedule(final Action0 action, long delay, TimeUnit unit) {
                    // Per-task state, starting at 0 (waiting).
                    final AtomicInteger work = new AtomicInteger();
                    // Counted before handing the task to the real worker, so answered() cannot see
                    // zero between scheduling and start.
                    calls.incrementAndGet();
                    waiting.add(work);
                    final Subscription scheduled = worker.schedule(() -> {
                        // Fails when drop has already set the task to 2. The action still runs,
                        // but it does not lower the count a second time.
                        boolean counted = work.compareAndSet(0, 1);
                        waiting.remove(work);
                        try {
                            action.call();
                        } finally {
                            if (counted) {
                                work.set(2);
                                calls.decrementAndGet();
                            }
                        }
                    }, delay, unit);
                    // A real worker that is already unsubscribed will not run the action, so it is
                    // dropped at once; otherwise the count would never return to zero.
                    if (scheduled.isUnsubscribed() || worker.isUnsubscribed()) {
                        drop(work);
                    }
                    // Cancelling the returned subscription cancels the real one and drops the
                    // task. If the task already started, drop leaves the count to the running
                    // task.
                    return Subscriptions.create(() -> {
                        scheduled.unsubscribe();
                        drop(work);
                    });
                }

                @Override
                public void unsubscribe() {
                    // Stops the real worker first, then uncounts every task that was still waiting
                    // on it.
                    worker.unsubscribe();
                    for (AtomicInteger work : waiting) {
                        drop(work);
                    }
                }

                @Override
                public boolean isUnsubscribed() {
                    return worker.isUnsubscribed();
                }
            };
        }
    }

    /**
     * Waits until every server call made so far has answered and its answer reached the map, so
     * an answer to an earlier move of the map cannot land in a later step.
     */
    private void answered() throws Exception {
        // The count reaching zero means the io work is done, but the answers are posted to the
        // main thread. Idling the main looper delivers them to the map.
        AllianceTestSupport.await(() -> mCalls.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The search waits 300 ms after the last key before it asks. */
    private static void typed() {
        // Moves the main looper's clock 300 ms so the delayed search fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static List<Marker> markers(Activity map) {
        ViewGroup container = map.findViewById(R.id.ll_map_container);
        // The map view is the container's first child, and its markers are the bubbles shown.
        return ((MapView) container.getChildAt(0)).getMap().getMarkers();
    }

    /**
     * The map as the house list's map button opens it: the list (of the search's results) loads the
     * agent's work cities, whose current one (with its centre) the map starts on.
     */
    private MapShowHouseActivity mapFromTheHouseList() throws Exception {
        // The work cities answer carries the current city and its centre, which the house list
        // stores and the map starts on.
        server.answer("allianceHouse/app/user/getWorkCities", "{\"errno\":0,\"data\":{\"citySwitchStatus\":0,"
                + "\"curWorkCity\":{\"cityCode\":\"110000\",\"cityName\":\"北京\",\"latitude\":39.90,\"longitude\":116.40}}}");
        server.answer("secondhand/house/search/config.json", "{\"errno\":0,\"data\":{\"items\":[{\"key\":\"room\",\"name\":\"户型\","
                + "\"children\":[{\"key\":\"room\",\"name\":\"不限\",\"value\":\"\"}]}]}}");
        server.answer("secondhand/house/search/order/config.json", "{\"errno\":0,\"data\":{\"defaultValue\":\"1\","
                + "\"list\":[{\"key\":\"sort\",\"name\":\"默认排序\",\"value\":\"1\"}]}}");
        Bundle info = new Bundle();
        info.putInt("del_type", 1);
        final Activity list = Robolectric.buildActivity(HouseSearchResultActivity.class, new Intent(home,
                HouseSearchResultActivity.class).putExtra("info", info)).setup().get();
        // The map icon exists only once the list screen has laid out its title.
        AllianceTestSupport.await(() -> list.findViewById(R.id.house_map_icon) != null);
        // the work cities' answer comes on its own, apart from the list's
        AllianceTestSupport.await(() -> com.cydetec.alliance.common.storage.SpInfoUtils.getCurrentWorkCityCoordinate() != null);
        list.findViewById(R.id.house_map_icon).performClick();
        return AllianceTestSupport.next(list, MapShowHouseActivity.class);
    }

    @Test
    public void mapShowsTheServersBubblesAndACommunityPickedInTheSearchListsItsHouses() throws Exception {
        server.answer(MAP + "bubbleSearch", BUBBLES);
        server.answer(MAP + "suggest", "{\"errno\":0,\"data\":{\"voList\":[{\"text\":\"望京西园\",\"level\":\"community\","
                + "\"communityId\":\"1111\",\"latitude\":39.99,\"longitude\":116.47}]}}");
        server.answer(MAP + "listSearch", "{\"errno\":0,\"data\":{\"more\":false,\"voList\":[{\"housedelCode\":\"BJ001\","
                + "\"title\":\"望京西园南北通透两居\",\"unitType\":\"2室1厅\",\"buildArea\":89.0,\"orientation\":\"南\","
                + "\"totalPriceStr\":\"580万\",\"unitPrice\":65000}],\"resblock_info\":{\"name\":\"望京西园\",\"saleCount\":12}}}");

        final MapShowHouseActivity map = mapFromTheHouseList();
        // Both bubbles of BUBBLES became markers.
        AllianceTestSupport.await(() -> markers(map).size() == 2);
        // the filter's call runs on its own io thread, apart from the bubbles'
        answered();
        assertEquals("110000", server.lastRequest(MAP + "bubbleSearch").query.get("cityId"));
        // At the starting zoom, bubbles are grouped by district.
        assertEquals("district", server.lastRequest(MAP + "bubbleSearch").query.get("groupType"));
        assertEquals("110000", server.lastRequest(MAP + "getFilter").query.get("cityId"));

        // the title bar's search opens the place search for a result
        LinkTitleBar titleBar = map.findViewById(R.id.house_map_title_bar);
        titleBar.mSubRightView.performClick();
        // The search is started for a result, which is how the picked place comes back to the map.
        ShadowActivity.IntentForResult forResult = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(MapHouseSearchActivity.class.getName(), forResult.intent.getComponent().getClassName());

        MapHouseSearchActivity search = Robolectric.buildActivity(MapHouseSearchActivity.class, forResult.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search_key)).setText("望京");
        typed();
        final ListView result = search.findViewById(R.id.lv_search_result);
        // Waits until the adapter holds the one suggestion and its row is laid out, since
        // performItemClick needs a child view.
        AllianceTestSupport.await(() -> result.getAdapter() != null && result.getAdapter().getCount() == 1 && result.getChildCount() == 1);
        assertEquals("望京", server.lastRequest(MAP + "suggest").query.get("query"));
        result.performItemClick(result.getChildAt(0), 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(MapShowHouseActivity.MAP_SUGGGEST_SEARCH_RESULTCODE, shadowOf(search).getResultCode());
        Intent data = shadowOf(search).getResultIntent();
        // The pick comes back as a serialized MapSearchSugResultVo under "info" inside the "info"
        // bundle; jumpToCommunity builds the same shape by hand.
        assertEquals("1111", ((MapSearchSugResultVo) data.getBundleExtra("info").getSerializable("info")).communityId);

        // back on the map, the community's area is asked for and its bubble opens the house list
        answered();
        // Calls from the first load are answered first, so clearing the requests leaves room only
        // for the jump's own calls.
        server.clearRequests();
        shadowOf(map).receiveResult(forResult.intent, MapShowHouseActivity.MAP_SUGGGEST_SEARCH_RESULTCODE, data);
        // The request log was cleared, so a bubble search seen now belongs to the jump. The same
        // answer yields two markers again.
        AllianceTestSupport.await(() -> server.lastRequest(MAP + "bubbleSearch") != null && markers(map).size() == 2);
        answered();
        // After jumping to a community, bubbles are grouped by community.
        assertEquals("community", server.lastRequest(MAP + "bubbleSearch").query.get("groupType"));
        Marker community = markers(map).get(0);
        // The first marker is the community picked above, id 1111.
        assertTrue(((MapView) ((ViewGroup) map.findViewById(R.id.ll_map_container)).getChildAt(0)).getMap().performMarkerClick(community));
        AllianceTestSupport.await(() -> showsShownText(map.findViewById(R.id.dragView), "望京西园南北通透两居"));
        assertTrue(showsShownText(map.findViewById(R.id.dragView), "580万"));
        // The house list asks for the clicked community by resblockId.
        assertEquals("1111", server.lastRequest(MAP + "listSearch").query.get("resblockId"));
        assertTrue(map.findViewById(R.id.panel_title_bar).isShown());
        // the community's name stands below the panel's filter bar, not under it
        TextView name = AllianceTestSupport.findText(map.findViewById(R.id.dragView), "望京西园", true, true);
        View bar = ((HouseListFilterView) map.findViewById(R.id.panel_tv_option)).getTabMenuView();
        int[] nameAt = new int[2];
        int[] barAt = new int[2];
        name.getLocationInWindow(nameAt);
        bar.getLocationInWindow(barAt);
        // The name's top must be at or below the bar's bottom. For example, a bar at y 100 with
        // height 48 needs the name at y 148 or lower.
        assertTrue(bar.isShown() && nameAt[1] >= barAt[1] + bar.getHeight());

        // back closes the panel before it leaves the map
        map.onBackPressed();
        assertFalse(map.isFinishing());
        assertFalse(map.findViewById(R.id.dragView).isShown());
    }

    /** The search of the home's house tab asks for suggestions in the city the home's check stored. */
    @Test
    public void theHouseTabsSearchAsksInTheAgentsWorkCity() throws Exception {
        server.answer("secondhand/house/sug.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"name\":\"望京西园三区\",\"communityId\":\"c1\",\"houseCount\":\"12\"}]}}");
        home.findViewById(com.torneza.newlink.R.id.btn_search).performClick();
        HouseSearchActivity search = AllianceTestSupport.next(home, HouseSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search_key)).setText("望京");
        typed();
        AllianceTestSupport.await(() -> showsShownText(AllianceTestSupport.root(search), "望京西园三区"));
        // cityCode is the Beijing code of the agent signed in during setUp.
        assertEquals("110000", server.lastRequest("secondhand/house/sug.json").query.get("cityCode"));
    }

    @Test
    public void anEmptySuggestionAnswerListsNothing() throws Exception {
        server.answer(MAP + "suggest", "{\"errno\":0,\"data\":{\"voList\":[]}}");
        // Opened directly with an intent, without the map that would start it for a result.
        Intent intent = new Intent().putExtra("data", 1);
        MapHouseSearchActivity search = Robolectric.buildActivity(MapHouseSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search_key)).setText("无此小区");
        typed();
        // Waits for the suggestion request and then lets the answer settle. The adapter is then
        // either never set or empty.
        AllianceTestSupport.await(() -> server.lastRequest(MAP + "suggest") != null);
        AllianceTestSupport.settle();
        ListView result = search.findViewById(R.id.lv_search_result);
        assertTrue(result.getAdapter() == null || result.getAdapter().getCount() == 0);
        assertFalse(search.isFinishing());
    }

    @Test
    public void aFailedBubbleSearchShowsTheNetworkTip() throws Exception {
        // The bubble search answers with status 500, so no bubbles arrive.
        server.answer("GET", MAP + "bubbleSearch", 500, "{}");
        final MapShowHouseActivity map = mapFromTheHouseList();
        final TextView tip = map.findViewById(R.id.tip_tv);
        // The tip shows the map's network error string, and no markers are drawn.
        AllianceTestSupport.await(() -> tip.isShown() && tip.getText().toString().equals(map.getString(R.string.house_map_net_error)));
        assertTrue(markers(map).isEmpty());
        assertNotNull(server.lastRequest(MAP + "bubbleSearch"));
    }

    /** The map jumps to a community the search hands back (zoomed in to community bubbles). */
    private void jumpToCommunity(MapShowHouseActivity map) throws Exception {
        // Earlier calls finish before the request log is cleared, so they cannot land after the
        // jump.
        answered();
        ((LinkTitleBar) map.findViewById(R.id.house_map_title_bar)).mSubRightView.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(map).getNextStartedActivityForResult();
        MapSearchSugResultVo picked = new MapSearchSugResultVo();
        picked.text = "望京西园";
        picked.level = "community";
        picked.communityId = "1111";
        picked.latitude = 39.99;
        picked.longitude = 116.47;
        Bundle info = new Bundle();
        info.putSerializable("info", picked);
        server.clearRequests();
        // Hands the map a community pick built by hand, shaped like what the place search returns.
        shadowOf(map).receiveResult(forResult.intent, MapShowHouseActivity.MAP_SUGGGEST_SEARCH_RESULTCODE, new Intent().putExtra("info", info));
        AllianceTestSupport.await(() -> server.lastRequest(MAP + "bubbleSearch") != null && markers(map).size() == 2);
        answered();
    }

    private static void touch(View view, int action, float x, float y) {
        // Event and down times of 0 and no meta state are enough for the paint layer to read the
        // action and the coordinates.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycling returns the obtained event to the pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void drawingRoundAnAreaKeepsOnlyTheCommunitiesInsideAndCountsTheirHouses() throws Exception {
        server.answer(MAP + "bubbleSearch", BUBBLES);
        final MapShowHouseActivity map = mapFromTheHouseList();
        AllianceTestSupport.await(() -> markers(map).size() == 2);
        ViewGroup paintContainer = map.findViewById(R.id.lyt_paint_container);

        // zoomed out to districts, drawing is refused with a hint
        map.findViewById(R.id.tv_paint_button).performClick();
        // At district zoom, the paint button leaves the paint container hidden.
        assertEquals(View.GONE, paintContainer.getVisibility());

        jumpToCommunity(map);
        map.findViewById(R.id.tv_paint_button).performClick();
        assertEquals(View.VISIBLE, paintContainer.getVisibility());
        View layer = paintContainer.getChildAt(0);
        View mapView = ((ViewGroup) map.findViewById(R.id.ll_map_container)).getChildAt(0);
        // jumpToCommunity centred the map on the first community, so the view's centre is that
        // bubble.
        float cx = mapView.getWidth() / 2f;
        float cy = mapView.getHeight() / 2f;
        // A view that has not been laid out would make the drawn square collapse to a point.
        assertTrue(cx > 0 && cy > 0);
        // a square of 80 px round the centre (the first community); the second lies far outside
        server.clearRequests();
        touch(layer, MotionEvent.ACTION_DOWN, cx - 40, cy - 40);
        touch(layer, MotionEvent.ACTION_MOVE, cx + 40, cy - 40);
        touch(layer, MotionEvent.ACTION_MOVE, cx + 40, cy + 40);
        touch(layer, MotionEvent.ACTION_MOVE, cx - 40, cy + 40);
        // The up event lands one pixel below the start, closing the outline near where it began.
        touch(layer, MotionEvent.ACTION_UP, cx - 40, cy - 39);
        final TextView entrance = map.findViewById(R.id.tv_house_entrance);
        // The entrance text shows once the drawn area has been applied.
        AllianceTestSupport.await(() -> entrance.isShown());
        answered();
        // only the first community (12 houses, not 12 + 5) lies inside the drawn area
        assertEquals(map.getString(R.string.house_map_paint_all_house_prompt, 12), entrance.getText().toString());
        assertEquals(1, markers(map).size());
        assertEquals("community", server.lastRequest(MAP + "bubbleSearch").query.get("groupType"));
        // The bubble search is bounded by the drawn area, and its top edge lies below 39.999.
        assertTrue(Float.parseFloat(server.lastRequest(MAP + "bubbleSearch").query.get("maxLatitude")) < 39.999f);

        // closing paint mode brings the normal map back
        map.findViewById(R.id.iv_paint_close).performClick();
        // Closing paint mode hides the entrance again, and both markers come back.
        assertEquals(View.GONE, entrance.getVisibility());
        AllianceTestSupport.await(() -> markers(map).size() == 2);
    }

    @Test
    public void theHouseListsPriceFilterComesFromTheMapFilterAndNarrowsTheList() throws Exception {
        server.answer(MAP + "bubbleSearch", BUBBLES);
        server.answer(MAP + "listSearch", "{\"errno\":0,\"data\":{\"more\":false,\"voList\":[{\"housedelCode\":\"BJ001\","
                + "\"title\":\"望京西园两居\",\"totalPriceStr\":\"180万\"}]}}");
        // Opened by its route rather than from the house list, so no work city centre is answered
        // first.
        final MapShowHouseActivity map = AllianceTestSupport.open(MapShowHouseActivity.class, "lianjiaatom://house/map", new Bundle());
        // The filter arrives before the jump, so the panel's price tab has its options when it
        // opens.
        AllianceTestSupport.await(() -> server.lastRequest(MAP + "getFilter") != null);
        jumpToCommunity(map);
        assertTrue(((MapView) ((ViewGroup) map.findViewById(R.id.ll_map_container)).getChildAt(0)).getMap().performMarkerClick(markers(map).get(0)));
        AllianceTestSupport.await(() -> showsShownText(map.findViewById(R.id.dragView), "望京西园两居"));
        // Before any filter is chosen, the list query has no price.
        assertEquals(null, server.lastRequest(MAP + "listSearch").query.get("price"));
        // the map, opened by its route, asks in the signed-in agent's city
        assertEquals("110000", server.lastRequest(MAP + "listSearch").query.get("cityId"));
        assertEquals("110000", server.lastRequest(MAP + "bubbleSearch").query.get("cityId"));

        HouseListFilterView filter = map.findViewById(R.id.panel_tv_option);
        // The filter bar has three tabs, and the first one is price.
        assertEquals(3, filter.getTabMenuView().getChildCount());
        filter.getTabMenuView().getChildAt(0).performClick();
        assertTrue(filter.isShowing());
        AllianceTestSupport.await(() -> showsShownText(filter.getPopupMenuViews(), "200万以下"));
        server.clearRequests();
        // Picks the option by its visible name, and the popup closes on the pick.
        clickText(filter.getPopupMenuViews(), "200万以下");
        assertFalse(filter.isShowing());
        AllianceTestSupport.await(() -> server.lastRequest(MAP + "listSearch") != null);
        // The list query now carries the option's value, not its name.
        assertEquals("0-200", server.lastRequest(MAP + "listSearch").query.get("price"));
        // The tab's label takes the chosen option's name.
        assertEquals("200万以下", ((TextView) ((ViewGroup) filter.getTabMenuView().getChildAt(0)).getChildAt(0)).getText().toString());
    }

    /**
     * Depth first: a shown TextView with exactly this text is clicked, and performClick's result
     * is returned. When that click reports false, the search goes on with the next siblings.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
