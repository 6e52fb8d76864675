package com.torneza.newlink.ui.customer.dispatch;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/**
 * Choosing the agent that customers are dispatched to (extra "manager_distribution_customer_list"):
 * the first commit lacks this page and names no endpoint that lists the agents; it shows its title
 * and what it was opened for.
 */
public class NewHouseManagerSelectPartnerActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_select_partner;
    }
}
