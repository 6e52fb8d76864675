package com.torneza.newlink.ui.shangji.list;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 商机 (route lianjiaatom://newhouse/opportunity): the first commit lacks this page; it shows its title. */
public class OpportunityActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_opportunity;
    }
}
