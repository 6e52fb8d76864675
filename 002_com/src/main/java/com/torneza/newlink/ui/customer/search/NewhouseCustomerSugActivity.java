package com.torneza.newlink.ui.customer.search;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** Searching the customers to choose (extras "query", "data", "type"): the first commit lacks this page; it shows its title and the search it was opened for. */
public class NewhouseCustomerSugActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_customer_search;
    }
}
