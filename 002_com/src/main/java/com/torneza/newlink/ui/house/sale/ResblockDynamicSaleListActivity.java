package com.torneza.newlink.ui.house.sale;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** A project's rooms with their prices: the first commit lacks this page; it shows its title and what it was opened for. */
public class ResblockDynamicSaleListActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_dynamic_sale;
    }
}
