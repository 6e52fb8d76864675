package com.torneza.newlink.ui.agent.performance;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/**
 * Declaring a deal's performance (extra "id" of the performance): the first commit lacks this
 * page; it shows its title and the performance it was opened for.
 */
public class DeclarePerformanceActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_declare_performance;
    }
}
