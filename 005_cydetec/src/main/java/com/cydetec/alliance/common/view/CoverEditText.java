/*
 * An EditText that can show its text with part of it replaced by '*', while the text it holds
 * stays whole. setCoverOpen(true) installs a CoverTransformationMethod owned by this view, blocks
 * the selection menu and cut or copy, and adds a TextWatcher. setCoverOpen(false) undoes all three
 * and fires onCoverClose. While the cover is on, any edit closes it and replaces the text with
 * only the characters just typed. The XML attributes cover_length and cover_place, read once at
 * construction, set how many characters are masked and where.
 */
package com.cydetec.alliance.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ToastUtilWrapper;

/**
 * 输入框可部分隐藏的输入框。
 * 可在xml布局生效：
 * <com.cydetec.alliance.common.view.CoverEditText
 * android:layout_width="match_parent"
 * android:layout_height="match_parent"
 * cover_length="4"
 * cover_place="left/right/middle"/>
 * <p>
 * 同时，实现CoverEditText.OnStateChangeCallback，可以处理
 * 按钮状态切换
 * <p>
 * 在setText前，调用setCoverOpen(true)来打开隐藏
 * 如果text不为空，则text中cover_length位被*号代替;
 * 如果text为空，则含有placeHoder出现。
 * 如果在open的情况下修改文字则会触发close的功能。
 * 正常情况下，修改文字的话，手动调用setCoverOpen(true)
 * <p>
 * 目前用来同步输入框关闭的状态，调用setStateChangeCallback()设置回调即可
 */
@SuppressLint("AppCompatCustomView")
public class CoverEditText extends EditText {

    public static final int PLACE_LEFT = 0;
    public static final int PLACE_RIGHT = 1;
    public static final int PLACE_MIDDLE = 2;

    /**
     * xml文件中的转换
     */
    private static final int[] COVER_PLACES = {PLACE_LEFT, PLACE_RIGHT, PLACE_MIDDLE};

    /**
     * 是否处于隐藏状态，onTextContextMenuItem中据此禁止复制
     */
    private boolean mCoverOpen = false;
    private int mEncodeLength; // 长度
    /**
     * One of PLACE_LEFT, PLACE_RIGHT or PLACE_MIDDLE.
     */
    private int mEncodePlace; // 显示在哪个地方
    private CoverTransformationMethod mCoverTransformationMethod; // 实现文字隐藏的类
    private OnStateChangeCallback mStateChangeCallback; //用于处理输入框变化后，按钮状态改变，如果需要

    private TextWatcher mTextWatcher; // 输入框变化，就自动close，并将text显示为默认值

    public CoverEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // read attr
        if (attrs != null) {
            // Without attributes the length stays 0, and a length of 0 or less leaves the text
            // unmasked even while the cover is on.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoverEditText);
            mEncodeLength = a.getInt(R.styleable.CoverEditText_cover_length, 0);
            // cover_place is used as an index into COVER_PLACES, so it must be 0, 1 or 2. Both
            // attributes default to 0.
            mEncodePlace = COVER_PLACES[a.getInt(R.styleable.CoverEditText_cover_place, 0)];
            a.recycle();
        }
        // default transform
        mCoverTransformationMethod = CoverTransformationMethod.newInstance(mEncodeLength, mEncodePlace);

