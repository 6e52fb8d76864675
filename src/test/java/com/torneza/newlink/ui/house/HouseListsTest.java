package com.torneza.newlink.ui.house;

import android.app.Activity;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsText;

import com.torneza.newlink.ui.house.follow.MyFollowedResblockActivity;
import com.torneza.newlink.ui.house.list.NewHousesListActivity;
import com.torneza.newlink.NewlinkTestBase;

/** The house lists the program routes to (by type, followed), with the server stand-in's houses. */
@RunWith(RobolectricTestRunner.class)
public class HouseListsTest extends NewlinkTestBase {

    @Test
    public void houseListShowsTheHousesOfItsType() throws Exception {
        server.answer("newhouse/resblock/list", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"projectId\":\"p1\",\"resblockName\":\"龙湖春江\",\"showPrice\":1}]}}");
        Intent intent = route("lianjiaatom://newhouse/houselist", "title", "热门楼盘", "type", 2);
        assertEquals(NewHousesListActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(NewHousesListActivity.class, intent).setup().get();
        waitFor(() -> showsText(root(screen), "龙湖春江"));
        assertTrue(showsText(root(screen), "热门楼盘"));
        assertEquals("0", server.lastRequest("newhouse/resblock/list").query.get("offset"));
    }

    @Test
    public void followedHousesComeFromTheServerAndABadAnswerShowsNone() throws Exception {
        server.answer("newhouse/resblock/followed", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"projectId\":\"p2\",\"resblockName\":\"融创壹号院\"}]}}");
        Intent intent = route("lianjiaatom://resblock/followed");
        assertEquals(MyFollowedResblockActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(MyFollowedResblockActivity.class, intent).setup().get();
        waitFor(() -> showsText(root(screen), "融创壹号院"));
        assertEquals("20", server.lastRequest("newhouse/resblock/followed").query.get("limit"));

        server.answer("newhouse/resblock/followed", "{\"errno\":1,\"error\":\"busy\"}");
        server.clearRequests();
        final Activity failed = Robolectric.buildActivity(MyFollowedResblockActivity.class,
                route("lianjiaatom://resblock/followed")).setup().get();
        waitFor(() -> server.lastRequest("newhouse/resblock/followed") != null);
        ShadowLooper.idleMainLooper();
        assertFalse(showsText(root(failed), "融创壹号院"));
    }
}
