/*
 * Frame layout that keeps its ancestors from taking horizontal swipes, so a nested ViewPager still
 * works inside a vertically scrolling parent. It never intercepts touches itself; on each event it
 * only tells the parent whether the parent may intercept.
 */
package com.telreza.pagerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPagerSupportNestLayout extends FrameLayout {

	float startX;
	public float absxDistance=0;
	public float absyDistance=0;
	public float xDistance = 0, yDistance = 0, xLast = 0, yLast = 0;
	
	private static final String TAG = ViewPagerSupportNestLayout.class.getSimpleName();
	
	public ViewPagerSupportNestLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 水平滑动为主时阻止父容器拦截触摸事件，垂直滑动时交还给父容器
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				absyDistance=0;
				absxDistance=0;
				xLast = ev.getX();
				yLast = ev.getY();
				// The parent is blocked from the first touch, so the early move events reach the
				// child before a direction is known.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();
				// Compares deltas between consecutive move events, not the total since the finger
				// went down, because xLast and yLast are updated on every move. A step of 5 across
				// and 3 down keeps the parent blocked.
				absxDistance=Math.abs(curX-xLast);
				absyDistance=Math.abs(curY-yLast);
				xDistance = curX - xLast;
				yDistance = curY - yLast;
				xLast = curX;
				yLast = curY;
				
				if (absxDistance > absyDistance){ 
					getParent().requestDisallowInterceptTouchEvent(true);
				} else if (absyDistance != 0) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the finger always hands interception back to the parent.
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		return false;
	}

}
