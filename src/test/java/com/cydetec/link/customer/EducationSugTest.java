/*
 * Drives the school-suggestion activity through one loop in each test: set the JSON answer for the
 * middle-school suggestion path, open the activity with a type and an index extra, type into the
 * search box, then wait for the list or the error view to reflect the reply. The assertions check
 * the keyword the activity sent, the visibility of the clear button and the error notice, and the
 * result intent handed back when a row is picked. Each reply is answered asynchronously, so every
 * check that depends on it follows an await.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.demand.activity.EducationSugListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The school suggestion page of a customer's demand: typed words go to the server, a pick goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EducationSugTest extends AllianceTestBase {
    /**
     * Path key shared by answer and lastRequest, so the recorded query is found under the same
     * string the reply was set for.
     */
    static final String MIDDLE = "secondhand/customer/demand/school/sug/middle.json";
    private EducationSugListActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EducationSugListActivity.class);
        intent.putExtra("type", type);
        // Index 2 comes back in the result intent when a row is picked, which the first test
        // asserts.
        intent.putExtra("index", 2);
        // setup() runs create through resume, so the views exist when the caller looks them up.
        return Robolectric.buildActivity(EducationSugListActivity.class, intent).setup().get();
    }

    @Test
    public void typedSchoolIsSuggestedAndThePickReturns() throws Exception {
        server.answer(MIDDLE, "{\"errno\":0,\"data\":{\"total\":2,\"voList\":[{\"name\":\"八十中学\",\"value\":\"80\"},{\"name\":\"四中\",\"value\":\"4\"}]}}");
        final EducationSugListActivity activity = open(EducationSugListActivity.TYPE_MIDDLE_SCHOOL);
        EditText search = activity.findViewById(R.id.et_search_key);
        // The hint shows that TYPE_MIDDLE_SCHOOL selects the middle-school wording.
        assertEquals("请输入意向中学", search.getHint().toString());
        search.setText("中学");
        final ListView list = activity.findViewById(R.id.lv_sug);
        // Polls until the adapter holds both entries of the reply; only then is the request's
        // keyWord known to have been sent.
        AllianceTestSupport.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("中学", server.lastRequest(MIDDLE).query.get("keyWord"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clear).getVisibility());

        // Position 1 is the second entry, whose value is "4", so the returned option shows the
        // pick maps the position to its entry rather than to the first row.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("4", ((CustomerOptions) result.getSerializableExtra("data")).value);
        assertEquals(2, result.getIntExtra("index", 0));
    }

    @Test
    public void noMatchShowsTheNotice() throws Exception {
        server.answer(MIDDLE, "{\"errno\":0,\"data\":{\"total\":0,\"voList\":[]}}");
        final EducationSugListActivity activity = open(EducationSugListActivity.TYPE_MIDDLE_SCHOOL);
        ((EditText) activity.findViewById(R.id.et_search_key)).setText("无此校");
        // A reply with total 0 and an empty voList is what switches the page to the error layout.
        AllianceTestSupport.await(() -> activity.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals("没有找到相关的意向中学哦",
                ((android.widget.TextView) activity.findViewById(R.id.tv_error_notice)).getText().toString());
    }

    /** A word that matches nothing, typed after one that matched, leaves none of the earlier schools to pick. */
    @Test
    public void noMatchAfterMatchesLeavesNoEarlierSchool() throws Exception {
        server.answer(MIDDLE, "{\"errno\":0,\"data\":{\"total\":2,\"voList\":[{\"name\":\"八十中学\",\"value\":\"80\"},{\"name\":\"四中\",\"value\":\"4\"}]}}");
        final EducationSugListActivity activity = open(EducationSugListActivity.TYPE_MIDDLE_SCHOOL);
        EditText search = activity.findViewById(R.id.et_search_key);
        search.setText("中学");
        final ListView list = activity.findViewById(R.id.lv_sug);
        AllianceTestSupport.await(() -> list.getAdapter().getCount() == 2);

        // Setting a new answer for the same path replaces the two-school reply, so the next typed
        // word gets the empty list.
        server.answer(MIDDLE, "{\"errno\":0,\"data\":{\"total\":0,\"voList\":[]}}");
        search.setText("无此校");
        AllianceTestSupport.await(() -> activity.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals("无此校", server.lastRequest(MIDDLE).query.get("keyWord"));
        // Checked after the error view shows: the adapter must be emptied, not left holding the
        // two schools from the first reply.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void clearingTheWordEmptiesTheList() throws Exception {
        server.answer(MIDDLE, "{\"errno\":0,\"data\":{\"total\":1,\"voList\":[{\"name\":\"四中\",\"value\":\"4\"}]}}");
        final EducationSugListActivity activity = open(EducationSugListActivity.TYPE_MIDDLE_SCHOOL);
        EditText search = activity.findViewById(R.id.et_search_key);
        search.setText("四");
        final ListView list = activity.findViewById(R.id.lv_sug);
        AllianceTestSupport.await(() -> list.getAdapter().getCount() == 1);
        // No await follows the click, so the adapter count and the clear button's visibility must
        // change within the click itself.
        activity.findViewById(R.id.iv_clear).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_clear).getVisibility());
    }
}
