/*
 * Runs the potential-clue list fragment inside a bare FragmentActivity with selectionTab "1",
 * answering the filter-config and list paths. The test checks that the filter request carries that
 * tab and that the list request carries the filter's default value without any pick by the user.
 * It then lays out the list to read the first row and taps a clue whose customerType differs from
 * the first one's.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.customer.clue.fragment.PotentialClueListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** The potential-clue list (潜客): filter tabs from the server, then the page of clues with those defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PotentialClueListTest extends AllianceTestBase {
    static final String FILTER = "secondhand/customer/opportunity/config.json";
    static final String LIST = "secondhand/customer/api/privateSeaPool";
    @Test
    public void filterDefaultsLoadTheClues() throws Exception {
        // The default value 8 for key source must reach the list request as source=8.
        server.answer(FILTER, "{\"errno\":0,\"data\":{\"voList\":[{\"name\":\"来源\",\"key\":\"source\",\"type\":\"radio\","
                + "\"defaultValue\":\"8\",\"children\":[{\"name\":\"全部\",\"value\":\"0\"},{\"name\":\"留资\",\"value\":\"8\"}]}]}}");
        server.answer(LIST, "{\"errno\":0,\"data\":{\"total\":2,\"more\":false,\"voList\":["
                + "{\"id\":\"c1\",\"name\":\"王先生\",\"contactedTime\":\"昨天\",\"customerType\":8},"
                + "{\"id\":\"c2\",\"name\":\"刘女士\",\"contactedTime\":\"今天\",\"customerType\":3}]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PotentialClueListFragment fragment = new PotentialClueListFragment();
        Bundle args = new Bundle();
        // This "1" is expected as the customerType query of the filter request.
        args.putString("selectionTab", "1");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final ListView list = fragment.getView().findViewById(R.id.list);
        // Polls because both replies arrive asynchronously and the adapter may still be null.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertEquals("1", server.lastRequest(FILTER).query.get("customerType"));
        assertEquals("8", server.lastRequest(LIST).query.get("source"));
        // The toast text is built from total 2 in the list reply.
        assertEquals("共2个客源", ShadowToast.getTextOfLatestToast());

        // A ListView makes no child views until it is measured and laid out, so getChildAt would
        // return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("王先生", name.getText().toString());

        // a clue that is not of a kind with details only says so
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The second clue has customerType 3 where the first has 8; the toast is the only outcome
        // checked.
        assertEquals("该客户暂不支持查看详情", ShadowToast.getTextOfLatestToast());
    }
}
