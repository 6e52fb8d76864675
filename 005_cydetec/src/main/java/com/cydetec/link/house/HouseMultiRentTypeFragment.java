/*
 * Hosts the rental house lists as child fragments under an optional two-tab bar. If
 * ManagerPredictor reports no hosting rent, only the normal-rent list (deltype 2) is shown and the
 * tab bar is hidden. Otherwise it shows a normal-rent tab and a hosting tab, and the hosting tab
 * is selected first. Each child is added once, tagged with its tab title, and later tab switches
 * only show or hide children, so a list keeps its state. currentFragment tracks the visible child,
 * and each switch posts a HouseMultiRentTabEvent with 2 for normal rent or 6 for hosting.
 */
package com.cydetec.link.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.event.HouseMultiRentTabEvent;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route("lianjiaatom://house/fragment/multirent")
public class HouseMultiRentTypeFragment extends PluginBaseFragment implements WhiteTabHost.OnItemSelectedListener {

    private static final String TAG = "HouseMultiRentTypeFragment";
    /**
     * This is the tab label and also the fragment tag of the normal-rent list.
     */
    public static final String NORMAL_RENT_TAB = UIUtils.getString(R.string.house_normal_rent_tab);
    /**
     * The visible child. A tab switch hides it, and onActivityResult forwards results to it.
     */
    private Fragment currentFragment;
    private WhiteTabHost tabHost;
    private FragmentManager fragmentManager;
    /**
     * Tab labels in the order they were added, so the position from onItemSelected indexes into
     * this list. It stays empty when there is no hosting rent.
     */
    private List<String> titles = new ArrayList<>();
    private String mHostingRentTabTitle;

    private ProgressLayout progressLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.house_source_multi_rent_fragment, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Deltype 2 means normal rent, and the event uses 6 for hosting.
        int deltype = 2;
        String tag;

        this.tabHost = view.findViewById(R.id.tab_host);
        boolean hasHostingRentHouse = ManagerPredictor.hasHostingRentHouse();
        // 如果没有集群关系
        if (!hasHostingRentHouse) {
            // 不展示顶部tab
            tabHost.setVisibility(View.GONE);
            // 只展示普租
            currentFragment = HouseSourceGroupedFragment.newInstanceWithParameters(deltype, Collections.<String, String>emptyMap());
            tag = NORMAL_RENT_TAB;
        } else {
            // 有集群, 展示普租和集群
            mHostingRentTabTitle = ManagerPredictor.getHostingTabTitle();
            titles.add(NORMAL_RENT_TAB);
            titles.add(mHostingRentTabTitle);

            for (String title : titles) {
                tabHost.addTab(title);
            }
            tabHost.setItemSelectedListener(this);
            // Index 1 is the hosting tab, so the page opens on it.
            tabHost.setItemSelected(1);
            // If a tagged fragment already exists, it is reused below and this new instance is
            // never added.
            currentFragment = FragmentRouterUtil.createHostingRentListFragment(LibConfig.getContext());
            tag = mHostingRentTabTitle;
        }

        // The posted value matches the tab shown first: 6 when hosting exists, otherwise 2.
        PluginEventBusUtil.post(new HouseMultiRentTabEvent(ManagerPredictor.hasHostingRentHouse()
                ? 6 : deltype));
        fragmentManager = getChildFragmentManager();

        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);

        // A fragment with this tag is already in the child manager when the fragment is being
        // rebuilt from saved state.
        Fragment restored = fragmentManager.findFragmentByTag(tag);
        if (restored == null) {
            // The fragment is added under its title tag so that later lookups by tag can find it.
            fragmentManager.beginTransaction().add(R.id.house_multi_rent_filter_layout_placeholder, currentFragment, tag).commitAllowingStateLoss();
        } else {
            // A restored page is reused and shown, and the other restored page is hidden.
            currentFragment = restored;
            Fragment other = fragmentManager.findFragmentByTag(NORMAL_RENT_TAB.equals(tag) ? mHostingRentTabTitle : NORMAL_RENT_TAB);
            FragmentTransaction transaction = fragmentManager.beginTransaction().show(restored);
            if (other != null) {
                transaction.hide(other);
            }
            transaction.commitAllowingStateLoss();
        }
        // Runs the commit right away so that later lookups and show/hide calls see the added
        // fragment.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onItemSelected(int position) {
        // Tabs are matched by label, not by position.
        if (titles.get(position).equals(NORMAL_RENT_TAB)) {
            Fragment fragment = fragmentManager.findFragmentByTag(NORMAL_RENT_TAB);
            // 重复选中
            if (currentFragment == fragment) {
                return;
            }

            if (fragment == null) {
                // 首次选中下
                fragment = HouseSourceGroupedFragment.newInstanceWithParameters(2, Collections.<String, String>emptyMap());

                fragmentManager.beginTransaction().add(R.id.house_multi_rent_filter_layout_placeholder, fragment, NORMAL_RENT_TAB).commitAllowingStateLoss();
                // Runs the add right away so the new fragment is attached before it is shown and
                // the old one hidden.
                fragmentManager.executePendingTransactions();
            }
            // The previous list is hidden rather than removed, so it keeps its state for the next
            // switch.
            fragmentManager.beginTransaction().show(fragment).hide(currentFragment).commitAllowingStateLoss();
            currentFragment = fragment;

            PluginEventBusUtil.post(new HouseMultiRentTabEvent(2));

        } else if (titles.get(position).equals((mHostingRentTabTitle))) {
            Fragment fragment = fragmentManager.findFragmentByTag(mHostingRentTabTitle);
            // 重复选中
            if (currentFragment == fragment) {
                return;
            }
            if (fragment == null) {
                // 首次选中下
                fragment = FragmentRouterUtil.createHostingRentListFragment(LibConfig.getContext());
                fragmentManager.beginTransaction().add(R.id.house_multi_rent_filter_layout_placeholder, fragment, mHostingRentTabTitle).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            fragmentManager.beginTransaction().show(fragment).hide(currentFragment).commitAllowingStateLoss();
            // Runs the switch right away before currentFragment is updated.
            fragmentManager.executePendingTransactions();
            currentFragment = fragment;

            PluginEventBusUtil.post(new HouseMultiRentTabEvent(6));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the visible child gets the result, and only while it is still attached.
        if (currentFragment != null && !currentFragment.isDetached()) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPluginName() {
        return "alliance";
    }
}
