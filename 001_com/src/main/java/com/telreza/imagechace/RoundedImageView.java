/*
 * On each draw, clips to a rounded rectangle the size of the view before the ImageView paints;
 * setCornerRadius replaces the radius in pixels and redraws.
 */
package com.telreza.imagechace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView with rounded corners (6dp). */
public class RoundedImageView extends ImageView {
	private final Path clip = new Path();
	private final RectF rect = new RectF();
	private float radius;

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 6dp becomes pixels through the density, for example 12 px at density 2.0.
		radius = 6 * getResources().getDisplayMetrics().density;
	}

	public void setCornerRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Save and restore keep the clip to this view's own drawing only.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
