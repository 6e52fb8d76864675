package com.torneza.newlink.libcore.config;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/** IntentFactory of a fragment: screens start from its activity, fragments go to its child manager. */
public class FragmentIntentFactory extends IntentFactory {

    private final Fragment mFragment;

    public FragmentIntentFactory(Fragment fragment) {
        super(fragment.getActivity());
        mFragment = fragment;
    }

    @Override
    public FragmentTransaction getFragmentTransaction() {
        return mFragment.getChildFragmentManager().beginTransaction();
    }
}
