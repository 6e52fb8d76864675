/*
 * Exercises RoleAddView and LimitEditText with no server. A role with one agent is bound to the
 * view, and that agent row's share field is read and then edited. Each edit must write straight
 * back into the bound AgentsBean's ratio. A separate test checks the static accepts rule and shows
 * that a live field refuses an append that breaks it.
 */
package com.torneza.newlink.ui.agent.performance;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.agent.model.PerformanceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A role of the performance declaration: its agents' shares, and the share field's limits. */
@RunWith(RobolectricTestRunner.class)
public class RoleAddViewTest {

    @Test
    public void roleShowsItsAgentsAndTakesTheirSharesBack() {
        // A bare Activity serves only as the context that inflates the view.
        Activity activity = Robolectric.setupActivity(Activity.class);
        RoleAddView view = new RoleAddView(activity);
        PerformanceInfo.AgentsBean agent = new PerformanceInfo.AgentsBean();
        agent.agentName = "王五";
        agent.orgName = "望京店";
        agent.ratio = 12.5f;
        PerformanceInfo.RoleStruct role = new PerformanceInfo.RoleStruct();
        role.roleName = "主带看";
        role.agents = Arrays.asList(agent);
        view.bindData(role);

        LinearLayout agents = view.findViewById(R.id.agent_container);
        assertEquals(1, agents.getChildCount());
        assertEquals("望京店", ((TextView) agents.getChildAt(0).findViewById(R.id.tv_agent_area)).getText().toString());
        EditText share = agents.getChildAt(0).findViewById(R.id.et_agent_percent);
        // The ratio 12.5f is shown as "12.5", with no padding zeros.
        assertEquals("12.5", share.getText().toString());
        share.setText("30");
        // Typing changes the same bean object that was bound, so the bean is where the result is
        // read.
        assertEquals(30f, agent.ratio, 0f);
        share.setText("");
        // An emptied field writes 0 rather than keeping the last value.
        assertEquals(0f, agent.ratio, 0f);
    }

    @Test
    public void shareFieldTakesAtMostTwoDecimalsUpToAHundred() {
        // Accepted inputs are 100 as the top value, a trailing dot as it is typed, and two
        // decimals. Rejected inputs are anything above 100, a third decimal, and a letter.
        assertTrue(LimitEditText.accepts("100"));
        assertTrue(LimitEditText.accepts("12."));
        assertTrue(LimitEditText.accepts("0.25"));
        assertFalse(LimitEditText.accepts("100.01"));
        assertFalse(LimitEditText.accepts("12.345"));
        assertFalse(LimitEditText.accepts("1a"));
        LimitEditText field = new LimitEditText(Robolectric.setupActivity(Activity.class));
        field.setText("12.3");
        // Appending 45 to 12.3 would give 12.345, which has three decimals, so the text stays
        // 12.3.
        field.append("45");
        assertEquals("12.3", field.getText().toString());
    }
}
