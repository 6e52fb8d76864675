package com.torneza.newlink.ui.customer.sharepool;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 公共池客户详情 (route lianjiaatom://newhouse/customer/detail/public): the first commit lacks this page; it shows its title. */
public class CustomerSharePoolActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_sharepool_detail;
    }
}
