/*
 * Adds a grey round clear mark to an EditText and shows it only while the field has focus and
 * holds text. The focus listener and the text watcher both switch the mark on and off, and a lift
 * of the finger over the mark empties the field.
 */
package com.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear mark at its end while it has focus and text; touching the mark empties
 * it.
 */
public class ClearEditText extends EditText implements TextWatcher {
	private final Drawable mClear;
	/**
	 * Copy of the focus state, kept by the listener below, so that text changes show the mark only
	 * in a focused field.
	 */
	private boolean hasFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.OVAL);
		d.setColor(0xFFBBBBBB);
		// Sizes the mark at 16 dp, which is 32 px at density 2. setBounds is needed because
		// setCompoundDrawables draws only within the bounds a drawable already has.
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		d.setBounds(0, 0, size, size);
		mClear = d;
		setClearIconVisible(false);
		addTextChangedListener(this);
		// Only one focus listener is kept by a view, so a later setOnFocusChangeListener call
		// replaces this one and the mark stops following focus.
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(android.view.View v, boolean focus) {
				hasFocus = focus;
				setClearIconVisible(focus && getText().length() > 0);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The mark lies in the band between the right padding and the inner edge of the right
			// drawable. With width 300, paddingRight 10 and a 16 px mark, that band is x from 274
			// to 290.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				// Emptying the text runs onTextChanged, which hides the mark. super.onTouchEvent
				// still runs afterwards.
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? mClear : null, d[3]);
	}

	public boolean isClearIconVisible() {
		return getCompoundDrawables()[2] != null;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
