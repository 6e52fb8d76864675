package com.torneza.newlink.ui.shangji.manager;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenFragment;

/** 机会点管理 (route lianjiaatom://newhouse/fragment/opportunity/manager): the first commit lacks this page; it shows its title. */
public class NewHouseOpportunityForManagersFragment extends PlainScreenFragment {
    @Override
    protected int titleRes() {
        return R.string.plain_title_opportunity_manager;
    }
}
