/*
 * Checks the three-level business-circle picker against one options tree: a city with two
 * districts, the first of which has four circles. The test waits for the city list to load, taps
 * the first district and all four of its circles, expects the fourth tap to raise the limit toast,
 * then confirms from the title bar and reads the chosen tree back from the result intent. The
 * result keeps the city, district, circle nesting of the reply.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.customer.input.activity.LocationFilterMoreActivity;
import com.cydetec.link.customer.input.model.LocationOptionVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** Picking a demand's business circles (商圈): city, district, then at most three circles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationFilterMoreTest extends AllianceTestBase {
    /**
     * Shape the assertions rely on: one city 110000, districts 23 and 24, and under 23 four
     * circles 611 to 614, one more than the limit.
     */
    static final String OPTIONS = "{\"errno\":0,\"data\":{\"voList\":[{\"name\":\"北京\",\"value\":\"110000\",\"children\":["
            + "{\"name\":\"朝阳\",\"value\":\"23\",\"children\":[{\"name\":\"望京\",\"value\":\"611\"},{\"name\":\"国贸\",\"value\":\"612\"},"
            + "{\"name\":\"三里屯\",\"value\":\"613\"},{\"name\":\"大望路\",\"value\":\"614\"}]},"
            + "{\"name\":\"海淀\",\"value\":\"24\",\"children\":[{\"name\":\"中关村\",\"value\":\"711\"}]}]}]}}";
    @Test
    public void picksAtMostThreeCirclesAndReturnsThem() throws Exception {
        server.answer("customer/customer/getBizCircles", OPTIONS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationFilterMoreActivity.class);
        final LocationFilterMoreActivity activity = Robolectric.buildActivity(LocationFilterMoreActivity.class, intent).setup().get();
        final ListView cities = activity.findViewById(R.id.lv_city);
        // The adapter can be null until the reply arrives, hence the null check before the count.
        AllianceTestSupport.await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 1);
        ListView districts = activity.findViewById(R.id.lv_group);
        // Read without waiting: the district list is expected to be filled in the same step that
        // filled the city list.
        assertEquals(2, districts.getAdapter().getCount());

        districts.performItemClick(null, 0, 0);
        ListView circles = activity.findViewById(R.id.lv_child);
        assertEquals(4, circles.getAdapter().getCount());
        // Taps positions 0 to 3 in order, so the tap on 614 is the one over the limit.
        for (int i = 0; i < 4; i++) {
            circles.performItemClick(null, i, i);
        }
        assertEquals(activity.getString(R.string.cu_business_district_limit), ShadowToast.getTextOfLatestToast());

        // The confirm button is the view with id right inside the location title bar.
        activity.findViewById(R.id.choose_location_title).findViewById(R.id.right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LocationOptionVo city = (LocationOptionVo) shadowOf(activity).getResultIntent()
                .getSerializableExtra(LocationFilterMoreActivity.EXTRA_CHOOSED_OPTION);
        assertEquals("110000", city.value);
        assertEquals("23", city.children.get(0).value);
        // Three of four circles are kept and the third is not 614, so the over-limit tap was
        // dropped rather than replacing an earlier pick.
        assertEquals(3, city.children.get(0).children.size());
        assertNotEquals("614", city.children.get(0).children.get(2).value);
    }
}
