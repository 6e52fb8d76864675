/*
 * Shows a single-choice list in a popup under a selection tab and records the chosen index, which
 * drives the tab's title and highlight. Setter calls configure item gravity, a preselected index,
 * and a default text that turns index 0 into a neutral "no filter" choice. Each getPopupWindow
 * call builds a new RecyclerView list whose item click stores the index, notifies the listener and
 * closes the window. After the first layout, the list height is capped at three fifths of the
 * window height.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.cydetec.alliance.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ListPopWindowFactory extends SelectionTabGroup.SyncTabController {

    public static final int INDEX_INVALID = -1;
    public static final int INDEX_SELF_DESIGN = -2;

    private SingleSelectionListAdapter mAdapter;
    protected final Context mContext;

    /**
     * A negative value means no item is selected. With a non-empty default text, index 0 also
     * counts as no real selection.
     */
    protected int mSelectedIndex = INDEX_INVALID;
    private String[] mItems;
    private int mItemGravity;
    private String mDefaultText;

    private final OnItemClickListener mListener;

    public ListPopWindowFactory(SelectionTabGroup tabGroup, String[] items, OnItemClickListener listener) {
        super(tabGroup);
        mContext = tabGroup.getContext();
        mItems = items;
        mListener = listener;
    }

    public ListPopWindowFactory setGravity(int gravity) {
        mItemGravity = gravity;
        return this;
    }

    public ListPopWindowFactory setDefaultIndex(int index) {
        mSelectedIndex = index;
        return this;
    }

    public ListPopWindowFactory setDefaultAsFirstText(String text) {
        mDefaultText = text;
        return this;
    }

    public void updateItems(String[] items) {
        mItems = items;
        mSelectedIndex = INDEX_INVALID;
        // Along with the selection, this clears the stored popup reference so that the window
        // built for the old items is dropped.
        mPopupWindow = null;
    }

    public void setCurrentItem(int item) {
        mSelectedIndex = item;
        // A negative index is stored, but it neither updates the adapter nor refreshes the title.
        if (mSelectedIndex >= 0) {
            if (mAdapter != null) {
                mAdapter.setCurSelected(mSelectedIndex);
            }
            refreshTitle();
        }
    }

    @Override
    public boolean isTitleHighlight() {
        // With default text "All", index 0 gives false and index 2 gives true. Without default
        // text, index 0 also gives true.
        return mSelectedIndex >= 0 && !(mSelectedIndex == 0 && !TextUtils.isEmpty(mDefaultText));
    }

    @Override
    public String getTabTitle() {
        // This must match isTitleHighlight: whenever the tab is not highlighted, the title falls
        // back to mDefaultText, which may be null.
        if (mSelectedIndex >= 0 && !(mSelectedIndex == 0 && !TextUtils.isEmpty(mDefaultText))) {
            return mItems[mSelectedIndex];
        }
        return mDefaultText;
    }

    public int getSelectPosition() {
        return mSelectedIndex;
    }

    @Override
    public PopupWindow getPopupWindow(int height) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.listview_popwindow, null);
        final RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SingleSelectionListAdapter(recyclerView, R.layout.popwindow_list_item, mItems, new SingleChoiceItemListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int position) {
                // The index is stored before the listener is called, so the listener can already
                // read the new value from getSelectPosition.
                mSelectedIndex = position;
                if (mListener != null) {
                    mListener.onItemClick(mSelectedIndex);
                }
                popupWindow.dismiss();
            }
        }) {
            @Override
            public SingleSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                SingleSelectionListAdapter.SingleSelectionViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                if (mItemGravity != 0) {
                    viewHolder.mTextView.setGravity(mItemGravity);
                }
                return viewHolder;
            }
        };
        // The initial selection is given to the adapter before it is attached, and only for a
        // non-negative index.
        if (mSelectedIndex >= 0) {
            mAdapter.setInitSelected(mSelectedIndex);
        }
        recyclerView.setAdapter(mAdapter);

        // 计算列表高度
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int contentHeight;
                // For a window height of 1000, a measured list height of 800 is over 600 and is
                // capped at 600, while a list measuring 400 keeps WRAP_CONTENT.
                if (recyclerView.getMeasuredHeight() > height * 3 / 5) {
                    contentHeight = height * 3 / 5;
                } else {
                    contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                // requestLayout runs only when the height actually changes, which avoids a
                // needless layout pass.
                if (params.height != contentHeight) {
                    params.height = contentHeight;
                    recyclerView.requestLayout();
                }

                // The listener removes itself so that the height check runs once per window.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Clicks on the content area outside the list close the window.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1){
                    return;
                }
                popupWindow.dismiss();
            }
        });

        ViewStub viewStub = (ViewStub) contentView.findViewById(R.id.viewstub);
        // The stub stays uninflated unless a subclass overrides addBottomView.
        addBottomView(viewStub, popupWindow);

        // A background drawable, here a transparent color, together with focusability lets the
        // window take focus and be closed by outside touches or the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);

        return popupWindow;
    }

    protected void addBottomView(ViewStub stub, PopupWindow popupWindow) {
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
