package com.torneza.newlink.ui.house.wap;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 楼盘分享 (route lianjiaatom://newhouse/wap/share): the first commit lacks this page; it shows its title. */
public class HouseWapActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_house_wap;
    }
}
