package com.torneza.newlink.libbase.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plug-in's alert: optional icon, sub title, message or custom view, and up to two buttons.
 * A button closes the dialog after its listener unless setAutoDismiss(false) was called.
 */
public class MyAlertDialog extends Dialog {

    private final LinearLayout mRoot;
    private final ImageView mIcon;
    private final TextView mSubTitle;
    private final TextView mMessage;
    private final LinearLayout mViewContainer;
    private final TextView mBtnCancel;
    private final TextView mBtnSure;
    private boolean mAutoDismiss = true;

    public MyAlertDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mRoot.setPadding(pad, pad, pad, pad);
        mIcon = new ImageView(context);
        mIcon.setVisibility(View.GONE);
        mRoot.addView(mIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSubTitle = newText(context, 17);
        mMessage = newText(context, 14);
        mViewContainer = new LinearLayout(context);
        mViewContainer.setVisibility(View.GONE);
        mRoot.addView(mViewContainer);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mBtnCancel = new TextView(context);
        mBtnSure = new TextView(context);
        for (TextView b : new TextView[]{mBtnCancel, mBtnSure}) {
            b.setGravity(Gravity.CENTER);
            b.setPadding(pad, pad, pad, pad);
            b.setVisibility(View.GONE);
            buttons.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mRoot.addView(buttons);
        setContentView(mRoot);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private TextView newText(Context context, int sp) {
        TextView t = new TextView(context);
        t.setTextSize(sp);
        t.setGravity(Gravity.CENTER);
        t.setVisibility(View.GONE);
        mRoot.addView(t);
        return t;
    }

    public MyAlertDialog setIcon(int drawableResId) {
        mIcon.setImageResource(drawableResId);
        mIcon.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setSubTitle(int resId) {
        return setSubTitle(getContext().getString(resId));
    }

    public MyAlertDialog setSubTitle(CharSequence text) {
        mSubTitle.setText(text);
        mSubTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MyAlertDialog setMessage(int resId) {
        return setMessage(getContext().getString(resId));
    }

    public MyAlertDialog setMessage(CharSequence text) {
        mMessage.setText(text);
        mMessage.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CharSequence getMessage() {
        return mMessage.getText();
    }

    public MyAlertDialog setView(View view) {
        mViewContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mViewContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mViewContainer.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /** A list of choices; a tap tells the listener which one and closes the dialog. */
    public MyAlertDialog setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        android.widget.ListView list = new android.widget.ListView(getContext());
        list.setAdapter(new android.widget.ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onClick(MyAlertDialog.this, position);
                }
                dismiss();
            }
        });
        return setView(list);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
    }

    public MyAlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(getContext().getString(textId), listener);
    }

    public MyAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        bind(mBtnSure, text, listener, DialogInterface.BUTTON_POSITIVE);
        return this;
    }

    public MyAlertDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(getContext().getString(textId), listener);
    }

    public MyAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        bind(mBtnCancel, text, listener, DialogInterface.BUTTON_NEGATIVE);
        return this;
    }

    public TextView getPositiveButton() {
        return mBtnSure;
    }

    public TextView getNegativeButton() {
        return mBtnCancel;
    }

    private void bind(TextView button, CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MyAlertDialog.this, which);
                }
                if (mAutoDismiss) {
                    dismiss();
                }
            }
        });
    }
}
