/*
 * Builds a title bar whose middle row of tabs is made from a list of titles, each tab inflated
 * into the container and tagged with its index. A tap reads that index back in onClick and goes
 * through setSelectPosition, which marks the tab and tells the listener; setTabsTitle instead
 * selects quietly through select. mViewHolders and mSelectPosition are shared state, rebuilt
 * together on every setTabsTitle, so holders taken from getViewHolders are stale after the next
 * call. The right button comes from the LinkTitleBar attributes, and the bar pads itself below the
 * status bar.
 */
package com.cydetec.alliance.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A title bar whose middle is a row of tabs; one is selected at a time. Left and right buttons as in
 * LinkTitleBar (the left one goes back by default).
 */
public class TabsTitleBar extends FrameLayout implements View.OnClickListener {

    /**
     * Called only from setSelectPosition, so after a tap or a direct call, never when setTabsTitle
     * picks its first tab.
     */
    public interface OnSelectChangedListener {
        void onItemSelected(int position, View view);
    }

    /** One tab: its title and its red point. */
    public static class ViewHolder {
        public final View itemView;
        public final TextView title;
        public final View redPoint;

        /**
         * Expects the item layout to hold tv_tab and iv_tab; the red point keeps the layout's
         * visibility until showRedPoint or hideRedPoint is called.
         */
        ViewHolder(View itemView) {
            this.itemView = itemView;
            this.title = (TextView) itemView.findViewById(R.id.tv_tab);
            this.redPoint = itemView.findViewById(R.id.iv_tab);
        }

        public void showRedPoint() {
            redPoint.setVisibility(VISIBLE);
        }

        public void hideRedPoint() {
            redPoint.setVisibility(GONE);
        }
    }

    private final TextView mLeftView;
    private final TextView mRightView;
    private final LinearLayout mTabsContainer;
    private final List<ViewHolder> mViewHolders = new ArrayList<>();
    private OnSelectChangedListener mListener;
    /**
     * -1 means no tab is selected: the state before any titles and after an empty or null list.
     */
    private int mSelectPosition = -1;

    public TabsTitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.tabs_title_bar, this);
        mLeftView = (TextView) findViewById(R.id.left);
        mRightView = (TextView) findViewById(R.id.right);
        mTabsContainer = (LinearLayout) findViewById(R.id.title_container);
        // the right button shows when the layout gives it a word or picture (LinkTitleBar's right_text / right_img)
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinkTitleBar);
        String rightText = a.getString(R.styleable.LinkTitleBar_right_text);
        int rightImg = a.getResourceId(R.styleable.LinkTitleBar_right_img, 0);
        a.recycle();
        // Either the text or the image alone is enough to show the button; with neither, the
        // button keeps whatever visibility the layout gives it.
        if (rightText != null || rightImg != 0) {
            setRightView(rightImg, rightText);
        }
        // Only an Activity context can be sent back, so in any other context the left button has
        // no click action until setOnLeftClickListener sets one.
        if (context instanceof Activity) {
            mLeftView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).onBackPressed();
                }
            });
        }
        // The status bar height is added to the existing top padding so the content sits below it;
        // this step is skipped in the layout editor's preview.
        if (!isInEditMode()) {
            setPadding(getPaddingLeft(), getPaddingTop() + UIUtils.getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
        }
    }

    public void setTabsTitle(String[] titles) {
        setTabsTitle(titles, 0);
    }

    public void setTabsTitle(List<String> titles) {
        // A null list becomes an empty array, which clears the tabs; selection starts at the first
        // tab.
        setTabsTitle(titles == null ? new String[0] : titles.toArray(new String[0]), 0);
    }

    /** Rebuilds the tabs and selects the one at selectPosition (without telling the listener). */
    public void setTabsTitle(String[] titles, int selectPosition) {
        // All three resets run before the null check, so a null array still empties the bar and
        // leaves nothing selected.
        mTabsContainer.removeAllViews();
        mViewHolders.clear();
        mSelectPosition = -1;
        if (titles == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < titles.length; i++) {
            View item = inflater.inflate(R.layout.tabs_title_bar_item, mTabsContainer, false);
            ViewHolder holder = new ViewHolder(item);
            holder.title.setText(titles[i]);
            // This index in the view's tag is what onClick reads back to find the tapped tab.
            item.setTag(i);
            item.setOnClickListener(this);
            mTabsContainer.addView(item);
            mViewHolders.add(holder);
        }
        // Clamps the wanted position into the list: with three titles, 7 becomes 2 and -4 becomes
        // 0. With no titles this gives select(0), which returns at once and leaves -1.
        select(Math.max(0, Math.min(selectPosition, titles.length - 1)));
    }

    public List<ViewHolder> getViewHolders() {
        return mViewHolders;
    }

    private void select(int position) {
        if (position < 0 || position >= mViewHolders.size()) {
            return;
        }
        mSelectPosition = position;
        for (int i = 0; i < mViewHolders.size(); i++) {
            // Both the item and its title are flagged so that selectors on either one can style
            // the chosen tab.
            mViewHolders.get(i).itemView.setSelected(i == position);
            mViewHolders.get(i).title.setSelected(i == position);
        }
    }

    /** Selects the tab and tells the listener, when it is not the selected one already. */
    public void setSelectPosition(int position) {
        // Out-of-range or already selected positions do nothing, so the listener hears only real
        // changes.
        if (position < 0 || position >= mViewHolders.size() || position == mSelectPosition) {
            return;
        }
        select(position);
        if (mListener != null) {
            mListener.onItemSelected(position, mViewHolders.get(position).itemView);
        }
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The type check is needed because only tab items carry an Integer tag; a tap on the tab
        // already selected is ignored.
        if (tag instanceof Integer && (Integer) tag != mSelectPosition) {
            setSelectPosition((Integer) tag);
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        mListener = listener;
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }

    /**
     * A drawable of 0 leaves no left drawable; the call always makes the button visible, even with
     * a null text.
     */
    public void setRightView(int drawable, String text) {
        mRightView.setText(text);
        mRightView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        mRightView.setVisibility(VISIBLE);
    }

    public void setRightViewVisible(int visibility) {
        mRightView.setVisibility(visibility);
    }
}
