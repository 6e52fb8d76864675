/*
 * Drives the house screens through their routes under Robolectric with canned server answers, then
 * checks what each screen shows and what it sent the server. Each test registers an answer for an
 * endpoint before building the activity, because the screen asks on setup or as text is typed. It
 * then waits for the expected text and reads the server's last recorded request for that endpoint.
 * The search test also follows a picked suggestion to the next started activity, and the
 * followed-houses test gives one endpoint a new answer and clears the recorded requests between
 * its two screens.
 */
package com.torneza.newlink.ui.house;

import android.app.Activity;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsText;

import com.torneza.newlink.ui.house.follow.MyFollowedResblockActivity;
import com.torneza.newlink.ui.house.list.NewHousesListActivity;
import com.torneza.newlink.NewlinkTestBase;
import com.torneza.newlink.R;

/** The house lists the program routes to (by type, followed), with the server stand-in's houses. */
@RunWith(RobolectricTestRunner.class)
public class HouseListsTest extends NewlinkTestBase {

    @Test
    public void theHouseSearchSuggestsNewHousesAndSearchesThePickedOne() throws Exception {
        // Two suggestions are answered, so the list can later be found by its count of exactly
        // two, and picking position 1 selects the second entry, which the result's extras must
        // contain.
        server.answer("newhouse/resblock/sug", "{\"errno\":0,\"data\":[{\"projectId\":\"p1\",\"text\":\"万科城\"},"
                + "{\"projectId\":\"p2\",\"text\":\"万达广场\"}]}");
        Intent intent = route("lianjiaatom://house/search", "data", 3);
        final com.cydetec.link.house.search.activity.HouseSearchActivity screen = Robolectric.buildActivity(
                com.cydetec.link.house.search.activity.HouseSearchActivity.class, intent).setup().get();
        ((android.widget.EditText) screen.findViewById(com.cydetec.link.house.R.id.et_search_key)).setText("万");
        // Setting the text is what sends the suggestion request, so the test waits for the second
        // suggestion to show rather than asserting at once.
        waitFor(() -> showsText(root(screen), "万达广场"));
        assertEquals("万", server.lastRequest("newhouse/resblock/sug").query.get("keyword"));
        // The list is found by its item count, not by an id, which ties this lookup to the
        // two-entry answer above.
        android.widget.ListView sug = (android.widget.ListView) com.cydetec.alliance.AllianceTestSupport.find(root(screen),
                v -> v instanceof android.widget.ListView && ((android.widget.ListView) v).getCount() == 2);
        org.robolectric.Shadows.shadowOf(sug).performItemClick(1);
        // getNextStartedActivity removes the recorded intent, so a second call would not return it
        // again.
        Intent result = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.cydetec.link.house.search.activity.HouseSearchResultActivity.class.getName(), result.getComponent().getClassName());
        // The extras' string form is also the assertion message, so a failure prints what was
        // actually passed.
        assertTrue(String.valueOf(result.getExtras()), String.valueOf(result.getExtras()).contains("万达广场"));
    }

    @Test
    public void aShellConsultantsHouseSearchListsTheHousesFound() throws Exception {
        // Signs in with a switch list holding SHELL_CONSULTANT before the screen is built; the
        // test checks only that suggestions still arrive and carry the typed keyword.
        signIn("{\"switch\":{\"common\":[\"SHELL_CONSULTANT\"]}}");
        server.answer("newhouse/resblock/sug", "{\"errno\":0,\"data\":[{\"projectId\":\"p2\",\"text\":\"万达广场\"}]}");
        final com.cydetec.link.house.search.activity.HouseSearchActivity screen = Robolectric.buildActivity(
                com.cydetec.link.house.search.activity.HouseSearchActivity.class, route("lianjiaatom://house/search", "data", 3)).setup().get();
        ((android.widget.EditText) screen.findViewById(com.cydetec.link.house.R.id.et_search_key)).setText("万");
        waitFor(() -> showsText(root(screen), "万达广场"));
        assertEquals("万", server.lastRequest("newhouse/resblock/sug").query.get("keyword"));
    }

    @Test
    public void houseListShowsTheHousesOfItsType() throws Exception {
        server.answer("newhouse/resblock/list", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"projectId\":\"p1\",\"resblockName\":\"龙湖春江\",\"showPrice\":1}]}}");
        // Route extras are given as name and value pairs; the title passed here must appear on
        // screen.
        Intent intent = route("lianjiaatom://newhouse/houselist", "title", "热门楼盘", "type", 2);
        assertEquals(NewHousesListActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(NewHousesListActivity.class, intent).setup().get();
        waitFor(() -> showsText(root(screen), "龙湖春江"));
        assertTrue(showsText(root(screen), "热门楼盘"));
        // The first page request must start at offset 0.
        assertEquals("0", server.lastRequest("newhouse/resblock/list").query.get("offset"));
        // a row reads its name first, then its price; the VR guide's close shows only with the guide
        assertTrue(before(screen.findViewById(R.id.tv_houses_title), screen.findViewById(R.id.tv_avg_price)));
        assertFalse(screen.findViewById(R.id.btn_mark_close).isShown());
    }

    @Test
    public void followedHousesComeFromTheServerAndABadAnswerShowsNone() throws Exception {
        server.answer("newhouse/resblock/followed", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"projectId\":\"p2\",\"resblockName\":\"融创壹号院\"}]}}");
        Intent intent = route("lianjiaatom://resblock/followed");
        assertEquals(MyFollowedResblockActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(MyFollowedResblockActivity.class, intent).setup().get();
        waitFor(() -> showsText(root(screen), "融创壹号院"));
        // The followed list must ask for 20 rows per page.
        assertEquals("20", server.lastRequest("newhouse/resblock/followed").query.get("limit"));

        // A nonzero errno answer plus cleared requests lets the wait below see the second screen's
        // own request, not the first screen's.
        server.answer("newhouse/resblock/followed", "{\"errno\":1,\"error\":\"busy\"}");
        server.clearRequests();
        final Activity failed = Robolectric.buildActivity(MyFollowedResblockActivity.class,
                route("lianjiaatom://resblock/followed")).setup().get();
        waitFor(() -> server.lastRequest("newhouse/resblock/followed") != null);
        // Waiting for the answers as well as the request keeps the absence check from passing only
        // because the reply has not been handled yet.
        waitForAnswers();
        assertFalse(showsText(root(failed), "融创壹号院"));
    }
}
