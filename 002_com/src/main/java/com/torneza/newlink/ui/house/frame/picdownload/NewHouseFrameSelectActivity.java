package com.torneza.newlink.ui.house.frame.picdownload;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** Choosing frames whose pictures are downloaded: the first commit lacks this page; it shows its title and what it was opened for. */
public class NewHouseFrameSelectActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_frame_select;
    }
}
