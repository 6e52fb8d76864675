/*
 * Builds the filter tabs of a customer list from a server-supplied filter tree and keeps the
 * resulting query parameters in mFilterParams. init stores the listener and must run initView
 * before initFilter, since the request callback adds tabs to the group and uses the activity. When
 * the tree arrives, each top-level entry becomes one of three tabs: a one-level list, a two-level
 * list or a tag tab loaded on demand. Defaults collected along the way in mDefaultParams then seed
 * mFilterParams. Tab actions edit mFilterParams in place and hand that same map to
 * CallBackListener.onFilterChange. Subclasses supply the request and decide on tag support and tab
 * titles.
 */
package com.cydetec.link.customer.common.base;

import android.app.Activity;
import android.text.TextUtils;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.selection.GroupTagsPopWindowFactory;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.alliance.common.view.selection.TwoLevelListPopWindowFactory;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;
import com.cydetec.link.customer.common.utils.CustomerPersonalSP;
import com.cydetec.link.customer.detail.model.CacheListFilterVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 公共的筛选组件
 */
public abstract class BaseFilterPresenter {


    /**
     * The current value under this key selects which tag set is requested and the cache key it is
     * saved under.
     */
    public static final String KEY_DEL_TYPE = "delType";
    public static final String KEY_STAGE = "stage";
    /**
     * Filter type value marking the entry that becomes the tag tab instead of a list.
     */
    public static final String TYPE_TAG = "customerTag";

    /**
     * Tag state from the last successful tag request. mTagFilter is the raw list and mTagData its
     * grouped form, and onConfirm matches the two by category name.
     */
    GroupTagsPopWindowFactory.GroupTagData mTagData;
    List<CustomerListFilterVo> mTagFilter;

    Activity mActivity;
    /**
     * Filled as a side effect of building each tab and copied into mFilterParams once all tabs
     * exist.
     */
    public Map<String, String> mDefaultParams;
    /**
     * Edited in place by tab actions; getFilterParams and the listener receive this live map, not
     * a copy.
     */
    public Map<String, String> mFilterParams;

    MyProgressBar mProgressBar;
    protected HttpCall<Result<ListVo<CustomerListFilterVo>>> mLinkCall;
    private SelectionTabGroup mSelectionTabGroup;
    private CallBackListener mCallBackListener;

    /**
     * 用户记录上次二级页面选择项，进入筛选状态，需要移除上次选择的第二层值
     */
    private String mLastSecondFilterKey;
    /**
     * 标签筛选
     */
    private GroupTagsPopWindowFactory mTagTab;

    /**
     * Order matters: initView sets the activity, tab group and progress bar that initFilter's
     * callback and the tag tab rely on.
     */
    public void init(Activity activity, SelectionTabGroup selectionTabGroup, CallBackListener callBackListener) {
        mCallBackListener = callBackListener;
        initView(activity, selectionTabGroup);
        initFilter();
    }

    public void initView(Activity activity, SelectionTabGroup selectionTabGroup) {
        mActivity = activity;
        mSelectionTabGroup = selectionTabGroup;
        mProgressBar = new MyProgressBar(mActivity);
    }

    public void initFilter() {

        // Both maps are recreated, so calling initFilter again drops every earlier selection and
        // default.
        mDefaultParams = new HashMap<>();
        mFilterParams = new HashMap<>();

        mLinkCall = getLinkCall();
        if (mLinkCall != null) {
            mLinkCall.enqueue(new LinkCallbackAdapter<Result<ListVo<CustomerListFilterVo>>>(mActivity) {
                @Override
                public void onResponse(Result<ListVo<CustomerListFilterVo>> response, Response<?> rawResponse, Throwable throwable) {
                    super.onResponse(response, rawResponse, throwable);
                    // dataCorrect is read only after super.onResponse has handled the response. On
                    // failure, or when the activity is finishing, no tabs change and the listener
                    // is not called.
                    if (dataCorrect) {
                        if (!mActivity.isFinishing()) {
                            // Old tabs are cleared first, so a repeated load does not add a second
                            // set.
                            mSelectionTabGroup.clearTabs();
                            for (CustomerListFilterVo topFilter : response.data.voList) {
                                // An entry whose tab comes back null gets no tab, for example a
                                // tag entry without tag support or a list entry with no children.
                                SelectionTabGroup.TabController tab = generateFilterTab(topFilter);
                                if (tab != null) {
                                    mSelectionTabGroup.addTab(tab);
                                }
                            }
                            // 设置默认的参数
                            mFilterParams = new HashMap<>(mDefaultParams);
                            // The default copy above runs after the loop because generateFilterTab
                            // fills mDefaultParams while building tabs. The listener then gets one
                            // initial call with those defaults.
                            if (mCallBackListener != null) {
                                mCallBackListener.onFilterChange(mFilterParams);
                            }
                        }
                    }
                }
            });
        }

    }

