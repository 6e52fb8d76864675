package com.torneza.newlink.ui.customer.list;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenFragment;

/** 客户列表 (route lianjiaatom://newhouse/fragment/customer/list): the first commit lacks this page; it shows its title. */
public class NewHouseCustomerListFragment extends PlainScreenFragment {
    @Override
    protected int titleRes() {
        return R.string.plain_title_customer_list;
    }
}
