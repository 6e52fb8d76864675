/*
 * A FrameLayout holding a centered ProgressBar and a centered message TextView, both made once by
 * init. setState records the state and shows or hides those views and the layout itself. Loading
 * shows the spinner; error, failure and empty show their text; any other state, success included,
 * hides the whole layout so the content beneath shows. The message's click listener checks the
 * state at click time, so the same view acts as a retry button only in error, failure or a
 * clickable empty state.
 */
package com.com.homelink.newlink.libbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state of a loading page, laid over (or standing for) its content.
 * States: 0 nothing shown, 1 success (content shows), 2 network error, 3 failure,
 * 4 empty, 5 loading. Errors and failures show a retry text that calls the retry listener.
 */
public class StateLayout extends FrameLayout {
    public static final int STATE_NONE = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NET_ERROR = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_LOADING = 5;

    private TextView mMessage;
    private ProgressBar mProgress;
    private OnClickListener mRetryListener;
    /**
     * Starts at STATE_NONE, so init hides a new layout until a visible state is set.
     */
    private int mState = STATE_NONE;
    private CharSequence mEmptyText = "暂无数据";
    private CharSequence mNetErrorText = "网络异常，点击重试";
    private CharSequence mFailText = "加载失败，点击重试";
    private int mEmptyDrawableRes;
    private boolean mEmptyClickable;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Builds the default views; calling it again keeps the ones already made. */
    public void init() {
        // mMessage doubles as the marker that the views already exist.
        if (mMessage != null) {
            return;
        }
        mProgress = new ProgressBar(getContext());
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessage = new TextView(getContext());
        mMessage.setGravity(Gravity.CENTER);
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((mState == STATE_NET_ERROR || mState == STATE_FAIL
                        || (mState == STATE_EMPTY && mEmptyClickable)) && mRetryListener != null) {
                    mRetryListener.onClick(v);
                }
            }
        });
        // setState returns early while the views are missing, so the state recorded so far is
        // applied here.
        setState(mState);
    }

    public void setOnRetryListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void setEmptyText(CharSequence text) {
        mEmptyText = text;
        // The view is redrawn only when the empty state is showing; otherwise the text waits for
        // the next setState(STATE_EMPTY).
        if (mState == STATE_EMPTY) setState(STATE_EMPTY);
    }

    /** The empty state's picture (above its text), its text, and the hint to tap for a reload. */
    public void initNoDataRes(int drawableRes, int textRes, int clickTextRes) {
        // Example: with a click text, the message is the text, a newline, then the click text, and
        // taps in the empty state call the retry listener; clickTextRes 0 gives the text alone and
        // taps do nothing.
        mEmptyText = getResources().getString(textRes)
                + (clickTextRes > 0 ? "\n" + getResources().getString(clickTextRes) : "");
        mEmptyDrawableRes = drawableRes;
        mEmptyClickable = clickTextRes > 0;
        if (mState == STATE_EMPTY) setState(STATE_EMPTY);
    }

    public int getState() {
        return mState;
    }

    public TextView getMessageView() {
        return mMessage;
    }

    public void setState(int state) {
        mState = state;
        if (mMessage == null) {
            return;
        }
        mProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        // The picture sits above the text only in the empty state; other states clear it, since 0
        // means no drawable.
        mMessage.setCompoundDrawablesWithIntrinsicBounds(0, state == STATE_EMPTY ? mEmptyDrawableRes : 0, 0, 0);
        switch (state) {
            case STATE_NET_ERROR:
                show(mNetErrorText);
                break;
            case STATE_FAIL:
                show(mFailText);
                break;
            case STATE_EMPTY:
                show(mEmptyText);
                break;
            // Loading hides the text but keeps the layout visible so the spinner shows.
            case STATE_LOADING:
                mMessage.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            // This branch covers STATE_NONE, STATE_SUCCESS and any unknown value.
            default:
                mMessage.setVisibility(GONE);
                setVisibility(GONE);
        }
    }

    private void show(CharSequence text) {
        mMessage.setText(text);
        mMessage.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showContentView() {
        setState(STATE_SUCCESS);
    }
}
