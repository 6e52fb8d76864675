package com.torneza.newlink.ui.house.feed;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.torneza.newlink.libcore.ui.webview.CommonWebFragment;

/**
 * The web page of a house's dynamics (DM detail): the common web page on the arguments' url and
 * title (CommonWebFragment.URL / TITLE).
 */
public class HouseDynamicWebFragment extends CommonWebFragment {

    public static HouseDynamicWebFragment newInstance(@NonNull Bundle args) {
        HouseDynamicWebFragment fragment = new HouseDynamicWebFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
