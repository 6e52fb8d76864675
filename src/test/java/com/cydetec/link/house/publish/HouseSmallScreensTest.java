/*
 * Drives three small house screens under Robolectric: the visit-time publish list, the coin vote
 * dialog and the residential block search. Each test registers a server answer, opens its screen
 * by Intent or by route through AllianceTestSupport.open, and waits for the server's data to show.
 * It then checks the query the server recorded, that views are laid out with real height, or that
 * refused input sends no request at all.
 */
package com.cydetec.link.house.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.model.DistrictVo;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.activity.ResBlockSearchActivity;
import com.cydetec.link.house.niceHouse.activity.VoteNiceHouseDialogActivity;
import com.cydetec.link.house.publish.activity.HousePublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** The house plug-in's publish list, nice-house vote and residential block search, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseSmallScreensTest extends AllianceTestBase {

    @Test
    public void publishListShowsTheHousesVisitTimes() throws Exception {
        // One visit-time entry that can be cancelled, so its cancel word must show.
        server.answer("secondhand/house/publish/search.json", "{\"errno\":0,\"data\":{\"list\":[{\"visitTimeId\":\"v1\","
                + "\"title\":\"周末可看\",\"visitTime\":\"周六 10:00\",\"creatorName\":\"王经纪\",\"canCancel\":true}]}}");
        Intent intent = new Intent().putExtra("house_id", "h1");
        final HousePublishActivity activity = Robolectric.buildActivity(HousePublishActivity.class, intent).setup().get();
        AllianceTestSupport.await(() -> showsShownText(root(activity), "周末可看"));
        assertTrue(showsShownText(root(activity), "周六 10:00"));
        assertTrue(AllianceTestSupport.showsShownExactText(root(activity), "取消")); // the entry's cancel has its word
        // The house_id extra is sent as houseId.
        assertEquals("h1", server.lastRequest("secondhand/house/publish/search.json").query.get("houseId"));
    }

    @Test
    public void publishListShowsTheEmptyViewWithoutEntries() throws Exception {
        // An empty list has to leave the progress layout in its NONE state rather than loading.
        server.answer("secondhand/house/publish/search.json", "{\"errno\":0,\"data\":{\"list\":[]}}");
        final HousePublishActivity activity = Robolectric.buildActivity(HousePublishActivity.class,
                new Intent().putExtra("house_id", "h1")).setup().get();
        final ProgressLayout progress = activity.findViewById(R.id.progress_layout);
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.NONE);
    }

    @Test
    public void voteShowsTheCoinsOfTheServer() throws Exception {
        // 12 coins remain and 3 are already voted, and both counts show as text.
        server.answer("haofang/app/vote/info", "{\"errno\":0,\"data\":{\"remainingCoin\":12,\"hadVoteCoin\":3}}");
        Bundle extras = new Bundle();
        extras.putString("houseCode", "BJ0001");
        final VoteNiceHouseDialogActivity activity = AllianceTestSupport.open(VoteNiceHouseDialogActivity.class,
                "lianjiaatom://house/niceHouse/vote/coin", extras);
        final TextView remain = activity.findViewById(R.id.tv_remain_coin_count);
        // contentEquals compares with the CharSequence directly, without building a String first.
        AllianceTestSupport.await(() -> "12".contentEquals(remain.getText()));
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_consume_coin_count)).getText().toString());
        // The houseCode extra is sent as housedelCode.
        assertEquals("BJ0001", server.lastRequest("haofang/app/vote/info").query.get("housedelCode"));
        // the counts sit by their labels, above the input and the vote button
        AllianceTestSupport.settle();
        for (String label : new String[]{"剩余好房币：", "已投：", "投票"}) {
            assertTrue("no shown " + label, AllianceTestSupport.showsShownExactText(root(activity), label));
        }
        for (int id : new int[]{R.id.tv_remain_coin_count, R.id.et_input_coin_count, R.id.ll_submit_btn}) {
            android.view.View shown = activity.findViewById(id);
            assertTrue(activity.getResources().getResourceEntryName(id), shown.isShown() && shown.getHeight() > 0);
        }
    }

    @Test
    public void voteRefusesMoreCoinsThanRemainAndSendsNothing() throws Exception {
        server.answer("haofang/app/vote/info", "{\"errno\":0,\"data\":{\"remainingCoin\":12,\"hadVoteCoin\":3}}");
        Bundle extras = new Bundle();
        extras.putString("houseCode", "BJ0001");
        final VoteNiceHouseDialogActivity activity = AllianceTestSupport.open(VoteNiceHouseDialogActivity.class,
                "lianjiaatom://house/niceHouse/vote/coin", extras);
        final TextView remain = activity.findViewById(R.id.tv_remain_coin_count);
        AllianceTestSupport.await(() -> "12".contentEquals(remain.getText()));
        ((EditText) activity.findViewById(R.id.et_input_coin_count)).setText("20");
        activity.findViewById(R.id.ll_submit_btn).performClick();
        assertEquals(activity.getString(R.string.house_vote_coin_illegal), ShadowToast.getTextOfLatestToast());
        // No vote insert request is recorded, so the refusal happened before any call.
        assertNull(server.lastRequest("haofang/app/vote/insert"));
    }

    @Test
    public void voteRefusesACountTooLongForANumberAndSendsNothing() throws Exception {
        server.answer("haofang/app/vote/info", "{\"errno\":0,\"data\":{\"remainingCoin\":12,\"hadVoteCoin\":3}}");
        Bundle extras = new Bundle();
        extras.putString("houseCode", "BJ0001");
        final VoteNiceHouseDialogActivity activity = AllianceTestSupport.open(VoteNiceHouseDialogActivity.class,
                "lianjiaatom://house/niceHouse/vote/coin", extras);
        final TextView remain = activity.findViewById(R.id.tv_remain_coin_count);
        AllianceTestSupport.await(() -> "12".contentEquals(remain.getText()));
        ((EditText) activity.findViewById(R.id.et_input_coin_count)).setText("12000000000");
        activity.findViewById(R.id.ll_submit_btn).performClick();
        assertEquals(activity.getString(R.string.house_vote_coin_illegal), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("haofang/app/vote/insert"));
    }

    @Test
    public void resblockSearchShowsTheSuggestionsAndReturnsTheChoice() throws Exception {
        server.answer("secondhand/house/resblock/sug.json", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":[{\"id\":\"r1\","
                + "\"name\":\"望京西园三区\"}]}}");
        final ResBlockSearchActivity activity = AllianceTestSupport.open(ResBlockSearchActivity.class,
                "lianjiaatom://house/resblock", new Bundle());
        ((EditText) activity.findViewById(R.id.et_search_key)).setText("望京");
        AllianceTestSupport.await(() -> showsShownText(root(activity), "望京西园三区"));
        // The typed text is sent as keyWord.
        assertEquals("望京", server.lastRequest("secondhand/house/resblock/sug.json").query.get("keyWord"));
        ListView list = activity.findViewById(R.id.lv_search_result);
        // the blocks fill the page under the key row and its cancel button
        AllianceTestSupport.settle();
        assertTrue(AllianceTestSupport.showsShownExactText(root(activity), "取消"));
        assertTrue(list.isShown() && list.getHeight() > 0);
        // Picking a row finishes the screen and returns the block as a DistrictVo under "data",
        // whose id comes from the answer's id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals("r1", ((DistrictVo) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("data")).id);
    }
}
