package com.torneza.newlink.libbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Page state overlay of the list and load screens. States: 0 idle, 1 content (overlay hidden),
 * 2 network error, 3 load failed, 4 empty, 5 loading. In 2 and 3 a tap calls the retry listener.
 */
public class StateLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_CONTENT = 1;
    public static final int STATE_NET_ERROR = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_LOADING = 5;

    private TextView mText;
    private ProgressBar mProgress;
    private int mState = STATE_IDLE;
    private OnClickListener mRetryListener;
    private boolean mShowContent = true;
    private CharSequence mEmptyText = "暂无数据";

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Builds the overlay views once; later calls do nothing. */
    public void init() {
        if (mText != null) {
            return;
        }
        mProgress = new ProgressBar(getContext());
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mText = new TextView(getContext());
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((mState == STATE_NET_ERROR || mState == STATE_ERROR) && mRetryListener != null) {
                    mRetryListener.onClick(v);
                }
            }
        });
        setState(STATE_IDLE);
    }

    public void setOnRetryListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void setEmptyText(CharSequence text) {
        mEmptyText = text;
    }

    public TextView getTextView() {
        return mText;
    }

    /** When false, the content under the overlay is hidden while the overlay shows. */
    public void showContentView(boolean show) {
        mShowContent = show;
    }

    public boolean isShowContent() {
        return mShowContent;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_LOADING:
                mProgress.setVisibility(VISIBLE);
                mText.setText("");
                setVisibility(VISIBLE);
                break;
            case STATE_NET_ERROR:
                mProgress.setVisibility(GONE);
                mText.setText("网络异常，点击重试");
                setVisibility(VISIBLE);
                break;
            case STATE_ERROR:
                mProgress.setVisibility(GONE);
                mText.setText("加载失败，点击重试");
                setVisibility(VISIBLE);
                break;
            case STATE_EMPTY:
                mProgress.setVisibility(GONE);
                mText.setText(mEmptyText);
                setVisibility(VISIBLE);
                break;
            default:
                mProgress.setVisibility(GONE);
                mText.setText("");
                setVisibility(GONE);
                break;
        }
    }
}
