package com.torneza.newlink.ui.shangji.cbp;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 客户商机 (route lianjiaatom://newhouse/customer/businessopportunity): the first commit lacks this page; it shows its title. */
public class MyCustomerActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_business_opportunity;
    }
}
