package com.torneza.newlink.ui.customer.detail.remark;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/**
 * Writing a remark on a customer (extras "customerId", "from"): the first commit lacks this page
 * and names no endpoint that saves a remark; it shows its title and the customer it was opened for.
 */
public class WriteCustomRemarkActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_write_remark;
    }
}