    private SelectionTabGroup.TabController generateFilterTab(final CustomerListFilterVo topFilter) {

        SelectionTabGroup.TabController tabController = null;
        if (TYPE_TAG.equals(topFilter.type)) {
            if (isSupportTag()) {
                tabController = generateTagTab(topFilter);
            }
        } else {
            if (topFilter.children == null || topFilter.children.size() == 0) {
                return null;
            }
            // Titles are laid out by position. topFilterTitles[i] is child i's name, and
            // subFilterTitles[i] holds its children's names or an empty array. Tab positions
            // therefore map straight back to topFilter.children.
            final String[] topFilterTitles = new String[topFilter.children.size()];
            final String[][] subFilterTitles = new String[topFilterTitles.length][];
            boolean hasSubFilter = false;
            int defaultTopIndex = 0, defaultSubIndex = 0;
            CustomerListFilterVo subFilter;
            for (int i = 0; i < topFilterTitles.length; i++) {
                subFilter = topFilter.children.get(i);
                topFilterTitles[i] = subFilter.name;
                // A child whose value equals the entry's defaultValue stores that default and
                // becomes the initial row; if several match, the last one wins. For example,
                // values "0","1","2" with defaultValue "1" give defaultTopIndex 1 and {key: "1"}.
                if (TextUtils.equals(topFilter.defaultValue, subFilter.value)) {
                    mDefaultParams.put(topFilter.key, topFilter.defaultValue);
                    defaultTopIndex = i;
                }
                if (!CollectionUtil.isEmpty(subFilter.children)) {
                    hasSubFilter = true;
                    subFilterTitles[i] = new String[subFilter.children.size()];
                    for (int j = 0; j < subFilterTitles[i].length; j++) {
                        CustomerListFilterVo subItem = subFilter.children.get(j);
                        subFilterTitles[i][j] = subItem.name;
                        // The same rule applies one level down under the child's own key.
                        // defaultSubIndex is a single value, though, so it ends as the last match
                        // found across all children.
                        if (TextUtils.equals(subFilter.defaultValue, subItem.value)) {
                            mDefaultParams.put(subFilter.key, subFilter.defaultValue);
                            defaultSubIndex = j;
                        }
                    }
                } else {
                    subFilterTitles[i] = new String[0];
                }

            }
            // With no match, the first child's value becomes the default and the index stays 0.
            // For example, defaultValue "9" over values "0","1","2" stores "0".
            if (mDefaultParams.get(topFilter.key) == null && topFilter.children.size() > 0) {
                mDefaultParams.put(topFilter.key, topFilter.children.get(0).value);
            }

            // A single list is used only when no child has children of its own.
            if (!hasSubFilter) {
                tabController = new ListPopWindowFactory(mSelectionTabGroup, topFilterTitles,
                        new ListPopWindowFactory.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                String value = topFilter.children.get(position).value;
                                // Picking the value already in effect does nothing, so the
                                // listener is not called for a non-change.
                                if (!TextUtils.equals(value, mFilterParams.get(topFilter.key))) {
                                    mFilterParams.put(topFilter.key, value);
                                    // 需要刷新标签数据
                                    if (mTagTab != null)
                                        mTagTab.clearWindowData();
                                    if (mCallBackListener != null)
                                        mCallBackListener.onFilterChange(mFilterParams);
                                }
                            }
                        });
                ((ListPopWindowFactory) tabController).setDefaultIndex(defaultTopIndex);
                if (isFirstDefaultShowFilterName()) {
                    ((ListPopWindowFactory) tabController).setDefaultAsFirstText(topFilter.name);
                }
            } else {
                tabController = new TwoLevelListPopWindowFactory(mSelectionTabGroup, topFilterTitles, subFilterTitles, new TwoLevelListPopWindowFactory.OnItemClickListener() {
                    @Override
                    public void onItemClick(int topPosition, int subPosition) {

                        CustomerListFilterVo topItem = topFilter.children.get(topPosition);
                        String value = topItem.value;

                        // A top item without children compares only its own value. Choosing it
                        // drops whatever second-level key was stored last, so an old sub-value
                        // does not stay in the query.
                        if (CollectionUtil.isEmpty(topItem.children)) {
                            if (TextUtils.equals(value, mFilterParams.get(topFilter.key))) {
                                return;
                            } else {
                                mFilterParams.put(topFilter.key, value);
                                if (!TextUtils.isEmpty(mLastSecondFilterKey)) {
                                    mFilterParams.remove(mLastSecondFilterKey);
                                }
                            }
                        } else {
                            String subValue = topItem.children.get(subPosition).value;
                            // For a top item with children, a click counts as unchanged only when
                            // both the top value and the sub-value under the item's own key
                            // already match.
                            if (TextUtils.equals(value, mFilterParams.get(topFilter.key))
                                    && TextUtils.equals(subValue, mFilterParams.get(topItem.key))) {
                                return;
                            } else {
                                mFilterParams.put(topFilter.key, value);
                                // The old second-level key is removed before the new one is put.
                                // When both items share a key, the new value therefore survives
                                // instead of being deleted.
                                if (!TextUtils.isEmpty(mLastSecondFilterKey)) {
                                    mFilterParams.remove(mLastSecondFilterKey);
                                }
                                mFilterParams.put(topItem.key, subValue);
                                // Only one second-level key is remembered for the whole presenter,
                                // and it is set only here, not for defaults seeded at load time.
                                mLastSecondFilterKey = topItem.key;
                            }
                        }
                        // 需要刷新标签数据
                        if (mTagTab != null)
                            mTagTab.clearWindowData();
                        if (mCallBackListener != null)
                            mCallBackListener.onFilterChange(mFilterParams);
                    }
                });
                ((TwoLevelListPopWindowFactory) tabController).setInitSelection(defaultTopIndex, defaultSubIndex);
                if (isSecondDefaultShowFilterName()) {
                    ((TwoLevelListPopWindowFactory) tabController).setDefaultTabTitle(topFilter.name);
                }
            }
        }
        return tabController;
    }

    /**
     * Supplies the request for the filter tree; returning null leaves the tab group untouched.
     */
    protected abstract HttpCall<Result<ListVo<CustomerListFilterVo>>> getLinkCall();

    protected abstract boolean isFirstDefaultShowFilterName();

    protected abstract boolean isSecondDefaultShowFilterName();

    protected abstract boolean isSupportTag();

    public interface CallBackListener {
        void onFilterChange(Map<String, String> params);
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        mCallBackListener = callBackListener;
    }

    public Map<String, String> getFilterParams() {
        return mFilterParams;
    }

    /**
     * Builds the tag tab and keeps it in mTagTab so list clicks can clear its data. Its items are
     * fetched only when the tab asks for them.
     */
    private GroupTagsPopWindowFactory generateTagTab(CustomerListFilterVo topFilter) {
        mTagTab = new GroupTagsPopWindowFactory(mSelectionTabGroup, topFilter.name, new SelectionTabGroup.AsyncTabController.AsyncRequestCallback<GroupTagsPopWindowFactory.GroupTagData>() {
            @Override
            public void doAsyncRequest(final SelectionTabGroup.AsyncTabController tabController, final SelectionTabGroup.RequestCallback<GroupTagsPopWindowFactory.GroupTagData> callback) {
                String cacheKey;
                // The cache key is the raw delType, which may be null, while the request below
                // sends "" in that case.
                cacheKey = mFilterParams.get(KEY_DEL_TYPE);
                getAsyncTagData(tabController, callback, cacheKey);
            }

            private void getAsyncTagData(final SelectionTabGroup.AsyncTabController tabController, final SelectionTabGroup.RequestCallback<GroupTagsPopWindowFactory.GroupTagData> callback, final String cacheKey) {
                mProgressBar.show();
                String del_type = mFilterParams.get(KEY_DEL_TYPE);
                if (TextUtils.isEmpty(del_type)) {
                    del_type = "";
                }
                CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
                api.getCustomerListTagFilter(del_type).enqueue(new LinkCallbackAdapter<Result<ListVo<CustomerListFilterVo>>>(mActivity) {
                    @Override
                    public void onResponse(Result<ListVo<CustomerListFilterVo>> response, Response<?> rawResponse, Throwable throwable) {
                        super.onResponse(response, rawResponse, throwable);
                        mProgressBar.dismiss();
                        // Success fills the tab and caches the list under the delType key. An
                        // error or a finishing activity reports failure to the tab instead; the
                        // progress bar is dismissed on both paths.
                        if (dataCorrect && !mActivity.isFinishing()) {
                            boolean[][] selecteds = setFilterData(callback, response.data.voList);
                            for (int i = 0; i < selecteds.length; i++) {
                                for (int j = 0; j < selecteds[i].length; j++) {
                                    ((GroupTagsPopWindowFactory) tabController).setItemSelected(i, j, selecteds[i][j]);
                                }
                            }
                            CustomerPersonalSP.saveCustomerListFilter(cacheKey, new CacheListFilterVo(mTagFilter));

                        } else {
                            callback.onRequestFailed();
                        }

                    }
                });
            }

            // Stores the raw list and lets convertToGroupData fill one selection row per category
            // in the array sized here. It then hands the grouped data to the tab and returns the
            // flags so the caller can mark items selected.
            final boolean[][] setFilterData(SelectionTabGroup.RequestCallback<GroupTagsPopWindowFactory.GroupTagData> callback, List<CustomerListFilterVo> data) {
                mTagFilter = data;
                boolean[][] selecteds = new boolean[mTagFilter.size()][];
                mTagData = CustomerListFilterVo.convertToGroupData(mTagFilter, selecteds);
                callback.onSuccess(mTagData);
                return selecteds;
            }
        }, new GroupTagsPopWindowFactory.OnTagSelectedListener() {
            @Override
            public void onConfirm(boolean[][] selections) {
                // Confirming before any tag data has loaded changes nothing and skips the
                // listener.
                if (mTagData == null || mTagData.mCategory == null) return;

                for (int i = 0; i < mTagData.mCategory.length; i++) {
                    CustomerListFilterVo category = null;
                    String categoryName = mTagData.mCategory[i];
                    // Categories are matched back to filter entries by name, taking the first
                    // entry with that name; an unmatched category is skipped.
                    for (CustomerListFilterVo item : mTagFilter) {
                        if (TextUtils.equals(item.name, categoryName)) {
                            category = item;
                            break;
                        }
                    }
                    if (category != null) {
                        // A null selections array clears every matched category's key.
                        if (selections == null) {
                            mFilterParams.remove(category.key);
                        } else {
                            StringBuilder builder = new StringBuilder();
                            // Row i of selections lines up with category i, and column j with that
                            // category's child j.
                            for (int j = 0; j < selections[i].length; j++) {
                                if (selections[i][j]) {
                                    builder.append(category.children.get(j).value).append(",");
                                }
                            }
                            if (builder.length() > 0) {
                                // Selected values are joined with commas and the trailing comma is
                                // cut off. For example, flags {true, false, true} over values
                                // "a","b","c" give "a,c", while no selection removes the key.
                                mFilterParams.put(category.key, builder.substring(0, builder.length() - 1));
                            } else {
                                mFilterParams.remove(category.key);
                            }
                        }
                    }
                }
                // Unlike the list tabs, confirm always notifies the listener, even when nothing
                // changed.
                if (mCallBackListener != null)
                    mCallBackListener.onFilterChange(mFilterParams);
            }

            // Reset does nothing in this presenter.
            @Override
            public void onRest() {
            }
        });
        return mTagTab;
    }
}
