/*
 * Shows a clickable add-customer entry view. Its first click builds a check helper that shares the
 * fragment's progress bar, and every click runs that helper's check with no argument. The helper
 * is cancelled when the fragment is destroyed.
 */
package com.torneza.newlink.ui.customer.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseFragment;
import com.torneza.newlink.ui.customer.CheckAddCustomerHelper;

/**
 * 新增客源委托
 */

public class AddCustomerEntrustFragment extends BaseFragment {

    /**
     * Null until the first click, then created once and reused for every later click.
     */
    private CheckAddCustomerHelper mCheckAddCustomerHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getPluginLayoutInflater().inflate(R.layout.fragment_newhouse_addcustomer_entrust, container, false);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (mCheckAddCustomerHelper == null) {
            mCheckAddCustomerHelper = CheckAddCustomerHelper.newInstance(getActivity());
            mCheckAddCustomerHelper.setProgressBar(mProgressBar);
        }
        mCheckAddCustomerHelper.check(null);

    }

    @Override
    public void onDestroy() {
        // Skipped when the view was never clicked, because the helper is only created in onClick.
        if(mCheckAddCustomerHelper != null){
            mCheckAddCustomerHelper.cancel();
        }
        super.onDestroy();
    }
}
