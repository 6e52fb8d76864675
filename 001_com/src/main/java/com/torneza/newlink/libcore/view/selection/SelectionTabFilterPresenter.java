/*
 * Turns a filter tree fetched over HTTP into tabs of a SelectionTabGroup and keeps the user's
 * choices as a key-to-value map. init enqueues the call; a successful response clears the tabs and
 * builds one tab per top-level filter (plain list, two-level list or grouped tag popup),
 * collecting defaults along the way. It then copies those defaults into mFilterParams and reports
 * them. Each tab's listener writes its keys into mFilterParams and reports the map. The callback
 * listener must be set before the response arrives, since the response and every tab callback call
 * it.
 */
package com.torneza.newlink.libcore.view.selection;

import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.TwoLevelListPopWindowFactory;
import android.app.Activity;
import android.text.TextUtils;

import com.com.homelink.newlink.libbase.net.callback.SimpleCallback;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectionTabFilterPresenter {
    private SelectionTabGroup mSelectionTabGroup;
    private Activity mActivity;
    /**
     * Filled only while tabs are built. mFilterParams becomes a copy of it, so later choices leave
     * the defaults untouched.
     */
    public Map<String, String> mDefaultParams;
    public Map<String, String> mFilterParams;
    private CallBackListener mCallBackListener;
    /**
     * Both caches are keyed by the tag tab's title (topFilter.name), and onConfirm looks them up
     * by the title it receives.
     */
    private Map<String, GroupTagsPopWindowFactory.GroupTagData> mTagDatas = new HashMap<>();
    private Map<String, List<CustomerListFilterVo>> mTagFilter = new HashMap<>();
    /**
     * The most recently built tag tab. Two-level choices clear its window data.
     */
    private GroupTagsPopWindowFactory mTagTab;
    public static final String TYPE_TAG = "customerTag";
    public static final String KEY_DEL_TYPE = "delType";
    public static final String KEY_STAGE = "stage";


    /**
     * Only stores the activity and group; the param maps are created by init.
     */
    public void initView(Activity activity, SelectionTabGroup mSelectionTabGroup) {
        this.mActivity = activity;
        this.mSelectionTabGroup = mSelectionTabGroup;
    }
    public void init(final Activity activity, SelectionTabGroup selectionTabGroup, HttpCall<Result<ListVo<CustomerListFilterVo>>> httpCall) {
        this.mActivity = activity;
        this.mSelectionTabGroup = selectionTabGroup;
        mDefaultParams = new HashMap<>();
        mFilterParams = new HashMap<>();
        httpCall.enqueue(new SimpleCallback<Result<ListVo<CustomerListFilterVo>>>() {
            @Override
            public void onResponse(HttpCall<Result<ListVo<CustomerListFilterVo>>> call, Result<ListVo<CustomerListFilterVo>> entity) {
                // A failed call or a finishing activity leaves the existing tabs and params as
                // they were.
                if (!isSuccess() || mActivity.isFinishing()) {
                    return;
                }
                mSelectionTabGroup.clearTabs();
                // A null result from generateFilterTab means a filter with no children, which gets
                // no tab.
                for (final CustomerListFilterVo topFilter : entity.data.voList) {
                    SelectionTabGroup.TabController tabController = generateFilterTab(topFilter);
                    if (tabController != null) {
                        mSelectionTabGroup.addTab(tabController);
                    }
                }
                // Built after every tab is made, so it holds all collected defaults before the
                // first report.
                mFilterParams = new HashMap<>(mDefaultParams);
                mCallBackListener.onFilterChange(mFilterParams);
            }
        });
    }

    /**
     * Tag-type filters get a tag tab. Filters without children give null. All others become a list
     * whose type depends on whether any first-level entry has its own children.
     */
    private SelectionTabGroup.TabController generateFilterTab(final CustomerListFilterVo topFilter) {
        SelectionTabGroup.TabController tabFactory = null;
        if (TYPE_TAG.equals(topFilter.type)) {
            tabFactory = generateTagTab(topFilter);
        } else if (topFilter.children == null || topFilter.children.size() == 0) {
            return tabFactory;
        } else {
            String[] items = new String[topFilter.children.size()];
            // An entry with no children keeps a null row here.
            final String[][] secondItems = new String[items.length][];
            // If no child matches the top-level default, index 0 is preselected. If several match,
            // the last match wins.
            int defaultIndex = 0;
            int defaultSecondIndex = 0;
            boolean hasTwoLevel = false;
            for (int i = 0; i < items.length; i++) {
                CustomerListFilterVo oneLevelFilter = topFilter.children.get(i);
                items[i] = oneLevelFilter.name;
                if (TextUtils.equals(topFilter.defaultValue, oneLevelFilter.value)) {
                    defaultIndex = i;
                    // Reset because a second index taken from entry 0 while it was the fallback no
                    // longer applies. For example, if entry 0 sets it to 2 and entry 3 then
                    // matches, the index is set back to 0 and only entry 3's children can change
                    // it.
                    defaultSecondIndex = 0;
                    mDefaultParams.put(topFilter.key, topFilter.defaultValue);
                }
                if (oneLevelFilter.children == null || oneLevelFilter.children.size() <= 0) {
                    continue;
                }
                hasTwoLevel = true;
                secondItems[i] = new String[oneLevelFilter.children.size()];
                for (int j = 0; j < secondItems[i].length; j++) {
                    CustomerListFilterVo twoLevelFilter = oneLevelFilter.children.get(j);
                    secondItems[i][j] = twoLevelFilter.name;
                    // defaultSecondIndex is taken only from the first-level entry preselected
                    // (defaultIndex; the first one while no entry matches the top-level default).
                    if (TextUtils.equals(oneLevelFilter.defaultValue, twoLevelFilter.value)) {
                        if (i == defaultIndex) {
                            defaultSecondIndex = j;
                        }
                        // This runs for every first-level entry with a matching child, not only
                        // the preselected one. Entries sharing a key overwrite each other in list
                        // order.
                        mDefaultParams.put(oneLevelFilter.key, oneLevelFilter.defaultValue);
                    }
                }
            }
            // A plain list is used only when no first-level entry has children.
            if (!hasTwoLevel) {
                tabFactory = new ListPopWindowFactory(mSelectionTabGroup, items, new ListPopWindowFactory.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String value = topFilter.children.get(position).value;
                        if (TextUtils.equals(value, mFilterParams.get(topFilter.key))) {
                            // 内容没有变化
                            return;
                        }
                        mFilterParams.put(topFilter.key, value);
                        mCallBackListener.onFilterChange(mFilterParams);
                    }
                });
                ((ListPopWindowFactory) tabFactory).setDefaultIndex(defaultIndex);
            } else {
                // The second-level array rows align with the first-level items by index.
                tabFactory = new TwoLevelListPopWindowFactory(mSelectionTabGroup, items, secondItems, new TwoLevelListPopWindowFactory
                        .OnItemClickListener() {
                    @Override
                    public void onItemClick(int firstPosition, int secondPosition) {
                        CustomerListFilterVo firstFilter = topFilter.children.get(firstPosition);
                        String firstValue = firstFilter.value;
                        String secondValue = firstFilter.children.get(secondPosition).value;
                        // Both levels must match the current params for the click to be ignored. A
                        // new second-level value under the same first-level value still reports.
                        if (TextUtils.equals(firstValue, mFilterParams.get(topFilter.key)) && TextUtils.equals(secondValue,
                                mFilterParams.get(firstFilter.key))) {
                            return;
                        }
                        mFilterParams.put(topFilter.key, firstValue);
                        mFilterParams.put(firstFilter.key, secondValue);
                        // Only two-level choices do this. Plain list choices leave the tag tab's
                        // data as it is.
                        if (mTagTab != null) {
                            mTagTab.clearWindowData();
                        }
                        mCallBackListener.onFilterChange(mFilterParams);
                    }
                });
                ((TwoLevelListPopWindowFactory) tabFactory).setInitSelection(defaultIndex, defaultSecondIndex);
            }
        }
        return tabFactory;
    }


    /**
     * Each tag group with a non-empty default contributes its key-to-default pair; groups without
     * a default add nothing.
     */
    private void initDefaultParams(CustomerListFilterVo topFilter) {
        for (CustomerListFilterVo child : topFilter.children) {
            if (!TextUtils.isEmpty(child.defaultValue)) {
                mDefaultParams.put(child.key, child.defaultValue);
            }
        }
    }

    /**
     * Builds the grouped tag popup. Its data is produced when the tab requests it: doAsyncRequest
     * converts the children into tag data and a selection matrix, caches both, and then marks the
     * tags. onConfirm turns the user's matrix into a comma-joined value per group. The tab is
     * highlighted up front when any group has a real default.
     */
    private SelectionTabGroup.TabController generateTagTab(final CustomerListFilterVo topFilter) {
        initDefaultParams(topFilter);
        mTagTab = new GroupTagsPopWindowFactory(mSelectionTabGroup, topFilter.name, new SelectionTabGroup.AsyncTabController
                .AsyncRequestCallback<GroupTagsPopWindowFactory.GroupTagData>() {
            @Override
            public void doAsyncRequest(SelectionTabGroup.AsyncTabController controller, SelectionTabGroup.RequestCallback<GroupTagsPopWindowFactory.GroupTagData> callback) {
                // The matrix is filled while the tag data is converted, then each mark is applied
                // to the popup.
                boolean[][] selectGroup = setFilterData(callback, topFilter.children);
                // 初始化界面状态
                for (int i = 0; i < selectGroup.length; i++) {
                    for (int j = 0; j < selectGroup[i].length; j++) {
                        ((GroupTagsPopWindowFactory) controller).setItemSelected(i, j, selectGroup[i][j]);
                    }
                }
            }

            private boolean[][] setFilterData(SelectionTabGroup.RequestCallback<GroupTagsPopWindowFactory.GroupTagData> callback,
                                              List<CustomerListFilterVo> listFilterVo) {
                mTagFilter.put(topFilter.name, listFilterVo);
                // One row per group. The rows are left unallocated here and handed to
                // convertToGroupData together with the filter list.
                boolean[][] selectGroup = new boolean[listFilterVo.size()][];
                GroupTagsPopWindowFactory.GroupTagData tagData = CustomerListFilterVo.convertToGroupData(listFilterVo, selectGroup);
                mTagDatas.put(topFilter.name, tagData);
                // The data reaches the tab before doAsyncRequest applies the selection marks to
                // it.
                callback.onSuccess(tagData);
                return selectGroup;
            }

        }, new GroupTagsPopWindowFactory.OnTagSelectedListener() {
            @Override
            public void onRest() {
            }

            @Override
            public void onConfirm(String title, boolean[][] selectedState) {
                // The caches are filled only by doAsyncRequest. If it has not run for this title,
                // there is nothing to map the matrix onto.
                GroupTagsPopWindowFactory.GroupTagData tagData = mTagDatas.get(title);
                List<CustomerListFilterVo> filterVos = mTagFilter.get(title);
                if (tagData == null || tagData.mCategory == null) {
                    // 未初始化不处理
                    return;
                }
                // Category i is matched to its filter by name, not by index, while row i of
                // selectedState is read for it.
                for (int i = 0; i < tagData.mCategory.length; i++) {
                    String groupName = tagData.mCategory[i];
                    CustomerListFilterVo groupFilter = null;
                    for (CustomerListFilterVo temp : filterVos) {
                        if (TextUtils.equals(temp.name, groupName)) {
                            groupFilter = temp;
                            break;
                        }
                    }
                    if (groupFilter == null) {
                        // 数据有误
                        continue;
                    }
                    // A null state removes every group's key, which amounts to clearing all tag
                    // choices.
                    if (selectedState == null) {
                        mFilterParams.remove(groupFilter.key);
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    // Column j maps to child j of the group. For example, child values a, b, c
                    // with row true, false, true give "a,c".
                    for (int j = 0; j < selectedState[i].length; j++) {
                        if (selectedState[i][j]) {
                            sb.append(groupFilter.children.get(j).value);
                            sb.append(",");
                        }
                    }
                    if (sb.length() > 0) {
                        // The substring drops the trailing comma.
                        mFilterParams.put(groupFilter.key, sb.substring(0, sb.length() - 1));
                    } else {
                        // With nothing selected in a group, its key is removed rather than stored
                        // empty.
                        mFilterParams.remove(groupFilter.key);
                    }
                }
                // Reported after every confirm, even when no value changed.
                mCallBackListener.onFilterChange(mFilterParams);
            }
        });
        // 初始化默认值
        for (CustomerListFilterVo child : topFilter.children) {
            // A default of "0" does not count toward highlighting. Any other non-empty default
            // lights the tab, and one is enough.
            if (!TextUtils.isEmpty(child.defaultValue) && !child.defaultValue.equals("0")) {
                mTagTab.setDefaultHighlight(true);
                break;
            }
        }
        return mTagTab;
    }

    public Map<String, String> getFilterParams() {
        // This is the live map, and init's response replaces it with a new object.
        return mFilterParams;
    }

    public interface CallBackListener{
        void onFilterChange(Map<String, String> filterParams);
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        mCallBackListener = callBackListener;
    }
}
