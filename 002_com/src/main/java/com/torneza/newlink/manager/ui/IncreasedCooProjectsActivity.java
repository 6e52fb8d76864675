package com.torneza.newlink.manager.ui;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/**
 * 新增合作楼盘 (from the project data screen): the first commit lacks this page and the manager Api names no endpoint for its list; it
 * shows its title and what the calling screen hands it.
 */
public class IncreasedCooProjectsActivity extends PlainScreenActivity {

    @Override
    protected int titleRes() {
        return R.string.plain_title_increased_coo_projects;
    }
}
