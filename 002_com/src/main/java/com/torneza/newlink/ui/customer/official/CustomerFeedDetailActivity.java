package com.torneza.newlink.ui.customer.official;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/**
 * The messages of one customer feed column (extras "type" and its title "data"): the first commit
 * lacks this page; it shows its title and the column it was opened for.
 */
public class CustomerFeedDetailActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_customer_feed;
    }
}
