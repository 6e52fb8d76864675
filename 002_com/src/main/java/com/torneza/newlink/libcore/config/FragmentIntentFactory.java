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

    /** Started from the fragment, so its onActivityResult gets the answer. */
    @Override
    public void goToOthersForResult(Class<?> cls, android.os.Bundle bundle, int requestCode) {
        android.content.Intent intent = new android.content.Intent(mFragment.getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mFragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public FragmentTransaction getFragmentTransaction() {
        return mFragment.getChildFragmentManager().beginTransaction();
    }
}
