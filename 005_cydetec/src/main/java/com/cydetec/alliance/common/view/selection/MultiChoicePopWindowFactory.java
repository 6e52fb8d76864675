/*
 * Supplies a SelectionTabGroup tab whose popup lists strings with checkboxes, backed by one
 * boolean per item in mItemsState. Tapping a row flips its flag and its checkbox. The confirm view
 * dismisses the popup and reports the indices of all set flags to the listener. When
 * mIsFirstClearAll is set, row 0 acts as a clear-all action: it resets every flag, reports null
 * and dismisses at once. The tab title and highlight are both derived from the same flags, and the
 * group re-reads them when the popup's dismiss reaches it through the base controller's onDismiss.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;

public class MultiChoicePopWindowFactory extends SelectionTabGroup.SyncTabController {
    private Context mContext;
    private String mDefaultText;
    private String[] mItemString;
    /**
     * Parallel to mItemString by index. Clear-all replaces it with a fresh all-false array, and
     * flags toggled before a dismiss without confirm stay set.
     */
    private boolean[] mItemsState;
    private OnChooseCompletedListener mOnChooseCompletedListener;
    private boolean mIsFirstClearAll;

    public MultiChoicePopWindowFactory(SelectionTabGroup tabGroup, String[] itemString, String defaultText, boolean isFirstClearAll,
                                       OnChooseCompletedListener onChooseCompletedListener) {
        super(tabGroup);
        mContext = tabGroup.getContext();
        mItemString = itemString;
        mDefaultText = defaultText;
        mIsFirstClearAll = isFirstClearAll;
        mOnChooseCompletedListener = onChooseCompletedListener;
        // Starts all false, so the tab shows mDefaultText and no highlight until something is
        // chosen.
        mItemsState = new boolean[mItemString.length];
    }

    @Override
    public String getTabTitle() {
        // Returns early with the multichoice string as soon as a second set flag is found. For
        // example, flags {false,true,false} give item 1's text, {false,true,true} give the
        // multichoice string, and all false gives mDefaultText.
        String s = null;
        for (int i = 0; i < mItemsState.length; i++) {
            if (mItemsState[i]) {
                if (s != null) {
                    return mContext.getString(R.string.multichoice);
                } else {
                    s = mItemString[i];
                }
            }
        }
        return (s == null ? mDefaultText : s);
    }

    @Override
    public boolean isTitleHighlight() {
        // True if any flag is set. This is what makes the group mark the tab view as selected.
        for (int i = 0; i < mItemsState.length; i++) {
            if (mItemsState[i]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PopupWindow getPopupWindow(int popWindowHeight) {
        // Inflated with no parent; the popup window created below decides its size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.multichoice_popwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.list);
        View sureView = view.findViewById(R.id.sure);

        // Full width, with the height chosen by the caller; SelectionTabGroup passes the space
        // below itself.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, popWindowHeight);

        ResourceListAdapter<String> adapter = new ResourceListAdapter<String>(mContext, R.layout.multichoice_popwindow_item, Arrays.asList(mItemString)) {
            @Override
            public void bindView(View view, int position, String data) {
                // The holder is cached in the row's tag so the child lookups run once per recycled
                // row view.
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder == null) {
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                }

                holder.mTextView.setText(data);

                // The clear-all row keeps no checked state. INVISIBLE rather than GONE keeps its
                // text aligned with the other rows. The else branch must reset visibility because
                // a recycled view may have been row 0.
                if (position == 0 && mIsFirstClearAll) {
                    holder.mCheckBox.setVisibility(View.INVISIBLE);
                } else {
                    holder.mCheckBox.setVisibility(View.VISIBLE);
                    holder.mCheckBox.setChecked(mItemsState[position]);
                }
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A return value of 1 from the analytics bridge stops the click from being
                // handled.
                if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) {
                    return;
                }
                if (position == 0 && mIsFirstClearAll) {
                    // A new array clears every flag. Passing null tells the listener the selection
                    // was cleared, as opposed to an empty confirmed list, and no confirm tap is
                    // needed.
                    mItemsState = new boolean[mItemString.length];
                    mOnChooseCompletedListener.onChooseComplete(null);
                    popupWindow.dismiss();
                } else {
                    mItemsState[position] = !mItemsState[position];
                    // Updates the clicked row's checkbox directly instead of rebinding. The row's
                    // tag already holds the holder created in bindView.
                    ViewHolder holder = (ViewHolder) view.getTag();
                    holder.mCheckBox.setChecked(mItemsState[position]);
                }
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // Indices are collected in ascending order. For example, flags {false,true,true}
                // give [1,2], and no set flags give an empty list rather than null.
                ArrayList<Integer> listResult = new ArrayList<>();
                for (int i = 0; i < mItemsState.length; i++) {
                    if (mItemsState[i]) {
                        listResult.add(i);
                    }
                }
                // Dismissing first lets the dismiss callback refresh the tab title before the
                // listener runs.
                popupWindow.dismiss();
                mOnChooseCompletedListener.onChooseComplete(listResult);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                popupWindow.dismiss();
            }
        });
        // A transparent background means only the inflated layout's own background is drawn.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return popupWindow;
    }

    public interface OnChooseCompletedListener {
        /**
         * Receives null after clear-all; otherwise it receives the selected indices, which may be
         * empty.
         */
        void onChooseComplete(@Nullable ArrayList<Integer> list);
    }

    static class ViewHolder {
        TextView mTextView;
        CheckBox mCheckBox;

        ViewHolder(View view) {
            mTextView = (TextView) view.findViewById(R.id.text);
            mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }
}
