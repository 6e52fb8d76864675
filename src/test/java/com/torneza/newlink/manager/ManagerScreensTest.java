/*
 * Opens each manager screen of the new-house module under Robolectric. Most open through route(),
 * so each test also checks which activity a route resolves to, after setting the server's answer
 * for every path the screen requests. Each test then uses waitFor until the answer is drawn, and
 * checks texts, visibility, the order of views via before(), and, through saysWords(), that
 * controls carry words. It also checks the query the screen sent and the activity a click starts.
 * Sign-in tests set a location on LocationClient and clear it afterwards; the photo tests call
 * SignIn.freshProcess() before building the screen.
 */
package com.torneza.newlink.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.torneza.newlink.libcore.view.hbar.HBarView;
import com.torneza.newlink.manager.ui.CustomerOriginActivity;
import com.torneza.newlink.manager.ui.CustomerTransformedActivity;
import com.torneza.newlink.manager.ui.DealDataActivity;
import com.torneza.newlink.manager.ui.IncreasedCustomerActivity;
import com.torneza.newlink.manager.ui.NewSignInActivity;
import com.torneza.newlink.manager.ui.NewVisitActivity;
import com.torneza.newlink.manager.ui.ProjectDataActivity;
import com.torneza.newlink.manager.ui.RouteGroupDetailListActivity;
import com.torneza.newlink.manager.ui.RouteManageActivity;
import com.torneza.newlink.manager.ui.SubscribeListActivity;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.torneza.newlink.NewlinkTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.findText;
import static com.cydetec.alliance.AllianceTestSupport.onScreen;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsExactText;

