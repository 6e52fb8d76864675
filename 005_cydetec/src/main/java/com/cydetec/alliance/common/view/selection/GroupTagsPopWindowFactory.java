/*
 * Builds a popup filter panel with one titled row of tag buttons per category and tracks which
 * tags are checked in a boolean grid that is parallel to the tag data and views. getPopWindow
 * rebuilds the data, view and status grids together, and each later call indexes all three by the
 * same group and tag index pair. A tag click goes through onClick to handleItemRelationship, which
 * applies each tag's exclusion rule inside its own group only. Reset clears every tag and calls
 * onRest, while the confirm button passes the live status grid to onConfirm and dismisses the
 * window.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.alliance.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class GroupTagsPopWindowFactory extends SelectionTabGroup.AsyncTabController<GroupTagsPopWindowFactory.GroupTagData>
        implements View.OnClickListener {

    private Context mContext;
    private String mTitle;

    /**
     * The tag data, views and status arrays share one shape: the outer index is the group and the
     * inner index is the tag. A group whose tag array is null keeps null rows in each of them.
     */
    private GroupTagData.TagData[][] mTagDatas;
    private View[][] mViews;
    private boolean[][] mSelectedStatus;
    /**
     * Per group, this holds the index of the single STATUS_NOTHING_SELECTED tag, or -1 when the
     * group has none.
     */
    private int[] mNothingSelectedItemIndex;

    private OnTagSelectedListener mOnTagSelectedListener;

    public GroupTagsPopWindowFactory(SelectionTabGroup tabGroup, String title, AsyncRequestCallback<GroupTagData> dataCallback, OnTagSelectedListener listener) {
        super(tabGroup, dataCallback);
        mContext = tabGroup.getContext();
        mTitle = title;
        mOnTagSelectedListener = listener;
    }

    @Override
    public boolean isTitleHighlight() {
        // The status grid is null until the popup has been built, and again after clearWindowData,
        // so the title stays unhighlighted then.
        if (mSelectedStatus == null) {
            return false;
        }
        // Any checked tag in any group highlights the title, and a checked no-limit tag counts as
        // well.
        for (boolean[] subData : mSelectedStatus) {
            if (subData == null) {
                continue;
            }
            for (boolean bool : subData) {
                if (bool) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getTabTitle() {
        return mTitle;
    }

    @Override
    protected PopupWindow getPopWindow(GroupTagData data, int height) {
        // All the per-window state is replaced on each build, so selections from an earlier window
        // are not carried over and every tag starts unchecked.
        mSelectedStatus = new boolean[data.mCategory.length][];

        // mSubTags is indexed by category position, so it needs at least mCategory.length entries.
        mTagDatas = data.mSubTags;
        mViews = new View[data.mCategory.length][];
        mNothingSelectedItemIndex = new int[data.mCategory.length];
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.group_tag_popwindow_layout, null);
        contentView.findViewById(R.id.reset).setOnClickListener(this);
        contentView.findViewById(R.id.sure).setOnClickListener(this);
        ViewGroup groupLayout = (ViewGroup) contentView.findViewById(R.id.group_layout);
        for (int index = 0; index < data.mCategory.length; index++) {
            View subView = inflater.inflate(R.layout.pop_tags_layout, groupLayout, false);
            ((TextView) subView.findViewById(R.id.group_name)).setText(data.mCategory[index]);
            FlexboxLayout tagViewLayout = ((FlexboxLayout) subView.findViewById(R.id.flexboxlayout));
            GroupTagData.TagData[] tagDatas = data.mSubTags[index];
            mNothingSelectedItemIndex[index] = -1;
            if (tagDatas != null) {
                mSelectedStatus[index] = new boolean[tagDatas.length];
                mViews[index] = new View[tagDatas.length];
                for (int subIndex = 0; subIndex < tagDatas.length; subIndex++) {
                    TextView textView = (TextView) inflater.inflate(R.layout.item_tag, tagViewLayout, false);
                    textView.setText(tagDatas[subIndex].mTitle);
                    // The int[]{group, tag} pair stored on the view is the only way onClick maps a
                    // click back to its grid cell.
                    textView.setTag(new int[]{index, subIndex});
                    textView.setOnClickListener(this);
                    mViews[index][subIndex] = textView;
                    tagViewLayout.addView(textView);

                    if (tagDatas[subIndex].mStatusExclusion == GroupTagData.TagData.STATUS_NOTHING_SELECTED) {
                        // Only one no-limit tag is allowed per group. A second one aborts the
                        // build after the earlier rows have already been added to the layout.
                        if (mNothingSelectedItemIndex[index] >= 0) {
                            throw new IllegalArgumentException("should not have two no-limit-tag in one group");
                        }
                        mNothingSelectedItemIndex[index] = subIndex;
                    }
                }
            }

            // The last group's divider is hidden so that no separator appears below the final row.
            if (index == data.mCategory.length - 1) {
                subView.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            groupLayout.addView(subView);
        }

        return new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public void setItemSelected(int groupIndex, int tagIndex, boolean checked) {
        // Returning on an unchanged state means the exclusion and inclusion rules run only on a
        // real change. This method needs a built window, because the grids are null otherwise.
        if (mSelectedStatus[groupIndex][tagIndex] == checked) {
            return;
        }
        mSelectedStatus[groupIndex][tagIndex] = checked;
        mViews[groupIndex][tagIndex].setSelected(checked);
        handleItemRelationship(groupIndex, tagIndex, checked);
    }

    public void clearWindowData() {
        mPopupWindow = null;
        mViews = null;
        mTagDatas = null;
        mSelectedStatus = null;
        mNothingSelectedItemIndex = null;
        refreshTitle();
        // The fields were nulled just above, so the listener receives null here.
        mOnTagSelectedListener.onConfirm(mSelectedStatus);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, handling stops before any button or tag logic runs.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1){
            return;
        }
        if (v.getId() == R.id.reset) {
            // Reset unchecks every tag, including no-limit tags, and does not re-check them. It
            // also leaves the window open.
            for (int index = 0; index < mSelectedStatus.length; index++) {
                for (int subIndex = 0; mSelectedStatus[index] != null && subIndex < mSelectedStatus[index].length; subIndex++) {
                    if (mSelectedStatus[index][subIndex]) {
                        mSelectedStatus[index][subIndex] = false;
                        mViews[index][subIndex].setSelected(false);
                    }
                }
            }
            mOnTagSelectedListener.onRest();
            return;
        } else if (v.getId() == R.id.sure) {
            // The listener gets the same array that later clicks keep changing, not a snapshot.
            mOnTagSelectedListener.onConfirm(mSelectedStatus);
            mPopupWindow.dismiss();
            return;
        }

        int[] tags = (int[]) v.getTag();
        // A tag click toggles the tag's state. Unlike setItemSelected, there is no early exit
        // here, because a toggle always changes the value.
        boolean checked = !mSelectedStatus[tags[0]][tags[1]];
        mSelectedStatus[tags[0]][tags[1]] = checked;
        mViews[tags[0]][tags[1]].setSelected(checked);
        handleItemRelationship(tags[0], tags[1], checked);
    }

    /**
     * Checking a tag may clear others in its group, and unchecking a tag may restore the group's
     * no-limit tag.
     */
    private void handleItemRelationship(int groupIndex, int tagIndex, boolean checked) {
        if (checked) {
            handleExclusion(groupIndex, tagIndex);
        } else {
            handleInclusion(groupIndex, tagIndex);
        }
    }

    private void handleInclusion(int groupIndex, int tagIndex) {
        switch (mTagDatas[groupIndex][tagIndex].mStatusExclusion) {
            // A no-limit tag cannot be unchecked by the user: it is set back to checked straight
            // away.
            case GroupTagData.TagData.STATUS_NOTHING_SELECTED:   // 全不选项不能被取消
                mSelectedStatus[groupIndex][tagIndex] = true;
                mViews[groupIndex][tagIndex].setSelected(true);
                break;
            default:
                // If a group has a no-limit tag and its last checked tag is unchecked, the
                // no-limit tag is checked again. For example, in group 0 with tags [no-limit, A,
                // B], where only A is checked, unchecking A leaves nothing checked, so tag 0
                // becomes checked.
                if (mNothingSelectedItemIndex[groupIndex] >= 0) {
                    boolean hasItemChecked = false;
                    for (int index = 0; index < mSelectedStatus[groupIndex].length; index++) {
                        if (mSelectedStatus[groupIndex][index]) {
                            hasItemChecked = true;
                            break;
                        }
                    }
                    if (!hasItemChecked) {
                        mSelectedStatus[groupIndex][mNothingSelectedItemIndex[groupIndex]] = true;
                        mViews[groupIndex][mNothingSelectedItemIndex[groupIndex]].setSelected(true);
                    }
                }
                break;
        }
    }

    private void handleExclusion(int groupIndex, int tagIndex) {
        switch (mTagDatas[groupIndex][tagIndex].mStatusExclusion) {
            case GroupTagData.TagData.STATUS_NOTHING_SELECTED:   // 全不选
            case GroupTagData.TagData.STATUS_EXCLUSION_ALL:      // 互斥
                // Checking a no-limit tag or a fully exclusive tag unchecks every other tag in the
                // same group. Checking a STATUS_EXCLUSION_NONE tag goes to the default branch,
                // which leaves a checked no-limit tag as it is.
                for (int index = 0; index < mSelectedStatus[groupIndex].length; index++) {
                    if (mSelectedStatus[groupIndex][index] && index != tagIndex) {
                        mSelectedStatus[groupIndex][index] = false;
                        mViews[groupIndex][index].setSelected(false);
                    }
                }
                break;
            case GroupTagData.TagData.STATUS_EXCLUSION_SOME:     // 部分互斥
                // The listed indices refer to tags in the same group. For example, [0, 2] unchecks
                // tags 0 and 2 of this group when the current tag is checked.
                int[] exclusionIndexList = mTagDatas[groupIndex][tagIndex].mExclusionIndexList;
                if (exclusionIndexList != null) {
                    for (int index : exclusionIndexList) {
                        if (mSelectedStatus[groupIndex][index]) {
                            mSelectedStatus[groupIndex][index] = false;
                            mViews[groupIndex][index].setSelected(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public interface OnTagSelectedListener {
        void onRest();

        void onConfirm(boolean[][] selectedStatus);
    }

    /**
     * mCategory supplies the group titles, and mSubTags[i] holds the tags shown under
     * mCategory[i].
     */
    public static class GroupTagData {
        public String[] mCategory;
        public TagData[][] mSubTags;

        public static class TagData {
            public static final int STATUS_EXCLUSION_NONE = 0;  // 无互斥
            public static final int STATUS_EXCLUSION_SOME = 1;  // 部分互斥
            public static final int STATUS_EXCLUSION_ALL = -1;  // 全部互斥
            public static final int STATUS_NOTHING_SELECTED = -2;   // 全不选

            public String mTitle;
            public int mStatusExclusion;
            /**
             * This list is read only for STATUS_EXCLUSION_SOME tags, and it holds the tag indices
             * within the same group that become unchecked.
             */
            public int[] mExclusionIndexList;
        }
    }
}
