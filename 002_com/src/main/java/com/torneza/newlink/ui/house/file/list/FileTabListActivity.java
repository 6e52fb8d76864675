package com.torneza.newlink.ui.house.file.list;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** A project's datum files by tab: the first commit lacks this page; it shows its title and the project it was opened for. */
public class FileTabListActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_file_tab_list;
    }
}
