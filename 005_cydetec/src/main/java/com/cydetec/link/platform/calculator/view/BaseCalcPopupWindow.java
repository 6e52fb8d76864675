/*
 * Wraps an Android PopupWindow whose content is inflated from a layout resource during
 * construction, ready for subclasses to fill after super() returns. Both show methods toggle,
 * closing a visible popup instead of showing it. Root touches, the back key and outside touches
 * end in dismissal, and every dismissal reaches the optional dismiss listener.
 */
package com.cydetec.link.platform.calculator.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BaseCalcPopupWindow {
	
    protected Context mContext;
    protected PopupWindow mPopupWindow = null;
    protected ViewGroup mRootView;
    /**
     * Last chosen list position, -1 until a subclass sets a default or the user taps;
     * showAtLocation hands it to updateSelectItem.
     */
    protected int mCurrentSelection = -1;
    protected PopupWindowDismissListener mPopupWindowDismissListener;
    protected IPopupwindowItemClickListener mPopwindowItemClickListener;

    /**
     * Subclass fields are still at their default values while this runs, but a subclass's initData
     * can use mRootView afterwards.
     */
    public BaseCalcPopupWindow(Context context, int resId) {
        mContext = context;
        initPopupWindow(resId);
    }

    public void setmPopupWindowDismissListener(PopupWindowDismissListener popupWindowDismissListener) {
        this.mPopupWindowDismissListener = popupWindowDismissListener;
    }

    public void setPopupwindowItemClickListener(IPopupwindowItemClickListener listener) {
        this.mPopwindowItemClickListener = listener;
    }

    /**
     * Called from the constructor, so an override runs before the subclass's field initializers;
     * the default window matches the parent in both width and height.
     */
    protected PopupWindow createPopupWindow() {
        return new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void initPopupWindow(int resId) {
        if (mPopupWindow == null) {
            LayoutInflater minflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = (ViewGroup) minflater.inflate(resId, null);

            mPopupWindow = createPopupWindow();
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // Without this the root cannot hold focus in touch mode, and the key listener below
            // would miss the back key.
            mRootView.setFocusableInTouchMode(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mPopupWindowDismissListener != null) {
                        mPopupWindowDismissListener.onPopupWindowDismissed();
                    }
                }
            });

            // A touch on the root that no child consumed closes the popup and is consumed.
            mRootView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    closePopupWindow();
                    return true;
                }

            });

            mRootView.setOnKeyListener(new View.OnKeyListener() {

                public boolean onKey(View v, int keyCode,
                                     KeyEvent event) {
                    // Back on a visible popup closes it and is consumed; any other key returns
                    // false so normal handling goes on.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (isShowing()) {
                            closePopupWindow();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 更新选中的item
     * @param position
     */
    public void updateSelectItem(int position) {

    }

    /**
     * 显示popupwindow
     * 
     * @param parent
     * @param gravity
     * @param x
     * @param y
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow.isShowing()) {
            closePopupWindow();
            return;
        }

        // Lets the subclass redraw its highlight at the last tapped position before the window
        // appears.
        updateSelectItem(mCurrentSelection);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean showAsDropDown(View anchor, int xoff, int yoff) {
        // Same toggle, without the highlight refresh; false tells the caller the popup was closed
        // rather than shown.
        if (mPopupWindow.isShowing()) {
            closePopupWindow();
            return false;
        }

        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        return true;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * 关闭popupwindow
     * 
     */
    public void closePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public interface PopupWindowDismissListener {
        void onPopupWindowDismissed();
    }

    /**
     * Subclasses call this on each list tap with no null check, so it must be set before the list
     * can be tapped.
     */
    public interface IPopupwindowItemClickListener {
        void onPopupwindowItemClicked(int position, String selectorKey);
    }

}
