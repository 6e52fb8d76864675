package com.telreza.expandtabview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The right-hand filter list of the building tabs (features): RightFilterViewTop under the name
 * the building screens use; a click reports the label and the row index.
 */
public class RightFilterView extends RightFilterViewTop {

	public RightFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RightFilterView(Context context, String[] items) {
		super(context, items);
	}

	public interface OnSelectListener extends RightFilterViewTop.OnSelectListener {
	}
}
