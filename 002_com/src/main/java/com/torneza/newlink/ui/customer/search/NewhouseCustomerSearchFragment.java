package com.torneza.newlink.ui.customer.search;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenFragment;

/** 搜索客户 (route lianjiaatom://newhouse/fragment/customer/search): the first commit lacks this page; it shows its title. */
public class NewhouseCustomerSearchFragment extends PlainScreenFragment {
    @Override
    protected int titleRes() {
        return R.string.plain_title_customer_search;
    }
}
