/*
 * Drives the FAQ screen against the stub server. Each test answers the menu and question-list
 * endpoints before the activity opens. It then reads the list rows, the recorded requests, and the
 * dialog or toast that the filter and sort controls produce. The first test clicks the filter only
 * after the activity's private mAllQuestionMenu field is set, which it reads through reflection.
 * The second test makes the menu call fail, so the sort control has no menus behind it.
 */
package com.cydetec.link.platform.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.dialog.FAQsMenuDialog;
import com.cydetec.link.platform.message.model.FAQsQuestionVo;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceAppTestBase;

/** The FAQ screen: each page's questions and menus from the server, the two-level filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuestionAnswerActivityTest extends AllianceAppTestBase {
    @Test
    public void listsTheQuestionsAndFiltersTheFirstPage() throws Exception {
        // The menu answer holds one filter with two second-level choices and one sort order, so
        // the two-level dialog has something on each level.
        server.answer("faqs/menu.json", "{\"errno\":0,\"data\":{\"filtrates\":[{\"id\":\"f1\",\"desc\":\"交易\","
                + "\"next\":[{\"id\":\"f11\",\"desc\":\"贷款\"},{\"id\":\"f12\",\"desc\":\"过户\"}]}],"
                + "\"orders\":[{\"id\":\"o1\",\"desc\":\"最新\"}]}}");
        server.answer("faqs/question/list.json", "{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"title\":\"首付比例怎么算\",\"tag1\":\"交易\",\"tag2\":\"贷款\",\"answerCount\":3,\"ctime\":1700000000000}]}}");
        Bundle extras = new Bundle();
        extras.putInt("tab", 0);
        // Tab 0 is passed as an int extra, and the request scan below expects it to reach the list
        // request's query as the string "0".
        final QuestionAnswerActivity activity = AllianceTestSupport.open(QuestionAnswerActivity.class,
                "lianjiaatom://faqs/list", extras);
        // The adapter is filled from the server's answer, so the test waits for a count of exactly
        // one, matching the single voList entry, before reading row 0.
        AllianceTestSupport.await(() -> {
            ListView list = activity.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListView list = activity.findViewById(R.id.list);
        assertEquals("首付比例怎么算", ((FAQsQuestionVo) list.getAdapter().getItem(0)).title);
        boolean askedFirstPage = false;
        // Any recorded list request with tab=0 is enough, and the |= keeps the flag true once one
        // matches, whatever order the requests were recorded in.
        for (LocalServer.Recorded r : server.requests()) {
            askedFirstPage |= r.path.endsWith("faqs/question/list.json") && "0".equals(r.query.get("tab"));
        }
        assertTrue(askedFirstPage);

        // once the menus are in, the filter opens the two-level menu dialog
        // (the screen holds them once the menu's answer is handled, some time after its request was seen)
        java.lang.reflect.Field menus = QuestionAnswerActivity.class.getDeclaredField("mAllQuestionMenu");
        // The field is private, so it is made accessible before the wait below reads it; the click
        // is made only once the field is non-null.
        menus.setAccessible(true);
        AllianceTestSupport.await(() -> menus.get(activity) != null);
        activity.findViewById(R.id.fl_filter).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FAQsMenuDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sortWithoutMenusSaysThereIsNoData() throws Exception {
        // An errno of 1 turns the menu request into a failure, so the activity never gets menus,
        // while the list request still gets a valid empty answer.
        server.answer("faqs/menu.json", "{\"errno\":1,\"error\":\"失败\"}");
        server.answer("faqs/question/list.json", "{\"errno\":0,\"data\":{\"more\":false,\"voList\":[]}}");
        QuestionAnswerActivity activity = AllianceTestSupport.open(QuestionAnswerActivity.class,
                "lianjiaatom://platform/questionAnswer", null);
        // settle comes before the click, so both answers have been handled and the toast reflects
        // the failed menu, not a menu still on its way.
        AllianceTestSupport.settle();
        activity.findViewById(R.id.fl_sort).performClick();
        assertEquals(activity.getString(R.string.data_is_empty), ShadowToast.getTextOfLatestToast());
    }
}
