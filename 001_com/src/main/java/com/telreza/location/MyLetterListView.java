/*
 * Draws the 27 entries of LETTERS in equal slots down the view and keeps the touched slot in
 * choose. A touch maps its height to a slot. The listener hears only when the slot changes, and
 * releasing the touch clears the highlight without telling it.
 */
package com.telreza.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The letter index beside the city list: touching a letter reports it. */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private OnTouchingLetterChangedListener mListener;
	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer slot height: for example, 540 px over 27 letters gives 20 px. The text is 70% of
		// that, but never below 10.
		int single = height / LETTERS.length;
		paint.setTextSize(Math.max(10, single * 0.7f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2;
			// Each letter's baseline sits at the bottom of its slot.
			canvas.drawText(LETTERS[i], x, single * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The Y fraction is scaled to 27 slots: y 100 on a 540 px view gives index 5, "E".
		// Math.max guards against a zero height before layout.
		int c = (int) (event.getY() / Math.max(1, getHeight()) * LETTERS.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Touches dragged above or below the view give an index out of range and are
				// ignored.
				if (c != choose && c >= 0 && c < LETTERS.length) {
					choose = c;
					if (mListener != null) {
						mListener.onTouchingLetterChanged(LETTERS[c]);
					}
					invalidate();
				}
				break;
			// Up, cancel and any other action clear the highlight without calling the listener.
			default:
				choose = -1;
				invalidate();
		}
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}
}
