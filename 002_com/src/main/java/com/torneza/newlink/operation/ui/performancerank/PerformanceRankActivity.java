package com.torneza.newlink.operation.ui.performancerank;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 业绩排行 (route lianjiaatom://sales/rankList): the first commit lacks this page; it shows its title. */
public class PerformanceRankActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_performance_rank;
    }
}
