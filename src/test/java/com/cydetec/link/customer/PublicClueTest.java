/*
 * Covers three screens of the public clue sea with answered JSON per path. The first test loads
 * the home page, checks a card row and the share red dot, follows the footer to the share-pool
 * activity, then builds that activity from the captured intent so its public list fragment loads
 * and a card tap yields a detail intent carrying the clue id. The other two open the detail
 * activity directly: once with a full reply to check title, area, remark fragment and history
 * tabs, and once with a nonzero errno to check the failed state and its toast.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.inFragment;
import static com.cydetec.alliance.AllianceTestSupport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.customer.clue.activity.ClueHomeActivity;
import com.cydetec.link.customer.clue.activity.PublicClueDetailActivity;
import com.cydetec.link.customer.clue.activity.ShareClueActivity;
import com.cydetec.link.customer.clue.fragment.ClueRemarkFragment;
import com.cydetec.link.customer.clue.fragment.PublicClueListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The public clue sea: its home page, the public clue list and a clue's detail with its history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PublicClueTest extends AllianceTestBase {
    /**
     * One card reused by the home page and listCards replies, so both lists show the same name and
     * the detail intent carries cl1.
     */
    private static final String CARD = "{\"clueId\":\"cl1\",\"clueName\":\"求购望京两居\",\"clueTypeName\":\"我要买\",\"clueLevelCode\":\"0\",\"clueLevelName\":\"A类\",\"demand\":\"两居 300万\"}";
    /**
     * Lays the list out tall enough for its rows to exist, then turns an adapter position into a
     * child index: position plus headers minus the first visible position, so with one header and
     * the list at the top, position 0 is child 1.
     */
    private static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2400);
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void homeShowsTheCountsAndCardsAndOpensThePublicList() throws Exception {
        server.answer("home/api/app/v1/clue/sea/public/homePage", "{\"errno\":0,\"data\":{\"clueIncrement\":\"5\",\"unsolved400\":\"3\","
                + "\"pendingCoopertation\":\"1\",\"sharePoolRedPoint\":\"2\",\"clueSeaCardAppList\":[" + CARD + "]}}");
        ClueHomeActivity activity = AllianceTestSupport.open(ClueHomeActivity.class, "lianjiaatom://ershou/clue/home", new Bundle());
        final ListView list = activity.findViewById(R.id.list_clue);
        // With one card in the reply, a count of three or more includes the header and footer
        // views that ListView's wrapped adapter counts.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        assertEquals("求购望京两居", ((TextView) row(list, 0).findViewById(R.id.tv_clue_name)).getText().toString());
        // sharePoolRedPoint 2 in the reply makes the share red dot visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_share_red).getVisibility());

        // Called only for its layout step, so the footer view is laid out before it is clicked.
        row(list, 0);
        list.findViewById(R.id.tv_footer).performClick();
        // The intent is captured, not run; the next step builds the share-pool activity from it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareClueActivity.class.getName(), next.getComponent().getClassName());

        // Both paths are answered before the activity is built, since setup starts its requests.
        server.answer("home/api/app/v1/clue/sea/public/listCards", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[" + CARD + "]}}");
        server.answer("home/api/app/v1/clue/sea/public/selections", "{\"errno\":0,\"data\":{\"voList\":[{\"name\":\"类型\",\"key\":\"clueType\","
                + "\"type\":\"radio\",\"defaultValue\":\"1\",\"children\":[{\"name\":\"我要买\",\"value\":\"1\"},{\"name\":\"我要租\",\"value\":\"0\"}]}]}}");
        ShareClueActivity pool = Robolectric.buildActivity(ShareClueActivity.class, next).setup().get();
        // Polls for real rows: the count must exceed headers plus footers, and the fragment's list
        // or adapter may not exist yet.
        AllianceTestSupport.await(() -> publicList(pool) != null && publicList(pool).getAdapter() != null
                && publicList(pool).getAdapter().getCount() > publicList(pool).getHeaderViewsCount() + publicList(pool).getFooterViewsCount());
        ListView cards = publicList(pool);
        // The selection's default value 1 reaches the listCards request as clueType.
        assertEquals("1", server.lastRequest("home/api/app/v1/clue/sea/public/listCards").query.get("clueType"));
        View card = row(cards, 0);
        assertEquals("求购望京两居", ((TextView) card.findViewById(R.id.tv_clue_name)).getText().toString());
        // The position passed includes the header offset so it points at the card, not a header.
        cards.performItemClick(card, cards.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(pool).getNextStartedActivity();
        assertEquals(PublicClueDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("cl1", detail.getStringExtra(PublicClueDetailActivity.EXTRA_CLUE_ID));
    }

    /**
     * Returns null while the fragment's list is absent, which the await above allows for.
     */
    private static ListView publicList(ShareClueActivity activity) {
        return inFragment(activity, PublicClueListFragment.class, R.id.list);
    }

    @Test
    public void detailShowsTheClueAndItsHistory() throws Exception {
        server.answer("home/api/app/v1/clue/sea/public/detail", "{\"errno\":0,\"data\":{\"clueName\":\"求购望京两居\",\"clueLevelCode\":\"0\","
                + "\"clueLevelName\":\"A类\",\"releaseTime\":\"12-01\",\"clueTypeName\":\"我要买\",\"districtIntention\":\"朝阳\",\"historyList\":["
                + "{\"dataType\":1,\"operationTime\":\"12-01 10:00\",\"detailVoList\":[{\"key\":\"预算\",\"value\":\"300万\"}]},"
                + "{\"dataType\":2,\"operationTime\":\"12-02 11:00\",\"remark\":\"周末看房\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicClueDetailActivity.class);
        intent.putExtra(PublicClueDetailActivity.EXTRA_CLUE_ID, "cl1");
        PublicClueDetailActivity activity = Robolectric.buildActivity(PublicClueDetailActivity.class, intent).setup().get();
        final TextView title = activity.findViewById(R.id.public_clue_detail_title);
        // contentEquals compares the CharSequence title without converting it to a String.
        AllianceTestSupport.await(() -> "求购望京两居".contentEquals(title.getText()));
        // The extra cl1 becomes the clueId query of the detail request.
        assertEquals("cl1", server.lastRequest("home/api/app/v1/clue/sea/public/detail").query.get("clueId"));
        assertEquals("朝阳", ((TextView) activity.findViewById(R.id.public_clue_detail_area)).getText().toString());
        // Awaited on its own, since the remark fragment may not be present as soon as the title
        // shows.
        AllianceTestSupport.await(() -> fragment(activity, ClueRemarkFragment.class) != null);
        assertNotNull(fragment(activity, ClueRemarkFragment.class).getView());
        // the tabs over the history share the width: each label is shown
        AllianceTestSupport.settle();
        for (String tab : new String[]{"全部", "需求信息", "备注信息"}) {
            // A width above zero needs a completed layout, which the settle above gives time for.
            assertTrue(tab, AllianceTestSupport.findText(AllianceTestSupport.root(activity), tab, true, true).getWidth() > 0);
        }
    }

    @Test
    public void detailServerErrorShowsTheFailedView() throws Exception {
        // A nonzero errno with an error message and null data.
        server.answer("home/api/app/v1/clue/sea/public/detail", "{\"errno\":20001,\"error\":\"线索已被领取\",\"data\":null}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicClueDetailActivity.class);
        intent.putExtra(PublicClueDetailActivity.EXTRA_CLUE_ID, "cl404");
        PublicClueDetailActivity activity = Robolectric.buildActivity(PublicClueDetailActivity.class, intent).setup().get();
        final ProgressLayout progress = activity.findViewById(R.id.progress_layout);
        // The failed state is reached and the reply's error text is shown as a toast.
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.FAILED);
        assertEquals("线索已被领取", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
