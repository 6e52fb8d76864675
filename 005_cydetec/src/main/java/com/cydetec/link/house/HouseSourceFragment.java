/*
 * Hosts a tabbed house-source screen that shows one child fragment per business line the user has,
 * each taken from a HouseGroupedFragmentFactory entry. initView asks ManagerPredictor which lines
 * exist, builds the tab texts and shows a first child. Tab selections then swap children through
 * the inner MyFragmentManager, which finds children in the child FragmentManager by tag and only
 * hides the others, never removing them. Each swap sets mCurrentDealType, which the search and add
 * buttons pass on, and posts a PageIdChangeEvent. Plugin event bus events refresh the shown child
 * or update the deal type, and registration lasts from onCreate to onDestroy.
 */
package com.cydetec.link.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.event.RentChannelTabEvent;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.listener.HouseSourceGroupedListener;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.event.HouseMultiRentTabEvent;
import com.cydetec.plugin.alliance.event.PageIdChangeEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HouseSourceFragment extends BaseFragment implements View.OnClickListener, TabsTitleBar.OnSelectChangedListener {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Created in initView; onActivityResult checks it for null before use.
     */
    private MyFragmentManager mFragmentManager;
    /**
     * Tab texts in display order, built in initView. onItemSelected indexes it with the title
     * bar's position, so its order must match the array given to setTabsTitle.
     */
    private String[] mTabText;

    /**
     * Deal type passed to search and to the add-house statistics event. It is set whenever a child
     * is shown and overwritten by the rent tab events.
     */
    private int mCurrentDealType;
    /**
     * Rent sub-tab type from the last HouseMultiRentTabEvent. changeFragment uses it for the rent
     * tab when hosting rent houses exist, and it starts at 6, the same literal initNewFragment
     * assigns in that case.
     */
    private int mRentTabType = 6;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the @Subscribe handlers active for
        // the whole fragment lifetime, including while it is hidden.
        PluginEventBusUtil.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.house_source_tabs_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView();
    }

    protected void initView() {
        View rootView = getView();

        if (rootView == null) {
            return;
        }

        TabsTitleBar titleBar = (TabsTitleBar) rootView.findViewById(R.id.house_source_layout_titlebar);
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
        titleBar.setOnSelectChangedListener(this);

        // The right-hand add button is hidden when the user may not add houses; onClick itself
        // does not check this.
        if (!ManagerPredictor.canAddHouse()) {
            titleBar.setRightViewVisible(View.GONE);
        }

        mFragmentManager = new MyFragmentManager(getChildFragmentManager());

        // The order of these checks fixes the tab order: AGENT_BUY, ANENT_NEW_HOUSE,
        // ANENT_XIN_XUAN, ANENT_RENT, ANENT_APARTMENT. Only lines the user has get a tab.
        List tmpTabText = new ArrayList();

        if (ManagerPredictor.hasSecondHandHouse()) {
            tmpTabText.add(HouseGroupedFragmentFactory.AGENT_BUY.getTabText());
        }

        if (ManagerPredictor.hasNewHouse()) {
            tmpTabText.add(HouseGroupedFragmentFactory.ANENT_NEW_HOUSE.getTabText());
        }

        if (ManagerPredictor.hasXinxuan()) {
            tmpTabText.add(HouseGroupedFragmentFactory.ANENT_XIN_XUAN.getTabText());
        }

        if (ManagerPredictor.hasRentHouse()) {
            tmpTabText.add(HouseGroupedFragmentFactory.ANENT_RENT.getTabText());
        }

        if (ManagerPredictor.hasApartment()) {
            tmpTabText.add(HouseGroupedFragmentFactory.ANENT_APARTMENT.getTabText());
        }

        mTabText = (String[]) tmpTabText.toArray(new String[0]);

        // The first child follows a different priority than the tab order: second-hand, then rent,
        // new house, Xinxuan and apartment. The highlighted index is the text's position in the
        // list. For example, with only new house and rent the list is [new house, rent], rent
        // wins, and index 1 is selected. When second-hand is present it is always entry 0, so no
        // index is passed. If no line is present, no tabs are set and no child is shown.
        if (ManagerPredictor.hasSecondHandHouse()) {
            titleBar.setTabsTitle(mTabText);
            mFragmentManager.initCurrentFragment(HouseGroupedFragmentFactory.AGENT_BUY);
        } else if (ManagerPredictor.hasRentHouse()) {
            titleBar.setTabsTitle(mTabText, tmpTabText.indexOf(HouseGroupedFragmentFactory.ANENT_RENT.getTabText()));
            mFragmentManager.initCurrentFragment(HouseGroupedFragmentFactory.ANENT_RENT);
        } else if (ManagerPredictor.hasNewHouse()) {
            titleBar.setTabsTitle(mTabText, tmpTabText.indexOf(HouseGroupedFragmentFactory.ANENT_NEW_HOUSE.getTabText()));
            mFragmentManager.initCurrentFragment(HouseGroupedFragmentFactory.ANENT_NEW_HOUSE);
        } else if (ManagerPredictor.hasXinxuan()) {
            titleBar.setTabsTitle(mTabText, tmpTabText.indexOf(HouseGroupedFragmentFactory.ANENT_XIN_XUAN.getTabText()));
            mFragmentManager.initCurrentFragment(HouseGroupedFragmentFactory.ANENT_XIN_XUAN);
        } else if (ManagerPredictor.hasApartment()) {
            titleBar.setTabsTitle(mTabText, tmpTabText.indexOf(HouseGroupedFragmentFactory.ANENT_APARTMENT.getTabText()));
            mFragmentManager.initCurrentFragment(HouseGroupedFragmentFactory.ANENT_APARTMENT);
        }

    }

    @Override
    public void onClick(final View v) {
        // When the analytics bridge returns 1, handling ends here and neither button action runs.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        int id = v.getId();
        if (id == R.id.left) {
            // Both buttons use mCurrentDealType, so they follow whichever tab and rent sub-tab was
            // shown or reported last.
            HouseBusUtil.goToHouseSearchActivity(getActivity(), mCurrentDealType);
        } else if (id == R.id.right) {
            HouseBusUtil.startAddNewHouseActivity(getActivity(), null);
            HouseDigStaticsManager.postAddSourceHouseEvent(mCurrentDealType);
        }
    }

    @Override
    public void onItemSelected(int index, View itemView) {

        // index must lie within mTabText. The text, not the position, picks the child, because
        // positions shift with the lines the user has.
        String selectedTab = mTabText[index];

        if (HouseGroupedFragmentFactory.AGENT_BUY.getTabText().equals(selectedTab)) {
            mFragmentManager.changeFragment(HouseGroupedFragmentFactory.AGENT_BUY);
        } else if (HouseGroupedFragmentFactory.ANENT_RENT.getTabText().equals(selectedTab)) {
            mFragmentManager.changeFragment(HouseGroupedFragmentFactory.ANENT_RENT);
        } else if (HouseGroupedFragmentFactory.ANENT_NEW_HOUSE.getTabText().equals(selectedTab)) {
            // The new-house tab shows the Xinxuan child instead whenever Xinxuan is available. A
            // text that matches none of the compared tabs leaves the current child unchanged.
            if (ManagerPredictor.hasXinxuan()) {
                mFragmentManager.changeFragment(HouseGroupedFragmentFactory.ANENT_XIN_XUAN);
            } else {
                mFragmentManager.changeFragment(HouseGroupedFragmentFactory.ANENT_NEW_HOUSE);
            }
        } else if (HouseGroupedFragmentFactory.ANENT_APARTMENT.getTabText().equals(selectedTab)) {
            mFragmentManager.changeFragment(HouseGroupedFragmentFactory.ANENT_APARTMENT);
        }

    }

    @Subscribe
    public void onRefreshAction(RefreshEvent event) {
        refreshCurrentFragment();
    }

    @Subscribe
    public void onRentChannelTabChangeAction(RentChannelTabEvent event) {
        // Only the deal type changes, so the next search or add uses it; the stored rent tab type
        // stays as it was.
        mCurrentDealType = event.getType();
    }

    @Subscribe
    public void onHosueMultiRentTabChangeAction(HouseMultiRentTabEvent event) {
        mCurrentDealType = event.getType();
        // Stored as well, so that returning to the rent tab through changeFragment restores this
        // sub-tab's deal type.
        mRentTabType = event.getType();
    }

    /**
     * Carries no data; receiving it is the signal to refresh the shown child.
     */
    public static final class RefreshEvent {
    }

    /**
     * Only a child that is added, resumed and implements HouseSourceGroupedListener is told to
     * refresh; any other child lets the event pass without action.
     */
    private void refreshCurrentFragment() {
        Fragment currentFragment = mFragmentManager.getCurrentFragment();
        if (currentFragment != null && currentFragment.isAdded() && currentFragment.isResumed()) {
            if (currentFragment instanceof HouseSourceGroupedListener) {
                final HouseSourceGroupedListener listener = (HouseSourceGroupedListener) currentFragment;
                listener.onRefreshAction();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results go only to the current child, and only once initView has created the manager and
        // that child is not detached.
        if (mFragmentManager != null) {
            final Fragment fragment = mFragmentManager.getCurrentFragment();
            if (fragment != null && !fragment.isDetached()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-announces the shown child's page id each time this fragment becomes visible
            // again. getCurrentPageId gives an empty string if no child was set up.
            PluginEventBusUtil.post(new PageIdChangeEvent(mFragmentManager.getCurrentPageId()));
        }
    }

    /**
     * Tracks the one visible child and its factory entry inside the child FragmentManager, using
     * each entry's tag to find fragments that were already added or restored.
     */
    private class MyFragmentManager {

        private Fragment currentFragment;
        private HouseGroupedFragmentFactory currentFragmentEnum;
        private FragmentManager fragmentManager;

        private MyFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        private void changeFragment(HouseGroupedFragmentFactory fragmentEnum) {

            // Looking up by tag first reuses a restored or earlier added child instead of adding a
            // duplicate. Selecting the tab that is already shown returns early, with no
            // transaction and no event.
            final Fragment temp = fragmentManager.findFragmentByTag(fragmentEnum.getTag());

            if (currentFragment == temp) {
                return;
            }

            Fragment fragment = temp;

            // addFragment commits and executes its add at once, so the new child is attached
            // before it is shown below.
            if (fragment == null) {
                fragment = addFragment(fragmentEnum);
            }

            // Allowing state loss means a swap after onSaveInstanceState does not throw. Executing
            // pending transactions applies the show and hide before currentFragment is reassigned.
            fragmentManager.beginTransaction()
                    .show(fragment)
                    .hide(currentFragment)
                    .commitAllowingStateLoss();

            fragmentManager.executePendingTransactions();

            currentFragment = fragment;
            currentFragmentEnum = fragmentEnum;

            // Update the deal type to match the newly shown tab
            switch (fragmentEnum) {
                case AGENT_BUY:
                    mCurrentDealType = 1;
                    break;
                case ANENT_RENT:
                    // With hosting rent houses, the rent tab takes the last rent sub-tab type,
                    // which is 6 until a HouseMultiRentTabEvent arrives; otherwise the value is 2.
                    if (ManagerPredictor.hasHostingRentHouse()) {
                        mCurrentDealType = mRentTabType;
                    } else {
                        mCurrentDealType = 2;
                    }
                    break;
                case ANENT_NEW_HOUSE: //新房
                case ANENT_XIN_XUAN: //新选
                    mCurrentDealType = 3;
                    break;
                case ANENT_APARTMENT:
                    mCurrentDealType = 4;
                default:
                    break;
            }

            // Only entries with a non-empty page id are announced on the plugin event bus.
            final String pageId = fragmentEnum.pageId;
            if (!TextUtils.isEmpty(pageId)) {
                PluginEventBusUtil.post(new PageIdChangeEvent(pageId));
            }
        }

        /**
         * A new first child is only added, not shown or hidden; a newly added fragment is visible.
         * A restored child is reused and shown, and the other restored children are hidden.
         */
        private void initCurrentFragment(HouseGroupedFragmentFactory enumType) {
            // Recording the entry lets getCurrentPageId report it later.
            currentFragment = initNewFragment(enumType);
            currentFragmentEnum = enumType;
        }

        private Fragment initNewFragment(HouseGroupedFragmentFactory enumType) {
            Fragment fragment = fragmentManager.findFragmentByTag(enumType.getTag());
            if (fragment == null) {
                fragment = addFragment(enumType);
            } else {
                showOnly(fragment);
            }
            // Sets the same deal types as changeFragment, except that the rent tab with hosting
            // rent houses always starts at 6 rather than at the stored rent tab type.
            switch (enumType) {
                case AGENT_BUY:
                    mCurrentDealType = 1;
                    break;
                case ANENT_RENT:
                    if (ManagerPredictor.hasHostingRentHouse()) {
                        mCurrentDealType = 6;
                    } else {
                        mCurrentDealType = 2;
                    }
                    break;
                case ANENT_NEW_HOUSE: //新房
                case ANENT_XIN_XUAN: //新选
                    mCurrentDealType = 3;
                    break;
                case ANENT_APARTMENT:
                    mCurrentDealType = 4;
                default:
                    break;
            }
            final String pageId = enumType.pageId;
            if (!TextUtils.isEmpty(pageId)) {
                PluginEventBusUtil.post(new PageIdChangeEvent(pageId));
            }
            return fragment;
        }

        /**
         * After a restore, several tagged children can already be in the manager. This hides every
         * other one and shows the target in a single transaction, executed at once.
         */
        private void showOnly(Fragment fragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (HouseGroupedFragmentFactory type : HouseGroupedFragmentFactory.values()) {
                Fragment other = fragmentManager.findFragmentByTag(type.getTag());
                if (other != null && other != fragment) {
                    transaction.hide(other);
                }
            }
            transaction.show(fragment).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        //添加Fragment
        private Fragment addFragment(HouseGroupedFragmentFactory enumType) {

            // The new child goes into the content placeholder under the entry's tag, which is how
            // later findFragmentByTag calls locate it.
            final Fragment fragment = enumType.generateNewFragment();

            fragmentManager.beginTransaction()
                    .add(R.id.house_source_layout_content_placeholder, fragment, enumType.getTag())
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();

            return fragment;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        public String getCurrentPageId() {
            if (currentFragmentEnum != null) {
                return currentFragmentEnum.pageId;
            }
            return "";
        }
    }
}
