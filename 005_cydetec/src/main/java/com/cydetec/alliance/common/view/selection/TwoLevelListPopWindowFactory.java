/*
 * Builds a popup with two side-by-side single-choice lists for a selection tab; the first list
 * chooses which row of the second-level array the second list shows. A first-level click only
 * browses: the row goes into mTempFirstIndex, and mFirstIndex is committed when a second-level
 * item is clicked or when the clicked row is empty. doPopWindowOpen resets the browsing state to
 * the committed choice on each opening. onDismiss restores the adapters' selections and reports
 * both indices, and getTabTitle builds the label from the committed indices.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cydetec.alliance.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class TwoLevelListPopWindowFactory extends SelectionTabGroup.SyncTabController {

    private String[] mFirstListData;

    private String[][] mSecondListData;

    private int mFirstIndex;

    /**
     * The first-level row currently browsed; it differs from mFirstIndex until a choice is
     * committed.
     */
    private int mTempFirstIndex;

    private int mSecondIndex;

    private boolean mTabTitleHighlight = false;

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Kept as fields, and null until getPopupWindow runs, so doPopWindowOpen and onDismiss can
     * bring both lists back in line with the committed indices.
     */
    private SingleChoiceItemListAdapter mFirstAdapter;

    private SingleChoiceItemListAdapter mSecondAdapter;

    private String mDefaultTabTitle;

    public interface OnItemClickListener {
        void onItemClick(int firstSelection, int secondSelection);
    }
    
    public TwoLevelListPopWindowFactory(SelectionTabGroup parent, 
            String[] firstListData, String[][] secondListData, OnItemClickListener mOnItemClickListener) {
        super(parent);
        this.mContext = parent.getContext();
        this.mFirstListData = firstListData;
        this.mSecondListData = secondListData;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void doPopWindowOpen(View anchor, int width) {
        super.doPopWindowOpen(anchor, width);
        // Discards browsing left from a previous opening and shows the committed row with its
        // selected item.
        mTempFirstIndex = mFirstIndex;
        if(mSecondAdapter != null){
            mSecondAdapter.updateItems(mSecondListData[mFirstIndex]);
            mSecondAdapter.setCurSelected(mSecondIndex);
            mSecondAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected PopupWindow getPopupWindow(int screenHeight) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_two_list_layout, null);
        RecyclerView firstList = (RecyclerView) contentView.findViewById(R.id.first_list);
        firstList.setLayoutManager(new LinearLayoutManager(mContext));

        RecyclerView secondList = (RecyclerView) contentView.findViewById(R.id.second_list);
        secondList.setLayoutManager(new LinearLayoutManager(mContext));

        final View backGround = contentView.findViewById(R.id.background);
        final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        
        // A second-level click commits both the browsed first-level row and this position, then
        // closes the popup.
        mSecondAdapter = new SingleSelectionListAdapter(secondList, R.layout.popwindow_list_item,
                mSecondListData[0], new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                mSecondIndex = position;
                mFirstIndex = mTempFirstIndex;
                mPopupWindow.dismiss();
            }
        });                 
        mSecondAdapter.setInitSelected(mSecondIndex);
        
        mFirstAdapter = new SingleSelectionListAdapter(firstList, R.layout.popwindow_list_item,
                mFirstListData, new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                mSecondAdapter.updateItems(mSecondListData[position]);
                // An empty second-level row makes the first-level entry the final choice, so it is
                // committed at once.
                if(mSecondListData[position].length == 0) {
                    mFirstIndex = position;
                    mPopupWindow.dismiss();
                } else {
                    // Returning to the committed row marks its selected second-level item again.
                    if(position==mFirstIndex) {
                        mSecondAdapter.setCurSelected(mSecondIndex);
                    }
                    mTempFirstIndex = position;                    
                }
                // The colour is computed from mFirstIndex, the committed row, not from the clicked
                // position: white when the first list is shorter than that row (e.g. 3 versus 5),
                // otherwise color_fafafa.
                backGround.setBackgroundColor(ContextCompat
                        .getColor(
                                mContext,
                                mFirstListData.length < mSecondListData[mFirstIndex].length ? R.color.white : R.color.color_fafafa));
            }
        }
                );
        mFirstAdapter.setInitSelected(mFirstIndex);
        firstList.setAdapter(mFirstAdapter);
        secondList.setAdapter(mSecondAdapter);
        backGround.setBackgroundColor(ContextCompat
                .getColor(
                        mContext,
                        mFirstListData.length < mSecondListData[mFirstIndex].length ? R.color.white : R.color.color_fafafa));

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mPopupWindow.dismiss();
            }
        });
        return mPopupWindow;
    }

    @Override
    public boolean isTitleHighlight() {
        return mTabTitleHighlight;
    }

    public void setTabTitleHighlight(boolean tabTitleHighlight) {
        mTabTitleHighlight = tabTitleHighlight;
    }

    /**
     * Sets the highlight flag as a side effect, so isTitleHighlight reflects the last title built.
     */
    @Override
    public String getTabTitle() {
        // The custom title is used only when the first entry is chosen, its second-level row is
        // empty, and a non-empty custom title has been set.
        if(mFirstIndex == 0 && mSecondListData[mFirstIndex].length == 0 && !TextUtils.isEmpty(mDefaultTabTitle)){
            setTabTitleHighlight(false); // 因为要显示自身定制的标题，所以不用自动高亮。 
            return mDefaultTabTitle;
        }
        StringBuilder defaultTitle = new StringBuilder(mFirstListData[mFirstIndex]);      
        // The second-level name is appended only when mSecondIndex lies inside the row, e.g. first
        // "A" and second "B" give "A/B", while an empty row gives just "A".
        if(mSecondIndex < mSecondListData[mFirstIndex].length) {
            defaultTitle.append("/"+ mSecondListData[mFirstIndex][mSecondIndex]);
        }
        setTabTitleHighlight(true);
        return defaultTitle.toString();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if(mFirstAdapter != null && mSecondAdapter != null){
            // Resetting the adapters to the committed indices undoes the marks left by browsing a
            // first-level row without picking a second-level item.
            mFirstAdapter.setCurSelected(mFirstIndex);
            mSecondAdapter.setCurSelected(mSecondIndex);
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mFirstIndex,mSecondIndex);
        }
    }

    /**
     * These positions are read by getPopupWindow and doPopWindowOpen; the first one must be a
     * valid row of mSecondListData.
     */
    public void setInitSelection(int firstSelection, int secondSelection) {
        mFirstIndex = firstSelection;
        mSecondIndex = secondSelection;
    }

    /**
     * Used by getTabTitle only when the first entry is chosen and its second-level row is empty.
     */
    public void setDefaultTabTitle(String tabTitle) {
        mDefaultTabTitle = tabTitle;
    }
}
