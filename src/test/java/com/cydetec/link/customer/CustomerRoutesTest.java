/*
 * Opens routed customer screens through AllianceTestSupport.open with a route and extras, then
 * checks their views. Two tests cover the potential-customer detail in the success and the
 * server-error case, sharing openPotential and the POTENTIAL path. The third checks only that the
 * customer input and match-house screens build their content.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.customer.clue.activity.PotentialDetailActivity;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** Routed customer screens: a potential customer's detail, customer input and the matching houses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerRoutesTest extends AllianceTestBase {
    /**
     * Request path of the potential detail, both primed and read back by the two detail tests.
     */
    private static final String POTENTIAL = "customer/customer/potential/getCustomerDetails";
    /**
     * The potentialId extra must come back as the id query parameter of the detail request, as the
     * first test checks.
     */
    private PotentialDetailActivity openPotential(String id) {
        Bundle extras = new Bundle();
        extras.putString("potentialId", id);
        extras.putString("type", "3");
        return AllianceTestSupport.open(PotentialDetailActivity.class, "lianjiaatom://customer/potentialDetail", extras);
    }

    @Test
    public void potentialDetailShowsTheCustomer() throws Exception {
        server.answer(POTENTIAL, "{\"errno\":0,\"data\":{\"id\":\"pt1\",\"name\":\"吴女士\",\"sex\":2,\"customerSource\":\"400来电\","
                + "\"newRemark\":\"只看学区房\",\"createdTime\":\"昨天\"}}");
        PotentialDetailActivity activity = openPotential("pt1");
        final TextView name = activity.findViewById(R.id.name);
        // The name field starts with the name and ends with 女 for sex 2, so only its prefix and
        // suffix are compared.
        AllianceTestSupport.await(() -> name.getText().toString().startsWith("吴女士"));
        assertTrue(name.getText().toString().endsWith("女"));
        assertEquals("400来电", ((TextView) activity.findViewById(R.id.source)).getText().toString());
        assertEquals("只看学区房", ((TextView) activity.findViewById(R.id.note_descript)).getText().toString());
        assertEquals("pt1", server.lastRequest(POTENTIAL).query.get("id"));
    }

    @Test
    public void potentialDetailServerErrorShowsTheFailedView() throws Exception {
        // A nonzero errno with an error text must drive the ProgressLayout to FAILED and show that
        // text as a toast.
        server.answer(POTENTIAL, "{\"errno\":20001,\"error\":\"潜客不存在\",\"data\":null}");
        PotentialDetailActivity activity = openPotential("pt404");
        final ProgressLayout progress = activity.findViewById(R.id.progress_layout);
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.FAILED);
        assertEquals("潜客不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerInputAndMatchHousesOpenByRoute() throws Exception {
        CustomerInputActivity input = AllianceTestSupport.open(CustomerInputActivity.class, "lianjiaatom://customer/addCustomer", new Bundle());
        AllianceTestSupport.settle();
        // The input screen is only checked to have inflated something into its content view.
        assertNotNull(((android.view.ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0));

        Bundle extras = new Bundle();
        extras.putString("id", "k1");
        // type goes in as an int here, while openPotential passes it as a string.
        extras.putInt("type", 1);
        MatchHouseActivity match = AllianceTestSupport.open(MatchHouseActivity.class, "lianjiaatom://customer/matchhouse", extras);
        AllianceTestSupport.settle();
        ViewPager pager = match.findViewById(R.id.viewpager);
        // At least one page is required; the exact number of pages is left open.
        assertTrue(pager.getAdapter().getCount() >= 1);
        assertEquals(View.VISIBLE, pager.getVisibility());
    }
}
