/*
 * Exercises the screens for choosing a house's maintainer and recommending one, run under
 * Robolectric against a local server whose answers each test registers before opening a screen.
 * setUp registers one holders-search answer that all four tests share, then builds a bare caller
 * activity that every test starts its screen from. Each test waits for the single holder row to
 * show, taps it through tapFirst and confirms in the dialog that opens. It then checks the form
 * fields the server recorded and whether the screen finished. search drives a search page's key
 * field, and firstEdit finds the reason input inside a dialog.
 */
package com.cydetec.link.house.maintainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static com.cydetec.alliance.AllianceTestSupport.next;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.maintainer.activity.MaintainerRecommendActivity;
import com.cydetec.link.house.maintainer.activity.MaintainerRecommendSearchActivity;
import com.cydetec.link.house.maintainer.activity.MaintainerSelectActivity;
import com.cydetec.link.house.maintainer.activity.MaintainerSelectSearchActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** Choosing a house's maintainer (add-house form) and recommending one (house detail), with their search pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaintainerScreensTest extends AllianceTestBase {
    /**
     * One holder: its name and grade show in the row joined as "name · grade", showNum and
     * capacityHold show as the visit and held counts, and ucid is the id that the check and submit
     * calls send back.
     */
    private static final String HOLDERS = "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{\"name\":\"吴经纪\",\"grade\":\"A3\","
            + "\"ucid\":\"u8\",\"orgName\":\"望京店\",\"showNum\":\"5\",\"capacityHold\":\"2\"}]}}";

    private Activity caller;

    @Before
    public void setUp() throws Exception {
        // Registered before any screen opens, so the first list load of every screen finds an
        // answer.
        server.answer("secondhand/house/holders/search.json", HOLDERS);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void tapFirst(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        // Header views come first in a ListView, so with one tip header the first holder sits at
        // position 1. Using the header count as both the child index and the position keeps the
        // click on that row and off the header.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, 0);
    }

    private static void search(Activity activity, String keyword) {
        EditText key = activity.findViewById(R.id.et_search_key);
        key.setText(keyword);
        // Fires the search action directly instead of typing, so the screen's editor-action
        // listener starts the query at once.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void selectListsTheHoldersAndChecksTheChosenOneWithTheServer() throws Exception {
        // A permitted check is what lets the select screen finish after confirming.
        server.answer("secondhand/house/check/holder.json", "{\"errno\":0,\"data\":{\"permit\":true}}");
        // The last argument comes back as the delType form field, checked as "1" below.
        MaintainerSelectActivity.startActivity(caller, "sh1", 1);
        final MaintainerSelectActivity select = next(caller, MaintainerSelectActivity.class);
        AllianceTestSupport.await(() -> showsShownText(root(select), "吴经纪 · A3"));
        // The select list's load names the house by standardHouseId.
        assertEquals("sh1", server.lastRequest("secondhand/house/holders/search.json").query.get("standardHouseId"));
        // the title, the search button and the list's tip header read as words
        for (String text : new String[]{"选择维护人", "搜索", "推荐维护人", "带看5次", "维护2套", "望京店"}) {
            assertTrue("no shown " + text, showsShownText(root(select), text));
        }
        // the row's call and chat buttons show beside the counts
        AllianceTestSupport.settle();
        for (int id : new int[]{R.id.btn_call, R.id.btn_chat}) {
            android.view.View button = root(select).findViewById(id);
            assertTrue(select.getResources().getResourceEntryName(id), button.isShown() && button.getHeight() > 0);
        }
        tapFirst(select);
        // The sure button sends the check call, and the screen finishes only once the server
        // permits.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AllianceTestSupport.await(select::isFinishing);
        LocalServer.Recorded sent = server.lastRequest("secondhand/house/check/holder.json");
        assertEquals("u8", sent.form.get("ucId"));
        assertEquals("sh1", sent.form.get("houseId"));
        assertEquals("1", sent.form.get("delType"));
    }

    @Test
    public void selectSearchSendsTheKeywordAndShowsTheServersRefusal() throws Exception {
        // A refusal with a reason: the screen has to show that reason and stay open.
        server.answer("secondhand/house/check/holder.json", "{\"errno\":0,\"data\":{\"permit\":false,\"reason\":\"该经纪人维护已满\"}}");
        MaintainerSelectActivity.startActivity(caller, "sh1", 2);
        MaintainerSelectActivity select = next(caller, MaintainerSelectActivity.class);
        // The title bar's right button opens the search page over the select screen.
        select.findViewById(R.id.right).performClick();
        final MaintainerSelectSearchActivity search = next(select, MaintainerSelectSearchActivity.class);
        // The padded keyword shows, by the query checked below, that it is sent trimmed.
        search(search, "  吴 ");
        AllianceTestSupport.await(() -> showsShownText(root(search), "吴经纪"));
        assertEquals("吴", server.lastRequest("secondhand/house/holders/search.json").query.get("keyWord"));
        AllianceTestSupport.settle();
        assertTrue(showsShownText(root(search), "取消"));
        android.view.View found = search.findViewById(R.id.list);
        assertTrue(found.isShown() && found.getHeight() > 0);
        tapFirst(search);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The refusal shows in a newer dialog than the confirm one, so the latest dialog is
        // searched for its text.
        AllianceTestSupport.await(() -> showsShownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该经纪人维护已满"));
        assertFalse(search.isFinishing());
    }

    @Test
    public void recommendAsksForAReasonAndSendsIt() throws Exception {
        // errno 0 marks the submit as accepted, which finishes the screen.
        server.answer("secondhand/house/holders/submit.json", "{\"errno\":0,\"error\":\"ok\"}");
        MaintainerRecommendActivity.startActivity(caller, "h1", 1);
        final MaintainerRecommendActivity recommend = next(caller, MaintainerRecommendActivity.class);
        AllianceTestSupport.await(() -> showsShownText(root(recommend), "吴经纪"));
        // The recommend list names the house by houseId, unlike the select list's standardHouseId.
        assertEquals("h1", server.lastRequest("secondhand/house/holders/search.json").query.get("houseId"));
        tapFirst(recommend);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty reason must only toast the reason error; the null request check
        // shows nothing reached the server.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(recommend.getString(R.string.house_recommend_reason_error), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("secondhand/house/holders/submit.json"));
        // The reason input is found by walking the dialog's view tree, so its id is not needed.
        firstEdit(dialog.getWindow().getDecorView()).setText("熟悉小区");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AllianceTestSupport.await(recommend::isFinishing);
        LocalServer.Recorded sent = server.lastRequest("secondhand/house/holders/submit.json");
        assertEquals("u8", sent.form.get("targetUserId"));
        assertEquals("h1", sent.form.get("houseId"));
        assertEquals("熟悉小区", sent.form.get("remark"));
    }

    @Test
    public void recommendSearchSubmitsFromTheSearchResultAndShowsTheServersError() throws Exception {
        // A nonzero errno with an error text: the screen toasts that text and stays open.
        server.answer("secondhand/house/holders/submit.json", "{\"errno\":20001,\"error\":\"不能推荐自己\"}");
        MaintainerRecommendActivity.startActivity(caller, "h1", 1);
        MaintainerRecommendActivity recommend = next(caller, MaintainerRecommendActivity.class);
        recommend.findViewById(R.id.right).performClick();
        final MaintainerRecommendSearchActivity search = next(recommend, MaintainerRecommendSearchActivity.class);
        search(search, "吴");
        AllianceTestSupport.await(() -> showsShownText(root(search), "吴经纪"));
        tapFirst(search);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEdit(dialog.getWindow().getDecorView()).setText("同店");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The submit answer arrives asynchronously, so the test waits for the toast rather than
        // asserting at once.
        AllianceTestSupport.await(() -> "不能推荐自己".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("同店", server.lastRequest("secondhand/house/holders/submit.json").form.get("remark"));
        assertFalse(search.isFinishing());
    }

    /**
     * Searches depth first in child order: it returns the view itself when it is an EditText, the
     * first one found below it otherwise, and null when the tree holds none.
     */
    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
