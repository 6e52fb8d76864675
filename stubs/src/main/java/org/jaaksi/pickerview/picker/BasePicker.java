/*
 * Stand-in for org.jaaksi:pickerview (not served by a registry). A picker is a bottom dialog: the
 * top bar (cancel, title, confirm) above one single-choice list per column. Confirm hands the
 * chosen rows to the picker's listener. Global defaults are the library's static fields.
 */
package org.jaaksi.pickerview.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.widget.PickerView;

public abstract class BasePicker {

    public static Rect sDefaultPaddingRect;
    public static int sDefaultPickerBackgroundColor = Color.WHITE;
    public static IDefaultTopBarCreator sDefaultTopBarCreator;

    public interface IDefaultTopBarCreator {
        ITopBar createDefaultTopBar(LinearLayout parent);
    }

    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    protected final Context mContext;
    protected final LinearLayout mRootLayout;
    protected final LinearLayout mPickerContainer;
    protected Interceptor mInterceptor;
    private ITopBar mTopBar;
    private Dialog mDialog;
    private final SparseArray<Object> mTags = new SparseArray<>();
    private Object mTag;

    protected BasePicker(Context context) {
        mContext = context;
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(sDefaultPickerBackgroundColor);
        mTopBar = sDefaultTopBarCreator != null ? sDefaultTopBarCreator.createDefaultTopBar(mRootLayout) : new SimpleTopBar(context);
        mRootLayout.addView(mTopBar.getTopBarView());
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (sDefaultPaddingRect != null) {
            mPickerContainer.setPadding(sDefaultPaddingRect.left, sDefaultPaddingRect.top, sDefaultPaddingRect.right, sDefaultPaddingRect.bottom);
        }
        mRootLayout.addView(mPickerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTopBar.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPickerDialog().dismiss();
            }
        });
        mTopBar.getBtnConfirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    /** Adds one column; the interceptor may change its layout. */
    protected PickerView addPicker() {
        PickerView pickerView = new PickerView(mContext);
        int height = PickerView.sDefaultItemSize * PickerView.sDefaultVisibleItemCount;
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (height * density), 1);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView, params);
        }
        mPickerContainer.addView(pickerView, params);
        return pickerView;
    }

    protected abstract void onConfirm();

    public ITopBar getTopBar() {
        return mTopBar;
    }

    public View view() {
        return mRootLayout;
    }

    public Dialog getPickerDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.setContentView(mRootLayout);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setGravity(Gravity.BOTTOM);
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return mDialog;
    }

    public void show() {
        getPickerDialog().show();
    }

    public void dismiss() {
        getPickerDialog().dismiss();
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(int key, Object tag) {
        mTags.put(key, tag);
    }

    public Object getTag(int key) {
        return mTags.get(key);
    }

    /** Top bar used when no creator is set: cancel, title, confirm. */
    static class SimpleTopBar implements ITopBar {
        private final LinearLayout mBar;
        private final TextView mCancel;
        private final TextView mTitle;
        private final TextView mConfirm;

        SimpleTopBar(Context context) {
            mBar = new LinearLayout(context);
            mCancel = new TextView(context);
            mCancel.setText("取消");
            mTitle = new TextView(context);
            mTitle.setGravity(Gravity.CENTER);
            mConfirm = new TextView(context);
            mConfirm.setText("确定");
            mBar.addView(mCancel);
            mBar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mBar.addView(mConfirm);
        }

        @Override
        public View getTopBarView() {
            return mBar;
        }

        @Override
        public View getBtnCancel() {
            return mCancel;
        }

        @Override
        public View getBtnConfirm() {
            return mConfirm;
        }

        @Override
        public TextView getTitleView() {
            return mTitle;
        }
    }
}
