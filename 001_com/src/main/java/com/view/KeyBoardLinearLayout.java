package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports the soft keyboard: when it shrinks by more than a quarter of its
 * height the keyboard is shown (KEYBOARD_SHOW), when it grows back it is hidden (KEYBOARD_HIDE).
 */
public class KeyBoardLinearLayout extends LinearLayout {
	public static final int KEYBOARD_HIDE = 0;
	public static final int KEYBOARD_SHOW = 1;

	public interface KeyBoardStateListener {
		void stateChange(int state);
	}

	private KeyBoardStateListener mListener;

	public KeyBoardLinearLayout(Context context) {
		super(context);
	}

	public KeyBoardLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyBoardStateListener(KeyBoardStateListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener == null || oldh == 0 || oldw != w) {
			return;
		}
		if (oldh - h > oldh / 4) {
			mListener.stateChange(KEYBOARD_SHOW);
		} else if (h - oldh > h / 4) {
			mListener.stateChange(KEYBOARD_HIDE);
		}
	}
}
