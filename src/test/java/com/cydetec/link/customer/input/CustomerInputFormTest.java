/*
 * Drives the new-customer input screen under Robolectric with a stubbed selection answer, then
 * checks the screen's title. For each of four form rows, it scrolls the form to the row and
 * asserts that the row is fully on screen, carries the expected label and keeps its children
 * inside it. Row ids and label strings are paired by index, so the two arrays must keep the same
 * length and order.
 */
package com.cydetec.link.customer.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.customer.CustomerTestBase;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new-customer form: its title, and every row of the form reachable by scrolling and shown whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerInputFormTest extends CustomerTestBase {
    @Test
    public void newCustomerFormHasATitleAndShowsEveryRow() throws Exception {
        // The answer is registered before the screen opens, so the screen's first request for its
        // selection data gets one phone type, one source with one child, and an empty label list.
        server.answer("customer/customer/getCollectionSelection", "{\"errno\":0,\"data\":{\"customer\":{"
                + "\"phone\":[{\"name\":\"手机\",\"value\":\"1\"}],"
                + "\"delegateSource\":[{\"name\":\"门店\",\"value\":\"10\",\"children\":[{\"name\":\"到店\",\"value\":\"101\"}]}],\"label\":[]}}}");
        CustomerInputActivity input = AllianceTestSupport.open(CustomerInputActivity.class, "lianjiaatom://customer/addCustomer", new Bundle());
        final ScrollView form = input.findViewById(R.id.rl_progress_layout);
        // The checks below wait until the scroll view turns visible, which the test takes as the
        // form having loaded.
        AllianceTestSupport.await(() -> form.getVisibility() == View.VISIBLE);
        View root = AllianceTestSupport.root(input);
        assertTrue(AllianceTestSupport.showsShownExactText(root, "录入客户"));

        int[] rows = {R.id.rl_delegate_from, R.id.rl_delegate_tags, R.id.rl_desire_strength, R.id.rl_other_info};
        String[] labels = {"委托来源", "委托标签", "购买意愿", "其他信息"};
        for (int i = 0; i < rows.length; i++) {
            ViewGroup row = input.findViewById(rows[i]);
            // Scrolling to the row's top brings it into the viewport, and settle lets the scroll
            // and layout finish before the visible rect is read.
            form.scrollTo(0, row.getTop());
            AllianceTestSupport.settle();
            Rect shown = new Rect();
            assertTrue(labels[i], row.getGlobalVisibleRect(shown));
            assertEquals(labels[i], row.getHeight(), shown.height()); // the whole row is on screen
            // The label is taken to be the row's first child, so reordering a row's children
            // breaks this check.
            TextView label = (TextView) row.getChildAt(0);
            assertEquals(labels[i], label.getText().toString());
            for (int c = 0; c < row.getChildCount(); c++) {
                // Each child must have drawn height and must end no lower than the row's own
                // height, so nothing is clipped below the row.
                assertTrue(labels[i], row.getChildAt(c).getHeight() > 0 && row.getChildAt(c).getBottom() <= row.getHeight());
            }
        }
    }
}
