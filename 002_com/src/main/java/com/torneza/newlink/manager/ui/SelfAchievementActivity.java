package com.torneza.newlink.manager.ui;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** 个人业绩 (route lianjiaatom://newhouse/agent/achievement): the first commit lacks this page; it shows its title. */
public class SelfAchievementActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_self_achievement;
    }
}
