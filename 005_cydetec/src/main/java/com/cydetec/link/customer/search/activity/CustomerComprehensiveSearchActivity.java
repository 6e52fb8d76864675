/*
 * Hosts a search bar fragment above a content area that holds one of two customer list fragments.
 * onCreate adds CustomerSearchFragment and a CustomerSearchListFragment built from the "type"
 * extra. The other list, chosen by ManagerPredictor.isXinxuan, is created up front but attached
 * only when change first switches to it. mCurrentFragment tracks which list is shown. Switching
 * hides the other list and shows or adds the target, so each list keeps its state across switches.
 */
package com.cydetec.link.customer.search.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.search.fragment.CustomerSearchFragment;
import com.cydetec.link.customer.search.fragment.CustomerSearchListFragment;
import com.cydetec.link.customer.search.listener.IModeChangeListener;
import com.cydetec.router2.annotation.Route;

/**
 * 客户综合搜索页
 *
 */
@Route("lianjiaatom://customer/search")
public class CustomerComprehensiveSearchActivity extends PluginBaseActivity implements IModeChangeListener {
    private BaseFragment mSearchBar;
    private BaseFragment mSecondCustomerList;
    private Fragment mNewHouseCustomerList;
    /**
     * Holds the list currently shown in content_placeholder; switchFragment compares against it to
     * skip redundant transactions.
     */
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_comprehensive_search);
        mSearchBar = new CustomerSearchFragment();
        mSecondCustomerList = CustomerSearchListFragment.newInstanceWithParameters(getIntent().getStringExtra("type"));
        mNewHouseCustomerList = getNewHouseCustomerList();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.search_placeholder, mSearchBar, "SEARCH_BAR");
        transaction.add(R.id.content_placeholder, mSecondCustomerList, "CONTENT");
        transaction.commit();
        // mSecondCustomerList is the first list shown, so change(true) before any switch does
        // nothing.
        mCurrentFragment = mSecondCustomerList;
    }

    Fragment getNewHouseCustomerList() {
        Fragment newHouseList = null;
        if (ManagerPredictor.isXinxuan()) {
            newHouseList = FragmentRouterUtil.createXinxuanCustomerSearchListFragemnt(this);
        } else {
            newHouseList = FragmentRouterUtil.createNewHouseCustomerSearchListFragemnt(this);
        }
        return newHouseList;
    }

    @Override
    public void change(boolean isSecondHandMode) {
        if (isSecondHandMode) {
            switchFragment(mNewHouseCustomerList, mSecondCustomerList);
        } else {
            switchFragment(mSecondCustomerList, mNewHouseCustomerList);
        }
    }

    /**
     * Returns early when target is already current. The first switch to a list adds it to
     * content_placeholder, and later switches only show it, so neither fragment is recreated.
     */
    private void switchFragment(Fragment hidePage, Fragment target) {
        if (mCurrentFragment == target) {
            return;
        }
        mCurrentFragment = target;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!target.isAdded()) {
            transaction.hide(hidePage).add(R.id.content_placeholder, target).commit();
        } else {
            transaction.hide(hidePage).show(target).commit();
        }
    }


}