/** The manager screens of the new-house plug-in, opened through their routes, fed by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManagerScreensTest extends NewlinkTestBase {

    @Test
    public void routeManagerShowsTheWorkloadOfItsGroups() throws Exception {
        // The overview's achievements are "0", and the detail lists two groups. Only the first
        // group has a visit_count, so the second row is expected to show "--".
        server.answer("newhouse/manage/workload", "{\"errno\":0,\"data\":{\"overview\":{\"achievements\":\"0\","
                + "\"new_customer_count\":\"12\",\"valid_new_customer_count\":\"8\",\"visit_count\":\"5\","
                + "\"subscribe_count\":\"2\",\"cooperation_count\":\"1\",\"detail_accessible\":true},"
                + "\"detail\":{\"link_type\":2,\"org_name\":\"朝阳大区\",\"sub_org_count\":\"2\",\"sub_org_type_text\":\"组\","
                + "\"list\":[{\"name\":\"一组\",\"code\":\"g1\",\"visit_count\":\"3\"},{\"name\":\"二组\",\"code\":\"g2\"}]}}}");
        // Resolves the workload route to an intent and first checks that it targets
        // RouteManageActivity.
        Intent intent = route("lianjiaatom://newhouse/manage/workloaddata");
        assertEquals(RouteManageActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume; the workload request checked
        // at the end comes from this screen.
        final Activity screen = Robolectric.buildActivity(RouteManageActivity.class, intent).setup().get();
        // The group rows are children of this list, so its child count shows when the answer is
        // bound.
        final FullListView list = screen.findViewById(R.id.list_route_detail);
        // The title is fixed text, so it is checked before the answer arrives.
        assertEquals("带看管理", text(screen, R.id.tv_title));
        // Two children appear once both groups are bound; every later assert needs the answer
        // drawn.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("朝阳大区", text(screen, R.id.group_circle_name));
        assertEquals("0", text(screen, R.id.tv_total_perfm));
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.tv_row_visit)).getText().toString());
        // A group without visit_count shows "--", not an empty string or zero.
        assertEquals("--", ((TextView) list.getChildAt(1).findViewById(R.id.tv_row_visit)).getText().toString());
        // 总业绩 above its value, the 名称 column and the sort bar over the group rows; what opens a list says what it is
        final View root = root(screen);
        // The before() checks compare laid-out views, so the test waits until no layout is
        // pending.
        waitFor(() -> !root.isLayoutRequested());
        assertTrue(before(findText(root, "总业绩", true, true), screen.findViewById(R.id.tv_total_perfm)));
        assertTrue(before(screen.findViewById(R.id.tv_lastmounth_perfm), screen.findViewById(R.id.bottom_perfm_container)));
        assertTrue(before(findText(root, "名称", true, true), screen.findViewById(R.id.order_sort_view_route)));
        assertTrue(before(screen.findViewById(R.id.order_sort_view_route), list.getChildAt(0)));
        // Back and the three entries that open other screens must each carry words, checked by
        // saysWords.
        for (int id : new int[] {R.id.btn_back, R.id.ll_daikan, R.id.ll_customer, R.id.ll_rengou}) {
            assertTrue(saysWords(screen.findViewById(id)));
        }
        // With no range chosen, the workload request asks for the "day" range.
        assertEquals("day", server.lastRequest("newhouse/manage/workload").query.get("type"));
    }

    @Test
    public void routeManagerWithoutAnOverviewHidesOnlyItsHeader() throws Exception {
        // No overview object at all, only detail with one group.
        server.answer("newhouse/manage/workload", "{\"errno\":0,\"data\":{\"detail\":{\"link_type\":2,"
                + "\"org_name\":\"朝阳大区\",\"list\":[{\"name\":\"一组\",\"code\":\"g1\"}]}}}");
        final Activity screen = Robolectric.buildActivity(RouteManageActivity.class,
                route("lianjiaatom://newhouse/manage/workloaddata")).setup().get();
        final FullListView list = screen.findViewById(R.id.list_route_detail);
        waitFor(() -> list.getChildCount() == 1);
        // Only the overview header hides; the content below it stays visible.
        assertEquals(View.GONE, screen.findViewById(R.id.routemn_header_container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container_content).getVisibility());
    }

    /**
     * One group "g1" with six members, reused by several tests. With link_type 2, a row click
     * opens the group detail list.
     */
    private static final String WORKLOAD = "{\"errno\":0,\"data\":{\"overview\":{\"achievements\":\"0\","
            + "\"new_customer_count\":\"12\",\"repeat_customer_count\":\"2\",\"visit_count\":\"5\","
            + "\"subscribe_count\":\"2\",\"detail_accessible\":true},"
            + "\"detail\":{\"link_type\":2,\"org_name\":\"朝阳大区\",\"list\":[{\"name\":\"一组\",\"code\":\"g1\",\"member_count\":\"6\"}]}}}";

    @Test
    public void routeManagerHidesItsContentOnABadAnswerAndOpensTheVisitsAndGroups() throws Exception {
        // errno 1 is a failed answer; this first screen must hide its content.
        server.answer("newhouse/manage/workload", "{\"errno\":1,\"error\":\"busy\"}");
        final Activity failed = Robolectric.buildActivity(RouteManageActivity.class,
                route("lianjiaatom://newhouse/manage/workloaddata")).setup().get();
        // The request alone is not enough: the condition also waits for the content to turn GONE,
        // since the answer is handled after the request is seen.
        waitFor(() -> server.lastRequest("newhouse/manage/workload") != null
                && failed.findViewById(R.id.container_content).getVisibility() == View.GONE);

        // A second screen, this time answered with WORKLOAD, is used for the navigation checks.
        server.answer("newhouse/manage/workload", WORKLOAD);
        final Activity screen = Robolectric.buildActivity(RouteManageActivity.class,
                route("lianjiaatom://newhouse/manage/workloaddata")).setup().get();
        final FullListView list = screen.findViewById(R.id.list_route_detail);
        // The single group row is bound, so the entries and the row can be clicked.
        waitFor(() -> list.getChildCount() == 1);
        // ll_customer starts NewVisitActivity.
        screen.findViewById(R.id.ll_customer).performClick();
        Intent visits = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewVisitActivity.class.getName(), visits.getComponent().getClassName());
        ShadowLooper.idleMainLooper(); // ButterKnife's click debounce lets the next click through
        // ll_daikan starts CustomerOriginActivity.
        screen.findViewById(R.id.ll_daikan).performClick();
        Intent origin = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomerOriginActivity.class.getName(), origin.getComponent().getClassName());
        // A group row starts RouteGroupDetailListActivity and passes the row's code under
        // GROUP_CODE.
        list.getChildAt(0).performClick();
        Intent group = shadowOf(screen).getNextStartedActivity();
        assertEquals(RouteGroupDetailListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("g1", group.getStringExtra(RouteGroupDetailListActivity.GROUP_CODE));
    }

    @Test
    public void theRouteAreaTitleShowsTheRowsCount() throws Exception {
        // Two replacements turn WORKLOAD into one area row: link_type 1, name "湖南路区", code "a1"
        // and member_count "3".
        server.answer("newhouse/manage/workload", WORKLOAD.replace("\"link_type\":2", "\"link_type\":1")
                .replace("一组\",\"code\":\"g1\",\"member_count\":\"6", "湖南路区\",\"code\":\"a1\",\"member_count\":\"3"));
        final Activity screen = Robolectric.buildActivity(RouteManageActivity.class,
                route("lianjiaatom://newhouse/manage/workloaddata")).setup().get();
        final FullListView list = screen.findViewById(R.id.list_route_detail);
        waitFor(() -> list.getChildCount() == 1);
        // With link_type 1, the row opens RouteAreaDetailListActivity instead of the group list.
        list.getChildAt(0).performClick();
        Intent area = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.torneza.newlink.manager.ui.RouteAreaDetailListActivity.class.getName(), area.getComponent().getClassName());
        // The started intent opens the area screen. Its title joins the row name and the member
        // count "3" as "湖南路区（3个大区）".
        Activity areas = Robolectric.buildActivity(com.torneza.newlink.manager.ui.RouteAreaDetailListActivity.class, area).setup().get();
        assertEquals("湖南路区（3个大区）", text(areas, R.id.tv_title));
    }

    @Test
    public void routeManagersSubscribeEntryListsTheRangesSubscriptions() throws Exception {
        // The workload screen loads first because the subscribe list is reached through its
        // ll_rengou entry.
        server.answer("newhouse/manage/workload", WORKLOAD);
        server.answer("newhouse/manage/subscribe", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":[{\"customer_name\":\"李四\","
                + "\"mainAgentNames\":[\"赵六\"],\"resblock_name\":\"万科城\",\"subscribe_date\":\"1700000000\",\"deal_no\":\"D-1\"}]}}");
        final Activity screen = Robolectric.buildActivity(RouteManageActivity.class,
                route("lianjiaatom://newhouse/manage/workloaddata")).setup().get();
        final FullListView groups = screen.findViewById(R.id.list_route_detail);
        // Waits for the group row so the workload answer has been handled before the entry is
        // clicked.
        waitFor(() -> groups.getChildCount() == 1);
        screen.findViewById(R.id.ll_rengou).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubscribeListActivity.class.getName(), intent.getComponent().getClassName());
        // The intent the entry started is used to build the subscribe list.
        final Activity list = Robolectric.buildActivity(SubscribeListActivity.class, intent).setup().get();
        // The list's row is drawn once the customer name appears.
        waitFor(() -> showsExactText(root(list), "李四"));
        // Agent, project and deal number come from the list row. The count in "认购：2" matches the
        // workload overview's subscribe_count, not the list's total of 1.
        for (String shown : new String[] {"赵六", "万科城", "D-1", "认购：2"}) {
            assertTrue(shown, showsExactText(root(list), shown));
        }
        // the row lies inside the window, below the range and counts
        final View root = root(list);
        // Positions are read only after layout settles.
        waitFor(() -> !root.isLayoutRequested());
        View row = ((FullListView) list.findViewById(R.id.list)).getChildAt(0);
        // The row must lie inside the window and after the count label.
        assertTrue(onScreen(row));
        assertTrue(before(findText(root, "认购：2", true, true), row));
        // The subscribe list asks for the same "day" range as the workload screen.
        assertEquals("day", server.lastRequest("newhouse/manage/subscribe").query.get("type"));
    }

    @Test
    public void dealDataDrawsABarGroupPerAreaAndAnEmptyStateWithoutThem() throws Exception {
        // The left tab holds one bar group with two areas; the right tab's list is empty.
        server.answer("newhouse/manage/dealdata", "{\"errno\":0,\"data\":{\"overview\":{\"deal\":\"3\",\"achievements\":\"12000\","
                + "\"visit_deal_ratio\":\"25\",\"last_unit_deal\":\"1\",\"last_unit_achievements\":\"100\"},"
                + "\"left\":{\"title\":\"全部\",\"list\":[{\"title\":[\"区域\",\"套\"],\"unit\":\"套\",\"list\":["
                + "{\"name\":\"朝阳\",\"value\":\"4\",\"is_max\":true},{\"name\":\"海淀\",\"value\":\"1\",\"is_min\":true}]}]},"
                + "\"right\":{\"title\":\"本组\",\"list\":[]}}}");
        Intent intent = route("lianjiaatom://newhouse/manage/dealdata");
        assertEquals(DealDataActivity.class.getName(), intent.getComponent().getClassName());
        // The title is fixed text; the bars arrive with the answer.
        final Activity screen = Robolectric.buildActivity(DealDataActivity.class, intent).setup().get();
        assertEquals("成交数据", text(screen, R.id.tv_title));
        // Bar groups are added to mContainer, one per entry in the left list; one entry here, so
        // one child.
        final LinearLayout bars = screen.findViewById(R.id.mContainer);
        waitFor(() -> bars.getChildCount() == 1);
        // Each area in that group becomes one bar, so "朝阳" and "海淀" make two.
        assertEquals(2, ((HBarView) bars.getChildAt(0)).getBarCount());
        // Deal data asks for the "month" range, unlike the "day" of the workload screens.
        assertEquals("month", server.lastRequest("newhouse/manage/dealdata").query.get("type"));
        // each overview value under its label, the analysis tabs above their bars, each with words
        final View root = root(screen);
        waitFor(() -> !root.isLayoutRequested());
        // Each overview label must sit before its value.
        assertTrue(before(findText(root, "成交", true, true), screen.findViewById(R.id.project_commission_num)));
        assertTrue(before(findText(root, "人均业绩", true, true), screen.findViewById(R.id.agent_achievement_num)));
        assertTrue(before(screen.findViewById(R.id.agent_achievement_num), screen.findViewById(R.id.visit_subscribe_ratio_str)));
        // The two tab layouts come in order, and the bars come after them.
        assertTrue(before(screen.findViewById(R.id.all_block_data_layout), screen.findViewById(R.id.my_block_data_layout)));
        assertTrue(before(screen.findViewById(R.id.my_block_data_layout), bars));
        for (int id : new int[] {R.id.btn_back, R.id.all_block_data_layout, R.id.my_block_data_layout}) {
            assertTrue(saysWords(screen.findViewById(id)));
        }
        // The group's own tab has no bars: its empty state shows instead.
        screen.findViewById(R.id.my_block_data_layout).performClick();
        // On the right tab its empty list shows stateView_sub and hides the bars.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.stateView_sub).getVisibility());
        assertEquals(View.GONE, bars.getVisibility());
    }

    @Test
    public void projectDataShowsItsCountsAndHotProjects() throws Exception {
        // city_count "9" and new_count "0", with one hot project row.
        server.answer("newhouse/manage/projectdata", "{\"errno\":0,\"data\":{\"city_count\":\"9\",\"new_count\":\"0\","
                + "\"list\":[{\"resblock_name\":\"万科城\",\"subscribe_count\":\"3\"}]}}");
        Intent intent = route("lianjiaatom://newhouse/manage/projectdata");
        assertEquals(ProjectDataActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(ProjectDataActivity.class, intent).setup().get();
        final FullListView list = screen.findViewById(R.id.newhouse_project_list);
        // Waits until the hot project list has a row, so the counts have been filled.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("9", text(screen, R.id.company_project_num));
        assertEquals("0", text(screen, R.id.new_add_project_num));
        // No new projects: that entry opens nothing.
        screen.findViewById(R.id.increased_projects_layout).performClick();
        // With new_count "0", the click starts no activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void customerConversionShowsItsFunnelAndFilters() throws Exception {
        // The filter path supplies two channels and one agent; the transform path supplies the
        // rates and two funnel steps.
        server.answer("newhouse/manage/customertransform/filter", "{\"errno\":0,\"data\":{\"channels\":["
                + "{\"channel_name\":\"全部渠道\",\"channel_key\":\"\"},{\"channel_name\":\"自录\",\"channel_key\":\"1\"}],"
                + "\"agents\":[{\"agent_name\":\"张三\",\"agent_id\":\"a1\"}]}}");
        server.answer("newhouse/manage/customertransform", "{\"errno\":0,\"data\":{\"customer_deal_rate\":\"12%\","
                + "\"customer_register_rate\":\"50%\",\"list\":[{\"name\":\"客户\",\"value\":\"100\"},"
                + "{\"name\":\"带看\",\"value\":\"40\"}]}}");
        Intent intent = route("lianjiaatom://newhouse/manage/customertransform");
        assertEquals(CustomerTransformedActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(CustomerTransformedActivity.class, intent).setup().get();
        assertEquals("客户转化", text(screen, R.id.tv_title));
        final FullListView bars = screen.findViewById(R.id.fullListView);
        // Both answers must be drawn: two funnel rows and the first channel's name in the left
        // filter.
        waitFor(() -> bars.getChildCount() == 2 && "全部渠道".equals(text(screen, R.id.tv_left_condition)));
        assertEquals("50%", text(screen, R.id.real_custom));
        // The only agent fills the right filter.
        assertEquals("张三", text(screen, R.id.tv_right_condition));
        // the filters over the funnel, then each rate after its label, in the order the code fills them
        final View root = root(screen);
        waitFor(() -> !root.isLayoutRequested());
        // The filter tab comes before the bucket, and the bucket before the funnel rows.
        assertTrue(before(screen.findViewById(R.id.filter_tab), screen.findViewById(R.id.customer_trans_bucket)));
        assertTrue(before(screen.findViewById(R.id.customer_trans_bucket), bars));
        // Each label must follow the previous one, the first following the funnel, and come before
        // its own value, so the loop checks the whole order.
        View last = bars;
        String[] labels = {"客户转私客", "私客转带看", "带看转认购", "3天初访率", "7天初访率", "15天初访率"};
        int[] values = {R.id.real_custom, R.id.finish_custom, R.id.refresh_custom, R.id.valid_info, R.id.invalid_info, R.id.refresh_info};
        for (int i = 0; i < labels.length; i++) {
            TextView label = findText(root, labels[i], true, true);
            assertTrue(labels[i], before(last, label) && before(label, screen.findViewById(values[i])));
            last = label;
        }
        for (int id : new int[] {R.id.btn_back, R.id.tv_left_condition, R.id.tv_right_condition}) {
            assertTrue(saysWords(screen.findViewById(id)));
        }
        // The first step is the scale: 40 of 100 fills 40% of the track.
        View bar = bars.getChildAt(1).findViewById(R.id.v_trans_bar);
        // 40 over 100 gives weight 0.4 for the second row; the tolerance allows for float
        // rounding.
        assertEquals(0.4f, ((LinearLayout.LayoutParams) bar.getLayoutParams()).weight, 0.001f);
    }

    @Test
    public void signInLocatesAndAsksForTheRemarkBeforeSubmitting() throws Exception {
        // A GPS-type location with an address. setMockLocation hands it to LocationClient, and the
        // finally block clears it.
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setAddrStr("北京市朝阳区望京");
        LocationClient.setMockLocation(here);
        try {
            Intent intent = route("lianjiaatom://signin/detail");
            assertEquals(NewSignInActivity.class.getName(), intent.getComponent().getClassName());
            final Activity screen = Robolectric.buildActivity(NewSignInActivity.class, intent).setup().get();
            // The address is shown once the screen has received the location.
            waitFor(() -> "北京市朝阳区望京".equals(text(screen, R.id.tv_location_info)));
            // Submitting with no remark is refused first.
            screen.findViewById(R.id.summit_container).performClick();
            assertEquals("请添加备注", ShadowToast.getTextOfLatestToast());
            ((EditText) screen.findViewById(R.id.et_remark)).setText("拜访门店");
            // With a remark but no photo, the refusal moves on to the photo, so the remark is
            // checked before the photo.
            screen.findViewById(R.id.summit_container).performClick();
            assertEquals("请提交照片", ShadowToast.getTextOfLatestToast());
        } finally {
            // Cleared even when an assert fails, so later tests start with no location.
            LocationClient.setMockLocation(null);
        }
    }

    @Test
    public void signInWithoutALocationAsksToLocateFirst() throws Exception {
        // No location was set, so locating fails and the screen shows that text.
        final Activity screen = Robolectric.buildActivity(NewSignInActivity.class, route("lianjiaatom://signin/detail")).setup().get();
        waitFor(() -> "定位失败".equals(text(screen, R.id.tv_location_info)));
        ((EditText) screen.findViewById(R.id.et_remark)).setText("拜访门店");
        // A remark is present, yet the missing location is what submission reports.
        screen.findViewById(R.id.summit_container).performClick();
        assertEquals("请定位当前位置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInTakesAPhotoThroughTheCameraAndUploadsIt() throws Exception {
        // The upload path answers with a photo id.
        server.answer("newhouse/signin/upload/image", "{\"errno\":0,\"data\":{\"id\":\"p1\"}}");
        com.telreza.fxb.SignIn.freshProcess(); // the file provider's roots of an earlier test's camera
        // The camera permission is granted up front, so the click goes straight to the capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        final NewSignInActivity screen = Robolectric.buildActivity(NewSignInActivity.class, route("lianjiaatom://signin/detail")).setup().get();
        screen.findViewById(R.id.tv_add_photo).performClick();
        // The click starts an image capture for a result; its output Uri must come from the app's
        // file provider authority.
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        android.net.Uri out = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("com.telreza.fxb.provider", out.getAuthority());
        // the camera writes its picture into the file it was handed
        java.io.File photo = new java.io.File(com.torneza.newlink.libcore.util.PathUtils.getPhoneExternalCamaraPhotosPath(), out.getLastPathSegment());
        try (java.io.FileOutputStream stream = new java.io.FileOutputStream(photo)) {
            // A small 40x30 JPEG is enough for the screen to read and upload.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // Returning RESULT_OK for the capture intent hands the photo back to the screen.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The upload request shows that the screen read the file and sent it.
        waitFor(() -> server.lastRequest("newhouse/signin/upload/image") != null);
        // After the upload, the button offers a retake and the photo view is shown.
        assertEquals("重新拍照", text(screen, R.id.tv_add_photo));
        assertTrue(screen.findViewById(R.id.iv_photo).isShown());
    }

    @Test
    public void firstPhotoAsksForTheCameraAndOnlyADenialOpensTheSettings() throws Exception {
        com.telreza.fxb.SignIn.freshProcess();
        // No permission is granted this time, so each click has to ask for it.
        final NewSignInActivity screen = Robolectric.buildActivity(NewSignInActivity.class, route("lianjiaatom://signin/detail")).setup().get();
        // Denied first, then granted. The second round clicks again, so the screen asks every time
        // the permission is still missing.
        for (int answer : new int[] {android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_GRANTED}) {
            screen.findViewById(R.id.tv_add_photo).performClick();
            ShadowLooper.idleMainLooper();
            // the platform's request is the last thing started: neither the settings page nor the camera before the user answers
            Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
            String[] asked = ask.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // Only the camera permission is requested.
            assertEquals(java.util.Arrays.asList(android.Manifest.permission.CAMERA), java.util.Arrays.asList(asked));
            // Delivers the chosen answer to the screen for that request.
            com.cydetec.alliance.AllianceTestSupport.answerPermissions(screen, ask, answer);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A grant leads to the camera; a denial leads to the app's details settings page.
            assertEquals(answer == android.content.pm.PackageManager.PERMISSION_GRANTED ? android.provider.MediaStore.ACTION_IMAGE_CAPTURE
                    : android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        }
    }

    @Test
    public void visitListShowsTheVisitedCustomersOfTheRange() throws Exception {
        // One visited customer, with one agent and one visit.
        server.answer("newhouse/manage/visit", "{\"errno\":0,\"data\":{\"total\":1,\"visit_count\":\"3\","
                + "\"company_visit_count\":\"1\",\"list\":[{\"customer_name\":\"李四\",\"customer_id\":\"c1\","
                + "\"mainAgentNames\":[\"王五\"],\"visits\":[{\"house_names\":[\"万科城\"],\"visit_time\":\"1700000000\"}]}]}}");
        // A range whose end is its start plus 86400 seconds, with type key 0.
        TimeRequestInfo info = new TimeRequestInfo();
        info.startDate = 1700000000L;
        info.endDate = 1700086400L;
        info.initTypeByKey(0);
        // The visit list takes its range label and range through newTransBundle rather than a
        // route.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewVisitActivity.class)
                .putExtras(NewVisitActivity.newTransBundle("2023.11.15-2023.11.16", info));
        final Activity screen = Robolectric.buildActivity(NewVisitActivity.class, intent).setup().get();
        // The title is fixed text, set before the list loads.
        assertEquals("新增带看", text(screen, R.id.tv_title));
        waitFor(() -> showsExactText(root(screen), "李四"));
        assertTrue(showsExactText(root(screen), "王五"));
        // startDate is sent as given in the range, and paging starts at offset 0.
        assertEquals("1700000000", server.lastRequest("newhouse/manage/visit").query.get("startDate"));
        assertEquals("0", server.lastRequest("newhouse/manage/visit").query.get("offset"));
    }

    /**
     * The same one-day range as the visit test, shared by the origin and area tests.
     */
    private static TimeRequestInfo today() {
        TimeRequestInfo info = new TimeRequestInfo();
        info.startDate = 1700000000L;
        info.endDate = 1700086400L;
        info.initTypeByKey(0);
        return info;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen (1080x1920)
    public void customerOriginShowsItsSourcesAndOpensTheNewCustomers() throws Exception {
        // The second-level source has color "bad" and percent "58.3"; both levels must still be
        // shown.
        server.answer("newhouse/manage/customerorigin", "{\"errno\":0,\"data\":{\"newCount\":\"12\",\"validCount\":\"8\","
                + "\"duplicatedCount\":\"2\",\"topLevel\":[{\"name\":\"线上\",\"newCount\":\"7\",\"color\":\"#ff0000\"}],"
                + "\"secondLevel\":[{\"name\":\"链家网\",\"newCount\":\"7\",\"color\":\"bad\",\"percent\":\"58.3\"}]}}");
        // The total and duplicate counts are passed as string extras, next to the range under
        // "info".
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("key_all", "12");
        extras.putString("key_duplicate", "2");
        extras.putSerializable("info", today());
        final Activity screen = Robolectric.buildActivity(CustomerOriginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerOriginActivity.class).putExtras(extras)).setup().get();
        waitFor(() -> showsExactText(root(screen), "链家网"));
        assertTrue(showsExactText(root(screen), "线上"));
        // The second-level row shows its count and percent as "7  58.3%", with two spaces between
        // them.
        assertTrue(showsExactText(root(screen), "7  58.3%"));
        // The header pairs the new and valid counts as "12/8".
        assertTrue(text(screen, R.id.tv_all_increase_valid).contains("12/8"));
        // title bar, counts, 更多, the chart and its legends all on the screen
        final View root = root(screen);
        // Visibility on screen is checked only after layout settles.
        waitFor(() -> !root.isLayoutRequested());
        assertEquals("新增客户", text(screen, R.id.tv_title));
        for (int id : new int[] {R.id.btn_back, R.id.more_layout}) {
            assertTrue(saysWords(screen.findViewById(id)) && onScreen(screen.findViewById(id)));
        }
        // Under the phone-sized qualifiers, the counts, the chart and both legends must all fit on
        // screen.
        for (int id : new int[] {R.id.tv_customer_repeat, R.id.chart, R.id.legend_list, R.id.legend_list_internal}) {
            assertTrue(onScreen(screen.findViewById(id)));
        }
        // more_layout starts IncreasedCustomerActivity.
        screen.findViewById(R.id.more_layout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(IncreasedCustomerActivity.class.getName(), next.getComponent().getClassName());

        // The increased-customer list also loads the agent filter, so both paths are answered
        // before it opens.
        server.answer("newhouse/manage/increasedcustomer", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"name\":\"周七\",\"customerId\":\"c7\",\"agentName\":\"王五\"}]}}");
        server.answer("newhouse/manage/customertransform/filter", "{\"errno\":0,\"data\":{\"agents\":[{\"agent_name\":\"王五\",\"agent_id\":\"a5\"}]}}");
        final Activity customers = Robolectric.buildActivity(IncreasedCustomerActivity.class, next).setup().get();
        waitFor(() -> showsExactText(root(customers), "周七"));
        // That list requests 20 rows per page.
        assertEquals("20", server.lastRequest("newhouse/manage/increasedcustomer").query.get("limit"));
    }

    @Test
    public void customerOriginShowsItsErrorStateWithoutSources() throws Exception {
        // newCount "0" and no source lists at all.
        server.answer("newhouse/manage/customerorigin", "{\"errno\":0,\"data\":{\"newCount\":\"0\"}}");
        android.os.Bundle extras = new android.os.Bundle();
        extras.putSerializable("info", today());
        final Activity screen = Robolectric.buildActivity(CustomerOriginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerOriginActivity.class).putExtras(extras)).setup().get();
        // the answer reaches the screen after the request: wait until the screen shows it
        waitFor(() -> server.lastRequest("newhouse/manage/customerorigin") != null
                && screen.findViewById(R.id.state_view).getVisibility() == View.VISIBLE);
        // The error state is shown and no source name appears.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.state_view).getVisibility());
        assertEquals(false, showsExactText(root(screen), "链家网"));
    }

    @Test
    public void customerOriginShowsASourceWithoutItsShare() throws Exception {
        // Sources without color or percent must still be drawn along with the chart.
        server.answer("newhouse/manage/customerorigin", "{\"errno\":0,\"data\":{\"newCount\":\"7\","
                + "\"topLevel\":[{\"name\":\"线上\",\"newCount\":\"7\"}],\"secondLevel\":[{\"name\":\"链家网\",\"newCount\":\"7\"}]}}");
        android.os.Bundle extras = new android.os.Bundle();
        extras.putSerializable("info", today());
        final Activity screen = Robolectric.buildActivity(CustomerOriginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerOriginActivity.class).putExtras(extras)).setup().get();
        waitFor(() -> showsExactText(root(screen), "链家网"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chart_layout).getVisibility());
    }

    @Test
    public void customerOriginShowsItsSourcesWhenOneHasNoCount() throws Exception {
        // One top-level source has an empty newCount and one second-level source has none; both
        // lists and the chart must still render.
        server.answer("newhouse/manage/customerorigin", "{\"errno\":0,\"data\":{\"newCount\":\"7\","
                + "\"topLevel\":[{\"name\":\"线上\",\"newCount\":\"7\"},{\"name\":\"线下\",\"newCount\":\"\"}],"
                + "\"secondLevel\":[{\"name\":\"链家网\",\"newCount\":\"7\"},{\"name\":\"到访\"}]}}");
        android.os.Bundle extras = new android.os.Bundle();
        extras.putSerializable("info", today());
        final Activity screen = Robolectric.buildActivity(CustomerOriginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerOriginActivity.class).putExtras(extras)).setup().get();
        waitFor(() -> showsExactText(root(screen), "链家网"));
        assertTrue(showsExactText(root(screen), "到访"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chart_layout).getVisibility());
    }

    @Test
    public void areaAndGroupListsShowTheirRows() throws Exception {
        // One group row, code "g9", in the area list.
        server.answer("newhouse/manage/workload/area", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"name\":\"望京组\",\"code\":\"g9\",\"deal_count\":\"4\"}]}}");
        // newTransBundle passes the name, org code, range and range label plus a final 1. The code
        // "a1" comes back as orgCode, and the name begins the title.
        Intent area = new Intent(RuntimeEnvironment.getApplication(), com.torneza.newlink.manager.ui.RouteAreaDetailListActivity.class)
                .putExtras(com.torneza.newlink.manager.ui.RouteAreaDetailListActivity.newTransBundle("朝阳", "a1", today(), "今日", 1));
        final Activity areas = Robolectric.buildActivity(com.torneza.newlink.manager.ui.RouteAreaDetailListActivity.class, area).setup().get();
        final FullListView rows = areas.findViewById(R.id.list);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("a1", server.lastRequest("newhouse/manage/workload/area").query.get("orgCode"));
        assertTrue(text(areas, R.id.tv_title).startsWith("朝阳"));
        // the date line and the sort bar above the rows, many as they are
        final View root = root(areas);
        waitFor(() -> !root.isLayoutRequested());
        // The date line and the sort bar must be on screen.
        assertTrue(onScreen(areas.findViewById(R.id.tv_time)) && onScreen(areas.findViewById(R.id.sort_view)));
        // The sort bar sits above the first row.
        assertTrue(before(areas.findViewById(R.id.sort_view), rows.getChildAt(0)));
        // A row starts RouteGroupDetailListActivity, whose request then carries the row's code
        // "g9" as orgCode.
        rows.getChildAt(0).performClick();
        Intent group = shadowOf(areas).getNextStartedActivity();
        assertEquals(RouteGroupDetailListActivity.class.getName(), group.getComponent().getClassName());

        server.answer("newhouse/manage/workload/group", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"name\":\"王五\",\"agent_id\":\"a5\",\"visit_count\":\"2\"}]}}");
        final Activity agents = Robolectric.buildActivity(RouteGroupDetailListActivity.class, group).setup().get();
        waitFor(() -> showsExactText(root(agents), "王五"));
        assertEquals("g9", server.lastRequest("newhouse/manage/workload/group").query.get("orgCode"));
    }
}
