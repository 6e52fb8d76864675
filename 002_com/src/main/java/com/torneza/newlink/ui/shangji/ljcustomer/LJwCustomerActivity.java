package com.torneza.newlink.ui.shangji.ljcustomer;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 客户推荐 (route lianjiaatom://newhouse/customer/recommend): the first commit lacks this page; it shows its title. */
public class LJwCustomerActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_ljw_customer;
    }
}
