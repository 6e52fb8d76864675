/*
 * Robolectric tests drive the house-picking flow against replies registered with `server.answer`
 * before each screen opens. The search screen sends the typed key to the suggestion endpoint. A
 * tapped suggestion opens the result screen, whose house search carries that suggestion's
 * community id. The result screen's bottom bar counts the picked houses, opens the editor that
 * lists them, and submits them. setUp registers the second-hand house config reply from
 * HouseSearchAndVerifyTest before every test, and tearDown pairs it with forgetConfig.
 */
package com.cydetec.link.house.selected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.next;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;
import static com.cydetec.alliance.AllianceTestSupport.answerConfig;
import static com.cydetec.alliance.AllianceTestSupport.forgetConfig;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.HouseSearchAndVerifyTest;
import com.cydetec.link.house.R;
import com.cydetec.link.house.selected.activity.HouseSelectEditorActivity;
import com.cydetec.link.house.selected.activity.HouseSelectSearchActivity;
import com.cydetec.link.house.selected.activity.HouseSelectSearchResultActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** Picking houses by search: the search page, its results with the selection bar, and the editor of the picked houses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseSelectFlowsTest extends AllianceTestBase {
    /**
     * A search reply holding one house with id h5 that reports no more pages. openResults
     * registers it for search.json so the result list has exactly one row to pick.
     */
    private static final String HOUSES = "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{\"id\":\"h5\",\"name\":\"望京西园三区\","
            + "\"delType\":1,\"totalPrice\":420,\"bedroomAmount\":2,\"area\":76.0}]}}";

    /**
     * Runs before every test, so every screen opened in a test is preceded by the registered
     * config reply.
     */
    @Before
    public void setUp() throws Exception {
        answerConfig(HouseSearchAndVerifyTest.SECONDHAND_HOUSE);
    }

    @After
    public void tearDown() {
        forgetConfig();
    }

    /**
     * Opens the search screen through its route with the extras it reads: delType 1, requestCode 1
     * and an empty JSON array of already selected items. openResults builds on it.
     */
    private HouseSelectSearchActivity openSearch() {
        Bundle extras = new Bundle();
        extras.putInt("delType", 1);
        extras.putInt("requestCode", 1);
        extras.putString("selectedItems", "[]");
        return AllianceTestSupport.open(HouseSelectSearchActivity.class, "lianjiaatom://ershou/house/select/search", extras);
    }

    /**
     * Registers the suggestion, search and search-config replies before the screen opens, because
     * a request sent with no answer registered would not get these bodies. It then types a key,
     * waits for the suggestion row, checks that the key went out as keyWord, taps the first row,
     * and returns the result screen that tap started.
     */
    private HouseSelectSearchResultActivity openResults() throws Exception {
        server.answer("secondhand/house/sug.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"name\":\"望京西园三区\",\"communityId\":\"c1\",\"houseCount\":\"12\"}]}}");
        server.answer("secondhand/house/search.json", HOUSES);
        server.answer("secondhand/house/search/config.json", "{\"errno\":0,\"data\":{\"items\":[]}}");
        final HouseSelectSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.et_search_key)).setText("望京");
        // Advances the paused main looper's clock by 400 ms, so a task that the text change posted
        // with a delay of up to that length runs and the suggestion request is sent.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AllianceTestSupport.await(() -> showsShownText(search.findViewById(R.id.lv_search_result), "望京西园三区"));
        assertEquals("望京", server.lastRequest("secondhand/house/sug.json").query.get("keyWord"));
        ListView sug = search.findViewById(R.id.lv_search_result);
        // Position 0 with id 0 fires the list's item-click listener for the first suggestion, the
        // one naming community c1.
        sug.performItemClick(sug.getChildAt(0), 0, 0);
        return next(search, HouseSelectSearchResultActivity.class);
    }

    /**
     * Checks that the key field and the cancel button are laid out with a nonzero height. It then
     * checks that a typed key brings up the suggestion list and that the history list is no longer
     * shown.
     */
    @Test
    public void searchShowsItsKeyRowThenTheSuggestionsInPlaceOfTheHistory() throws Exception {
        server.answer("secondhand/house/sug.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"name\":\"望京西园三区\",\"communityId\":\"c1\",\"houseCount\":\"12\"}]}}");
        final HouseSelectSearchActivity search = openSearch();
        AllianceTestSupport.settle();
        assertTrue(AllianceTestSupport.showsShownExactText(root(search), "取消"));
        // The resource entry name is the assertion message, so a failure names the view that was
        // hidden or had zero height.
        for (int id : new int[]{R.id.et_search_key, R.id.tv_cancel}) {
            android.view.View shown = search.findViewById(id);
            assertTrue(search.getResources().getResourceEntryName(id), shown.isShown() && shown.getHeight() > 0);
        }
        ((EditText) search.findViewById(R.id.et_search_key)).setText("望京");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AllianceTestSupport.await(() -> showsShownText(search.findViewById(R.id.lv_search_result), "望京西园三区"));
        AllianceTestSupport.settle();
        android.view.View suggestions = search.findViewById(R.id.lv_search_result);
        assertTrue(suggestions.isShown() && suggestions.getHeight() > 0);
        assertTrue(!search.findViewById(R.id.lv_history).isShown());
    }

    /**
     * A key of two spaces counts as blank: the IME search action shows the trim-input toast and
     * starts no screen.
     */
    @Test
    public void searchRefusesABlankKey() {
        HouseSelectSearchActivity search = openSearch();
        EditText key = search.findViewById(R.id.et_search_key);
        key.setText("  ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.house_source_trim_input), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when the search screen started nothing, which proves
        // the blank key opened no result screen.
        assertEquals(null, Shadows.shadowOf(search).getNextStartedActivity());
    }

    /**
     * Follows one house from the result list through the selection bar: an empty submit is
     * refused, a pick raises the count, the count opens the editor, and a second submit closes the
     * screen with RESULT_OK.
     */
    @Test
    public void resultsOfASuggestionShowTheHousesAndSubmitThePickedOnes() throws Exception {
        final HouseSelectSearchResultActivity results = openResults();
        // The select-status icon exists only once a row from the one-house reply has been bound,
        // so waiting for it means the result list has filled.
        AllianceTestSupport.await(() -> results.findViewById(R.id.house_item_select_status_iv) != null);
        // The tapped suggestion's communityId c1 is passed on as the query parameter of the house
        // search.
        assertEquals("c1", server.lastRequest("secondhand/house/search.json").query.get("communityId"));
        assertTrue(showsShownText(root(results), "已选(0)"));
        // the key row's back and clear buttons show their pictures
        for (android.view.View button : new android.view.View[]{((android.view.ViewGroup) results.findViewById(R.id.iv_back)).getChildAt(0),
                results.findViewById(R.id.iv_clear)}) {
            assertTrue(button.isShown() && ((android.widget.ImageView) button).getDrawable() != null);
        }

        // With no house picked yet, the submit shows the "select a house first" toast and does not
        // finish the screen.
        results.findViewById(R.id.house_select_bottom_submit_tv).performClick();
        assertEquals("请先选择房源", ShadowToast.getTextOfLatestToast());

        // Tapping the only house's select icon moves the count label from 已选(0) to 已选(1).
        results.findViewById(R.id.house_item_select_status_iv).performClick();
        assertTrue(showsShownText(root(results), "已选(1)"));
        // The count label opens the editor, which shows the picked house by its name.
        results.findViewById(R.id.house_select_bottom_count_tv).performClick();
        HouseSelectEditorActivity editor = next(results, HouseSelectEditorActivity.class);
        assertTrue(showsShownText(root(editor), "望京西园三区"));

        // The second submit, made with one house picked, finishes the result screen and sets
        // RESULT_OK as its result.
        results.findViewById(R.id.house_select_bottom_submit_tv).performClick();
        assertTrue(results.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(results).getResultCode());
    }

    /**
     * With from_json true, the editor reads selectedItems as a JSON array of one house. Tapping
     * the title bar's right button turns its label into the finish string. After the only row is
     * deleted, the adapter is empty, and a submit shows the toast while the editor stays open.
     */
    @Test
    public void editorFromItsRouteRemovesAHouseAndRefusesAnEmptySubmit() {
        Bundle extras = new Bundle();
        extras.putBoolean("from_json", true);
        extras.putString("selectedItems", "[{\"id\":\"h5\",\"name\":\"望京西园三区\",\"delType\":1}]");
        extras.putInt("requestCode", 2);
        HouseSelectEditorActivity editor = AllianceTestSupport.open(HouseSelectEditorActivity.class,
                "lianjiaatom://ershou/house/selected", extras);
        assertTrue(showsShownText(root(editor), "望京西园三区"));
        assertTrue(showsShownText(root(editor), editor.getString(R.string.house_select_add_collection)));

        editor.findViewById(R.id.right).performClick();
        assertEquals(editor.getString(R.string.finish), ((TextView) editor.findViewById(R.id.right)).getText().toString());
        ListView list = editor.findViewById(R.id.house_select_editor_listview);
        // getChildAt(0) is the first laid-out row; its delete icon is tapped only after the right
        // button has been pressed, which is the order the test relies on.
        list.getChildAt(0).findViewById(R.id.house_item_delete_iv).performClick();
        assertEquals(0, list.getAdapter().getCount());
        editor.findViewById(R.id.house_select_bottom_submit_tv).performClick();
        assertEquals("请先选择房源", ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
    }

    /**
     * With neither from_json nor selectedItems in the extras, the editor starts with no houses, so
     * the first submit is refused and the screen stays open.
     */
    @Test
    public void editorOpenedByItsRouteWithoutHousesRefusesTheSubmit() {
        Bundle extras = new Bundle();
        extras.putInt("requestCode", 2);
        HouseSelectEditorActivity editor = AllianceTestSupport.open(HouseSelectEditorActivity.class,
                "lianjiaatom://ershou/house/selected", extras);
        editor.findViewById(R.id.house_select_bottom_submit_tv).performClick();
        assertEquals("请先选择房源", ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
    }

    /**
     * The duty-city reply lists one work city but gives no current city. The screen waits for that
     * request and then settles so the reply has run. It then stays open with an empty type label.
     */
    @Test
    public void customerSearchWhoseCitiesComeWithoutACurrentOneShowsNoCity() throws Exception {
        server.answer("customer/customer/getDutyCity", "{\"errno\":0,\"data\":{\"citySwitchStatus\":1,"
                + "\"workCities\":[{\"cityCode\":\"110000\",\"cityName\":\"北京\"}]}}");
        Bundle extras = new Bundle();
        extras.putInt("delType", 1);
        extras.putInt("requestCode", 2);
        extras.putString("selectedItems", "[]");
        HouseSelectSearchActivity search = AllianceTestSupport.open(HouseSelectSearchActivity.class,
                "lianjiaatom://ershou/house/select/search", extras);
        AllianceTestSupport.await(() -> server.lastRequest("customer/customer/getDutyCity") != null);
        AllianceTestSupport.settle();
        assertTrue(!search.isFinishing());
        assertEquals("", ((TextView) search.findViewById(R.id.tv_type)).getText().toString());
    }
}
