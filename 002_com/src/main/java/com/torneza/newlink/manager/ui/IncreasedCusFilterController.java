/*
 * Drives the four-tab filter bar of a customer list screen. Choosing an option writes its value
 * into the shared request object the screen passed in, closes any open panel, and calls the
 * refresh listener so the screen reloads with the changed request. Three tabs use fixed option
 * tables shown in a plain list panel. The agent tab instead uses a separate agent panel, whose
 * entries RouteAgentFilterHandler loads once during setup. Setup runs inside the constructor, so
 * all views passed in must already exist.
 */
package com.torneza.newlink.manager.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.ui.manager.IRouteAgentFilterDataSet;
import com.torneza.newlink.libcore.ui.manager.RouteAgentFilterBlockView;
import com.torneza.newlink.libcore.view.filterbar.FilterBarLayout;
import com.torneza.newlink.libcore.view.filterbar.OnFilterRefreshListener;

/**
 * Filters of the new-customers screen: source, repeated or not, agent, order. The agent tab opens
 * the agent panel (filled by RouteAgentFilterHandler); the others open a plain option list. A
 * choice is written into the screen's request and the screen reloads.
 */
public class IncreasedCusFilterController {
    /**
     * These indices double as positions in TITLES, NAMES and VALUES, so all four must stay in the
     * same order.
     */
    static final int TAB_SOURCE = 0;
    static final int TAB_DUPLICATED = 1;
    static final int TAB_AGENT = 2;
    static final int TAB_SORT = 3;

    static final String[] TITLES = {"来源", "是否重复", "经纪人", "排序"};
    /** Option names and the request values they send (null: no restriction). */
    static final String[][] NAMES = {
            {"全部来源", "自录", "分配", "公共池"},
            {"全部", "重复", "不重复"},
            null,
            {"默认排序", "录入时间从新到旧", "录入时间从旧到新"}};
    /**
     * Each VALUES row runs parallel to its NAMES row by position, and position 0 is always null,
     * so choosing the first option clears that part of the request. The agent row is null in both
     * tables because its options come from the agent panel.
     */
    static final String[][] VALUES = {
            {null, "1", "2", "3"},
            {null, "1", "0"},
            null,
            {null, "desc", "asc"}};

    private final Activity mActivity;
    private final FilterBarLayout mFilterBar;
    private final FrameLayout mPanel;
    private final RouteAgentFilterBlockView mAgentPanel;
    private final ListView mOptionList;
    private final IncreasedCustomerActivity.RequestInfo mRequestInfo;
    /**
     * Each controller owns its handler, and cancel stops it.
     */
    private final RouteAgentFilterHandler mAgentHandler = new RouteAgentFilterHandler();
    /**
     * May stay null; chosen then only closes the panels.
     */
    private OnFilterRefreshListener mListener;

    private IncreasedCusFilterController(Activity activity, FilterBarLayout filterBar, FrameLayout panel,
                                         RouteAgentFilterBlockView agentPanel, ListView optionList,
                                         IncreasedCustomerActivity.RequestInfo requestInfo) {
        mActivity = activity;
        mFilterBar = filterBar;
        mPanel = panel;
        mAgentPanel = agentPanel;
        mOptionList = optionList;
        mRequestInfo = requestInfo;
        init();
    }

    /**
     * The only way to create one; setOnFilterRefreshListener returns this so the two calls can
     * chain.
     */
    public static IncreasedCusFilterController newInstance(Activity activity, FilterBarLayout filterBar, FrameLayout panel,
                                                           RouteAgentFilterBlockView agentPanel, ListView optionList,
                                                           IncreasedCustomerActivity.RequestInfo requestInfo) {
        return new IncreasedCusFilterController(activity, filterBar, panel, agentPanel, optionList, requestInfo);
    }

    public IncreasedCusFilterController setOnFilterRefreshListener(OnFilterRefreshListener listener) {
        mListener = listener;
        return this;
    }

    private void init() {
        mFilterBar.setTabs(TITLES);
        mPanel.setVisibility(View.GONE);
        // Tapping the option panel's backdrop closes every panel and clears the bar's open tab,
        // without changing the request.
        mPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanels();
            }
        });
        mFilterBar.setOnTabClickListener(new FilterBarLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position, boolean open) {
                // Opening a tab first hides the other kind of panel, so the option list and agent
                // panel are never shown at the same time.
                if (!open) {
                    closePanels();
                } else if (position == TAB_AGENT) {
                    mPanel.setVisibility(View.GONE);
                    mAgentPanel.show();
                } else {
                    mAgentPanel.hide();
                    showOptions(position);
                }
            }
        });
        // The agent list is requested once, during setup, with the request's current fields turned
        // into body parameters.
        mAgentHandler.setRequestParams(RequestMapGenerateUtil.getBodyParams(mRequestInfo));
        mAgentHandler.bindFilterView(mAgentPanel, null, true);
        mAgentHandler.getFilterData(false);
        mAgentPanel.setOnFilterItemClick(new RouteAgentFilterBlockView.OnFilterItemClick() {
            @Override
            public void onFilterItemClick(int index, IRouteAgentFilterDataSet data) {
                // Entry 0 stands for no agent: it clears searchAgentId and puts the tab's own
                // title back; any other entry sends its value and shows its agent text on the tab.
                mRequestInfo.searchAgentId = index == 0 ? null : data.getValue();
                mFilterBar.setTabText(TAB_AGENT, index == 0 ? TITLES[TAB_AGENT] : data.getAgentText());
                chosen();
            }
        });
    }

    private void showOptions(final int tab) {
        // Only the source, duplicated and sort tabs reach this method, so NAMES[tab] is never the
        // agent tab's null row here.
        mOptionList.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, NAMES[tab]));
        mOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: on TAB_DUPLICATED, position 2 gives value "0" and the tab text "不重复";
                // position 0 gives null and the tab shows "是否重复" again.
                String value = VALUES[tab][position];
                if (tab == TAB_SOURCE) {
                    mRequestInfo.source = value;
                } else if (tab == TAB_DUPLICATED) {
                    mRequestInfo.isDuplicated = value;
                } else {
                    mRequestInfo.sort = value;
                }
                mFilterBar.setTabText(tab, position == 0 ? TITLES[tab] : NAMES[tab][position]);
                chosen();
            }
        });
        // The panel is shown after the adapter and click listener are set, so it never shows an
        // older tab's options.
        mPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Panels close before the listener runs, so the reload starts with the filter bar shut.
     */
    private void chosen() {
        closePanels();
        if (mListener != null) {
            mListener.onFilterRefresh();
        }
    }

    private void closePanels() {
        mPanel.setVisibility(View.GONE);
        mAgentPanel.hide();
        // -1 tells the bar that no tab is open.
        mFilterBar.setOpenTab(-1);
    }

    /**
     * Stops the agent data load the handler started during setup; the screen should call it when
     * it goes away.
     */
    public void cancel() {
        mAgentHandler.cancel();
    }
}
