/*
 * Robolectric tests of List2Detail on a 30-item RecyclerView laid out 480 by 400 px, with a fake
 * executor that only records requests. A scroll stop triggered through reflection starts
 * preloading. The test then answers the recorded callbacks by hand to check the concurrency limit,
 * caching and failed loads. Other tests check the off switch and the Wi-Fi-only condition. The
 * last test covers LruStore eviction and expiry, and EmptyStore keeping keys without data.
 */
package com.bk.list2detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Preloading of list items' details when the list stops scrolling, and the stores it keeps them in. */
@RunWith(RobolectricTestRunner.class)
public class List2DetailTest {

    static class Item {
        final String id;

        Item(String id) {
            this.id = id;
        }
    }

    static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IListAdapter {
        final List<Object> data = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            // Each row is 40 px tall, so the 400 px list has room for about 10 rows, more than the
            // five that maxCountWhenScrollPaused allows.
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(((Item) data.get(position)).id);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public List<Object> getAllData() {
            // Returns the backing list itself, so items that list() adds are seen through
            // IListAdapter as well.
            return data;
        }
    }

    /** Records the requests; the test answers them. */
    static class Executor implements ITaskExecutor<Item, String> {
        /**
         * keys and callbacks share indexes: callbacks.get(i) answers the request whose cache key
         * is keys.get(i).
         */
        final List<String> keys = new ArrayList<>();
        final List<Callback<String>> callbacks = new ArrayList<>();

        @Override
        public void execute(String cacheKey, Item itemBean, Callback<String> callback) {
            keys.add(cacheKey);
            callbacks.add(callback);
        }

        @Override
        public void release() {
        }
    }

    private RecyclerView list(Adapter adapter) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // Items h0 to h29 are added before setAdapter, so the first layout already has data.
        for (int i = 0; i < 30; i++) adapter.data.add(new Item("h" + i));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // Measuring and laying out by hand gives the list a real size under Robolectric, so it has
        // child rows for a visible range.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 400);
        return rv;
    }

    private static void stopScrolling(RecyclerView rv) throws Exception {
        // setScrollState is private, so it is called through reflection. Going to DRAGGING first
        // makes IDLE a real change of state, because setting the current state again notifies no
        // listener.
        Method set = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        set.setAccessible(true);
        set.invoke(rv, RecyclerView.SCROLL_STATE_DRAGGING);
        set.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
    }

    private static Config config(boolean on) {
        // A delay of 0 starts preloading at once. The limits of two running tasks and five items
        // per pause are what the first test checks.
        return new Config.ConfigBuilder().switchOn(on).delayTimeMillisecond(0)
                .maxConcurrenceTaskCount(2).maxCountWhenScrollPaused(5).build();
    }

    @Test
    public void idleListLoadsVisibleItemsTwoAtATimeAndCachesThem() throws Exception {
        Adapter adapter = new Adapter();
        RecyclerView rv = list(adapter);
        Executor executor = new Executor();
        List2Detail<Item, String> l2d = new List2Detail<>(config(true), rv, adapter, Item.class,
                item -> "key-" + item.id, executor, new LruStore<String>(10, 60_000L));

        stopScrolling(rv);
        // At most two tasks run at once.
        assertEquals(2, executor.keys.size());

        // Answers the first recorded request. The main looper is then idled so any result handling
        // posted there runs before the checks.
        executor.callbacks.get(0).onResult("detail of " + executor.keys.get(0));
        ShadowLooper.idleMainLooper();
        // A finished task frees a slot for the next waiting item.
        assertEquals(3, executor.keys.size());
        // The detail is read back under the same key it was requested with: for example, "detail
        // of key-h0" under "key-h0".
        assertEquals("detail of " + executor.keys.get(0), l2d.getPreLoadHouseDetailData(executor.keys.get(0)));

        // A failed load (null detail) caches nothing.
        executor.callbacks.get(1).onResult(null);
        assertNull(l2d.getPreLoadHouseDetailData(executor.keys.get(1)));
        // Items are only of the visible range (at most 5 of them).
        assertTrue(executor.keys.size() <= 5);
        // Releases the preloader at the end of the test.
        l2d.release();
    }

    @Test
    public void switchedOffPreloadsNothing() throws Exception {
        Adapter adapter = new Adapter();
        RecyclerView rv = list(adapter);
        Executor executor = new Executor();
        new List2Detail<>(config(false), rv, adapter, Item.class, item -> item.id, executor,
                new LruStore<String>(10, 60_000L));
        stopScrolling(rv);
        // With switchOn(false), the scroll stop leaves the executor untouched.
        assertTrue(executor.keys.isEmpty());
    }

    @Test
    public void onlyWifiWithoutWifiPreloadsNothing() throws Exception {
        Adapter adapter = new Adapter();
        RecyclerView rv = list(adapter);
        Executor executor = new Executor();
        // The test environment reports no Wi-Fi connection, so onlyWifi(true) must keep every
        // request from being made.
        Config config = new Config.ConfigBuilder().switchOn(true).onlyWifi(true).delayTimeMillisecond(0).build();
        new List2Detail<>(config, rv, adapter, Item.class, item -> item.id, executor, new LruStore<String>(10, 60_000L));
        stopScrolling(rv);
        assertTrue(executor.keys.isEmpty());
    }

    @Test
    public void lruStoreDropsExpiredEntriesAndEmptyStoreKeepsOnlyKeys() {
        // A lifetime of -1 makes an entry count as expired as soon as it is stored, so get returns
        // null and contains returns false.
        LruStore<String> expired = new LruStore<>(4, -1L);
        expired.put("k", 0, "v");
        assertNull(expired.get("k"));
        assertFalse(expired.contains("k"));

        // With capacity 2, putting "c" evicts "a", the least recently used entry. "b" and "c"
        // stay, so the size is 2.
        LruStore<String> lru = new LruStore<>(2, 60_000L);
        lru.put("a", 0, "A");
        lru.put("b", 1, "B");
        lru.put("c", 2, "C");
        assertEquals(2, lru.size());
        assertNull(lru.get("a"));
        assertEquals("C", lru.get("c").getData());
        lru.clear();
        assertEquals(0, lru.size());

        // EmptyStore remembers that a key was put but keeps no data: contains is true, while get
        // returns null.
        EmptyStore<String> empty = new EmptyStore<>();
        empty.put("x", 0, "X");
        assertTrue(empty.contains("x"));
        assertNull(empty.get("x"));
    }
}
