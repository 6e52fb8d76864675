package com.torneza.newlink.ui.work.visit;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** Recording a customer's visit ("id": the customer): the first commit lacks this page; it shows its title and the customer it was opened for. */
public class RecordVisitationActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.record_visitation_activity_title;
    }
}
