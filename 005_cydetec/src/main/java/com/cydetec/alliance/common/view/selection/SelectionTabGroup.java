/*
 * A row of filter tabs, each backed by a TabController that may own a popup. A tab click first
 * closes a different tab's open popup, then toggles the clicked tab's own popup, sizing it to the
 * screen space below this view. mSelectIndex remembers the last opened tab, or -1. Controllers
 * report back through SelectionTabCallback, onTabTitleChanged and onWindowDismiss, and the group
 * then re-reads title, highlight and showing state into the tab view. mControllerList must stay in
 * the same order as the title container's children, because the clicked child's index picks the
 * controller.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class SelectionTabGroup extends LinearLayout implements View.OnClickListener, SelectionTabCallback {
    private final LayoutInflater mInflater;
    private ViewGroup mTitleContainer;
    /**
     * Used when the attribute is absent. It is applied as dip only to tabs made by addTab.
     */
    private int mTextSize = 14;
    private List<TabInfo> mControllerList = new ArrayList<>();
    /**
     * Index into mControllerList of the last tab whose popup was toggled; -1 when none.
     */
    private int mSelectIndex = -1;

    public SelectionTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.select_tab_group_layout, this);

        mTitleContainer = (ViewGroup) findViewById(R.id.title_container);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectionTabGroup);
        mTextSize = typedArray.getInteger(R.styleable.SelectionTabGroup_selection_tabTextSize, mTextSize);
        typedArray.recycle();

        mInflater = LayoutInflater.from(context);
    }

    private class TabInfo {
        public TextView mTabView;
        public TabController mController;

        public TabInfo(TabController controller, TextView tabView) {
            this.mController = controller;
            this.mTabView = tabView;
        }
    }

    /**
     * Appends the view and its TabInfo at the end of both lists, keeping their indices aligned.
     */
    public void addTab(TabController tabController) {
        View rootView = mInflater.inflate(R.layout.tab_view, mTitleContainer, false);
        TextView title = (TextView) rootView.findViewById(R.id.text);
        title.setText(tabController.getTabTitle());
        title.setSelected(tabController.isTitleHighlight());
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        rootView.setOnClickListener(this);
        mTitleContainer.addView(rootView);

        mControllerList.add(new TabInfo(tabController, title));
    }

    /**
     * Inserts at the same position in the container and the list so index lookup in onClick stays
     * aligned. The custom layout must contain R.id.text, and mTextSize is not applied here.
     */
    public void addCustomTab(TabController tabController, @LayoutRes int layoutRes, int position) {
        View rootView = mInflater.inflate(layoutRes, mTitleContainer, false);
        TextView title = (TextView) rootView.findViewById(R.id.text);
        title.setText(tabController.getTabTitle());
        title.setSelected(tabController.isTitleHighlight());
        rootView.setOnClickListener(this);
        mTitleContainer.addView(rootView, position);

        mControllerList.add(position, new TabInfo(tabController, title));
    }

    @Override
    public void onClick(View v) {
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        // The listener is set on each tab's root view, which is a direct child of the container,
        // so this index equals the controller's list index.
        int currentIndex = mTitleContainer.indexOfChild(v);
        performClick(currentIndex);
    }

    private void performClick(int currentIndex) {
        // Closing the previously opened tab fires its onDismiss, which calls onWindowDismiss. That
        // resets mSelectIndex to -1 before it is overwritten just below.
        if (currentIndex != mSelectIndex && mSelectIndex != -1) {
            TabInfo selectTab = mControllerList.get(mSelectIndex);
            if (selectTab.mController.isShowing()) {
                selectTab.mController.doPopWindowClose();
                refreshTitle(selectTab);
            }
        }

        TabInfo currentTab = mControllerList.get(currentIndex);
        mSelectIndex = currentIndex;
        // A second click on the same tab closes its popup instead of reopening it.
        if (currentTab.mController.isShowing()) {
            currentTab.mController.doPopWindowClose();
            refreshTitle(currentTab);
        } else {
            // The popup height is the space below this view. For example, a 1920px screen with the
            // group's visible bottom at 400 gives 1520. If the view is not visible, the full
            // screen height is used.
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            Rect visibleRect = new Rect();
            if (getGlobalVisibleRect(visibleRect)) {
                screenHeight = screenHeight - visibleRect.bottom;
            }
            currentTab.mController.doPopWindowOpen(SelectionTabGroup.this, screenHeight);
            // An async controller may not have a popup yet, so this refresh sees it closed. Its
            // onSuccess refreshes again once the popup is shown.
            refreshTitle(currentTab);
        }
    }

    @Override
    public void onTabTitleChanged(TabController tabController) {
        for (TabInfo controller : mControllerList) {
            if (controller.mController == tabController) {
                refreshTitle(controller);
            }
        }
    }

    @Override
    public void onWindowDismiss(TabController tabController) {
        // Controllers are matched by identity, and every matching entry is refreshed.
        for (int i = 0; i < mControllerList.size(); i++) {
            if (mControllerList.get(i).mController == tabController) {
                refreshTitle(mControllerList.get(i));
                // Only a dismiss of the tracked tab clears the selection, so the next click does
                // not treat it as open.
                if (mSelectIndex == i) {
                    mSelectIndex = -1;
                }
            }
        }
    }

    private void refreshTitle(TabInfo controller) {
        // Activated reflects an open popup and selected reflects active filter values; the tab
        // view can style the two states independently.
        controller.mTabView.setActivated(controller.mController.isShowing());
        controller.mTabView.setText(controller.mController.getTabTitle());
        controller.mTabView.setSelected(controller.mController.isTitleHighlight());
    }

    public void closeAllWindow() {
        // Only the tab at mSelectIndex is checked. Its dismissal goes through onDismiss, so its
        // title is refreshed too.
        if (mSelectIndex >= 0) {
            TabController currentTab = mControllerList.get(mSelectIndex).mController;
            if (currentTab.isShowing()) {
                currentTab.doPopWindowClose();
            }
        }
    }

    public void clearTabs() {
        // Resetting the index together with the list keeps a stale index from being used on the
        // emptied list.
        mSelectIndex = -1;
        mControllerList.clear();
        mTitleContainer.removeAllViews();
    }

    /**
     * Holds the popup once a subclass creates it, and the group to report to. Subclasses must
     * register this object as the popup's dismiss listener for the group to learn of closes.
     */
    public static abstract class TabController implements PopupWindow.OnDismissListener {
        private SelectionTabCallback mTabTitleChangedListener;
        protected PopupWindow mPopupWindow;

        public TabController(SelectionTabGroup tabTitleChangedListener) {
            mTabTitleChangedListener = tabTitleChangedListener;
        }

        abstract public void doPopWindowOpen(View anchor, int popWindowHeight);

        /**
         * Does nothing when no popup has been built or it is already hidden.
         */
        public void doPopWindowClose() {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        abstract public String getTabTitle();

        abstract public boolean isTitleHighlight();

        @Override
        public void onDismiss() {
            mTabTitleChangedListener.onWindowDismiss(this);
        }

        public boolean isShowing() {
            if (mPopupWindow == null) {
                return false;
            } else {
                return mPopupWindow.isShowing();
            }
        }

        /**
         * Call after state changes that affect the title so the group re-reads title and
         * highlight.
         */
        public void refreshTitle() {
            mTabTitleChangedListener.onTabTitleChanged(this);
        }
    }

    /**
     * Never creates a popup, so isShowing stays false and each click on its tab just calls the
     * listener again.
     */
    public static class ClickTabController extends TabController {
        private String mTitle;
        private OnTabClickListener mOnTabClickListener;

        public ClickTabController(SelectionTabGroup tabTitleChangedListener, String title, OnTabClickListener onTabClickListener) {
            super(tabTitleChangedListener);
            mOnTabClickListener = onTabClickListener;
            mTitle = title;
        }

        @Override
        public void doPopWindowOpen(View anchor, int popWindowHeight) {
            mOnTabClickListener.onTabClick();
        }

        @Override
        public String getTabTitle() {
            return mTitle;
        }

        @Override
        public boolean isTitleHighlight() {
            return false;
        }

        public interface OnTabClickListener {
            void onTabClick();
        }
    }

    public interface TabCreateFactory {
        PopupWindow getPopWindow(int popWindowHeight);

        String getTabText();

        boolean isTextHighLight();
    }

    /**
     * Result channel handed to AsyncRequestCallback; exactly one method should be called per
     * request.
     */
    public interface RequestCallback<T> {
        void onSuccess(T t);

        void onRequestFailed();
    }

    public static abstract class AsyncTabController<T> extends TabController {
        private AsyncRequestCallback<T> mAsyncRequestCallback;
        /**
         * True while a request is outstanding; opens during that time are ignored.
         */
        private boolean mRequestPending;

        public AsyncTabController(SelectionTabGroup tabTitleChangedListener, @NonNull AsyncRequestCallback<T> asyncRequestCallback) {
            super(tabTitleChangedListener);
            mAsyncRequestCallback = asyncRequestCallback;
        }

        @Override
        public void doPopWindowOpen(final View anchor, final int popWindowHeight) {
            // Only the first open runs a request, and later opens reuse the built popup. A failed
            // request clears the pending flag so the next open retries.
            if (mPopupWindow == null) {
                if (mRequestPending) {
                    return;
                }
                mRequestPending = true;
                mAsyncRequestCallback.doAsyncRequest(this, new RequestCallback<T>() {
                    @Override
                    public void onSuccess(T t) {
                        mRequestPending = false;
                        // Uses the height from the open call that started the request.
                        mPopupWindow = getPopWindow(t, popWindowHeight);
                        mPopupWindow.showAsDropDown(anchor);
                        // The tab title is refreshed here because the group's own refresh ran
                        // before the popup existed.
                        mPopupWindow.setOnDismissListener(AsyncTabController.this);
                        refreshTitle();
                    }

                    @Override
                    public void onRequestFailed() {
                        mRequestPending = false;
                    }
                });
            } else if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAsDropDown(anchor);
            }
        }

        protected abstract PopupWindow getPopWindow(T t, int popWindowHeight);

        public interface AsyncRequestCallback<T> {
            /**
             * The implementation must eventually call onSuccess or onRequestFailed; otherwise
             * mRequestPending stays true and every later open is ignored.
             */
            void doAsyncRequest(AsyncTabController tabController, RequestCallback<T> requestCallback);
        }
    }

    public static abstract class SyncTabController extends TabController {
        public SyncTabController(SelectionTabGroup tabTitleChangedListener) {
            super(tabTitleChangedListener);
        }

        @Override
        public void doPopWindowOpen(View anchor, int popWindowHeight) {
            // Built once and cached, so the height from the first open applies to all later opens.
            // An animation style of 0 turns off the show and hide animation.
            if (mPopupWindow == null) {
                mPopupWindow = getPopupWindow(popWindowHeight);
                mPopupWindow.setAnimationStyle(0);
                mPopupWindow.setOnDismissListener(this);
            }
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAsDropDown(anchor);
            }
        }

        protected abstract PopupWindow getPopupWindow(int popWindowHeight);
    }
}
