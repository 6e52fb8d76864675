/*
 * Checks two parts of the nested-list code under Robolectric. FlingHelper turns a fling velocity
 * into a spline distance and back. A ParentRecyclerView's layout manager stops offering vertical
 * scrolling once its nested ChildRecyclerView can still scroll up.
 */
package com.cydetec.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The nested lists: the parent scrolls only while its child is at the top; flings convert both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParentRecyclerViewTest {

    @Test
    public void flingDistanceAndVelocityConvertBothWays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlingHelper helper = new FlingHelper(activity);
        double distance = helper.getSplineFlingDistance(4000);
        assertTrue(distance > 0);
        // Turning the distance back into a velocity must land within 2 of the starting 4000, so
        // the two conversions undo each other apart from rounding.
        assertEquals(4000, helper.getVelocityByDistance(distance), 2);
        // Doubling the velocity must give a longer distance.
        assertTrue(helper.getSplineFlingDistance(8000) > distance);
    }

    @Test
    public void parentScrollsOnlyWhileTheChildIsAtItsTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParentRecyclerView parent = new ParentRecyclerView(activity);
        assertTrue(parent.getLayoutManager().canScrollVertically());
        // This child reports that it can scroll only upward (negative direction), as a list
        // already scrolled part way down would.
        ChildRecyclerView child = new ChildRecyclerView(activity) {
            @Override
            public boolean canScrollVertically(int direction) {
                return direction < 0; // scrolled down: it can still go up
            }
        };
        parent.setNestedChild(child);
        // With that child the child is not at its top, the parent sees that the child can scroll
        // up, and the parent's layout manager then refuses vertical scrolling.
        assertFalse(child.isScrollTop());
        assertTrue(parent.isChildRecyclerViewCanScrollUp());
        assertFalse(parent.getLayoutManager().canScrollVertically());
    }
}
