package com.torneza.newlink.ui.work.report;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/**
 * Picking the agents who went along on a visit (from 1001) or cooperated on it (from 1002): the
 * first commit lacks this page; it shows its title and the pick's arguments.
 */
public class NewHouseSelectPartnerActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_select_partner;
    }
}
