/*
 * Checks how BaseListPageAdapter lays out adapter positions. The empty view replaces the rows
 * while there is no data; otherwise header views come first, then the data rows, then a load-more
 * row while load more is enabled. The first test drives the adapter directly and counts positions
 * and view types. The second attaches the adapter to a laid-out RecyclerView and checks the rows
 * that are actually bound.
 */
package com.com.homelink.newlink.libbase.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Row positions around headers, the empty view and the load-more row. */
@RunWith(RobolectricTestRunner.class)
public class BaseListPageAdapterTest {

    /**
     * A minimal subclass in which every row is a TextView showing its item. It defines no view
     * type of its own, so data rows report type 0.
     */
    static class Adapter extends BaseListPageAdapter<String, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        protected void convert(RecyclerView.ViewHolder holder, int position, String item) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    @Test
    public void headerRowsFooterAndLoadMoreCountInOrder() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        Adapter adapter = new Adapter();
        rv.setAdapter(adapter);

        adapter.setEmptyView(new TextView(activity));
        // Empty data: only the empty view.
        assertEquals(1, adapter.getItemCount());
        // With no data and an empty view set, position 0 is the empty view and there are no other
        // rows.
        assertEquals(BaseListAdapter.EMPTY_VIEW, adapter.getItemViewType(0));

        adapter.addHeaderView(new TextView(activity));
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b")));
        // A no-op listener bound to rv is set before load more is enabled. The listener is never
        // triggered in this test.
        adapter.setOnLoadMoreListener(() -> { }, rv);
        adapter.setEnableLoadMore(true);

        // header, a, b, load-more
        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseListAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(BaseListPageAdapter.LOADING_VIEW, adapter.getItemViewType(3));

        adapter.addData(Arrays.asList("c"));
        assertEquals(5, adapter.getItemCount());
        // getItem indexes the data, not adapter positions: "c" is data index 2 but adapter
        // position 3, behind the header.
        assertEquals("c", adapter.getItem(2));

        // The end of the list hides the load-more row when asked to.
        adapter.loadMoreEnd(true);
        // loadMoreEnd(true) removes the load-more row, so the count goes from 5 to 4: the header
        // plus three rows.
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void addedRowsTakeTheEmptyViewsPlace() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        Adapter adapter = new Adapter();
        adapter.setEmptyView(new TextView(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // Idling lets the first layout pass run, so the empty view is laid out before data
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();

        adapter.addData(Arrays.asList("a", "b"));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly two children remain after the second layout pass: the empty view is gone and the
        // two data rows were bound in order.
        assertEquals(2, rv.getChildCount());
        assertEquals("a", ((TextView) rv.getChildAt(0)).getText().toString());
        assertEquals("b", ((TextView) rv.getChildAt(1)).getText().toString());
    }
}
