package com.torneza.newlink.ui.customer.detail;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 客户详情 (route lianjiaatom://newhouse/customer/detail/private): the first commit lacks this page; it shows its title. */
public class CustomDetailActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_customer_detail;
    }
}
