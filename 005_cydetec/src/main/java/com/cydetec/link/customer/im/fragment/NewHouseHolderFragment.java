/*
 * Hosts one new-house customer feed fragment inside a plain container.
 * ManagerPredictor.hasXinxuan() picks between the Xinxuan and the new-house variant. The chosen
 * child is placed into R.id.holder each time the view is created.
 */
package com.cydetec.link.customer.im.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.link.customer.R;

/**
 * 新房客户动态页的holder容器
 */
public class NewHouseHolderFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holder, container, false);

        Fragment fragment;
        if (ManagerPredictor.hasXinxuan()) {
            fragment = FragmentRouterUtil.createXinxuanCustomerFeedFragment(getActivity());
        } else {
            fragment = FragmentRouterUtil.createNewHouseCustomerFeedFragment(getActivity());
        }
        // If the router returns null, the container stays empty. commitAllowingStateLoss does not
        // throw when state has already been saved, but the change may then be lost.
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.holder, fragment).commitAllowingStateLoss();
        }

        return view;
    }
}
