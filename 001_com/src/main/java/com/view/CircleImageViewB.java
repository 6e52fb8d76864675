package com.view;

import android.content.Context;
import android.util.AttributeSet;

/** The round head picture of the "my" and car screens (a CircularImageView). */
public class CircleImageViewB extends CircularImageView {
	public CircleImageViewB(Context context) {
		super(context);
	}

	public CircleImageViewB(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageViewB(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
