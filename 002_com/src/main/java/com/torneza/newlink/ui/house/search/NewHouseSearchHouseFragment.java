package com.torneza.newlink.ui.house.search;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenFragment;

/** 搜索楼盘 (route lianjiaatom://newhouse/fragment/resblock/search): the first commit lacks this page; it shows its title. */
public class NewHouseSearchHouseFragment extends PlainScreenFragment {
    @Override
    protected int titleRes() {
        return R.string.plain_title_search_house;
    }
}
