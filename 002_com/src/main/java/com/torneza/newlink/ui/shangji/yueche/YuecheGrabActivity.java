package com.torneza.newlink.ui.shangji.yueche;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 约车抢 (route lianjiaatom://newhouse/vipopportunity): the first commit lacks this page; it shows its title. */
public class YuecheGrabActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_yueche_grab;
    }
}
