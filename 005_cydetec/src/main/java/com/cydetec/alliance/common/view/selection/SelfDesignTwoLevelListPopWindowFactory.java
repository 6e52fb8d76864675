/*
 * Builds the popup behind a selection tab. It shows a first-level list of ConfigVo names and a
 * second-level list of the chosen entry's children, and a trailing child of type "range" becomes a
 * custom min–max input row. Tapping a first-level row only records it in mTempFirstIndex and
 * refills the second list. The choice is committed to mFirstIndex and mSecondIndex when a
 * second-level row is picked, when a range is confirmed, or when the tapped row has no children;
 * each commit dismisses the popup and notifies a listener. onDismiss rolls both lists back to the
 * committed state, which getTabTitle and isTitleHighlight read.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class SelfDesignTwoLevelListPopWindowFactory extends SelectionTabGroup.SyncTabController {
    /**
     * Marks mSecondIndex after a custom range was confirmed; it stays apart from -1 (no
     * second-level choice) and from real row positions, which are never negative.
     */
    private static final int INDEX_SELF_DESIGN = -2;
    private PopupWindow mPopupWindow;
    private Context mContext;
    private RecyclerView mFirstList;
    private RecyclerView mSecondList;
    private List<ConfigVo> mFirstListData;
    private String mDefaultTabTitle = "默认";
    private SingleChoiceItemListAdapter mFirstAdapter;
    private SingleChoiceItemListAdapter mSecondAdapter;
    private int mFirstIndex;        // 选中二级列表对应的一级列表的索引
    private int mTempFirstIndex;    // 选中二级列表对应的一级列表的索引（临时记录，未确认选中结果）
    private int mSecondIndex = -1;  // 二级列表选中的索引
    /**
     * True only after a second-level row or a custom range has been committed; a first-level row
     * without children resets it to false.
     */
    private boolean mHasSelected = false;
    private OnItemClickListener mOnItemClickListener;
    private OnSelfDesignCompletedListener mOnSelfDesignCompletedListener;
    /**
     * Bounds and unit of the last confirmed custom range, used only to build the tab title.
     */
    private int mMin, mMax;
    private String mUnit;

    public SelfDesignTwoLevelListPopWindowFactory(SelectionTabGroup tabGroup, List<ConfigVo> firstList, OnItemClickListener listener
    , OnSelfDesignCompletedListener onSelfDesignCompletedListener) {
        super(tabGroup);
        mContext = tabGroup.getContext();
        this.mFirstListData = firstList;
        this.mOnItemClickListener = listener;
        this.mOnSelfDesignCompletedListener = onSelfDesignCompletedListener;
    }

    @Override
    public boolean isTitleHighlight() {
        return mHasSelected;
    }

    @Override
    public String getTabTitle() {
        if (!mHasSelected) {
            return mDefaultTabTitle;
        }
        // Without children there is no second-level name to show, so the default title is used.
        if (mFirstListData.get(mFirstIndex).children != null) {
            if (mSecondIndex == INDEX_SELF_DESIGN) {
                // For example mMin 10, mMax 50 and mUnit "m" give "10-50m".
                return mMin + "-" + mMax + mUnit;
            }
            return mFirstListData.get(mFirstIndex).children.get(mSecondIndex).name;
        } else {
            return mDefaultTabTitle;
        }
    }

    @Override
    protected PopupWindow getPopupWindow(int height) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_window_self_design_two_level_list_layout, null);
        mFirstList = (RecyclerView) view.findViewById(R.id.first_list);
        mFirstList.setLayoutManager(new LinearLayoutManager(mContext));
        mSecondList = (RecyclerView) view.findViewById(R.id.second_list);
        mSecondList.setLayoutManager(new LinearLayoutManager(mContext));

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);

        mFirstAdapter = new SingleSelectionListAdapter(mFirstList, R.layout.filter_first_item, getNodeTitles(mFirstListData)
                , new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Only browsing: mFirstIndex stays unchanged until a second-level choice is made,
                // so dismissing now restores the previously committed row.
                mTempFirstIndex = pos;
                List<ConfigVo> children = mFirstListData.get(pos).children;
                setSecondAdapter(children);
                // 没有二级列表时直接确认一级选中项并关闭弹窗
                if (children == null || children.size() == 0) {
                    // No second-level choice exists, so the title goes back to the default and the
                    // listener receives -1 as the second position.
                    mHasSelected = false;
                    mFirstIndex = mTempFirstIndex;
                    mSecondIndex = -1;
                    mPopupWindow.dismiss();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mFirstIndex, mSecondIndex);
                    }
                }
            }
        });
        mFirstList.setAdapter(mFirstAdapter);
        // Both lists open on the committed selection; setSecondAdapter needs mSecondList, which
        // was assigned above.
        mFirstAdapter.setInitSelected(mFirstIndex);
        setSecondAdapter(mFirstListData.get(mFirstIndex).children);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is swallowed and the popup stays
                // open; otherwise a tap on the popup's root view dismisses it.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                mPopupWindow.dismiss();
            }
        });

        // Focus lets the custom range's text fields take input, ADJUST_PAN pans the window when
        // the keyboard opens, and outside touches dismiss the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPopupWindow.setOutsideTouchable(true);
        return mPopupWindow;
    }

    private void setSecondAdapter(List<ConfigVo> children) {
        // An empty or missing child list hides the second list and detaches its adapter, while
        // mSecondAdapter keeps referring to the previous one.
        if (children == null || children.size() == 0) {
            mSecondList.setAdapter(null);
            mSecondList.setVisibility(View.GONE);
            return;
        }
        mSecondList.setVisibility(View.VISIBLE);
        // A last child of type "range" is not shown as a row; its ext bounds and unit configure
        // the input row that SelfdesignSelectionListAdapter appends. For children [A, B, range]
        // the titles are [A, B] and the input row sits at position 2.
        if (TextUtils.equals(children.get(children.size() - 1).type, "range")) {
            // 自定义
            final ConfigVo configVo = children.get(children.size() - 1);
            // The bounds arrive as strings and are parsed to ints; the adapter rejects entered
            // values outside this inclusive range.
            final int min = Integer.valueOf(configVo.ext.min);
            final int max = Integer.valueOf(configVo.ext.max);
            final String unit = configVo.ext.unit;
            mSecondAdapter = new SelfdesignSelectionListAdapter(mSecondList
                    , getNodeTitles(children.subList(0, children.size() - 1)), min, max, unit
                    , new SingleChoiceItemListAdapter.ListClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            // Picking a row commits the browsed first-level row together with it.
                            mSecondIndex = pos;
                            mFirstIndex = mTempFirstIndex;

                            mHasSelected = true;
                            mPopupWindow.dismiss();
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(mFirstIndex, mSecondIndex);
                            }
                        }
                    }, new SelfdesignSelectionListAdapter.OnSelfDesignCompletedListener() {
                        @Override
                        public void onSelfDesignCompleted(int min, int max) {
                            mHasSelected = true;
                            // The sentinel makes getTabTitle show the range instead of a child
                            // name; the listener receives the range and the committed first-level
                            // index.
                            mSecondIndex = INDEX_SELF_DESIGN;
                            mFirstIndex = mTempFirstIndex;

                            if (mOnSelfDesignCompletedListener != null) {
                                mOnSelfDesignCompletedListener.onSelfDesignCompleted(min, max, mFirstIndex);
                            }

                            mMin = min;
                            mMax = max;
                            // The unit captured from this child list is stored so the title uses
                            // the range's own unit.
                            mUnit = unit;
                            mPopupWindow.dismiss();
                        }
                    });
        } else {
            // 默认
            mSecondAdapter = new SingleSelectionListAdapter(mSecondList,
                    R.layout.popwindow_list_item, getNodeTitles(children),
                    new SingleChoiceItemListAdapter.ListClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            mSecondIndex = pos;
                            mFirstIndex = mTempFirstIndex;

                            mHasSelected = true;
                            mPopupWindow.dismiss();
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(mFirstIndex, mSecondIndex);
                            }
                        }
                    });
        }
        // The committed second-level row is highlighted only while its own first-level row is
        // browsed. Otherwise nothing is highlighted, and a self-design commit passes -2, which
        // matches no row.
        mSecondAdapter.setInitSelected(mTempFirstIndex == mFirstIndex ? mSecondIndex : -1);
        mSecondList.setAdapter(mSecondAdapter);
    }

    /**
     * Names are copied in list order; an empty list yields an empty array.
     */
    public String[] getNodeTitles(List<ConfigVo> ds) {
        String[] nodes = new String[ds.size()];
        for (int i = 0; i < ds.size(); i++) {
            nodes[i] = ds.get(i).name;
        }
        return nodes;
    }

    /**
     * 弹窗关闭时恢复为已确认的选中状态
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        // mFirstAdapter is null until getPopupWindow has run, so a dismiss before that changes
        // nothing. mTempFirstIndex must be reset before setSecondAdapter so its check
        // re-highlights the committed second-level row.
        if (mFirstAdapter != null) {
            mFirstAdapter.setCurSelected(mFirstIndex);
            mTempFirstIndex = mFirstIndex;
            mFirstAdapter.notifyDataSetChanged();
            setSecondAdapter(mFirstListData.get(mFirstIndex).children);
        }
    }

    public SelfDesignTwoLevelListPopWindowFactory setDefaultTitle(String title) {
        this.mDefaultTabTitle = title;
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    public interface OnItemClickListener {
        /**
         * secondPos is -1 when the chosen first-level row has no children.
         */
        void onItemClick(int firstPos, int secondPos);
    }

    public interface OnSelfDesignCompletedListener {
        /**
         * pos is the committed first-level index.
         */
        void onSelfDesignCompleted(int min, int max, int pos);
    }
}
