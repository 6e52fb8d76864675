/*
 * Drives the plain search screen under Robolectric, and each test builds the activity fresh
 * through its full start-up before reading its search box. The first test types padded digits and
 * fires the keyboard's search action, then expects the screen to finish with its own result code
 * and the trimmed words. The second test checks the box's hint.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cydetec.link.customer.search.activity.CustomerCommonSearchActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The plain customer search box: the typed name or phone, trimmed, goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerCommonSearchTest extends AllianceTestBase {
    @Test
    public void searchReturnsTheTrimmedWords() {
        CustomerCommonSearchActivity activity = Robolectric.buildActivity(CustomerCommonSearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_search_key);
        // Two leading spaces and one trailing space make the trimming visible, because the
        // returned words must carry none of them.
        search.setText("  13800000000 ");
        // Fires the editor action that the keyboard's search key sends, so no view click is
        // needed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(activity.isFinishing());
        // The expected code is the activity's own RESULT_CODE constant, not Activity.RESULT_OK.
        assertEquals(CustomerCommonSearchActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals("13800000000", shadowOf(activity).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void searchBoxAsksForANameOrPhone() {
        CustomerCommonSearchActivity activity = Robolectric.buildActivity(CustomerCommonSearchActivity.class).setup().get();
        assertEquals("请输入姓名或联系方式", ((EditText) activity.findViewById(R.id.et_search_key)).getHint().toString());
    }
}
