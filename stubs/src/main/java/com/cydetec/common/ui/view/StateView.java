// Stand-in for the maker's com.cydetec.common.ui.view.StateView: a page-state overlay. State 0 hides it
// (content shows); 1 loading; 3 no data; 4 load failed (tap to retry).
package com.cydetec.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StateView extends FrameLayout {
    public static final byte STATE_NORMAL = 0;
    public static final byte STATE_LOADING = 1;
    public static final byte STATE_NO_DATA = 3;
    public static final byte STATE_ERROR = 4;

    private final TextView mText;
    private byte mState = STATE_NORMAL;
    private OnClickListener mRetry;
    private CharSequence mNoDataText = "暂无数据";

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (mState == STATE_ERROR && mRetry != null) mRetry.onClick(v);
        });
        setVisibility(GONE);
    }

    public void setOnRetryListener(OnClickListener listener) {
        mRetry = listener;
    }

    public void initNoDataRes(int drawableRes, CharSequence text) {
        if (text != null) mNoDataText = text;
    }

    /** Picture, text resource and a third value of the maker's API; the text is what shows. */
    public void initNoDataRes(int drawableRes, int textRes, int extra) {
        initNoDataRes(drawableRes, textRes > 0 ? getContext().getString(textRes) : null);
    }

    public byte getState() {
        return mState;
    }

    public void setState(byte state) {
        mState = state;
        switch (state) {
            case STATE_LOADING:
                mText.setText("加载中…");
                setVisibility(VISIBLE);
                break;
            case STATE_NO_DATA:
                mText.setText(mNoDataText);
                setVisibility(VISIBLE);
                break;
            case STATE_ERROR:
                mText.setText("加载失败，点击重试");
                setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
        }
    }

    public void normal() {
        setState(STATE_NORMAL);
    }

    public void noDate(Context context) {
        setState(STATE_NO_DATA);
    }
}
