package com.torneza.newlink.libbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.com.homelink.newlink.libbase.util.ImmersiveUtil;

/**
 * A spacer as tall as the status bar, for screens drawn under a translucent status bar.
 */
public class ImmersiveView extends View {

    public ImmersiveView(Context context) {
        this(context, null);
    }

    public ImmersiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), ImmersiveUtil.getStatusBarHeightIfNeeded());
    }
}
