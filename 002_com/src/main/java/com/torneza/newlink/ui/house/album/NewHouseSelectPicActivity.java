package com.torneza.newlink.ui.house.album;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** A project's pictures: the first commit lacks this page; it shows its title and what it was opened for. */
public class NewHouseSelectPicActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_select_pic;
    }
}
