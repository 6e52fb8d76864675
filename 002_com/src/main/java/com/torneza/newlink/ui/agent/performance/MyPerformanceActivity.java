package com.torneza.newlink.ui.agent.performance;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 我的业绩 (route lianjiaatom://newhouse/performance/deal): the first commit lacks this page; it shows its title. */
public class MyPerformanceActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_my_performance;
    }
}
