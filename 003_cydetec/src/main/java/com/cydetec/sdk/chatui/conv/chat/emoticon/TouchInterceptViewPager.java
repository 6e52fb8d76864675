/*
 * A ViewPager whose swipe handling can be handed to its children by a flag. ViewPager calls
 * canScroll on itself before intercepting a horizontal drag, so returning the flag there makes it
 * report a scrollable child; while the flag is true the pager does not take the drag and the touch
 * stays with the child.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class TouchInterceptViewPager extends ViewPager {

    private boolean mShouldPassTouchEventToChild = false;

    public TouchInterceptViewPager(Context context) {
        super(context);
    }

    public TouchInterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldPassTouchEventToChild(boolean shouldPassTouchEventToChild) {
        mShouldPassTouchEventToChild = shouldPassTouchEventToChild;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return (v == this) ? mShouldPassTouchEventToChild : super.canScroll(v, checkV, dx, x, y);
    }
}
