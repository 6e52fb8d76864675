/*
 * Robolectric tests for the more-filter screen and the business list and detail screens, each
 * opened through a route with a Bundle of extras. FILTERS is a shared answer with one checkbox
 * group of two room choices, used both as the filter config and as the business list's config. The
 * failure tests read ProgressLayout's state: a readable answer with a non-zero errno must end in
 * FAILED. An HTTP 500, a body that is not JSON, or a closed server must end in NET_ERROR. The
 * network-error test closes the server and points ServiceGenerator at its old URL, so its
 * dead-server case is run last.
 */
package com.cydetec.link.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownExactText;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.house.business.activity.BusinessDetailActivity;
import com.cydetec.link.house.business.activity.BusinessListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The house plug-in's filter and business screens, opened through their routes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseScreensTest extends AllianceTestBase {
    /**
     * One group keyed room with children valued 1 and 2; the business list test reuses it as its
     * config answer.
     */
    static final String FILTERS = "{\"errno\":0,\"data\":{\"items\":[{\"key\":\"room\",\"name\":\"户型\",\"type\":\"checkbox\","
            + "\"children\":[{\"key\":\"room\",\"name\":\"一居\",\"value\":\"1\"},{\"key\":\"room\",\"name\":\"两居\",\"value\":\"2\"}]}]}}";

    @Test
    public void moreFilterShowsTheServersFiltersAndReturnsTheChoice() throws Exception {
        server.answer("secondhand/house/search/more/config.json", FILTERS);
        Bundle extras = new Bundle();
        // The screen reads deltype from its extras and sends it as the delType query parameter,
        // checked below as the string "2".
        extras.putInt("deltype", 2);
        final HouseMoreFilterActivity activity = AllianceTestSupport.open(HouseMoreFilterActivity.class,
                "lianjiaatom://ershou/house/morefilter", extras);
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "户型"));
        assertEquals("2", server.lastRequest("secondhand/house/search/more/config.json").query.get("delType"));
        // Clicking R.id.right must finish the screen with RESULT_OK and a selected_info string
        // extra.
        activity.findViewById(R.id.right).performClick();
        assertTrue(activity.isFinishing());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // Only the presence of the extra is checked; nothing was ticked, so its content is not
        // pinned down.
        assertNotNull(result.getStringExtra("selected_info"));
    }

    @Test
    public void moreFilterShowsTheFailedViewOnABadAnswer() throws Exception {
        // The body is readable JSON but errno is non-zero and no data is given, which must lead to
        // FAILED rather than NET_ERROR.
        server.answer("secondhand/house/search/more/config.json", "{\"errno\":500,\"error\":\"系统错误\"}");
        final HouseMoreFilterActivity activity = AllianceTestSupport.open(HouseMoreFilterActivity.class,
                "lianjiaatom://house/morefilter", new Bundle());
        final ProgressLayout progress = activity.findViewById(R.id.progress_layout);
        // The await holds until the layout reaches FAILED, so a screen stuck loading fails the
        // test.
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.FAILED);
    }

    /** No readable answer (HTTP error, unreadable JSON, nobody listening): the screen shows its network-error view. */
    @Test
    public void moreFilterShowsTheNetErrorViewWhenNoAnswerCanBeRead() throws Exception {
        String config = "secondhand/house/search/more/config.json";
        // This form of answer also carries HTTP status 500, so the body is never read as a reply.
        server.answer("*", config, 500, "{\"errno\":500,\"error\":\"系统错误\"}");
        openMoreFilterUntilNetError();
        // The same path is answered again, now with HTML that cannot be parsed as JSON.
        server.answer(config, "<html>bad gateway</html>");
        openMoreFilterUntilNetError();
        // The URL is read before close so the service can be pointed back at an address where
        // nothing answers.
        String url = server.url();
        server.close();
        com.cydetec.lib.network.service.ServiceGenerator.setBaseUrl(url); // nothing listens there any more
        openMoreFilterUntilNetError();
    }

    /**
     * Opens a fresh screen for each case, so every case starts from loading, then waits for
     * NET_ERROR.
     */
    private static void openMoreFilterUntilNetError() throws Exception {
        HouseMoreFilterActivity activity = AllianceTestSupport.open(HouseMoreFilterActivity.class,
                "lianjiaatom://house/morefilter", new Bundle());
        final ProgressLayout progress = activity.findViewById(R.id.progress_layout);
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.NET_ERROR);
    }

    @Test
    public void businessListShowsTheBusinessesOfTheServer() throws Exception {
        // Both endpoints are answered before the screen opens, since it calls the config and the
        // search path.
        server.answer("secondhand/house/ziroom/business/config.json", FILTERS);
        server.answer("secondhand/house/ziroom/business/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"isManager\":false,\"businessUrl\":\"http://example.com/help\",\"voList\":[{\"housedelCode\":\"h1\","
                + "\"businessId\":\"b1\",\"housedelAddress\":\"望京西园三区\",\"businessStatusDesc\":\"跟进中\",\"ownerName\":\"李先生\"}]}}");
        final BusinessListActivity activity = AllianceTestSupport.open(BusinessListActivity.class,
                "lianjiaatom://house/business/list", new Bundle());
        // The await holds until the row's address text is shown, so the search answer has been
        // applied.
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "望京西园三区"));
        assertTrue(showsShownExactText(root(activity), "跟进中"));
        ListView list = activity.findViewById(R.id.list);
        android.view.View call = list.getChildAt(0).findViewById(R.id.zr_business_item_call_iv);
        // The width check keeps the call icon a small button, under half the list's width, rather
        // than a full row.
        assertTrue(call.isShown() && call.getHeight() > 0 && call.getWidth() < list.getWidth() / 2); // the owner's call button shows
        // Tapping the first row must start the detail screen carrying that row's businessId, b1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b1", next.getStringExtra("businessId"));
    }

    @Test
    public void businessDetailListsTheFollowUpsAndTheCreation() throws Exception {
        server.answer("secondhand/house/ziroom/business/detail.json", "{\"errno\":0,\"data\":{\"userName\":\"王经纪\","
                + "\"createTime\":\"2026-12-01\",\"lifeCycleName\":\"已创建\",\"list\":[{\"operatingName\":\"张管家\","
                + "\"resultDesc\":\"已带看\",\"createTime\":\"2026-12-03\",\"lifeCycleName\":\"跟进\"}]}}");
        Bundle extras = new Bundle();
        extras.putString("houseId", "h1");
        extras.putString("businessId", "b1");
        final BusinessDetailActivity activity = AllianceTestSupport.open(BusinessDetailActivity.class,
                "lianjiaatom://ershou/house/business/detail", extras);
        final ListView list = activity.findViewById(R.id.list);
        // A count of 2 is the one follow-up in list plus a row for the creation built from the
        // answer's top-level fields.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The businessId extra is sent as the query parameter of the same name.
        assertEquals("b1", server.lastRequest("secondhand/house/ziroom/business/detail.json").query.get("businessId"));
        activity.findViewById(R.id.right).performClick();
        // The detail answer has no URL field, so the right button must show the
        // house_business_no_url toast.
        assertEquals(activity.getString(R.string.house_business_no_url), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
