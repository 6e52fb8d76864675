/*
 * Opens the house-select screen through its route with an empty Bundle. The first test checks that
 * the screen stays open and holds the submit button and the content placeholder. The second checks
 * that the title bar's right text reads 搜索 and that tapping it starts HouseSelectSearchActivity.
 */
package com.cydetec.link.house.selected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.selected.activity.HouseSelectActivity;
import com.cydetec.link.house.selected.activity.HouseSelectSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The house-select screen, opened through its route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseSelectTest extends AllianceTestBase {

    @Test
    public void houseSelectOpensThroughItsRouteWithItsBottomBar() throws Exception {
        HouseSelectActivity activity = AllianceTestSupport.open(HouseSelectActivity.class,
                "lianjiaatom://house/select", new Bundle());
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.house_select_bottom_submit_tv));
        assertNotNull(activity.findViewById(R.id.house_select_layout_content_placeholder));
    }

    @Test
    public void titleBarsSearchShowsAndOpensTheHouseSearch() throws Exception {
        HouseSelectActivity activity = AllianceTestSupport.open(HouseSelectActivity.class, "lianjiaatom://house/select", new Bundle());
        // The lookup is scoped to the title bar layout, so the id right resolves to that bar's
        // view rather than to any other view in the screen with the same id.
        android.widget.TextView search = activity.findViewById(R.id.house_select_layout_titlebar).findViewById(R.id.right);
        assertTrue(search.isShown());
        assertEquals("搜索", search.getText().toString());
        search.performClick();
        // The started intent's component class name shows that the tap opened the search screen,
        // not merely that some screen was started.
        assertEquals(HouseSelectSearchActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
