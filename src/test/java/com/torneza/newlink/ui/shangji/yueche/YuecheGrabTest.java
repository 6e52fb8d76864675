/*
 * Robolectric tests of the grabbed chances list and the visit record screen it leads to. The first
 * test opens the list through its route, waits for the row and its countdown, passes the record
 * check into RecordVisitationActivity, checks the card's layout order and the refused submit,
 * feeds a partner pick back with receiveResult, and finally calls from the still-open list row.
 * The second builds the visit screen directly and checks that an agent picked after deleting a
 * card lands in the card it was picked from.
 */
package com.torneza.newlink.ui.shangji.yueche;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.torneza.newlink.R;
import com.torneza.newlink.ui.work.visit.RecordVisitationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.torneza.newlink.NewlinkTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grabbed 约车 chances (route lianjiaatom://newhouse/vipopportunity): the rows and their recall
 * countdown, recording a visit once the server allows it (the visit screen with the customer's
 * projects, refusing a record without its time), and a call refused because the chance was recalled.
 */
@RunWith(RobolectricTestRunner.class)
public class YuecheGrabTest extends NewlinkTestBase {

    @Before
    public void answer() throws Exception {
        // One chance, 9, for customer c9 with 125 seconds before recall; c9 and 9 reappear in the
        // later requests.
        server.answer("newhouse/vipopportunity/owner/list", "{\"errno\":0,\"data\":{\"more\":false,\"list\":["
                + "{\"chance_id\":9,\"customer_id\":\"c9\",\"customer_name\":\"李女士\",\"resblock_name\":\"融创壹号院\","
                + "\"recall_deadline\":125,\"chance_status\":1}]}}");
    }

    /**
     * The holder at adapter position 0, or null while none is bound there, which is why the waits
     * test it first.
     */
    private static RecyclerView.ViewHolder row(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.list)).findViewHolderForAdapterPosition(0);
    }

    @Test
    public void grabbedChancesCountDownAndOfferTheirActions() throws Exception {
        Activity from = Robolectric.setupActivity(Activity.class);
        assertTrue(Router.create("lianjiaatom://newhouse/vipopportunity").navigate(from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(YuecheGrabActivity.class.getName(), intent.getComponent().getClassName());
        final YuecheGrabActivity screen = Robolectric.buildActivity(YuecheGrabActivity.class, intent).setup().get();
        // the list's first row is its loading row until the chances come
        waitFor(() -> row(screen) != null && row(screen).itemView.findViewById(R.id.tv_yueche_name) != null);
        assertEquals("李女士", ((TextView) row(screen).itemView.findViewById(R.id.tv_yueche_name)).getText().toString());
        // 125 seconds reads 02:05, so the prefix 回收倒计时 02:0 matches from 02:05 down to 02:00.
        waitFor(() -> ((TextView) row(screen).itemView.findViewById(R.id.tv_yueche_deadline)).getText().toString().startsWith("回收倒计时 02:0"));

        server.answer("newhouse/visit/record/check", "{\"errno\":0,\"data\":{\"result\":true}}");
        // The visit screen starts only after the check answer returns result true, so the test
        // waits for a started intent before taking it.
        row(screen).itemView.findViewById(R.id.btn_yueche_record).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecordVisitationActivity.class.getName(), record.getComponent().getClassName());
        // The customer id travels as the extra id and comes back as customer_id in the projects
        // request.
        assertEquals("c9", record.getStringExtra("id"));

        // The visit screen shows the customer's projects; a record without its visit time is refused.
        server.answer("newhouse/visit/record/projects", "{\"errno\":0,\"data\":[{\"projectId\":\"p1\","
                + "\"resblockName\":\"融创壹号院\",\"customerName\":\"李女士\"}]}");
        final RecordVisitationActivity visit = Robolectric.buildActivity(RecordVisitationActivity.class, record).setup().get();
        // The projects answer holds one project, so one card is expected.
        waitFor(() -> ((android.view.ViewGroup) visit.findViewById(R.id.ll_record_projects)).getChildCount() == 1);
        assertEquals("c9", server.lastRequest("newhouse/visit/record/projects").query.get("customer_id"));
        assertEquals("融创壹号院", ((TextView) visit.findViewById(R.id.tv_fragment_record_detail_project_name)).getText().toString());
        // The card reads the project and its 删除, the customer, then 带看时间 before its 请选择; an added customer row
        // shows name, phone and 删除.
        int[] order = {R.id.tv_fragment_record_detail_project_name, R.id.tv_fragment_record_detail_project_delete,
                R.id.tv_record_detail_customer, R.id.tv_record_detail_daikan_name, R.id.tv_record_detail_data_select};
        for (int i = 1; i < order.length; i++) {
            assertTrue(before(visit.findViewById(order[i - 1]), visit.findViewById(order[i])));
        }
        visit.findViewById(R.id.tv_fragment_record_detail_customer_add).performClick();
        // The add layout is read once it has a nonzero height, after the row is laid out.
        waitFor(() -> visit.findViewById(R.id.record_customer_add_layout).getHeight() > 0);
        android.view.View added = ((android.view.ViewGroup) visit.findViewById(R.id.record_customer_add_layout)).getChildAt(0);
        assertTrue(before(added.findViewById(R.id.edit_record_customer_name_add), added.findViewById(R.id.edit_record_customer_phone_add))
                && before(added.findViewById(R.id.edit_record_customer_phone_add), added.findViewById(R.id.btn_record_customer_delete))
                && saysWords(added.findViewById(R.id.btn_record_customer_delete)));
        visit.findViewById(R.id.btn_record_submit).performClick();
        assertEquals("请选择到访时间", ShadowToast.getTextOfLatestToast());

        // Picking the agent who went along: the picker's choice comes back into the item.
        server.answer("newhouse/visit/record/agents", "{\"errno\":0,\"data\":[{\"id\":\"a1\",\"name\":\"张经纪\"}]}");
        visit.findViewById(R.id.tv_record_detail_by_people_select).performClick();
        // The agent picker is started for a result, with the extra from set to 1001.
        Intent pickIntent = shadowOf(visit).getNextStartedActivityForResult().intent;
        assertEquals(com.torneza.newlink.ui.work.report.NewHouseSelectPartnerActivity.class.getName(), pickIntent.getComponent().getClassName());
        assertEquals(1001, pickIntent.getIntExtra("from", 0));
        final Activity pick = Robolectric.buildActivity(com.torneza.newlink.ui.work.report.NewHouseSelectPartnerActivity.class, pickIntent).setup().get();
        final android.widget.ListView agents = pick.findViewById(R.id.lv_partner);
        waitFor(() -> agents.getAdapter() != null && agents.getAdapter().getCount() == 1);
        agents.performItemClick(null, 0, 0);
        // Confirming after one row click finishes the picker with its result intent set.
        pick.findViewById(R.id.btn_partner_confirm).performClick();
        assertTrue(pick.isFinishing());
        // Robolectric does not deliver a result on its own; receiveResult hands the picker's
        // result intent to the visit screen as RESULT_OK, which adds one agent row.
        shadowOf(visit).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals(1, ((android.view.ViewGroup) visit.findViewById(R.id.record_by_people_add_layout)).getChildCount());

        server.answer("newhouse/panning/checkrecall", "{\"errno\":0,\"data\":{\"status\":0}}");
        // The list screen is still open, so its row's call button works after the visit flow;
        // status 0 refuses the call with the recall toast, and chance_id 9 is sent.
        row(screen).itemView.findViewById(R.id.btn_yueche_call).performClick();
        waitFor(() -> "该机会已被回收".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9", server.lastRequest("newhouse/panning/checkrecall").query.get("chance_id"));
    }

    @Test
    public void agentsPickedAfterAProjectIsDeletedGoToTheProjectTheyWerePickedFor() throws Exception {
        // Two projects give two cards, p1 then p2.
        server.answer("newhouse/visit/record/projects", "{\"errno\":0,\"data\":[{\"projectId\":\"p1\",\"resblockName\":\"融创壹号院\"},"
                + "{\"projectId\":\"p2\",\"resblockName\":\"万科城\"}]}");
        server.answer("newhouse/visit/record/agents", "{\"errno\":0,\"data\":[{\"id\":\"a1\",\"name\":\"张经纪\"}]}");
        // Built directly with extra id c9, the same extra the list row passes.
        final RecordVisitationActivity visit = Robolectric.buildActivity(RecordVisitationActivity.class,
                new Intent().putExtra("id", "c9")).setup().get();
        final android.view.ViewGroup cards = visit.findViewById(R.id.ll_record_projects);
        waitFor(() -> cards.getChildCount() == 2);
        // Deleting the first card moves p2's card to index 0; kept holds that view so the final
        // count checks the exact card the pick started from.
        cards.getChildAt(0).findViewById(R.id.tv_fragment_record_detail_project_delete).performClick();
        android.view.View kept = cards.getChildAt(0);
        kept.findViewById(R.id.tv_record_detail_by_people_select).performClick();
        Intent pickIntent = shadowOf(visit).getNextStartedActivityForResult().intent;
        final Activity pick = Robolectric.buildActivity(com.torneza.newlink.ui.work.report.NewHouseSelectPartnerActivity.class, pickIntent).setup().get();
        final android.widget.ListView agents = pick.findViewById(R.id.lv_partner);
        waitFor(() -> agents.getAdapter() != null && agents.getAdapter().getCount() == 1);
        agents.performItemClick(null, 0, 0);
        pick.findViewById(R.id.btn_partner_confirm).performClick();
        // The result arrives after the deletion; the check is that kept, the card the picker was
        // opened from, gets the one agent row.
        shadowOf(visit).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals(1, ((android.view.ViewGroup) kept.findViewById(R.id.record_by_people_add_layout)).getChildCount());
    }
}
