/*
 * A horizontal bar of equal-width toggle buttons, each paired by index with a panel wrapped in a
 * RelativeLayout. setValue builds both lists. A click unchecks the previous button, records
 * selectPosition, notifies the listener and, when allowed, calls startAnimation, which opens,
 * swaps or closes one shared PopupWindow anchored under the bar. Switching from one open panel to
 * another goes through dismiss and then onDismiss, so the popup closes before it reopens with the
 * new panel. showPopup calls showMenu on a panel that implements ViewBaseAction, and hideView
 * calls hideMenu when a panel is closed by its own button or by onPressBack.
 */
package com.telreza.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * A row of toggle buttons, one a filter; checking one shows its filter panel in a popup under the
 * row (unless setCanShowPoupwindow(false): then the click is only reported). onPressBack closes
 * an open panel.
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

	public interface OnButtonClickListener {
		void onClick(int selectPosition);
	}

	/**
	 * Index i of mToggleButton and of mViewArray belong together, and the button's tag holds i.
	 */
	protected final ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
	protected final ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	protected ToggleButton selectedButton;
	protected Context mContext;
	protected PopupWindow popupWindow;
	/**
	 * The index of the last clicked button, which startAnimation, hideView and onDismiss all read.
	 */
	protected int selectPosition;
	protected boolean canShowPopupwindow = true;
	protected OnButtonClickListener mOnButtonClickListener;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setCanShowPoupwindow(boolean can) {
		canShowPopupwindow = can;
	}

	public void setOnButtonClickListener(OnButtonClickListener l) {
		mOnButtonClickListener = l;
	}

	/** The text of the button at position, "" when there is none. */
	public String getTitle(int position) {
		if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		}
		return "";
	}

	public void setTitle(String valueText, int position) {
		if (position < mToggleButton.size()) {
			ToggleButton b = mToggleButton.get(position);
			b.setText(valueText);
			b.setTextOn(valueText);
			b.setTextOff(valueText);
		}
	}

	/** One button a text, with the panel at the same index. */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		if (mContext == null) {
			return;
		}
		removeAllViews();
		mToggleButton.clear();
		mViewArray.clear();
		// The panels set the button count, and a missing text becomes an empty label, so textArray
		// may be shorter than viewArray; extra texts are ignored.
		for (int i = 0; i < viewArray.size(); i++) {
			RelativeLayout r = new RelativeLayout(mContext);
			View panel = viewArray.get(i);
			// A view can have only one parent, so a panel still attached elsewhere is detached
			// before it is wrapped.
			if (panel.getParent() instanceof ViewGroup) {
				((ViewGroup) panel.getParent()).removeView(panel);
			}
			r.addView(panel, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			mViewArray.add(r);
			final ToggleButton tButton = new ToggleButton(mContext);
			String text = i < textArray.size() ? textArray.get(i) : "";
			tButton.setText(text);
			tButton.setTextOn(text);
			tButton.setTextOff(text);
			tButton.setGravity(Gravity.CENTER);
			// Width 0 with weight 1 splits the bar evenly: with three buttons, each gets a third.
			addView(tButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mToggleButton.add(tButton);
			tButton.setTag(i);
			tButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ToggleButton tButton = (ToggleButton) view;
					if (selectedButton != null && selectedButton != tButton) {
						selectedButton.setChecked(false);
					}
					selectedButton = tButton;
					// The tag set in setValue maps the button back to its panel index.
					selectPosition = (Integer) selectedButton.getTag();
					if (mOnButtonClickListener != null) {
						mOnButtonClickListener.onClick(selectPosition);
					}
					if (canShowPopupwindow) {
						startAnimation();
					}
				}
			});
		}
	}

	protected void startAnimation() {
		if (popupWindow == null) {
			// The popup is created once, on the first click, with that button's panel; showPopup
			// swaps in other panels later.
			popupWindow = new PopupWindow(mViewArray.get(selectPosition), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}
		// The click has already toggled the button. Checked therefore means its panel should open,
		// and unchecked means the same button was clicked again to close it.
		if (selectedButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			} else {
				// another button: the panel closes, and onDismiss opens the new one
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				hideView();
			}
		}
	}

	private void showPopup(int position) {
		View tView = mViewArray.get(position).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			((ViewBaseAction) tView).showMenu();
		}
		// Content is swapped only when the panel differs, so reopening the same panel leaves its
		// view in place.
		if (popupWindow.getContentView() != mViewArray.get(position)) {
			popupWindow.setContentView(mViewArray.get(position));
		}
		popupWindow.showAsDropDown(this, 0, 0);
	}

	private void hideView() {
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			((ViewBaseAction) tView).hideMenu();
		}
	}

	/** Closes an open panel; true when one was open. */
	public boolean onPressBack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			// The listener is cleared first, so this dismissal does not run onDismiss and reopen a
			// panel.
			popupWindow.setOnDismissListener(null);
			popupWindow.dismiss();
			hideView();
			if (selectedButton != null) {
				selectedButton.setChecked(false);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onDismiss() {
		// The listener is removed before showing, so later ordinary dismissals do not reopen a
		// panel.
		popupWindow.setOnDismissListener(null);
		showPopup(selectPosition);
	}
}
