package com.torneza.newlink.ui.customer.list;

import android.os.Bundle;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.common.PlainScreenFragment;

/**
 * The customers to choose from when reporting (arguments of the choosing screen): the first
 * commit lacks this list and names no endpoint for it; it shows its title.
 */
public class NewHouseCustomeSelectListFragment extends PlainScreenFragment {

    public static NewHouseCustomeSelectListFragment getInstance(Bundle args) {
        NewHouseCustomeSelectListFragment fragment = new NewHouseCustomeSelectListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Told of a search result or a cleared search (requestCode, resultCode, data); the plain list has nothing to redo. */
    public void notifyResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    protected int titleRes() {
        return R.string.plain_title_customer_list;
    }
}
