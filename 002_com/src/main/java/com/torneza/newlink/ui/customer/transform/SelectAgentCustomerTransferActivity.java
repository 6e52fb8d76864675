package com.torneza.newlink.ui.customer.transform;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 选择经纪人 (route lianjiaatom://newhouse/recommend/agentlist): the first commit lacks this page; it shows its title. */
public class SelectAgentCustomerTransferActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_select_agent;
    }
}
