/*
 * Robolectric tests for the house search screen and for the screen showing a finished verify-truth
 * task. Before each test answerConfig installs SECONDHAND_HOUSE, and after it forgetConfig removes
 * it, so every test here sees the agent allowed to work second-hand houses. The search tests type
 * a key, let 400 ms of main-looper time pass and wait for the suggestion request. The suggestions
 * are read from the lv_search_result list in the activity's first fragment. The verify tests build
 * the finished screen with the same extras through one helper and check which status text, remark
 * and record rows the detail answer puts on screen.
 */
package com.cydetec.link.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownExactText;
import static com.cydetec.alliance.AllianceTestSupport.answerConfig;
import static com.cydetec.alliance.AllianceTestSupport.forgetConfig;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.search.activity.HouseSearchActivity;
import com.cydetec.link.house.search.activity.HouseSearchResultActivity;
import com.cydetec.link.house.verify.activity.HouseVerifyCompletedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** House search with the server's suggestions, and the finished verify-truth task. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseSearchAndVerifyTest extends AllianceTestBase {
    /** The signed-in agent may work second-hand houses (the login module's config). */
    public static final String SECONDHAND_HOUSE = "{\"switch\":{\"house\":[\"SECONDHAND_HOUSE\"]}}";

    /**
     * Installed per test and undone in tearDown, so this config does not carry over into tests
     * that run later.
     */
    @Before
    public void setUp() throws Exception {
        answerConfig(SECONDHAND_HOUSE);
    }

    @After
    public void tearDown() {
        forgetConfig();
    }

    @Test
    public void typingAKeyShowsTheSuggestionsAndOpensTheResults() throws Exception {
        // One suggestion row; the await below waits for its community name to be shown.
        server.answer("secondhand/house/sug.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"name\":\"望京西园三区\",\"communityId\":\"c1\",\"houseCount\":\"12\"}]}}");
        final HouseSearchActivity activity = AllianceTestSupport.open(HouseSearchActivity.class,
                "lianjiaatom://house/search", new Bundle());
        ((EditText) activity.findViewById(R.id.et_search_key)).setText("望京");
        // Lets 400 ms pass on the paused main looper, so work posted with a delay after typing
        // gets to run before the await.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "望京西园三区"));
        // keyWord must carry the typed text unchanged.
        assertEquals("望京", server.lastRequest("secondhand/house/sug.json").query.get("keyWord"));
        // the key row (type, input, cancel) sits above the suggestions page, which takes the rest
        AllianceTestSupport.settle();
        assertTrue(showsShownExactText(root(activity), "取消"));
        for (int id : new int[]{R.id.et_search_key, R.id.tv_cancel, R.id.search_content_layout}) {
            android.view.View shown = activity.findViewById(id);
            assertTrue(activity.getResources().getResourceEntryName(id), shown.isShown() && shown.getHeight() > 0);
        }
        // delType is sent as 1 although no type was picked on the screen and no extra named one.
        assertEquals("1", server.lastRequest("secondhand/house/sug.json").query.get("delType"));
        // The suggestion list lives in the first fragment the activity holds, not in the
        // activity's own layout.
        ListView results = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_search_result);
        // If the ListView has laid out no children yet, a row view is made from the adapter, so
        // the click always has a view for position 0.
        results.performItemClick(results.getChildCount() > 0 ? results.getChildAt(0) : results.getAdapter().getView(0, null, results), 0, 0);
        // The tap must start the result screen; its extras are not checked.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseSearchResultActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The type button drops its menu, whose choices read against it (the code draws the ones not chosen in white). */
    @Test
    public void typeMenuShowsTheChoicesNotChosenReadably() throws Exception {
        final HouseSearchActivity activity = AllianceTestSupport.open(HouseSearchActivity.class, "lianjiaatom://house/search", new Bundle());
        // Clicking ll_type opens the type menu as a popup window.
        activity.findViewById(R.id.ll_type).performClick();
        AllianceTestSupport.settle();
        // Robolectric keeps the latest popup window shown by the app, which here is the type menu.
        android.view.View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The menu's background must be a plain ColorDrawable; any other drawable makes this cast
        // throw.
        int background = ((android.graphics.drawable.ColorDrawable) menu.getBackground()).getColor();
        ListView choices = menu.findViewById(R.id.list);
        android.widget.TextView other = choices.getChildAt(1).findViewById(R.id.tv_text); // 买卖 is chosen
        assertTrue(AllianceTestSupport.onScreen(other));
        // A text colour equal to the background colour would make the choice unreadable, so the
        // two must differ.
        assertTrue(other.getText() + " drawn in its menu's colour", other.getCurrentTextColor() != background);
        // a narrow menu under the type button, not a bar running off the screen's right edge
        int[] at = new int[2];
        menu.getLocationOnScreen(at);
        // The menu's right edge, x plus width, must not pass the root view's width.
        assertTrue(at[0] + menu.getWidth() <= root(activity).getWidth());
    }

    @Test
    public void emptySuggestionAnswerShowsNoResults() throws Exception {
        // An empty voList with total 0: nothing can be shown, so the test waits on the request
        // rather than on text.
        server.answer("secondhand/house/sug.json", "{\"errno\":0,\"data\":{\"total\":0,\"more\":false,\"voList\":[]}}");
        final HouseSearchActivity activity = AllianceTestSupport.open(HouseSearchActivity.class,
                "lianjiaatom://ershou/house/search", new Bundle());
        ((EditText) activity.findViewById(R.id.et_search_key)).setText("无此小区");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/sug.json") != null);
        AllianceTestSupport.settle();
        ListView results = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_search_result);
        // Either no adapter was set or it holds no rows; both count as showing no results.
        assertTrue(results.getAdapter() == null || results.getAdapter().getCount() == 0);
    }

    /**
     * task_id and taskId both carry t1, so the screen finds the task under either key; house_id is
     * expected back as housedelCode.
     */
    private HouseVerifyCompletedActivity openCompleted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseVerifyCompletedActivity.class);
        intent.putExtra("house_id", "h1");
        intent.putExtra("task_id", "t1");
        intent.putExtra("taskId", "t1");
        return Robolectric.buildActivity(HouseVerifyCompletedActivity.class, intent).setup().get();
    }

    @Test
    public void finishedVerifyTaskShowsItsHouseAndSteps() throws Exception {
        // Status 10 with no remark field, one house block and one record entry.
        server.answer("alliancehouse/app/alliance/trueHouse/trueHouseRecordDetail", "{\"errno\":0,\"data\":{\"status\":10,"
                + "\"statusDesc\":\"验真成功\",\"houseInfo\":{\"housedelTitle\":\"望京西园 两居\",\"housedelInfo\":\"89平 500万\","
                + "\"class2Name\":\"业主验真\"},\"recordList\":[{\"taskType\":\"发送短信\",\"createTime\":\"2026-12-01\"}]}}");
        final HouseVerifyCompletedActivity activity = openCompleted();
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "望京西园 两居"));
        assertTrue(showsShownExactText(root(activity), "验真成功"));
        assertTrue(showsShownExactText(root(activity), "发送短信"));
        // the type and the steps sit under their labels; a success has no failure remark
        assertTrue(showsShownExactText(root(activity), "核验类型："));
        assertTrue(showsShownExactText(root(activity), "核验记录"));
        // A success answer has no remark, so the remark view must stay hidden.
        assertTrue(!activity.findViewById(R.id.house_verify_desc_tv).isShown());
        // The house_id extra is sent as the housedelCode query parameter.
        assertEquals("h1", server.lastRequest("alliancehouse/app/alliance/trueHouse/trueHouseRecordDetail").query.get("housedelCode"));
    }

    @Test
    public void failedVerifyTaskShowsTheReason() throws Exception {
        // Status 20 with a remark and no house block or records: the await passes only once the
        // remark text is shown.
        server.answer("alliancehouse/app/alliance/trueHouse/trueHouseRecordDetail", "{\"errno\":0,\"data\":{\"status\":20,"
                + "\"statusDesc\":\"验真失败\",\"remark\":\"业主未回复\"}}");
        final HouseVerifyCompletedActivity activity = openCompleted();
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "业主未回复"));
        assertTrue(showsShownExactText(root(activity), "验真失败"));
    }
}
