/*
 * A three-level cascading picker built from a ConfigVo tree. The first RecyclerView lists
 * top-level entries, the second lists the children of the tapped one, and the third lists
 * grandchildren when a single-choice second-level row has children. Picks are stored as FilterItem
 * records in four SparseArrays keyed by first-level index: single and multi, for the second and
 * third levels. Each change ends in refreshTags, which rebuilds a row of removable tag views from
 * those maps. Tag clicks and the clear-all button edit the maps and rebuild the visible lists,
 * while getSelected flattens the maps for the caller. setData must run before any click, because
 * the handlers read mData and the adapters it installs.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.view.selection.MultiChoiceItemListAdapter;
import com.cydetec.alliance.common.view.selection.MultiSelectionListAdapter;
import com.cydetec.alliance.common.view.selection.SelfdesignSelectionListAdapter;
import com.cydetec.alliance.common.view.selection.SingleChoiceItemListAdapter;
import com.cydetec.alliance.common.view.selection.SingleSelectionListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可配置数据的三级级联列表选择器
 *
 */

public class FilterGroupListView extends LinearLayout implements View.OnClickListener{

    //第一级数据
    private List<ConfigVo> mData;

    //第二级单选数据，按第一级索引存放
    private SparseArray<FilterItem> mSecondSingleNode = new SparseArray<>();
    //第三级单选数据，按第一级索引存放
    private SparseArray<FilterItem> mThirdSingleNode = new SparseArray<>();
    //第二级多选数据，按第一级索引存放
    private SparseArray<SparseArray<FilterItem>> mSecondMultiNode = new SparseArray<>();
    //第三级多选数据，按第一级索引存放
    private SparseArray<SparseArray<FilterItem>> mThirdMultiNode = new SparseArray<>();

    private RecyclerView mFirstList;
    private RecyclerView mSecondList;
    private RecyclerView mThridList;
    private View mClearAll;
    private ViewGroup mTagsContainer;

    //第一级当前选择列表索引 默认为第0个
    private int mFirstListIndex;
    //第一级列表适配器
    private SingleSelectionListAdapter mFirstAdapter;

