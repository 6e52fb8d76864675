package com.torneza.newlink.ui.house.frame;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** A project's frames (house types): the first commit lacks this page; it shows its title and what it was opened for. */
public class NewHouseFramesActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_frames;
    }
}
