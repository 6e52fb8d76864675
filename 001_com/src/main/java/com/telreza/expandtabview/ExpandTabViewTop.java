package com.telreza.expandtabview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The copy of the filter row that stays at the top of a scrolled list. setPositionToggleButtonShow
 * opens the panel of a button as if it had been clicked.
 */
public class ExpandTabViewTop extends ExpandTabView {

	public ExpandTabViewTop(Context context) {
		super(context);
	}

	public ExpandTabViewTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPositionToggleButtonShow(int position) {
		if (position < 0 || position >= mToggleButton.size()) {
			return;
		}
		mToggleButton.get(position).setChecked(false);
		mToggleButton.get(position).performClick();
		mToggleButton.get(position).setChecked(true);
	}
}