    /**
     * Stays "" until the user taps a first-level row, so a second-level pick made right after
     * setData is reported with an empty prefix, for example "-Name".
     */
    private String mFirstConfigName = "";
    /**
     * Parsed as an integer only in postMoreSelectedEvent, and used only to pick the biz_type value
     * for events.
     */
    private String mDelType; //业务类型：1 买卖，2 租赁，3 买卖和租赁
    /**
     * Inflates the layout into this LinearLayout and gives each list a vertical
     * LinearLayoutManager. All three lists stay empty until setData installs adapters.
     */
    public FilterGroupListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.filter_group_listview, this);
        mFirstList = (RecyclerView) findViewById(R.id.first_list);
        mFirstList.setLayoutManager(new LinearLayoutManager(context));

        mSecondList = (RecyclerView) findViewById(R.id.second_list);
        mSecondList.setLayoutManager(new LinearLayoutManager(context));

        mThridList = (RecyclerView) findViewById(R.id.thrid_list);
        mThridList.setLayoutManager(new LinearLayoutManager(context));

        mTagsContainer = (ViewGroup) findViewById(R.id.tag_container);
        mClearAll = findViewById(R.id.clear_all);
        mClearAll.setOnClickListener(this);
    }

    /**
     * Loads selections into the maps first, then builds the first-level adapter, then the second
     * list for mFirstListIndex, which starts at 0. Neither data nor the children list of the
     * current first-level entry may be empty, because both are indexed directly.
     */
    public void setData(@NonNull final List<ConfigVo> data, ArrayList<FilterItem> filterItems,final String delType) {
        mData = data;
        mDelType = delType;

        // Restores previously returned items, routing each by mPosition length: 2 goes to the
        // second level and 3 to the third. Items with any other length are dropped.
        if (filterItems!=null && filterItems.size()!=0) {
            for (FilterItem item : filterItems) {
                int position = item.getPositionInFirst();
                if (item.isInSecondList()) {
                    if (item.mIsMulti) {
                        // Multi picks of one first-level group share one inner SparseArray keyed
                        // by their list index, so a repeated index overwrites the earlier item.
                        SparseArray array = mSecondMultiNode.get(position);
                        if (array == null) {
                            array = new SparseArray();
                            mSecondMultiNode.put(position, array);
                        }
                        array.put(item.getPositionInSecond(), item);
                    } else {
                        // Only one single pick is kept per first-level group, and the last item in
                        // filterItems wins.
                        mSecondSingleNode.put(position, item);
                    }
                } else if (item.isInThirdList()) {
                    if (item.mIsMulti) {
                        SparseArray array = mThirdMultiNode.get(position);
                        if (array == null) {
                            array = new SparseArray<>();
                            mThirdMultiNode.put(position, array);
                        }
                        array.put(item.getPositionInThird(), item);
                    } else {
                        mThirdSingleNode.put(position, item);
                    }
                }
            }
        }else {
            // With nothing to restore, each first-level entry that has children and a non-empty
            // defaultValue gets a second-level single pick: the first child whose value equals it.
            // For example, defaultValue "2" with children values "1","2","3" yields mPosition {i,
            // 1}. No third-level defaults are made.
            for (int i = 0; i < data.size(); i++) {
                ConfigVo configVo = data.get(i);
                if(configVo.children != null && configVo.children.size() > 0
                        && !TextUtils.isEmpty(configVo.defaultValue)){
                    int size = configVo.children.size();
                    for(int j = 0; j < size; j++) {
                        ConfigVo cv = configVo.children.get(j);
                        if (TextUtils.equals(configVo.defaultValue, cv.value)) {
                            FilterItem item = new FilterItem();
                            item.mConfigVo = cv;
                            item.mKey = configVo.key;
                            item.mPosition = new int[]{i, j};
                            mSecondSingleNode.put(i, item);
                            break;
                        }
                    }
                }
            }
        }
        // Runs before the adapters exist so restored or default picks show as tags at once. It
        // only needs mData and the maps.
        refreshTags();


        mFirstAdapter = new SingleSelectionListAdapter(mFirstList,
                R.layout.filter_first_item,
                getNodeTitles(data),
                new SingleChoiceItemListAdapter.ListClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Records the name used as the event label prefix and switches the current
                        // group. Picks in other groups survive, because every map is keyed by
                        // first-level index.
                        mFirstConfigName = data.get(position).name;
                        postMoreSelectedEvent(delType,mFirstConfigName);
                        mFirstListIndex = position;
                        List<ConfigVo> configVos = data.get(position).children;
                        if (configVos != null && configVos.size() > 0) {
                            setSecondAdapter(configVos);
                        } else {
                            // An entry without children leaves the second list with no adapter and
                            // hides the third list.
                            mSecondList.setAdapter(null);
                            hideThridList();
                        }
                    }
                });
        mFirstList.setAdapter(mFirstAdapter);

        // On the first call the second list shows the children of entry 0. A later setData call
        // reuses whatever index was last tapped.
        List<ConfigVo> children = data.get(mFirstListIndex).children;
        setSecondAdapter(children);

    }


    /**
     * Chooses the adapter from the data. If the last entry's type is "range" or "date", that entry
     * becomes a custom-input slot. If the first entry's type is "checkbox", the list is
     * multi-select. Anything else is single-select with an optional third level. data must be
     * non-empty, since its last element is read first.
     */
    private void setSecondAdapter(final List<ConfigVo> data) {
        if(TextUtils.equals(data.get(data.size()-1).type, "range")) {
           final ConfigVo configVo = data.get(data.size() - 1);
            // Integer.valueOf throws NumberFormatException if ext.min or ext.max is not a plain
            // integer, so range bounds must be numeric strings.
            final int min = Integer.valueOf(configVo.ext.min);
            final int max = Integer.valueOf(configVo.ext.max);
            final String unit = configVo.ext.unit ;
            // The last entry is left out of the title list. The adapter gets only the preset rows
            // and draws the custom range input itself, so preset row indices still equal their
            // indices in data.
            SelfdesignSelectionListAdapter adapter =
                    new SelfdesignSelectionListAdapter(
                            mSecondList,
                            getNodeTitles(data.subList(0,data.size()-1)),
                            min,
                            max,
                            unit,
                            new SingleChoiceItemListAdapter.ListClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    FilterItem exist = mSecondSingleNode.get(mFirstListIndex);
                                    // Tapping the row that is already picked does nothing, so no
                                    // duplicate event is sent and the tags are not rebuilt.
                                    if(exist!=null && exist.getPositionInSecond()==position) {
                                        return;
                                    }
                                    ConfigVo configVo = data.get(position);
                                    postMoreSelectedEvent(mDelType, mFirstConfigName + "-" + configVo.name);
                                    FilterItem item = new FilterItem();
                                    item.mKey = mData.get(mFirstListIndex).key;
                                    item.mConfigVo = configVo;
                                    item.mPosition = new int[]{mFirstListIndex, position};
                                    mSecondSingleNode.put(mFirstListIndex, item);
                                    refreshTags();
                                }
                            },
                            new SelfdesignSelectionListAdapter.OnSelfDesignCompletedListener() {
                                @Override
                                public void onSelfDesignCompleted(int start, int end) {
                                    // Writes the custom range into the last ConfigVo object
                                    // itself. For start 50, end 100 and unit "m", value becomes
                                    // "50:100" and name becomes "50~100m". Its position {group,
                                    // size-1} points at the custom slot, so a later rebuild
                                    // highlights that slot.
                                    FilterItem item = new FilterItem();
                                    item.mKey = mData.get(mFirstListIndex).key;
                                    item.mConfigVo =  data.get(data.size()-1);
                                    item.mConfigVo.value = start + ":" + end;
                                    item.mConfigVo.name = start + "~" + end + unit;
                                    item.mPosition = new int[]{mFirstListIndex,  data.size() -1};
                                    mSecondSingleNode.put(mFirstListIndex, item);
                                    postMoreSelectedEvent(mDelType,mFirstConfigName + "-" + item.mConfigVo.name);

                                    refreshTags();
                                }
                            });
            //第一次显示更多的时候，设置默认值
            {
                // When the list is rebuilt, for example after switching back to this group, the
                // stored pick is highlighted again.
                FilterItem secondItem = mSecondSingleNode.get(mFirstListIndex);
                if (secondItem != null) {
                    adapter.setInitSelected(secondItem.getPositionInSecond());
                }
            }
            mSecondList.setAdapter(adapter);
            hideThridList();
        }
        else if (TextUtils.equals(data.get(data.size()-1).type, "date")) {
            // Works like the range branch, except that min and max are passed as strings and the
            // completion callback delivers a ready-made display name and value.
            final ConfigVo configVo = data.get(data.size()-1);
            final String min = configVo.ext.min;
            final String max = configVo.ext.max;
            SelfDateSelectionListAdapter adapter = new SelfDateSelectionListAdapter(mSecondList,
                    getNodeTitles(data.subList(0,data.size()-1)), min, max,
                    new SingleChoiceItemListAdapter.ListClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            FilterItem exist = mSecondSingleNode.get(mFirstListIndex);
                            if(exist!=null && exist.getPositionInSecond()==position) {
                                return;
                            }
                            FilterItem item = new FilterItem();
                            item.mKey = mData.get(mFirstListIndex).key;
                            item.mConfigVo = data.get(position);
                            item.mPosition = new int[]{mFirstListIndex, position};
                            mSecondSingleNode.put(mFirstListIndex, item);
                            postMoreSelectedEvent(mDelType,mFirstConfigName + "-" + item.mConfigVo.name);
                            refreshTags();
                        }
                    },
                    new SelfDateSelectionListAdapter.OnSelfDesignCompletedListener() {
                        @Override
                        public void onSelfDesignCompleted(String name, String value) {
                            FilterItem item = new FilterItem();
                            item.mKey = mData.get(mFirstListIndex).key;
                            item.mConfigVo =  data.get(data.size()-1);
                            item.mConfigVo.value = value;
                            item.mConfigVo.name = name;
                            item.mPosition = new int[]{mFirstListIndex,  data.size() -1};
                            mSecondSingleNode.put(mFirstListIndex, item);
                            postMoreSelectedEvent(mDelType,mFirstConfigName + "-" + item.mConfigVo.name);

                            refreshTags();
                        }
                    });
            //第一次显示更多的时候，设置默认值
            {
                FilterItem secondItem = mSecondSingleNode.get(mFirstListIndex);
                if (secondItem != null) {

                    // A stored custom date pick keeps the type "date" of the last entry, so its
                    // display name is passed back to show the custom text. Preset picks only need
                    // their index.
                    if(TextUtils.equals(secondItem.mConfigVo.type,"date")){
                        adapter.setInitSelectedState(secondItem.mConfigVo.name,secondItem.getPositionInSecond());
                    }else {
                        adapter.setInitSelected(secondItem.getPositionInSecond());
                    }
                }
            }
            mSecondList.setAdapter(adapter);
            hideThridList();
        }
        else if(TextUtils.equals(data.get(0).type,"checkbox")) {
            // Checkbox second-level lists never open a third level, so it is hidden before the
            // deferred build.
            hideThridList();
            // The adapter is built and attached in a later message on the UI thread, not
            // synchronously during this call.
            mSecondList.post(new Runnable() {
                @Override
                public void run() {
                    MultiSelectionListAdapter adapter = new MultiSelectionListAdapter(mSecondList, getNodeTitles(data), new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, boolean checked) {
                            // The group's array is created lazily on the first check. An unchecked
                            // item is removed, and the array may stay in the map empty, which
                            // refreshTags and getSelected both tolerate.
                            SparseArray array = mSecondMultiNode.get(mFirstListIndex);
                            if (array == null) {
                                array = new SparseArray();
                                mSecondMultiNode.put(mFirstListIndex, array);
                            }

                            if (checked) {
                                FilterItem item = new FilterItem();
                                item.mKey = mData.get(mFirstListIndex).key;
                                item.mConfigVo = data.get(position);
                                item.mIsMulti = true;
                                item.mPosition = new int[]{mFirstListIndex, position};
                                array.put(position, item);
                                postMoreSelectedEvent(mDelType,mFirstConfigName + "-" + item.mConfigVo.name);

                            } else {
                                array.remove(position);
                            }
                            refreshTags();
                        }

                    });
                    //第一次显示更多的时候，设置默认值
                    {
                        // Re-checks every stored index of this group when the list is rebuilt.
                        SparseArray<FilterItem> myArray = mSecondMultiNode.get(mFirstListIndex);
                        if (myArray != null) {

                            int size = myArray.size();
                            for (int i = 0; i < size; i++) {
                                int key = myArray.keyAt(i);
                                adapter.setInitSelectedItem(key, true);
                            }
                        }
                    }

                    mSecondList.setAdapter(adapter);
                }
            });
        }else {
            // Plain single-choice list. A pick here may open a third list from the chosen entry's
            // children.
            SingleSelectionListAdapter adapter = new SingleSelectionListAdapter(
                    mSecondList,
                    R.layout.popwindow_list_item,
                    getNodeTitles(data),
                    new SingleChoiceItemListAdapter.ListClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            FilterItem exist = mSecondSingleNode.get(mFirstListIndex);
                            if(exist!=null && exist.getPositionInSecond()==position) {
                                return;
                            }
                            FilterItem item = new FilterItem();
                            item.mKey = mData.get(mFirstListIndex).key;
                            item.mConfigVo = data.get(position);
                            item.mPosition = new int[]{mFirstListIndex, position};
                            mSecondSingleNode.put(mFirstListIndex, item);
                            // Choosing a different second-level row discards this group's
                            // third-level picks, single and multi, because they belonged to the
                            // previous parent row.
                            mThirdSingleNode.remove(mFirstListIndex);
                            mThirdMultiNode.remove(mFirstListIndex);
                            postMoreSelectedEvent(mDelType,mFirstConfigName + "-" + item.mConfigVo.name);

                            List<ConfigVo> children = item.mConfigVo.children;
                            if (children != null && children.size() > 0) {
                                setThridAdapter(item.mConfigVo, position, children);
                            } else {
                                hideThridList();
                            }
                            refreshTags();
                        }
                    });
            //第一次显示更多的时候，设置默认值
            FilterItem secondItem = mSecondSingleNode.get(mFirstListIndex);
            // Highlights the stored row before the adapter is attached.
            if (secondItem != null) {
                adapter.setInitSelected(secondItem.getPositionInSecond());
            }
            mSecondList.setAdapter(adapter);

            //如果进入页面已经有默认的值需要继续添加
            if (secondItem != null) {
                // If a second-level row was already picked, its third list is reopened so existing
                // third-level picks stay visible and editable.
                int position = secondItem.getPositionInSecond();
                List<ConfigVo> children = data.get(position).children;
                if (children != null && children.size() > 0) {
                    setThridAdapter(data.get(position), position, children);
                } else {
                    hideThridList();
                }
            } else {
                hideThridList();
            }

        }
    }

    /**
     * Only hides the view. The adapter and any third-level picks in the maps are kept.
     */
    private void hideThridList() {
        mThridList.setVisibility(GONE);
    }

    /**
     * Each third-level item carries secondPosition in its mPosition, giving a length of 3, so tag
     * removal and restore can find the parent row. Its mKey is the second-level parent's key, not
     * the first-level one.
     */
    private void setThridAdapter(final ConfigVo parentConfigVo, final int secondPosition, final List<ConfigVo> data) {
        mThridList.setVisibility(VISIBLE);
        // Multi or single mode is decided by the first grandchild's type, and the multi adapter is
        // built in a deferred post like the second-level one.
        if(TextUtils.equals(data.get(0).type, "checkbox")) {
            mThridList.post(new Runnable() {
                @Override
                public void run() {
                    MultiSelectionListAdapter adapter = new MultiSelectionListAdapter(mThridList, getNodeTitles(data), new MultiChoiceItemListAdapter.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position, boolean checked) {
                            // Third-level multi picks are grouped per first-level index, so at
                            // most one second-level parent's picks are kept per group, matching
                            // the discard in the second-level click handler.
                            SparseArray array = mThirdMultiNode.get(mFirstListIndex);
                            if (array == null) {
                                array = new SparseArray();
                                mThirdMultiNode.put(mFirstListIndex, array);
                            }

                            if (checked) {
                                FilterItem item = new FilterItem();
                                item.mKey = parentConfigVo.key;
                                item.mConfigVo = data.get(position);
                                item.mIsMulti = true;
                                item.mPosition = new int[]{mFirstListIndex, secondPosition, position};
                                array.put(position, item);

                                // The event label joins the first-level, second-level and
                                // third-level names with "-".
                                if (mSecondSingleNode != null && mSecondSingleNode.get(mFirstListIndex).mConfigVo != null) {
                                    String secondName = mSecondSingleNode.get(mFirstListIndex).mConfigVo.name;
                                    postMoreSelectedEvent(mDelType, mFirstConfigName + "-" + secondName + "-" + item.mConfigVo.name);
                                }
                            } else {
                                array.remove(position);
                            }
                            refreshTags();
                        }

                    });
                    //第一次显示更多的时候，设置默认值
                    {
                        SparseArray<FilterItem> myArray = mThirdMultiNode.get(mFirstListIndex);
                        if (myArray != null) {

                            int size = myArray.size();
                            for (int i = 0; i < size; i++) {
                                int key = myArray.keyAt(i);
                                adapter.setInitSelectedItem(key, true);
                            }
                        }
                    }

                    mThridList.setAdapter(adapter);
                }
            });
        }else {
            // Single-choice third list. A new pick replaces the group's previous third-level
            // single pick.
            SingleSelectionListAdapter adapter = new SingleSelectionListAdapter(
                    mThridList,
                    R.layout.popwindow_list_item,
                    getNodeTitles(data),
                    new SingleChoiceItemListAdapter.ListClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Re-tapping the picked row is ignored. The check compares only the
                            // third index, relying on the third list being rebuilt whenever the
                            // second-level row changes.
                            FilterItem exist = mThirdSingleNode.get(mFirstListIndex);
                            if(exist!=null && exist.getPositionInThird()==position) {
                                return;
                            }
                            FilterItem item = new FilterItem();
                            item.mKey = parentConfigVo.key;
                            item.mConfigVo = data.get(position);
                            item.mPosition = new int[]{mFirstListIndex, secondPosition, position};
                            mThirdSingleNode.put(mFirstListIndex, item);
                            if (mSecondSingleNode != null && mSecondSingleNode.get(mFirstListIndex).mConfigVo != null) {
                                String secondName = mSecondSingleNode.get(mFirstListIndex).mConfigVo.name;
                                postMoreSelectedEvent(mDelType, mFirstConfigName + "-" + secondName + "-" + item.mConfigVo.name);
                            }
                            refreshTags();
                        }
                    });

            //第一次显示更多的时候，设置默认值
            {
                FilterItem thridItem = mThirdSingleNode.get(mFirstListIndex);
                // The stored third pick is highlighted only if it belongs to the second-level row
                // now shown. This prevents an index from another parent lighting up an unrelated
                // row.
                if (thridItem != null && secondPosition== thridItem.getPositionInSecond()) {
                    adapter.setInitSelected(mThirdSingleNode.get(mFirstListIndex).getPositionInThird());
                }
            }
            mThridList.setAdapter(adapter);
        }
    }

    /**
     * Returns names in list order, so index i in the array matches data.get(i). An empty list
     * gives an empty array.
     */
    public String[] getNodeTitles(List<ConfigVo> data) {
        String[] array = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            array[i] = data.get(i).name;
        }
        return array;
    }

    /**
     * Rebuilds every tag from the maps, walking first-level indices 0 to mData.size()-1 in order.
     * In a group with a second-level single pick, third-level picks replace it: a single third
     * pick first, otherwise all third multi picks. If there are none, the second-level pick itself
     * is shown. For example, second "A" with third multi {2:"x", 5:"y"} shows tags x and y, not A.
     */
    public void refreshTags() {

        mTagsContainer.removeAllViews();

        final ArrayList<FilterItem> itemList = new ArrayList<>();
        FilterItem item = null;
        int length = mData.size();
        for (int i = 0; i < length; i++) {
            item = mSecondSingleNode.get(i);
            if (item != null) {
                boolean isAdded = false;
                FilterItem subItem = mThirdSingleNode.get(i);
                if (subItem != null) {
                    isAdded = true;
                    item = subItem;
                    itemList.add(item);
                } else {
                    SparseArray<FilterItem> array = mThirdMultiNode.get(i);
                    if (array != null && array.size() != 0) {
                        isAdded = true;
                        int size = array.size();
                        for (int j = 0; j < size; j++) {
                            int key = array.keyAt(j);
                            itemList.add(array.get(key));
                        }
                    }
                }

                if(!isAdded) {
                    itemList.add(item);
                }
            } else {//第二层都没有选中，说明第三层也不可能有选中的
                // Only groups without a second-level single pick show their second-level multi
                // picks, in ascending index order.
                SparseArray<FilterItem> array = mSecondMultiNode.get(i);
                if (array == null || array.size() == 0) continue;
                int size = array.size();
                for (int j = 0; j < size; j++) {
                    int key = array.keyAt(j);
                    itemList.add(array.get(key));
                }
            }
        }

        // With nothing selected, both the tags row and the clear-all button are hidden.
        if (itemList.size() == 0) {
            mClearAll.setVisibility(View.GONE);
            mTagsContainer.setVisibility(GONE);
        } else {
            mClearAll.setVisibility(View.VISIBLE);
            mTagsContainer.setVisibility(VISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // One listener serves all tags. Each view's tag holds its index into the itemList
            // captured by this build, and every refreshTags creates fresh views, so the indices
            // always match the list they were made from.
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is consumed and nothing else
                    // runs.
                    if(AnalyticsEventsBridge.onViewClick(v,this)==1)return;
                    // The view is removed before the maps change. Second-level removals do not
                    // rebuild the tags, so the remaining views keep valid indices into the same
                    // itemList.
                    mTagsContainer.removeView(v);

                    if (mTagsContainer.getChildCount() == 0) {
                        mTagsContainer.setVisibility(GONE);
                        mClearAll.setVisibility(View.GONE);
                    }

                    // The view tag was set to an Integer by setTag(i), so this cast recovers the
                    // item's index.
                    FilterItem filterItem = itemList.get((Integer) v.getTag());

                    //删除数据源的对应数据
                    if (filterItem.isInSecondList()) {
                        // The mIsMulti flag and the mPosition length select which of the four maps
                        // holds the item. Multi items are removed from their group's inner array
                        // by list index.
                        if (filterItem.mIsMulti) {
                            SparseArray array = mSecondMultiNode.get(filterItem.getPositionInFirst());
                            array.remove(filterItem.getPositionInSecond());
                        } else {
                            mSecondSingleNode.remove(filterItem.getPositionInFirst());
                        }
                    } else if (filterItem.isInThirdList()) {
                        // Third-level removals rebuild the tags, because removing the last third
                        // pick must bring back the parent's tag. For example, with second "A" and
                        // single third "x", removing x makes tag A appear.
                        if (filterItem.mIsMulti) {
                            SparseArray array = mThirdMultiNode.get(filterItem.getPositionInFirst());
                            array.remove(filterItem.getPositionInThird());
                        } else {
                            mThirdSingleNode.remove(filterItem.getPositionInFirst());
                        }
                        refreshTags();
                    }

                    // The visible lists change only if the removed item belongs to the group being
                    // shown. A third-level removal rebuilds the second list, which reopens the
                    // third list with the remaining picks. A second-level removal just clears that
                    // row's highlight.
                    if (filterItem.getPositionInFirst() == mFirstListIndex) {
                        if (filterItem.isInThirdList()) {
                            setSecondAdapter(mData.get(mFirstListIndex).children);
                        } else {
                            resetSecondList(filterItem.getPositionInSecond());
                        }
                    }

                }
            };
            for (int i = 0; i < itemList.size(); i++) {
                View view = layoutInflater.inflate(R.layout.item_tag, mTagsContainer, false);
                TextView textView = (TextView) view;
                textView.setText(itemList.get(i).mConfigVo.name);
                textView.setSelected(true);
                textView.setTag(i);
                textView.setOnClickListener(onClickListener);
                mTagsContainer.addView(view);
            }
        }

    }

    /**
     * Hides the third list, then unchecks the given row in a multi adapter, or clears the single
     * highlight with -1 in any other adapter.
     */
    private void resetSecondList(int position) {
        hideThridList();
        RecyclerView.Adapter adapter = mSecondList.getAdapter();
        if (adapter instanceof MultiSelectionListAdapter) {
            ((MultiSelectionListAdapter) adapter).setInitSelectedItem(position, false);
        } else {
            ((SingleChoiceItemListAdapter) adapter).setInitSelected(-1);
        }
        // Forces rows to redraw so the changed check state shows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Clear-all empties all four maps, hides the tags through refreshTags, and rebuilds the
     * current group's second list with nothing highlighted.
     */
    @Override
    public void onClick(View view) {
        if(AnalyticsEventsBridge.onViewClick(view,this)==1)return;
        if (view.getId() == R.id.clear_all) {
            mSecondSingleNode.clear();
            mSecondMultiNode.clear();

            mThirdSingleNode.clear();
            mThirdMultiNode.clear();

            refreshTags();
            setSecondAdapter(mData.get(mFirstListIndex).children);
        }
    }

    /**
     * Unlike refreshTags, this returns every stored item, so a second-level parent comes back
     * together with its third-level picks. The order is all second single, second multi, third
     * single, third multi, each in ascending first-level index because SparseArray keeps keys
     * sorted. The result can be passed back to setData, which routes each item by its mPosition.
     */
    public ArrayList<FilterItem> getSelected() {
        ArrayList<FilterItem> result = new ArrayList<>();
        int size = mSecondSingleNode.size();
        for (int i = 0; i < size; i++) {
            FilterItem item = mSecondSingleNode.valueAt(i);
            result.add(item);
        }

        int secondSize = mSecondMultiNode.size();
        for (int i = 0; i < secondSize; i++) {
            SparseArray<FilterItem> multiArray = mSecondMultiNode.valueAt(i);
            for (int j = 0; j < multiArray.size(); j++) {
                result.add(multiArray.valueAt(j));
            }
        }

        size = mThirdSingleNode.size();
        for (int i = 0; i < size; i++) {
            FilterItem item = mThirdSingleNode.valueAt(i);
            result.add(item);
        }


        int thirdSize = mThirdMultiNode.size();
        for (int i = 0; i < thirdSize; i++) {
            SparseArray<FilterItem> multiArray = mThirdMultiNode.valueAt(i);
            for (int j = 0; j < multiArray.size(); j++) {
                result.add(multiArray.valueAt(j));
            }
        }

        return result;
    }

    /**
     * Builds the event map from a fixed source type, the action label and a biz_type of "buy",
     * "rent" or "buyAndRent" for delType 1, 2 or 3. Any other integer leaves biz_type out.
     */
    public void postMoreSelectedEvent(String delType,String actionName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_type","app房源列表页筛选条件-{更多}");
        map.put("action_name",actionName);
        try {

            if (Integer.valueOf(delType) == 1) {
                map.put("biz_type", "buy");
            }
            else if(Integer.valueOf(delType) == 2){
                map.put("biz_type", "rent");
            }
            else if(Integer.valueOf(delType) == 3)
                map.put("biz_type", "buyAndRent");

        }catch (Exception e) {
            // A null or non-numeric delType makes Integer.valueOf throw NumberFormatException. The
            // event is still posted, with biz_type set to "".
            e.printStackTrace();
            map.put("biz_type", "");
        }
        DigStatisticsManager.post("11561","AppClick",map);
    }


    /**
     * One chosen entry. mKey is the parent entry's key, mConfigVo the chosen child, mPosition its
     * index path through the lists, and mIsMulti whether it came from a checkbox list.
     */
    public static class FilterItem implements Serializable{
        /**
         * A fixed serialVersionUID keeps serialized items readable as long as the class's fields
         * stay compatible.
         */
        private static final long serialVersionUID = -7666540481397570487L;

        public String mKey;
        public ConfigVo mConfigVo;
        //点击项位置信息：依次为各级列表中的索引，使用时通过下面的函数读取
        public int[] mPosition;
        /**
         * Decides whether restore and tag removal use the multi maps or the single maps.
         */
        public boolean mIsMulti;

        /**
         * A null mPosition or one of any other length is neither second- nor third-level, and both
         * setData and tag removal skip such an item.
         */
        private boolean isInSecondList() {
            return mPosition != null && mPosition.length == 2;
        }

        private boolean isInThirdList() {
            return mPosition != null && mPosition.length == 3;
        }

        /**
         * These getters index mPosition directly. getPositionInThird needs a length of 3, so it is
         * called only on items already checked with isInThirdList.
         */
        private int getPositionInFirst() {
            return mPosition[0];
        }
        private int getPositionInSecond() {
            return mPosition[1];
        }

        private int getPositionInThird() {
            return mPosition[2];
        }
    }
}
