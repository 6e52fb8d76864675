/*
 * Runs a tabbed house picker whose selection drives a count label and a submit action chosen by
 * requestCode. It reads requestCode, the already-selected list and delType from the launch Intent,
 * then picks which tabs to show: a single tab by delType when isFromCustomer is set, otherwise by
 * what ManagerPredictor reports. Each tab's fragment is built by HouseSelectGroupedFragmentFactory
 * with the shared selectedItems and reports changes back through onItemsSelected. The bottom count
 * button opens HouseSelectEditorActivity. Its result either replaces the selection and pushes it
 * back into the visible fragment, or, when it carries no data, closes this screen too.
 */
package com.cydetec.link.house.selected.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.event.HouseSelectIdEvent;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.event.HouseSelectShareEvent;
import com.cydetec.link.house.selected.fragment.HouseSelectGroupedFragmentFactory;
import com.cydetec.link.house.selected.listener.HouseSelectActivityListener;
import com.cydetec.link.house.selected.listener.HouseSelectFragmentListener;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Any of these three router URIs opens this same screen.
 */
@Route({"lianjiaatom://house/select", "lianjiaatom://ershou/house/select", "lianjiaatom://ershou/house/selecthouselist"})
public class HouseSelectActivity extends PluginBaseActivity
        implements View.OnClickListener,
        TabsTitleBar.OnSelectChangedListener,
        HouseSelectActivityListener {

    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_SELECTED_ITEMS = "selectedItems";
    private static final String KEY_DEL_TYPE = "delType";
    // Source code from the launcher. It selects the submit button label and the action taken on
    // submit, and is also the request code the editor's result comes back with.
    private int requestCode;
    private FragmentManager fragmentManager;
    // Fragment of the tab now shown. Results are forwarded to it, and switchTabs compares against
    // it to skip re-showing the same tab.
    private Fragment currentFragment;
    // Titles in the order given to the title bar, so the index from onItemSelected maps straight
    // into this array.
    private String[] tabText;
    private TextView countTv;
    // Shared selection, handed to each new tab fragment and replaced wholesale by fragment
    // callbacks and editor results.
    private List<HouseSelectListVo> selectedItems;
    // Defaults to 1 when the extra is missing.
    private int delType;
    // true when requestCode is 2 or 5
    private boolean isFromCustomer;

    /**
     * @param context       启动用的 Context
     * @param requestCode   来源
     * @param selectedItems 已选中的房源
     * @param delType       房源类型 1 二手房 2 租房
     */
    public static void startForResult(Context context, int requestCode, List<HouseSelectListVo> selectedItems, int delType) {
        Intent intent = new Intent(context, HouseSelectActivity.class);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        // Copying into an ArrayList makes the list Serializable for the extra, and a null input is
        // sent as an empty list.
        intent.putExtra(KEY_SELECTED_ITEMS, new ArrayList<>(selectedItems == null ? Collections.emptyList() : selectedItems));
        intent.putExtra(KEY_DEL_TYPE, delType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_select_layout);
        initData();
        initView();
    }

    private void initData() {
        requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
        if (requestCode == 2 || requestCode == 5) {
            isFromCustomer = true;
        }
        // The same key may also be absent, so null is replaced with an empty list below. Later
        // size() calls then never see null.
        selectedItems = (List<HouseSelectListVo>) getIntent().getSerializableExtra(KEY_SELECTED_ITEMS);
        if (selectedItems == null) {
            selectedItems = new ArrayList<>(0);
        }
        delType = getIntent().getIntExtra(KEY_DEL_TYPE, 1);
    }

    protected void initView() {
        TabsTitleBar titleBar = (TabsTitleBar) findViewById(R.id.house_select_layout_titlebar);
        titleBar.setOnRightClickListener(this);
        titleBar.setOnSelectChangedListener(this);
        fragmentManager = getSupportFragmentManager();

        // Any delType other than 1 or 2 sets no tabs and adds no fragment, and neither does having
        // neither house type in the non-customer branch. currentFragment then stays null.
        if (isFromCustomer) {
            if (delType == 1) {
                tabText = new String[]
                        {
                                HouseSelectGroupedFragmentFactory.AGENT_BUY.getTabText()
                        };
                titleBar.setTabsTitle(tabText);
                currentFragment = HouseSelectGroupedFragmentFactory.AGENT_BUY.generateFragmentWithSelectItems(requestCode, selectedItems);
                fragmentManager.beginTransaction().add(R.id.house_select_layout_content_placeholder, currentFragment, HouseSelectGroupedFragmentFactory.AGENT_BUY.getTag()).commitAllowingStateLoss();
                // Running the add at once attaches the fragment now, so findFragmentByTag in
                // switchTabs can find it by tag.
                fragmentManager.executePendingTransactions();
            } else if (delType == 2) {
                tabText = new String[]
                        {
                                HouseSelectGroupedFragmentFactory.ANENT_RENT.getTabText()
                        };
                titleBar.setTabsTitle(tabText);
                currentFragment = HouseSelectGroupedFragmentFactory.ANENT_RENT.generateFragmentWithSelectItems(requestCode, selectedItems);
                fragmentManager.beginTransaction().add(R.id.house_select_layout_content_placeholder, currentFragment, HouseSelectGroupedFragmentFactory.ANENT_RENT.getTag()).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        } else {
            // With both house types available, only the buy fragment is created here. The rent
            // fragment is created lazily the first time its tab is chosen.
            if (ManagerPredictor.hasSecondHandHouse()) {
                if (ManagerPredictor.hasRentHouse()) {
                    tabText = new String[]
                            {
                                    HouseSelectGroupedFragmentFactory.AGENT_BUY.getTabText(),
                                    HouseSelectGroupedFragmentFactory.ANENT_RENT.getTabText()
                            };
                    titleBar.setTabsTitle(tabText);
                } else {
                    tabText = new String[]
                            {
                                    HouseSelectGroupedFragmentFactory.AGENT_BUY.getTabText()
                            };
                    titleBar.setTabsTitle(tabText);
                }

                // 默认tab为出售
                currentFragment = HouseSelectGroupedFragmentFactory.AGENT_BUY.generateFragmentWithSelectItems(requestCode, selectedItems);
                fragmentManager.beginTransaction().add(R.id.house_select_layout_content_placeholder, currentFragment, HouseSelectGroupedFragmentFactory.AGENT_BUY.getTag()).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } else if (ManagerPredictor.hasRentHouse()) {
                tabText = new String[]
                        {
                                HouseSelectGroupedFragmentFactory.ANENT_RENT.getTabText()
                        };
                titleBar.setTabsTitle(tabText);
                currentFragment = HouseSelectGroupedFragmentFactory.ANENT_RENT.generateFragmentWithSelectItems(requestCode, selectedItems);
                fragmentManager.beginTransaction().add(R.id.house_select_layout_content_placeholder, currentFragment, HouseSelectGroupedFragmentFactory.ANENT_RENT.getTag()).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }

        BottomBtnsLayout btnsLayout = (BottomBtnsLayout) findViewById(R.id.house_select_layout_bottom_buttons);
        // requestCode 1 to 4 each get their own label, and 0, 5 or any other value fall back to
        // house_select_submit.
        int rightBtnTextRes = requestCode == 1 ? R.string.house_select_add_interest :
                (requestCode == 2 ? R.string.house_select_add_collection : requestCode == 3 ? R.string.house_select_send_client : requestCode == 4 ? R.string.house_select_add_focus_share : R.string.house_select_submit);
        btnsLayout.addRightBtn(rightBtnTextRes, R.id.house_select_bottom_submit_tv, this);
        btnsLayout.addRightBtn(R.string.house_select_count, R.id.house_select_bottom_count_tv, this);
        countTv = (TextView) findViewById(R.id.house_select_bottom_count_tv);
        // Shows the initial count. For example, two preselected houses give a count of 2 before
        // any tab reports.
        updateSelectedCount();
    }

    @Override
    public void onClick(View view) {
        // A return of 1 from the analytics bridge stops the click from being handled further.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        int id = view.getId();
        // The title bar's right button opens the search screen with the current selection. It runs
        // before the empty check, so it works with nothing selected.
        if (id == R.id.right) {
            HouseSelectSearchActivity.startForResult(this, requestCode, delType, selectedItems);
            return;
        }
        // Both bottom buttons need at least one selected house; otherwise only a toast is shown.
        if (selectedItems.size() == 0) {
            ToastUtilWrapper.toast(R.string.house_select_editor_house_refuse_tip);
            return;
        }
        if (id == R.id.house_select_bottom_count_tv) {
            HouseSelectEditorActivity.startForResult(HouseSelectActivity.this, selectedItems, requestCode);
        } else if (id == R.id.house_select_bottom_submit_tv) {
            // Collects house IDs in selection order for the ID event posted below.
            List<String> temp = new ArrayList<>(selectedItems.size());
            for (HouseSelectListVo selectedItem : selectedItems) {
                temp.add(selectedItem.houseID);
            }
            HouseSelectIdEvent event = new HouseSelectIdEvent((ArrayList<String>) temp);
            // Codes 1 and 2 post the ID event with type 0 and 1, and code 0 posts it without
            // setting a type. Code 3 hands the full items to HouseBusUtil without finishing here,
            // and code 4 posts the full items in a share event. No branch handles 5 or other
            // values, so the click has no effect for them.
            if (requestCode == 1) {
                event.setType(0);
                PluginEventBusUtil.post(event);
                finish();
            } else if (requestCode == 2) {
                event.setType(1);
                PluginEventBusUtil.post(event);
                finish();
            } else if (requestCode == 3) {
                HouseBusUtil.backForResultWithSelectedHouse(HouseSelectActivity.this, selectedItems);
            } else if (requestCode == 4) {
                HouseSelectShareEvent houseSelectIdEvent = new HouseSelectShareEvent();
                houseSelectIdEvent.items = selectedItems;
                PluginEventBusUtil.post(houseSelectIdEvent);
                finish();
            } else if (requestCode == 0) {
                PluginEventBusUtil.post(event);
                finish();
            }
        }
    }

    @Override
    public void onItemSelected(int index, View view) {
        // Tab switching only happens when both house types exist, which is the only case where the
        // bar has two tabs.
        if (ManagerPredictor.hasSecondHandHouse() && ManagerPredictor.hasRentHouse()) {
            switchTabs(index);
        }
    }


    // Chooses the fragment by comparing the tapped tab's text, not its index. It returns early if
    // that fragment is already current, creates and adds it on first use, then shows it and hides
    // the other. For example, on the buy tab, tapping index 1 ("rent") adds the rent fragment,
    // hides the buy one, and makes rent current.
    private void switchTabs(int index) {
        String agentBuyTag;
        String agentRentTag;
        agentBuyTag = HouseSelectGroupedFragmentFactory.AGENT_BUY.getTag();
        agentRentTag = HouseSelectGroupedFragmentFactory.ANENT_RENT.getTag();
        if (HouseSelectGroupedFragmentFactory.AGENT_BUY.getTabText().equals(tabText[index])) {
            Fragment agentFragment = fragmentManager.findFragmentByTag(agentBuyTag);
            if (currentFragment == agentFragment) {
                return;
            }
            if (agentFragment == null) {
                agentFragment = HouseSelectGroupedFragmentFactory.AGENT_BUY.generateFragmentWithSelectItems(requestCode, selectedItems);
                fragmentManager.beginTransaction().add(R.id.house_select_layout_content_placeholder, agentFragment, agentBuyTag).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            Fragment anentFrgment = fragmentManager.findFragmentByTag(agentRentTag);
            fragmentManager.beginTransaction().show(agentFragment).hide(anentFrgment).commitAllowingStateLoss();
            currentFragment = agentFragment;
        } else if (HouseSelectGroupedFragmentFactory.ANENT_RENT.getTabText().equals(tabText[index])) {
            Fragment anentFrgment = fragmentManager.findFragmentByTag(agentRentTag);
            if (currentFragment == anentFrgment) {
                return;
            }
            if (anentFrgment == null) {
                anentFrgment = HouseSelectGroupedFragmentFactory.ANENT_RENT.generateFragmentWithSelectItems(requestCode, selectedItems);
                fragmentManager.beginTransaction().add(R.id.house_select_layout_content_placeholder, anentFrgment, agentRentTag).commitAllowingStateLoss();
                // Executing the add before the show/hide transaction ensures the fragment is
                // attached when show() runs.
                fragmentManager.executePendingTransactions();
            }
            Fragment agentFragment = fragmentManager.findFragmentByTag(agentBuyTag);
            fragmentManager.beginTransaction().show(anentFrgment).hide(agentFragment).commitAllowingStateLoss();
            currentFragment = anentFrgment;
        }
    }

    @Override
    public void onItemsSelected(List<HouseSelectListVo> items) {
        // The fragment's list replaces the reference directly, with no copy.
        this.selectedItems = items;
        updateSelectedCount();
    }

    private void updateSelectedCount() {
        int selectedCount = selectedItems.size();
        // MessageFormat fills the count into the house_select_count pattern, so three items render
        // with 3.
        String format = MessageFormat.format(getResources().getString(R.string.house_select_count), selectedCount);
        countTv.setText(format);
    }

    @Override
    protected void onActivityResult(int activityRequestCode, int resultCode, Intent data) {
        super.onActivityResult(activityRequestCode, resultCode, data);

        // The current fragment gets every result first, so results for requests it started reach
        // it.
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.onActivityResult(activityRequestCode, resultCode, data);
        }

        // Only the editor started with requestCode matches here. Data means the user backed out
        // with an edited list; no data means the editor already submitted, so this screen closes
        // with RESULT_OK.
        if (requestCode == activityRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                selectedItems = (List<HouseSelectListVo>) data.getSerializableExtra("data");
                updateSelectedCount();
                // Pushes the edited list into the visible tab so its checked items match the
                // editor's removals.
                if (currentFragment instanceof HouseSelectFragmentListener) {
                    ((HouseSelectFragmentListener) currentFragment).onItemsSelected(selectedItems);
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
