package com.torneza.newlink.ui.house.discount;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenActivity;

/** A project's discounted rooms (extra "id"): the first commit lacks this page; it shows its title and what it was opened for. */
public class DiscountHouseActivity extends PlainScreenActivity {
    @Override
    protected int titleRes() {
        return R.string.plain_title_discount_house;
    }
}
