package com.com.homelink.newlink.libbase.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** An alert dialog whose setters chain: new MyAlertDialog(ctx).setIcon(..).setMessage(..).show(). */
public class MyAlertDialog extends AlertDialog {

    public MyAlertDialog(Context context) {
        super(context);
    }

    public MyAlertDialog setIcon(int resId) {
        super.setIcon(resId);
        return this;
    }

    public MyAlertDialog setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    public MyAlertDialog setTitleText(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    public MyAlertDialog setView(View view) {
        super.setView(view);
        return this;
    }

    public MyAlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(textId), listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
        return this;
    }

    public MyAlertDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(textId), listener);
        return this;
    }

    public MyAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
        return this;
    }
}
