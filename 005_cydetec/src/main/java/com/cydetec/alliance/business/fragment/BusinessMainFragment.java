/*
 * Hosts the business screen: a title bar with four tabs, a content area with one child fragment
 * per tab, a back button that finishes the activity, and a search button. Child fragments are
 * found by their BusinessFragmentFactory tag and created on first use. After that they are only
 * shown or hidden, so each tab keeps its state. onViewCreated must run before setCurrentTab,
 * because it fills tabText and stores the view holders that switchTab reads.
 */
package com.cydetec.alliance.business.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.search.SearchActivity;
import com.cydetec.alliance.business.search.SearchOption;
import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class BusinessMainFragment extends BaseFragment implements View.OnClickListener, TabsTitleBar.OnSelectChangedListener {
    private TabsTitleBar tabsTitleBar;
    /**
     * The visible child; switchTab hides it before replacing this reference.
     */
    private Fragment currentFragment;
    private BusinessType currentBusinessType;
    private String[] tabText;

    public static BusinessMainFragment newInstance() {
        return new BusinessMainFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.business_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化头部
        tabsTitleBar = (TabsTitleBar) view.findViewById(R.id.business_layout_title_bar);
        initTabsTitle();
        tabsTitleBar.setOnLeftClickListener(this);
        tabsTitleBar.setOnRightClickListener(this);
        tabsTitleBar.setOnSelectChangedListener(this);
        // 加载默认出售
        BusinessFragmentFactory factory = BusinessFragmentFactory.CHUSHOU;
        // After a restore, the child manager may already hold fragments under these tags. The
        // first tab is shown and every other restored tab is hidden, so the screen always opens on
        // the first tab.
        currentFragment = getChildFragmentManager().findFragmentByTag(factory.getTag());
        if (currentFragment == null) {
            currentFragment = factory.generateNewFragment();
            getChildFragmentManager().beginTransaction().add(R.id.business_layout_content, currentFragment, factory.getTag()).commit();
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction().show(currentFragment);
            for (BusinessFragmentFactory other : BusinessFragmentFactory.values()) {
                Fragment restored = getChildFragmentManager().findFragmentByTag(other.getTag());
                if (restored != null && restored != currentFragment) {
                    transaction.hide(restored);
                }
            }
            transaction.commit();
        }
        // Runs the add or the show/hide now, so the fragment is attached before any tab switch
        // looks it up by tag.
        getChildFragmentManager().executePendingTransactions();
        currentBusinessType = factory.getType();
    }

    private void initTabsTitle() {
        // This order fixes each tab's position, and the holders are read back by the same indices,
        // so the title bar must create one holder per label.
        tabText = new String[]{
                BusinessFragmentFactory.CHUSHOU.getTabText(),
                BusinessFragmentFactory.CHUZU.getTabText(),
                BusinessFragmentFactory.QIUGOU.getTabText(),
                BusinessFragmentFactory.QIUZU.getTabText(),
        };
        tabsTitleBar.setTabsTitle(tabText);
        List<TabsTitleBar.ViewHolder> holders = tabsTitleBar.getViewHolders();
        BusinessFragmentFactory.CHUSHOU.setTabViewHolder(holders.get(0));
        BusinessFragmentFactory.CHUZU.setTabViewHolder(holders.get(1));
        BusinessFragmentFactory.QIUGOU.setTabViewHolder(holders.get(2));
        BusinessFragmentFactory.QIUZU.setTabViewHolder(holders.get(3));
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        final int id = v.getId();
        if (id == R.id.right) {
            String searchHint = "请输入小区名称";

            // Each search type is flagged selected only when it matches the current tab's type.
            SearchOption.Type chushou = new SearchOption.Type(BusinessType.CHUSHOU.getTypeValue(), BusinessFragmentFactory.CHUSHOU.getTabText(), searchHint, currentBusinessType == BusinessType.CHUSHOU);
            SearchOption.Type chuzu = new SearchOption.Type(BusinessType.CHUZU.getTypeValue(), BusinessFragmentFactory.CHUZU.getTabText(), searchHint, currentBusinessType == BusinessType.CHUZU);
            SearchOption.Type qiugou = new SearchOption.Type(BusinessType.QIUGOU.getTypeValue(), BusinessFragmentFactory.QIUGOU.getTabText(), searchHint, currentBusinessType == BusinessType.QIUGOU);

            // 增加求租房源
            SearchOption.Type qiuzu = new SearchOption.Type(BusinessType.QIUZU.getTypeValue(), BusinessFragmentFactory.QIUZU.getTabText(), searchHint, currentBusinessType == BusinessType.QIUZU);

            List<SearchOption.Type> types = new ArrayList<>();
            types.add(chushou);
            types.add(chuzu);
            types.add(qiugou);
            // 增加求租房源
            types.add(qiuzu);

            SearchOption option = new SearchOption(SearchOption.From.Business, types);
            SearchActivity.start(getActivity(), option);
        } else if (id == R.id.left) {
            // getActivity returns null once the fragment is detached, and finish is skipped in
            // that case.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void setCurrentTab(int position) {
        tabsTitleBar.setSelectPosition(position);

        // position must fall within the four labels, and the label text then picks the factory, so
        // the labels must be distinct. Example: position 2 gives the QIUGOU label and calls
        // switchTab(QIUGOU).
        String text = tabText[position];
        if (BusinessFragmentFactory.CHUSHOU.getTabText().equals(text)) {
            switchTab(BusinessFragmentFactory.CHUSHOU);
        } else if (BusinessFragmentFactory.CHUZU.getTabText().equals(text)) {
            switchTab(BusinessFragmentFactory.CHUZU);
        } else if (BusinessFragmentFactory.QIUGOU.getTabText().equals(text)) {
            switchTab(BusinessFragmentFactory.QIUGOU);
        }  else if (BusinessFragmentFactory.QIUZU.getTabText().equals(text)) {
            switchTab(BusinessFragmentFactory.QIUZU);
        }
    }

    @Override
    public void onItemSelected(int position, View target) {
        setCurrentTab(position);
    }

    private void switchTab(BusinessFragmentFactory factory) {
        Fragment target = getChildFragmentManager().findFragmentByTag(factory.getTag());
        // Reselecting the shown tab returns here, before its red point is cleared.
        if (target == currentFragment) {
            return;
        }

        // A first visit adds the fragment and executes the transaction at once, so the show/hide
        // below acts on an attached fragment.
        if (target == null) {
            target = factory.generateNewFragment();
            getChildFragmentManager().beginTransaction().add(R.id.business_layout_content, target, factory.getTag()).commit();
            getChildFragmentManager().executePendingTransactions();
        }

        // Hiding rather than replacing keeps the previous tab's fragment and its loaded list in
        // the manager.
        getChildFragmentManager().beginTransaction().show(target).hide(currentFragment).commit();
        currentFragment = target;
        currentBusinessType = factory.getType();

        // 消除红点
        TabsTitleBar.ViewHolder viewHolder = factory.getTabViewHolder();
        // The holder was stored by initTabsTitle; without it this call fails.
        viewHolder.hideRedPoint();
    }
}
