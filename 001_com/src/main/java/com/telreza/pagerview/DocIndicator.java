/*
 * Draws total dots centred across the view, with current in opaque white and the others at half
 * alpha. Nothing is drawn while total is zero or less.
 */
package com.telreza.pagerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one a page, the current one highlighted. */
public class DocIndicator extends View {
	private int total;
	private int current;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DocIndicator(Context context) {
		super(context);
	}

	public DocIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTotal(int total) {
		this.total = total;
		// Shrinking total below current moves the highlight back to the first dot; setCurrent
		// itself takes any value.
		if (current >= total) {
			current = 0;
		}
		invalidate();
	}

	public int getTotal() {
		return total;
	}

	public void setCurrent(int current) {
		this.current = current;
		invalidate();
	}

	public int getCurrent() {
		return current;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (total <= 0) {
			return;
		}
		// With height 20, r is 5 and the gap 15; three dots on a 100 px width start at 35, giving
		// centres at 35, 50 and 65.
		float r = getHeight() / 4f;
		float gap = r * 3;
		float start = (getWidth() - gap * (total - 1)) / 2f;
		for (int i = 0; i < total; i++) {
			paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
			canvas.drawCircle(start + gap * i, getHeight() / 2f, r, paint);
		}
	}
}
