/*
 * Drives CustomerAddAccompanyActivity against LocalServer answers for the accompany endpoint,
 * using the server provided by AllianceTestBase. The first test waits until the two-agent answer
 * fills the list, lays the list out so that rows exist, taps the second agent and reads the result
 * intent. The second test types a keyword, triggers search and waits until the server sees it as
 * the keyWord query.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.link.customer.bookshow.activity.CustomerAddAccompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** Picking an accompanying agent for a book-show (带看陪同人): search list from the server, the pick goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddAccompanyTest extends AllianceTestBase {
    static final String PATH = "secondhand/customer/common/accompany.json";
    /**
     * total 2 with more false, so the list holds exactly these two agents and stops paging.
     */
    static final String AGENTS = "{\"errno\":0,\"data\":{\"total\":2,\"more\":false,\"voList\":["
            + "{\"id\":\"1001\",\"name\":\"李经纪\",\"level\":\"A3\",\"orgName\":\"望京店\"},"
            + "{\"id\":\"1002\",\"name\":\"张经纪\",\"level\":\"A1\",\"orgName\":\"国贸店\"}]}}";

    @Test
    public void listsAgentsAndReturnsThePick() throws Exception {
        server.answer(PATH, AGENTS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerAddAccompanyActivity.class);
        // The id extra is expected back unchanged in the result intent.
        intent.putExtra("id", "H-77");
        final CustomerAddAccompanyActivity activity = Robolectric.buildActivity(CustomerAddAccompanyActivity.class, intent).setup().get();
        AllianceTestSupport.await(() -> {
            ListView list = activity.findViewById(R.id.list);
            return list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView list = activity.findViewById(R.id.list);
        // measure and layout at 480 by 800 make the ListView create its row views; before that
        // getChildAt has no rows to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView level = list.getChildAt(0).findViewById(R.id.tv_agent_level);
        assertEquals("A3", level.getText().toString());

        // Position 1 with id 1 is the second agent, whose name must come back in the result.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("H-77", result.getStringExtra("id"));
        assertEquals("张经纪", ((AgentInfoVo) result.getSerializableExtra("data")).name);
    }

    @Test
    public void searchSendsTheKeyword() throws Exception {
        server.answer(PATH, AGENTS);
        final CustomerAddAccompanyActivity activity = Robolectric.buildActivity(CustomerAddAccompanyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerAddAccompanyActivity.class)).setup().get();
        AllianceTestSupport.settle();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("李");
        // The search action fires first and is settled before the done action; the await accepts
        // the keyword from whichever request reached the server last.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AllianceTestSupport.settle();
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AllianceTestSupport.await(() -> "李".equals(server.lastRequest(PATH).query.get("keyWord")));
    }
}
