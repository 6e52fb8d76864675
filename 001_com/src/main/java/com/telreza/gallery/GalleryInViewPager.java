package com.telreza.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery inside a ViewPager: while it is touched the pager does not take the horizontal swipe.
 */
public class GalleryInViewPager extends Gallery {
	private ViewPager mPager;

	public GalleryInViewPager(Context context) {
		super(context);
	}

	public GalleryInViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryInViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setmPager(ViewPager pager) {
		mPager = pager;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mPager != null) {
			mPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
