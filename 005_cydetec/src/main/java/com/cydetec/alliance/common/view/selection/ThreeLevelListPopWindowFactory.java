/*
 * Builds a popup of up to three side-by-side single-choice lists for a selection tab. The first
 * index picks a row of the second-level array, and the first and second indices together pick a
 * row of the third-level array. Clicks in the lists update the shared index fields and the
 * highlight flag, refill the lower lists, and close the popup once a final item is chosen. On
 * dismiss the three indices go to the listener, and getTabTitle reads the same indices to build
 * the tab label.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cydetec.alliance.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ThreeLevelListPopWindowFactory extends SelectionTabGroup.SyncTabController {

    private String[] mFirstListData;

    private String[][] mSecondListData;

    private String[][][] mThirdListData;

    /**
     * Title shown until the user makes any choice; it can be replaced through setDefaultText.
     */
    private String mDefaultText = "默认";
    private int mFirstIndex;
    private int mSecondIndex;
    /**
     * Set by the list clicks below, except a click on the already chosen first-level entry; it
     * drives the highlight and decides whether getTabTitle returns the default text.
     */
    private boolean hasSelected;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;
    private int mThirdIndex;

    /**
     * The arrays are indexed as second[first] and third[first][second]; a null third-level entry
     * marks a second-level item that has no third list.
     */
    public ThreeLevelListPopWindowFactory(SelectionTabGroup parent, String[] firstListData,
                                          String[][] secondListData, String[][][] thirdListData, OnItemClickListener onItemClickListener) {
        super(parent);
        this.mContext = parent.getContext();
        this.mFirstListData = firstListData;
        mSecondListData = secondListData;
        mThirdListData = thirdListData;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected PopupWindow getPopupWindow(int screenHeight) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_three_list_layout, null);
        RecyclerView firstList = (RecyclerView) contentView.findViewById(R.id.first_list);
        firstList.setLayoutManager(new LinearLayoutManager(mContext));

        RecyclerView secondList = (RecyclerView) contentView.findViewById(R.id.second_list);
        secondList.setLayoutManager(new LinearLayoutManager(mContext));

        RecyclerView thirdList = (RecyclerView) contentView.findViewById(R.id.third_list);
        thirdList.setLayoutManager(new LinearLayoutManager(mContext));
        // The third list starts hidden; only a second-level click whose row has third-level items
        // shows it.
        thirdList.setVisibility(View.GONE);
        final View backGround = contentView.findViewById(R.id.background);
        final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        // The third adapter starts with the items at [0][0] and is refilled by the second-level
        // click; a pick here is a final choice, so it closes the popup, which leads to onDismiss.
        SingleSelectionListAdapter thirdAdapter = new SingleSelectionListAdapter(thirdList, R.layout.popwindow_list_item,
                mThirdListData[0][0], new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                hasSelected = true;
                mThirdIndex = position;
                mPopupWindow.dismiss();
            }
        });
        thirdAdapter.setInitSelected(mThirdIndex);

        SingleSelectionListAdapter secondAdapter = new SingleSelectionListAdapter(secondList, R.layout.popwindow_list_item, mSecondListData[mFirstIndex],
                new SingleChoiceItemListAdapter.ListClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        mSecondIndex = position;
                        // Choosing a different second-level item resets the third-level choice to
                        // its first entry.
                        mThirdIndex = 0;
                        if (mThirdListData[mFirstIndex][mSecondIndex] != null) {
                            hasSelected = true;
                            thirdList.setVisibility(View.VISIBLE);
                            thirdAdapter.updateItems(mThirdListData[mFirstIndex][mSecondIndex]);
                            // The background turns white when the third list is longer than the
                            // first list, e.g. 4 first entries and 6 third entries give white;
                            // otherwise it uses color_fafafa.
                            backGround.setBackgroundColor(ContextCompat.getColor(mContext, mFirstListData.length < mThirdListData[mFirstIndex][mSecondIndex].length ? R.color.white : R.color.color_fafafa));
                        } else {
                            // With no third list the second-level item is the final choice, so the
                            // third list is hidden and the popup closes.
                            hasSelected = true;
                            thirdAdapter.updateItems(mThirdListData[mFirstIndex][mSecondIndex]);
                            thirdList.setVisibility(View.GONE);
                            backGround.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                            mPopupWindow.dismiss();
                        }
                    }
                });
        secondAdapter.setInitSelected(mSecondIndex);

        SingleSelectionListAdapter firstAdapter = new SingleSelectionListAdapter(firstList, R.layout.popwindow_list_item,
                mFirstListData, new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicking the current first-level entry again keeps the lower lists and their
                // selections as they are.
                if (position == mFirstIndex) {
                    return;
                }
                hasSelected = true;
                mFirstIndex = position;
                // The lower-level positions start again from the first entry of the new row.
                mSecondIndex = 0;
                mThirdIndex = 0;
                secondAdapter.updateItems(mSecondListData[mFirstIndex]);
                backGround.setBackgroundColor(ContextCompat.getColor(mContext, mFirstListData.length < mSecondListData[mFirstIndex].length ? R.color.white : R.color.color_fafafa));
            }
        }
        );
        firstAdapter.setInitSelected(mFirstIndex);
        firstList.setAdapter(firstAdapter);
        secondList.setAdapter(secondAdapter);
        thirdList.setAdapter(thirdAdapter);
        // The initial colour follows the same length rule as the click handlers, using the row
        // selected by mFirstIndex.
        backGround.setBackgroundColor(ContextCompat.getColor(mContext, mFirstListData.length < mSecondListData[mFirstIndex].length ? R.color.white : R.color.color_fafafa));

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the handler returns early and the popup
                // stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Clicks that reach the root view close the popup.
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setFocusable(true);
        return mPopupWindow;
    }

    @Override
    public boolean isTitleHighlight() {
        return hasSelected;
    }

    public ThreeLevelListPopWindowFactory setDefaultText(String defaultText) {
        mDefaultText = defaultText;
        return this;
    }

    /**
     * An index of 0 at a lower level is shown as its parent's name. For example, first 1, second
     * 0, no third row and a non-null second row give mFirstListData[1]; with a third row present
     * and mThirdIndex 0, the title is the second-level name.
     */
    @Override
    public String getTabTitle() {
        if (!hasSelected) {
            return mDefaultText;
        }
        if (mThirdListData[mFirstIndex][mSecondIndex] != null) {
            if (mThirdIndex == 0) {
                return mSecondListData[mFirstIndex][mSecondIndex];
            }
            return mThirdListData[mFirstIndex][mSecondIndex][mThirdIndex];
        } else if (mSecondListData[mFirstIndex] != null) {
            if (mSecondIndex == 0) {
                return mFirstListData[mFirstIndex];
            }
            return mSecondListData[mFirstIndex][mSecondIndex];
        } else if (mFirstListData != null) {
            return mFirstListData[mFirstIndex];
        }
        return mDefaultText;
    }

    /**
     * Reports the indices on every dismiss, including a tap on the root view, so the listener also
     * gets a choice that did not change.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mFirstIndex,mSecondIndex,mThirdIndex);
        }
    }

    /**
     * These positions are read when getPopupWindow builds the adapters and preselects their rows.
     */
    public void setInitSelection(int firstSelection, int secondSelection, int thirdSelection) {
        mFirstIndex = firstSelection;
        mSecondIndex = secondSelection;
        mThirdIndex =  thirdSelection ;
    }

    public interface OnItemClickListener{
         void onItemClick(int firstSelection, int secondSelection, int thirdSelection);
    }

}
