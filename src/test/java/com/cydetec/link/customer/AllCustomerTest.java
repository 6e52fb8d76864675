/*
 * Builds AllCustomerFragment inside a bare FragmentActivity and checks which pages and business
 * entries it shows for the customer switch keys in the agent config. setUp answers a config with
 * the second-hand list and both business keys; some tests answer their own config before building
 * the fragment, and tearDown forgets the config. Each test answers CustomerListTest's list
 * endpoint, commits the fragment with commitNow so its view exists at once, and settles before
 * reading the ViewPager and the child fragments.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.answerConfig;
import static com.cydetec.alliance.AllianceTestSupport.forgetConfig;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.customer.business.fragment.CustomerBusinessFragment;
import com.cydetec.link.customer.detail.fragment.AllCustomerFragment;
import com.cydetec.link.customer.detail.fragment.CustomerListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The customer tab (all customers): its second-hand list and business pages as the agent's config gives them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AllCustomerTest extends AllianceTestBase {
    @Before
    public void setUp() throws Exception {
        answerConfig("{\"switch\":{\"customer\":[\"SECONDHAND_CUSTOMER\",\"SECONDHAND_BUSINESS\",\"NEWHOUSE_BUSINESS\"]}}");
    }

    @After
    public void tearDown() {
        forgetConfig();
    }

    @Test
    public void showsTheListAndBusinessPagesOfTheConfig() throws Exception {
        // One radio filter with a default value; the list fragment requests filters, which the
        // await below checks.
        server.answer(CustomerListTest.FILTER, "{\"errno\":0,\"data\":{\"voList\":[{\"name\":\"类型\",\"key\":\"delType\",\"type\":\"radio\","
                + "\"defaultValue\":\"1\",\"children\":[{\"name\":\"求购\",\"value\":\"1\"}]}]}}");
        server.answer(CustomerListTest.LIST, "{\"errno\":0,\"data\":{\"customer\":{\"total\":0,\"more\":false,\"voList\":[]}}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllCustomerFragment fragment = new AllCustomerFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AllianceTestSupport.settle();
        ViewPager pager = fragment.getView().findViewById(R.id.viewpager);
        // With this config the two business keys share one page, giving the second-hand list plus
        // one business page.
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(child(fragment, CustomerListFragment.class));
        AllianceTestSupport.await(() -> server.lastRequest(CustomerListTest.FILTER) != null);

        // Moving to page 1 makes the pager create the business fragment's view; child() ignores
        // fragments without a view.
        pager.setCurrentItem(1);
        AllianceTestSupport.settle();
        Fragment business = child(fragment, CustomerBusinessFragment.class);
        assertNotNull(business);
        // This program is the FJH channel: the business page shows the new-house entries only and
        // asks the server for no second-hand business summary.
        assertEquals(View.VISIBLE, business.getView().findViewById(R.id.ll_newhouse).getVisibility());
        assertEquals(View.GONE, business.getView().findViewById(R.id.ll_recommend_customer_newhouse).getVisibility());
        assertNull(server.lastRequest("secondhand/customer/opportunity/home.json"));
        // nor the second-hand rows (共享池, 来电) or 客户线索, which open nothing in this channel
        assertEquals(View.GONE, business.getView().findViewById(R.id.ll_secondhand).getVisibility());
        assertEquals(View.GONE, business.getView().findViewById(R.id.ll_clue).getVisibility());

        // The new-house share entry starts an activity, read back from the host activity's shadow.
        business.getView().findViewById(R.id.ll_newhouse_share).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /** With the new-house add key the title bar's right button reads 新增客户 and opens the new-house add page. */
    @Test
    public void theAddKeyShowsTheAddButtonWhichOpensTheNewHouseAddPage() throws Exception {
        // Answered again so that this config, with the new-house add key, replaces the one from
        // setUp before the fragment loads it.
        answerConfig("{\"switch\":{\"customer\":[\"SECONDHAND_CUSTOMER\",\"NEWHOUSE_CUSTOMER_ADD\"]}}");
        server.answer(CustomerListTest.LIST, "{\"errno\":0,\"data\":{\"customer\":{\"total\":0,\"more\":false,\"voList\":[]}}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllCustomerFragment fragment = new AllCustomerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AllianceTestSupport.settle();
        android.widget.TextView add = fragment.getView().findViewById(R.id.right);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals("新增客户", add.getText().toString());
        add.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The plain and the filtered new-house list keys give one 新房客源 tab: the plain list comes first. */
    @Test
    public void bothNewHouseListKeysGiveOneNewHouseTab() throws Exception {
        answerConfig("{\"switch\":{\"customer\":[\"SECONDHAND_CUSTOMER\",\"NEWHOUSE_CUSTOMER\",\"NEWHOUSE_CUSTOMER_BIZCIRCLE\"]}}");
        server.answer(CustomerListTest.LIST, "{\"errno\":0,\"data\":{\"customer\":{\"total\":0,\"more\":false,\"voList\":[]}}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllCustomerFragment fragment = new AllCustomerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AllianceTestSupport.settle();
        ViewPager pager = fragment.getView().findViewById(R.id.viewpager);
        // The second-hand list plus one new-house tab gives two pages, not three.
        assertEquals(2, pager.getAdapter().getCount());
    }

    /**
     * Returns the first child fragment of the given class that has a view, or null. Pages the
     * pager has not created yet have no view and are skipped.
     */
    private static Fragment child(AllCustomerFragment parent, Class<?> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }
}
