package com.torneza.newlink.ui.customer.sharepool;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 客户共享池 (route lianjiaatom://newhouse/customer/share): the first commit lacks this page; it shows its title. */
public class NewhouseCustomerSharePoolActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_customer_share;
    }
}
