/*
 * Drives the report screen under Robolectric against a stubbed server. Each test signs in first,
 * then opens the screen either by its route or from the house detail page, and checks what the
 * screen shows or what the save request sends. The first test checks that picking the report way
 * before a project ends in a toast. It then chooses a project in the project search and feeds the
 * search's result intent back into the report screen. The other two tests start from the house
 * detail after its data has loaded, and check the project label and the arrival time sent.
 */
package com.torneza.newlink.fjh;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torneza.newlink.R;
import com.torneza.newlink.fjh.activity.report.FjhNewReportActivity;
import com.torneza.newlink.ui.house.detail.HouseDetailActivity;
import com.torneza.newlink.ui.house.model.NewHousesSugItem;
import com.torneza.newlink.ui.house.project.NewHouseAddProjectPromptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.torneza.newlink.NewlinkTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.find;
import static com.cydetec.alliance.AllianceTestSupport.findText;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsText;

/** The FJH report screen (route lianjiaatom://reportcreater): project first, then the rest. */
@RunWith(RobolectricTestRunner.class)
public class FjhNewReportTest extends NewlinkTestBase {

    /**
     * Without a project the report way is refused with a toast; after the project comes back from
     * the search, its name and the signed-in agent's phone appear on the screen.
     */
    @Test
    public void reportAsksForTheProjectFirstAndTakesItFromTheProjectSearch() throws Exception {
        signIn("{}");
        // The route is checked to resolve to the report activity, and the activity is then built
        // from that same intent.
        Intent intent = route("lianjiaatom://reportcreater");
        assertEquals(FjhNewReportActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(FjhNewReportActivity.class, intent).setup().get();
        // No project has been chosen yet, so this click gives the no-project toast rather than the
        // way picker.
        screen.findViewById(R.id.report_way).performClick();
        assertEquals(screen.getString(R.string.new_report_no_projName), ShadowToast.getTextOfLatestToast());

        // The answer is registered before the search screen is built, so the suggestion call made
        // during its setup finds it.
        server.answer("newhouse/resblock/sug", "{\"errno\":0,\"data\":[{\"projectId\":\"p1\",\"text\":\"万科城\",\"resblockName\":\"万科城\"}]}");
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.project).performClick();
        // The project field starts the search for a result; this same intent is passed to
        // receiveResult later so the result matches the request.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewHouseAddProjectPromptActivity.class.getName(), pick.getComponent().getClassName());
        final Activity search = Robolectric.buildActivity(NewHouseAddProjectPromptActivity.class, pick).setup().get();
        // Polls until the answered project name is rendered in the search list.
        waitFor(() -> showsText(root(search), "万科城"));
        // The plug-in's server calls carry the token of the sign-in.
        assertEquals("tk-77", server.lastRequest("newhouse/resblock/sug").header("Cydetec-access-token"));
        android.widget.ListView projects = search.findViewById(R.id.lv_projects);
        // Clicking the first row finishes the search and leaves a result intent holding the chosen
        // NewHousesSugItem under "data".
        shadowOf(projects).performItemClick(0);
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("p1", ((NewHousesSugItem) result.getSerializableExtra("data")).projectId);

        // The search's result is delivered to the report screen by hand; idling the looper then
        // lets the screen redraw with the project.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertTrue(showsText(root(screen), "万科城"));
        // The signed-in agent escorts by default.
        assertTrue(showsText(root(screen), "13900000077"));
    }

    /**
     * When the report screen is opened from the house detail, the project is already chosen,
     * labelled by its project name and building type joined by a space.
     */
    @Test
    public void reportFromTheHouseDetailNamesItsProject() throws Exception {
        signIn("{}");
        server.answer("newhouse/resblock/detail", "{\"errno\":0,\"data\":{\"projectId\":\"p1\",\"projectName\":\"阳光花园\",\"buildTypeName\":\"住宅\"}}");
        final Activity detail = Robolectric.buildActivity(HouseDetailActivity.class,
                route("lianjiaatom://newhouse/resblock/detail", "projectId", "p1")).setup().get();
        // The follow text only takes the follow string once the detail data has arrived, so the
        // report button is clicked with the project loaded.
        waitFor(() -> detail.getString(R.string.house_detail_follow).equals(text(detail, R.id.tv_house_follow)));
        detail.findViewById(R.id.tv_house_report).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(FjhNewReportActivity.class.getName(), next.getComponent().getClassName());
        Activity report = Robolectric.buildActivity(FjhNewReportActivity.class, next).setup().get();
        assertTrue(showsText(root(report), "阳光花园 住宅"));
    }

    /**
     * The detail's reporting window bounds the arrival-time picker; choosing its last entry sends
     * the window end less half an hour.
     */
    @Test
    public void reportFromTheHouseDetailTakesTheArrivalTimeWithinItsReportingWindow() throws Exception {
        signIn("{}");
        // Reporting opens from yesterday to 30 days on (seconds, the end on a whole hour).
        long now = System.currentTimeMillis() / 1000, end = (now / 3600 + 30 * 24) * 3600;
        server.answer("newhouse/resblock/detail", "{\"errno\":0,\"data\":{\"projectId\":\"p1\",\"projectName\":\"阳光花园\","
                + "\"cooperationStartForreg\":" + (now - 24 * 3600) + ",\"cooperationEndForreg\":" + end + "}}");
        final Activity detail = Robolectric.buildActivity(HouseDetailActivity.class,
                route("lianjiaatom://newhouse/resblock/detail", "projectId", "p1")).setup().get();
        waitFor(() -> detail.getString(R.string.house_detail_follow).equals(text(detail, R.id.tv_house_follow)));
        detail.findViewById(R.id.tv_house_report).performClick();
        final Activity report = Robolectric.buildActivity(FjhNewReportActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // A report way has to be picked first; the second way brings up the customer name and
        // phone inputs filled in below.
        report.findViewById(R.id.report_way).performClick();
        ShadowLooper.idleMainLooper();
        View ways = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Index 1 is the second way in the dialog's list.
        shadowOf(find(ways, ListView.class)).performItemClick(1);
        findText(ways, "确定", true, true).performClick();
        ShadowLooper.idleMainLooper();

        // 到场时间 opens the picker; its last time is the last half hour before the window ends.
        report.findViewById(R.id.arrivetime).performClick();
        // The time picker is a new dialog whose list holds the selectable arrival times.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(showsText(picker, report.getString(R.string.please_select_time)));
        ListView times = find(picker, ListView.class);
        // The last item is the latest time, end less 1800 s; with the example end of 3589200 the
        // request would carry 3587400.
        shadowOf(times).performItemClick(times.getCount() - 1);
        findText(picker, "确定", true, true).performClick();
        ShadowLooper.idleMainLooper();
        // Registered before submitting so the save call gets a success answer.
        server.answer("fjh/agent/register/save", "{\"errno\":0,\"data\":{\"message\":\"报备成功\"}}");
        ((EditText) report.findViewById(R.id.et_own_name)).setText("张三");
        ((EditText) report.findViewById(R.id.et_customer_phone)).setText("13700001111");
        report.findViewById(R.id.summit_btn).performClick();
        // Holds until the screen finishes after the successful save.
        waitFor(report::isFinishing);
        // arrive_time travels as seconds in decimal text, so the expected value is end - 1800
        // formatted as a string.
        assertEquals(String.valueOf(end - 1800), server.lastRequest("fjh/agent/register/save").form.get("arrive_time"));
    }
}
