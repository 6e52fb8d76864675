/*
 * Builds a filter bar made of a row of tabs, a thin underline and a container that holds a dimming
 * mask with a frame of popup panels stacked above it. Tab i and popup child i are paired by
 * position, so tabs and popups must be added in the same order. A tab click runs switchMenu, which
 * visits every tab: the clicked one opens or toggles closed, and every other tab is reset and has
 * its popup hidden. mCurrentTabPosition holds the open tab (-1 for none), and mSelectList holds
 * the tabs that carry a non-empty filter value, which decides their colors and icons after
 * closing. setFilterMenuView must run before the methods that touch popups, the mask or
 * mSelectList, because it creates them.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.map.itf.FilterStatusListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashSet;
import java.util.List;

public class HouseListFilterView extends LinearLayout {
    private static final String CUSTOM_VIEW_TAG = "custom";
    private static final String DEFAULT_VIEW_TAG = "default";

    private LinearLayout mTabMenuView;
    private FrameLayout mPopupMenuViews;
    private FrameLayout mContainerView;
    private View mMaskView;

    /**
     * Index of the tab whose popup is showing, or -1 when none is. isShowing, closeMenu,
     * setTabText and setCustomTab all key off this value.
     */
    private int mCurrentTabPosition = -1;

    /**
     * ARGB defaults; each is replaced by its styled attribute when the layout sets one.
     */
    private int mDividerColor = 0xFFCCCCCC;
    private int mTextSelectedColor = 0xFF890C85;
    private int mTextUnselectedColor = 0xFF101D37;
    private int mMaskColor = 0x88888888;
    /**
     * Used as a raw pixel size because addTab applies it with COMPLEX_UNIT_PX, so the fallback of
     * 14 means 14 px, not 14 sp.
     */
    private int mMenuTextSize = 14;
    /**
     * Converted from 14 dp in the field initializer, before the constructor body runs, using the
     * context from LibConfig rather than the constructor's context.
     */
    private int mMenuTabPadding = DensityUtil.dip2px(LibConfig.getContext(), 14.0F);
    private int mPaddingDivider = 0;
    private int menuSelectedIcon;
    private int menuUnselectedIcon;
    private int menuCustomSelectedIcon;
    private int menuCustomUnselectedIcon;

    /**
     * Tab indices whose last applied filter value was non-empty. It is recreated empty on each
     * setFilterMenuView call, and the close and refresh paths read it to keep such tabs
     * highlighted.
     */
    private HashSet<Integer> mSelectList;
    /**
     * Optional; may be null, and each use checks for that.
     */
    private FilterStatusListener mStatusListener;

    public HouseListFilterView(Context context) {
        this(context, null);
    }

    public HouseListFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseListFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HouseListFilterView);
        // This local shadows the field: the underline below takes underLineColor (fallback
        // 0xFFE4E6F0), while the field is read from dividerLineColor.
        int mDividerColor = ta.getColor(R.styleable.HouseListFilterView_underLineColor, 0xFFE4E6F0);
        this.mDividerColor = ta.getColor(R.styleable.HouseListFilterView_dividerLineColor, this.mDividerColor);
        mTextSelectedColor = ta.getColor(R.styleable.HouseListFilterView_textSelectedColor, mTextSelectedColor);
        mTextUnselectedColor = ta.getColor(R.styleable.HouseListFilterView_textUnSelectedColor, mTextUnselectedColor);
        int mMenuBackgroundColor = ta.getColor(R.styleable.HouseListFilterView_menuBackground, 0xFFFFFFFF);
        mMaskColor = ta.getColor(R.styleable.HouseListFilterView_maskColor, mMaskColor);
        mPaddingDivider = ta.getDimensionPixelOffset(R.styleable.HouseListFilterView_dividerLinePadding, mPaddingDivider);
        // getDimensionPixelSize returns pixels, which matches the COMPLEX_UNIT_PX use in addTab.
        mMenuTextSize = ta.getDimensionPixelSize(R.styleable.HouseListFilterView_menuTextSize, mMenuTextSize);
        mMenuTabPadding = ta.getDimensionPixelSize(R.styleable.HouseListFilterView_menuTabPadding, mMenuTabPadding);
        menuSelectedIcon = ta.getResourceId(R.styleable.HouseListFilterView_menuSelectedIcon, menuSelectedIcon);
        menuUnselectedIcon = ta.getResourceId(R.styleable.HouseListFilterView_menuUnselectedIcon, menuUnselectedIcon);
        menuCustomSelectedIcon = ta.getResourceId(R.styleable.HouseListFilterView_menuCustomSelectedIcon, menuCustomSelectedIcon);
        menuCustomUnselectedIcon = ta.getResourceId(R.styleable.HouseListFilterView_menuCustomUnselectedIcon, menuCustomUnselectedIcon);
        ta.recycle();

        // Horizontal row that receives one child per tab. Later code finds a tab by its child
        // index here.
        mTabMenuView = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTabMenuView.setOrientation(HORIZONTAL);
        mTabMenuView.setBackgroundColor(mMenuBackgroundColor);
        mTabMenuView.setLayoutParams(params);

        // Fixed child order of this view: tab row at 0, underline at 1, container at 2.
        // addBackView appends after these.
        addView(mTabMenuView, 0);
        View underLine = new View(getContext());
        LayoutParams underLineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 0.25f));
        underLineParams.setMargins(mPaddingDivider, 0, mPaddingDivider, 0);
        underLine.setLayoutParams(underLineParams);
        underLine.setBackgroundColor(mDividerColor);
        addView(underLine, 1);

        // Fills the remaining space. setFilterMenuView later puts the mask and the popup frame
        // inside it.
        mContainerView = new FrameLayout(context);
        mContainerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mContainerView, 2);
    }

    public LinearLayout getTabMenuView() {
        return mTabMenuView;
    }

    public FrameLayout getPopupMenuViews() {
        return mPopupMenuViews;
    }

    public FrameLayout getContainerView() {
        return mContainerView;
    }

    /**
     * Only swaps the reference. The new layout is not added to this view, and later tab lookups
     * and switchMenu then work on it instead of the row built in the constructor.
     */
    public void setTabMenuView(LinearLayout mTabMenuView) {
        this.mTabMenuView = mTabMenuView;
    }

    public void setFilterMenuView(@NonNull List<String> tabTexts, @NonNull List<View> popupViews) {
        setFilterMenuView(tabTexts, popupViews, null);
    }

    /**
     * Appends one text tab per title, then adds a fresh mask at container index 0 and a popup
     * frame at index 1, so that the popups draw above the mask.
     */
    public void setFilterMenuView(@NonNull List<String> tabTexts, @NonNull List<View> popupViews, FilterStatusListener mStatusListener) {
        mSelectList = new HashSet<>();
        this.mStatusListener = mStatusListener;
        // mSelectList and the listener are already replaced when this throws, so a mismatched call
        // still clears the selection state.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }

        // Tabs are appended after any children already in the row. The pairing with popups holds
        // only while both start from the same count.
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }

        mMaskView = new View(getContext());
        mMaskView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMaskView.setBackgroundColor(mMaskColor);
        mMaskView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here and the menu stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                closeMenu();
            }
        });
        mContainerView.addView(mMaskView, 0);
        mMaskView.setVisibility(GONE);


        mPopupMenuViews = new FrameLayout(getContext());
        mPopupMenuViews.removeAllViews();
        mPopupMenuViews.setVisibility(GONE);
        mContainerView.addView(mPopupMenuViews, 1);
        // Popup i becomes child i of the frame, matching tab i. Each popup stays visible inside
        // the hidden frame until switchMenu hides the ones that are not chosen.
        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupViews.get(i).setTag(DEFAULT_VIEW_TAG);
            mPopupMenuViews.addView(popupViews.get(i), i);
        }
    }

    /**
     * @param view The view that will be displayed.
     */
    public void setFilterMenuCustomView(View view) {
        // Adds an icon-only tab at the end of the row and its panel at the end of the popup frame,
        // so the two share the same index only if the counts matched before. mPopupMenuViews must
        // already exist.
        if (view != null) {
            View tabView = getCustomTabView();
            mTabMenuView.addView(tabView);
            view.setTag(CUSTOM_VIEW_TAG);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPopupMenuViews.addView(view);
        }
    }

    /**
     * Its only child is an ImageView at index 0. The custom tag makes switchMenu and
     * closeUpdateTabState read it that way, instead of as text at 0 and icon at 1.
     */
    private View getCustomTabView() {
        final LinearLayout filterMenu = new LinearLayout(getContext());
        // Wrap-content width with no weight, so this tab takes only its icon's width while text
        // tabs share the rest.
        filterMenu.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        filterMenu.setGravity(Gravity.CENTER);
        filterMenu.setOrientation(HORIZONTAL);

        ImageView menuIcon = new ImageView(getContext());
        LinearLayout.LayoutParams menuIconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuIconParams.gravity = Gravity.CENTER;
        menuIcon.setLayoutParams(menuIconParams);
        menuIcon.setPadding(UIUtils.dip2px(getContext(), 5.0F),
                            0,
                            UIUtils.dip2px(getContext(), 15.0F),
                            0);
        menuIcon.setImageResource(menuCustomUnselectedIcon);

        filterMenu.addView(menuIcon);
        filterMenu.setTag(CUSTOM_VIEW_TAG);
        filterMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Unlike text tabs, this click never calls the listener's open().
                switchMenu(filterMenu);
            }
        });

        return filterMenu;
    }

    /**
     * Builds a tab whose child 0 is the title and child 1 is the arrow icon. updateTabState,
     * closeDefaultTabState and switchDefaultTab cast children by these positions.
     */
    private void addTab(@NonNull List<String> tabTexts, int i) {
        final LinearLayout filterMenu = new LinearLayout(getContext());
        // Zero width with weight 1, so all text tabs split the row's free width equally.
        filterMenu.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        filterMenu.setGravity(Gravity.CENTER);
        filterMenu.setOrientation(HORIZONTAL);

        TextView title = new TextView(getContext());
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        title.setTextColor(mTextUnselectedColor);

        title.setText(tabTexts.get(i));
        // Titles wider than 4 ems are cut to one line and end with an ellipsis.
        title.setMaxEms(4);
        title.setPadding(0, mMenuTabPadding, 0, mMenuTabPadding);

        ImageView menuIcon = new ImageView(getContext());
        LinearLayout.LayoutParams menuIconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuIconParams.gravity = Gravity.CENTER_VERTICAL;
        menuIcon.setLayoutParams(menuIconParams);
        menuIcon.setPadding(UIUtils.dip2px(getContext(), 5.0F), 0, 0, 0);
        menuIcon.setImageResource(menuUnselectedIcon);

        filterMenu.addView(title);
        filterMenu.addView(menuIcon);
        filterMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                switchMenu(filterMenu);
                // open() fires after switchMenu only when a popup is left open. A click that
                // closed the menu reports only close().
                if(mStatusListener!=null && isShowing()) {
                    mStatusListener.open();
                }
            }
        });
        filterMenu.setTag(DEFAULT_VIEW_TAG);
        mTabMenuView.addView(filterMenu);
    }

    /**
     * Looks like a text tab but gets no click listener and no tag. A null tag falls into the
     * default branch of switchMenu and closeUpdateTabState.
     */
    public void addFakeTab(@NonNull List<String> tabTexts, int i) {
        final LinearLayout filterMenu = new LinearLayout(getContext());
        filterMenu.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        filterMenu.setGravity(Gravity.CENTER);
        filterMenu.setOrientation(HORIZONTAL);

        TextView title = new TextView(getContext());
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        title.setTextColor(mTextUnselectedColor);

        title.setText(tabTexts.get(i));
        title.setMaxEms(4);
        title.setPadding(0, mMenuTabPadding, 0, mMenuTabPadding);

        ImageView menuIcon = new ImageView(getContext());
        LinearLayout.LayoutParams menuIconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuIconParams.gravity = Gravity.CENTER_VERTICAL;
        menuIcon.setLayoutParams(menuIconParams);
        menuIcon.setPadding(UIUtils.dip2px(getContext(), 5.0F), 0, 0, 0);
        menuIcon.setImageResource(menuUnselectedIcon);

        filterMenu.addView(title);
        filterMenu.addView(menuIcon);
        // No popup is added for this tab, so any popup index after it is shifted from its tab
        // index.
        mTabMenuView.addView(filterMenu);
    }

    /**
     * Retitles and restyles the open tab. It does nothing when no popup is open, and it expects a
     * text tab at that index.
     */
    public void setTabText(String tabText, String filterValue) {
        if (mCurrentTabPosition != -1) {
            TextView title = (TextView) ((LinearLayout) mTabMenuView.getChildAt(mCurrentTabPosition)).getChildAt(0);
            title.setText(tabText);
            updateTabState(mCurrentTabPosition, filterValue);
        }
    }

    /**
     * Appended after the container, at child index 3 or later of this vertical layout.
     */
    public void addBackView(View view) {
        if(view!=null) {
            addView(view);
        }
    }

    /**
     * Same as the version above, but for an explicit index. The index must point at a text tab.
     */
    public void setTabText(int tabIndex, String tabText, String filterValue) {
        if (tabIndex != -1) {
            TextView title = (TextView) ((LinearLayout) mTabMenuView.getChildAt(tabIndex)).getChildAt(0);
            title.setText(tabText);
            updateTabState(tabIndex, filterValue);
        }
    }

    /**
     * tabText is not read: a custom tab shows only an icon, chosen by whether filterValue is
     * empty.
     */
    public void setCustomTab(String tabText, String filterValue) {
        if (mCurrentTabPosition != -1) {
            updateCustomTabState(mCurrentTabPosition, filterValue);
        }
    }

    public void setCustomTab(int tabIndex, String tabText, String filterValue) {
        if (tabIndex != -1) {
            updateCustomTabState(tabIndex, filterValue);
        }
    }

    /**
     * A non-empty value marks tab i as selected, with the selected text color. Null or empty
     * unmarks it. In both cases the arrow returns to the unselected icon.
     */
    private void updateTabState(int i, String value) {
        if (!TextUtils.isEmpty(value)) {
            mSelectList.add(i);
            TextView title = (TextView) ((LinearLayout) mTabMenuView.getChildAt(i)).getChildAt(0);
            title.setTextColor(mTextSelectedColor);
            ImageView menuIcon = (ImageView) ((LinearLayout) mTabMenuView.getChildAt(i)).getChildAt(1);
            menuIcon.setImageResource(menuUnselectedIcon);
        } else {
            if(mSelectList.contains(i)) {
                // HashSet has only remove(Object), so i is boxed and removed as a value, not as a
                // position.
                mSelectList.remove(i);
            }
            TextView title = (TextView) ((LinearLayout) mTabMenuView.getChildAt(i)).getChildAt(0);
            title.setTextColor(mTextUnselectedColor);
            ImageView menuIcon = (ImageView) ((LinearLayout) mTabMenuView.getChildAt(i)).getChildAt(1);
            menuIcon.setImageResource(menuUnselectedIcon);
        }
    }

    /**
     * Same rule as updateTabState, but the state shows only through the icon at child 0: the
     * selected icon when value is non-empty, the unselected icon otherwise.
     */
    private void updateCustomTabState(int i, String value) {
        if (!TextUtils.isEmpty(value)) {
            mSelectList.add(i);
            ImageView menuIcon = (ImageView) ((LinearLayout) mTabMenuView.getChildAt(i)).getChildAt(0);
            menuIcon.setImageResource(menuCustomSelectedIcon);
        } else {
            if(mSelectList.contains(i)) {
                mSelectList.remove(i);
            }
            ImageView menuIcon = (ImageView) ((LinearLayout) mTabMenuView.getChildAt(i)).getChildAt(0);
            menuIcon.setImageResource(menuCustomUnselectedIcon);
        }
    }

    /**
     * Non-clickable tabs no longer deliver taps to their listeners, so popups cannot be opened
     * from the row.
     */
    public void setTabClickable(boolean clickable) {
        for (int i = 0; i < mTabMenuView.getChildCount(); i++) {
            mTabMenuView.getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * Restores the open tab's look from mSelectList, hides the frame and the mask with
     * out-animations, and resets the position to -1. The individual popup child keeps its
     * visibility until the next switchMenu.
     */
    public void closeMenu() {
        if (mCurrentTabPosition != -1) {
            closeUpdateTabState(mCurrentTabPosition);
            mPopupMenuViews.setVisibility(View.GONE);
            mPopupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_top_out));
            mMaskView.setVisibility(View.GONE);
            mMaskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
            mCurrentTabPosition = -1;
        }
        // close() fires on every call, including when nothing was open.
        if(mStatusListener!=null) {
            mStatusListener.close();
        }
    }

    /**
     * Picks the restore routine by the tab's tag, because the two tab kinds have different child
     * layouts.
     */
    private void closeUpdateTabState(int i) {
        LinearLayout tabLayout = (LinearLayout) mTabMenuView.getChildAt(i);
        if (CUSTOM_VIEW_TAG.equals(tabLayout.getTag())) {
            closeCustomTabState(tabLayout, i);
        } else {
            closeDefaultTabState(tabLayout, i);
        }
    }

    private void closeDefaultTabState(LinearLayout tabLayout, int i) {
        TextView title;
        title = (TextView) tabLayout.getChildAt(0);
        ImageView menuIcon = (ImageView) tabLayout.getChildAt(1);
        // A selected tab keeps its selected text color after closing. In both branches the arrow
        // goes back to the unselected icon.
        if (mSelectList.contains(i)) {
            title.setTextColor(mTextSelectedColor);
            menuIcon.setImageResource(menuUnselectedIcon);
        } else {
            title.setTextColor(mTextUnselectedColor);
            menuIcon.setImageResource(menuUnselectedIcon);
        }
    }

    private void closeCustomTabState(LinearLayout tabLayout, int i) {
        ImageView menuIcon = (ImageView) tabLayout.getChildAt(0);
        if (mSelectList.contains(i)) {
            menuIcon.setImageResource(menuCustomSelectedIcon);
        } else {
            menuIcon.setImageResource(menuCustomUnselectedIcon);
        }
    }

    public boolean isShowing() {
        return mCurrentTabPosition != -1;
    }

    /**
     * Example with three text tabs, tab 0 open and tab 2 clicked: tabs 0 and 1 take the non-target
     * branch and hide popups 0 and 1, then tab 2 shows popup 2 and becomes current. Clicking tab 2
     * again closes the menu, and the tabs after it only get hidden.
     */
    public void switchMenu(View target) {
        for (int i = 0; i < mTabMenuView.getChildCount(); i++) {
            LinearLayout tabLayout = (LinearLayout) mTabMenuView.getChildAt(i);
            if (CUSTOM_VIEW_TAG.equals(tabLayout.getTag())) {
                switchCustomTab(tabLayout, target, i);
            } else {
                switchDefaultTab(tabLayout, target, i);
            }
        }
    }

    private void switchCustomTab(LinearLayout tabLayout, View target, int i) {
        ImageView menuIcon = (ImageView) tabLayout.getChildAt(0);
        if (target == tabLayout) {
            // Second tap on the open custom tab: the icon is restored and the whole menu closes.
            if (mCurrentTabPosition == i) {
                refreshCustomTab(menuIcon, i);
                closeMenu();
            } else {
                // The frame and the mask animate in only when nothing was open. Moving between
                // tabs swaps the visible child without replaying the animations.
                if (mCurrentTabPosition == -1) {
                    mPopupMenuViews.setVisibility(View.VISIBLE);
                    mPopupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_top_in));
                    mMaskView.setVisibility(View.VISIBLE);
                    mMaskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
                    mPopupMenuViews.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    mPopupMenuViews.getChildAt(i).setVisibility(View.VISIBLE);
                }
                mCurrentTabPosition = i;

                menuIcon.setImageResource(menuCustomSelectedIcon);
            }
        } else {
            refreshCustomTab(menuIcon, i);
            // The tab row can hold more tabs than the frame has popups, such as fake tabs, so the
            // child may be missing.
            if (mPopupMenuViews.getChildAt(i) != null) {
                mPopupMenuViews.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    private void switchDefaultTab(LinearLayout tabLayout, View target, int i) {
        TextView title;
        title = (TextView) tabLayout.getChildAt(0);
        ImageView menuIcon = (ImageView) tabLayout.getChildAt(1);
        if (target == tabLayout) {
            // Tapping the open tab again restores it and closes the menu, so one tab toggles its
            // own popup.
            if (mCurrentTabPosition == i) {
                refreshOtherTab(title, menuIcon, i);
                closeMenu();
            } else {
                // First open: the frame and the mask become visible with in-animations before the
                // chosen popup is shown.
                if (mCurrentTabPosition == -1) {
                    mPopupMenuViews.setVisibility(View.VISIBLE);
                    mPopupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_top_in));
                    mMaskView.setVisibility(View.VISIBLE);
                    mMaskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
                    mPopupMenuViews.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    // Another popup was open. Its tab, visited in this same loop, hides it, so
                    // only the frame's child i is shown here.
                    mPopupMenuViews.getChildAt(i).setVisibility(View.VISIBLE);
                }
                mCurrentTabPosition = i;
                // The text color is left as it is. Only the arrow marks the open tab.
                menuIcon.setImageResource(menuSelectedIcon);
            }
        } else {
            // Every tab other than the clicked one is reset and has its popup hidden, which keeps
            // at most one popup visible.
            refreshOtherTab(title, menuIcon, i);
            if (mPopupMenuViews.getChildAt(i) != null) {
                mPopupMenuViews.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    private void refreshOtherTab(TextView title, ImageView menuIcon, int i) {
        // An unselected tab goes back to the unselected text color. A selected one keeps its
        // current color. Both get the unselected arrow.
        if (!mSelectList.contains(i)) {
            title.setTextColor(mTextUnselectedColor);
            menuIcon.setImageResource(menuUnselectedIcon);
        } else {
            menuIcon.setImageResource(menuUnselectedIcon);
        }
    }

    /**
     * The selected or unselected custom icon follows membership in mSelectList.
     */
    private void refreshCustomTab(ImageView menuIcon ,int i) {
        if (!mSelectList.contains(i)) {
            menuIcon.setImageResource(menuCustomUnselectedIcon);
        } else {
            menuIcon.setImageResource(menuCustomSelectedIcon);
        }
    }

    /**
     * delegate method provide to external
     * replace house list filter tab view
     * @param newView
     * @param index
     * @param tabText
     */
    public void replaceTabView(View newView, int index, String tabText) {
        // Runs only when index is below the popup count. The new panel gets no tag or layout
        // params here, and the tab at index must be a text tab.
        if(mPopupMenuViews != null && mPopupMenuViews.getChildCount() > index)  {
            mPopupMenuViews.removeViewAt(index);
            mPopupMenuViews.addView(newView, index);
            TextView title = (TextView) ((LinearLayout) mTabMenuView.getChildAt(index)).getChildAt(0);
            title.setText(tabText);
        }
    }

    /**
     * Only child views are removed. A popup that was open is closed first, so
     * mCurrentTabPosition returns to -1; the mask and mSelectList are kept.
     */
    public void removeFilterViews() {
        // Closing happens before the tabs are removed, because closeUpdateTabState reads the tab
        // at mCurrentTabPosition, which must still exist.
        if (mCurrentTabPosition != -1) {
            closeMenu();
        }
        if(mTabMenuView != null) {
            mTabMenuView.removeAllViews();
        }

        if(mPopupMenuViews != null) {
            mPopupMenuViews.removeAllViews();
        }
    }

    /**
     * Adds an icon-only tab that looks like the custom tab, with its click listener cleared so
     * that tapping it does not open anything.
     */
    public void addFakeCustomTab() {
        View tabView = getCustomTabView();
        tabView.setTag(CUSTOM_VIEW_TAG);
        tabView.setOnClickListener(null);
        mTabMenuView.addView(tabView);
    }

    public int getmCurrentTabPosition() {
        return mCurrentTabPosition;
    }

    /**
     * Changes only the index. Popup and mask visibility are not touched, yet isShowing, closeMenu
     * and setTabText act on the new value.
     */
    public void setmCurrentTabPosition(int mCurrentTabPosition) {
        this.mCurrentTabPosition = mCurrentTabPosition;
    }
}