        // init text watcher
        this.mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only while the cover is on. setCoverOpen(false) runs first and removes this
                // watcher, so the setText below does not call back into it.
                if (isCoverOpen()) {
                    //如果输入框显示隐藏样式
                    setCoverOpen(false); //取消隐藏
                    //重新初始化输入框内容为默认值
                    setText(count == 0 ? "" : s.subSequence(start, start + count));
                    // The new text is exactly count characters long, so the cursor lands at its
                    // end. For example, with 10 covered characters and one typed at the end, start
                    // is 10 and count is 1, so the text becomes that single character with the
                    // cursor at 1. A pure deletion (count 0) empties the field.
                    setSelection(count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }


    public boolean isCoverOpen() {
        return mCoverOpen;
    }

    /**
     * 请使用该方法控制输入框显示或隐藏
     *
     * @param coverOpen 输入框开关
     */
    public void setCoverOpen(boolean coverOpen) {
        this.mCoverOpen = coverOpen;
        // A null transformation method shows the raw text again.
        setTransformationMethod(mCoverOpen ? mCoverTransformationMethod : null);
        if (coverOpen) {
            banCopy(true);
            addTextChangedListener(mTextWatcher);
        } else {
            banCopy(false);
            removeTextChangedListener(mTextWatcher);
            // Fires on every call with false, whether or not the cover was on before.
            if (mStateChangeCallback != null) {
                mStateChangeCallback.onCoverClose();
            }
        }
    }

    private void banCopy(boolean b) {
        if (b) {
            // Returning false from onCreateActionMode stops the selection action mode from
            // starting, so no copy toolbar appears when text is selected.
            setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        } else {
            setCustomSelectionActionModeCallback(null);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // With the cover off, every menu item works normally. With it on, only cut and copy are
        // refused with a toast. Paste and other items still pass through, and any text change they
        // make triggers the watcher, which closes the cover.
        if (!mCoverOpen) {
            return super.onTextContextMenuItem(id);
        }

        switch (id) {
            case android.R.id.cut:
            case android.R.id.copy:
                ToastUtilWrapper.toast(R.string.forbidden_copy);
                return true;
            default:
                return super.onTextContextMenuItem(id);
        }
    }

    public static class CoverTransformationMethod implements TransformationMethod {

        /**
         * Inner, not static, so each charAt reads the enclosing method's current length and place
         * rather than values fixed at creation.
         */
        private class CoverCharSequence implements CharSequence {
            private CharSequence mSource;

            public CoverCharSequence(CharSequence source) {
                mSource = source;
            }

            @Override
            public int length() {
                return mSource.length();
            }

            @Override
            public char charAt(int index) {
                // get place to cover
                if (mCoverLength <= 0) {
                    return mSource.charAt(index);
                }

                // A cover as long as the text, or longer, masks every character.
                if (mCoverLength >= this.length()) {
                    return cover;
                }

                switch (mCoverPlace) {
                    case PLACE_LEFT: {
                        return index >= mCoverLength ? mSource.charAt(index) : cover; // 前mCoverLength个
                    }
                    case PLACE_RIGHT: {
                        // Masks the last mCoverLength characters.
                        return index < this.length() - mCoverLength ? mSource.charAt(index) : cover;
                    }
                    case PLACE_MIDDLE: {
                        // Centres the masked span, with any odd leftover going to the right. For
                        // 11 characters and length 4, start is 3 and end is 7, so "abcdefghijk"
                        // shows as "abc****hijk".
                        int start = (this.length() - mCoverLength) / 2;
                        int end = start + mCoverLength;
                        return index < start || index >= end ? mSource.charAt(index) : cover;
                    }
                    default: {
                        // An unknown place value masks nothing.
                        return mSource.charAt(index);
                    }
                }
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end);
            }
        }

        private static CoverTransformationMethod sInstance;
        private static final char cover = '*'; // cover字符
        /**
         * These defaults hold until a setter runs. newInstance sets its own values instead.
         */
        private int mCoverLength = 4; // cover长度
        private int mCoverPlace = PLACE_MIDDLE; // cover放置的方式

        /**
         * 得到共享的实例
         *
         * @return CoverTransformationMethod 转换
         */
        public static CoverTransformationMethod getInstance() {
            // Lazily builds one shared instance with the default length and place. Setters called
            // on it affect every user of that instance. The view itself uses newInstance, so its
            // settings belong to it alone.
            if (sInstance != null) {
                return sInstance;
            } else {
                sInstance = new CoverTransformationMethod();
                return sInstance;
            }
        }

        public static CoverTransformationMethod newInstance(int length, int place) {
            return new CoverTransformationMethod(length, place);
        }

        private CoverTransformationMethod() {

        }

        private CoverTransformationMethod(int length, int place) {
            this.mCoverLength = length;
            this.mCoverPlace = place;
        }


        @Override
        public CharSequence getTransformation(CharSequence charSequence, View view) {
            // Wraps the given sequence without copying it; masking is worked out on each charAt
            // call.
            return new CoverCharSequence(charSequence);
        }

        @Override
        public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i,
                                   Rect rect) {
        }

        public int getCoverPlace() {
            return mCoverPlace;
        }

        public void setCoverPlace(int coverPlace) {
            this.mCoverPlace = coverPlace;
        }

        public int getCoverLength() {
            return mCoverLength;
        }

        /**
         * Takes effect on the next charAt of any sequence from this instance, because they read
         * this field live.
         */
        public void setCoverLength(int coverLength) {
            this.mCoverLength = coverLength;
        }

    }

    /**
     * 参与切换开关的时候的回调
     */
    public interface OnStateChangeCallback {
        void onCoverClose();
    }

    /**
     * Only one callback is kept; a new one replaces the old one.
     */
    public void setStateChangeCallback(OnStateChangeCallback callback) {
        mStateChangeCallback = callback;
    }
}
