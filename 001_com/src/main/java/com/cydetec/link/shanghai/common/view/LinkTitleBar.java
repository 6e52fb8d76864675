package com.cydetec.link.shanghai.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar of the HR screens: a back arrow on the left (finishes the activity), the title in the
 * middle (android:text), and an optional right view (text and/or icon) with its own click listener.
 */
public class LinkTitleBar extends FrameLayout {
    private final TextView mBackView;
    private final TextView mTitleView;
    private final TextView mRightView;

    public LinkTitleBar(Context context) {
        this(context, null);
    }

    public LinkTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mBackView = new TextView(context);
        mBackView.setText("\u2190");
        mBackView.setTextSize(18);
        mBackView.setPadding(pad, pad, pad, pad);
        mBackView.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(mBackView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(17);
        mTitleView.setTextColor(Color.BLACK);
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            mTitleView.setText(res != 0 ? context.getString(res)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRightView = new TextView(context);
        mRightView.setPadding(pad, pad, pad, pad);
        mRightView.setVisibility(GONE);
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /** Shows the right view with the icon (0: none) and text. */
    public void setRightView(int iconRes, String text) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        mRightView.setText(text);
        mRightView.setVisibility(VISIBLE);
    }

    public void setRightViewVisible(int visibility) {
        mRightView.setVisibility(visibility);
    }

    public TextView getRightView() {
        return mRightView;
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }
}
