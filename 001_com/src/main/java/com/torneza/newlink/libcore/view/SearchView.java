/*
 * Wraps a search text box and a clear button in one layout, and ties the button's visibility and
 * the text's centering to whether the box holds text. The view registers itself as the box's text
 * watcher and as the click listener for both children. It forwards text events to one optional
 * external watcher and clicks to optional listeners. Editing can be switched off so that the
 * layout swallows touches before its children get them.
 */
package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torneza.newlink.libcore.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SearchView extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private DrawableCenterEditText mEtSearch;

    private View.OnClickListener mOnEditTextClickListener;
    private ImageView mBtnClear;

    /**
     * When true, emptying the text re-centers it and hides the clear button; when false, an empty
     * box keeps its last layout.
     */
    private boolean mChangeEmptyReset = true;
    private boolean mEditable = true;

    private TextWatcher mTextWatcher;
    private OnClearListener mClearListener;

    public interface OnClearListener {
        void onClear(SearchView searchView);
    }

    public SearchView(Context context) {
        super(context);
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_common_search, this);
        mEtSearch = (DrawableCenterEditText) findViewById(R.id.et_search);
        mEtSearch.setSingleLine(true);
        mEtSearch.setOnClickListener(this);
        mBtnClear = (ImageView) findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);

        mEtSearch.addTextChangedListener(this);

        setBackgroundResource(R.drawable.bg_newhouse_search);

        setCenter(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while not editable keeps every touch from reaching the text box and clear
        // button, so neither can be clicked or focused.
        if (mEditable) {
            return super.onInterceptTouchEvent(ev);
        }
        // 不可编辑
        return true;
    }

    public void setClearImage(@DrawableRes int resId) {
        mBtnClear.setImageResource(resId);
    }

    public void setChangeEmptyReset(boolean changeEmptyReset) {
        this.mChangeEmptyReset = changeEmptyReset;
    }

    public void setOnEditTextClickListener(View.OnClickListener listener) {
        this.mOnEditTextClickListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        this.mClearListener = listener;
    }

    public void setEditable(boolean editable) {
        this.mEditable = editable;
    }

    public void setCenter(boolean toCenter) {
        this.mEtSearch.setCenter(toCenter);
    }

    public void setText(String text) {
        mEtSearch.setText(text);
    }

    public void setHint(String hint) {
        // Null or empty hints are ignored, leaving the previous hint in place.
        if (!TextUtils.isEmpty(hint)) {
            mEtSearch.setHint(hint);
        }
    }

    public DrawableCenterEditText getEtSearch() {
        return mEtSearch;
    }

    /**
     * Only one external watcher is held: a later call replaces the earlier one, and null stops
     * forwarding.
     */
    public void setTextChangedListener(TextWatcher textWatcher) {
        this.mTextWatcher = textWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mTextWatcher != null)
            mTextWatcher.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mTextWatcher != null)
            mTextWatcher.onTextChanged(s, start, before, count);
    }

    /**
     * Centered text goes with a hidden clear button, and uncentered text with a visible one.
     */
    private void resetToCenter(boolean isToCenter) {
        if (isToCenter) {
            mBtnClear.setVisibility(GONE);
        } else {
            mBtnClear.setVisibility(VISIBLE);
        }

        setCenter(isToCenter);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text, e.g. "a", shows the clear button and uncenters the text, and this
        // layout change runs before the external watcher is told.
        if (s.toString().length() > 0) {
            resetToCenter(false);
        } else if (mChangeEmptyReset) {
            resetToCenter(true);
        }

        if (mTextWatcher != null)
            mTextWatcher.afterTextChanged(s);
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge drops the click before either child is handled.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.btn_clear) {
            // Setting empty text already fires afterTextChanged, but that only resets when
            // mChangeEmptyReset is true, so the explicit reset makes clearing always recenter the
            // text and hide the button.
            mEtSearch.setText("");
            resetToCenter(true);
            if (mClearListener != null)
                mClearListener.onClear(this);

        } else if (viewId == R.id.et_search) {
            // Tapping the box uncenters the text and shows the cursor before the caller's listener
            // runs.
            mEtSearch.setCenter(false);
            mEtSearch.setCursorVisible(true);
            if (mOnEditTextClickListener != null)
                mOnEditTextClickListener.onClick(v);

        }
    }
}
