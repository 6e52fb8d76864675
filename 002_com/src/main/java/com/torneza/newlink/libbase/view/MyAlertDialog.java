/*
 * Subclasses the alliance.common dialog only to narrow each setter's return type to this class, so
 * chained calls can still reach getPositiveButton. Every override delegates to super and casts the
 * result, which works only while the parent's setters return the dialog itself; otherwise the cast
 * throws ClassCastException.
 */
package com.torneza.newlink.libbase.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.R;

/**
 * The plug-in's alert: alliance.common's MyAlertDialog (optional icon, sub title, message or
 * custom view, and up to two buttons) under this package's name; its setters return this type,
 * as the plug-in's callers chain them.
 */
public class MyAlertDialog extends com.cydetec.alliance.common.dialog.MyAlertDialog {

    public MyAlertDialog(Context context) {
        super(context);
    }

    /** The positive button, once the dialog is shown. */
    public TextView getPositiveButton() {
        // Returns null until a view with R.id.btn_sure is part of the dialog, and the cast throws
        // if that view is not a TextView.
        return (TextView) findViewById(R.id.btn_sure);
    }

    @Override
    public MyAlertDialog setIcon(int drawableResId) {
        return (MyAlertDialog) super.setIcon(drawableResId);
    }

    @Override
    public MyAlertDialog setSubTitle(int resId) {
        return (MyAlertDialog) super.setSubTitle(resId);
    }

    @Override
    public MyAlertDialog setSubTitle(CharSequence text) {
        return (MyAlertDialog) super.setSubTitle(text);
    }

    @Override
    public MyAlertDialog setMessage(int resId) {
        return (MyAlertDialog) super.setMessage(resId);
    }

    @Override
    public MyAlertDialog setMessage(CharSequence text) {
        return (MyAlertDialog) super.setMessage(text);
    }

    @Override
    public MyAlertDialog setView(View view) {
        return (MyAlertDialog) super.setView(view);
    }

    /**
     * The button setters come in resource-id and CharSequence pairs that delegate alike. A new
     * parent setter needs one more override of this shape to stay chainable.
     */
    @Override
    public MyAlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return (MyAlertDialog) super.setPositiveButton(textId, listener);
    }

    @Override
    public MyAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return (MyAlertDialog) super.setPositiveButton(text, listener);
    }

    @Override
    public MyAlertDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return (MyAlertDialog) super.setNegativeButton(textId, listener);
    }

    @Override
    public MyAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return (MyAlertDialog) super.setNegativeButton(text, listener);
    }
}
