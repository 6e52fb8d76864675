package com.torneza.newlink.ui.work.report;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/**
 * The report screen of the apps other than FJH (FjhNewReportActivity.startActivity sends them
 * here): the first commit lacks this page; it shows its title and the report's arguments.
 */
public class NewReportActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_new_report;
    }
}
