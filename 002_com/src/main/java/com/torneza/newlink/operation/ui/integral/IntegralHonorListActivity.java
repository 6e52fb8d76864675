package com.torneza.newlink.operation.ui.integral;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** The honour lists of the integral (extra "index": shop 0, area 1, city 2): the first commit lacks this page; it shows its title and the list it was opened for. */
public class IntegralHonorListActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_integral_honor;
    }
}
