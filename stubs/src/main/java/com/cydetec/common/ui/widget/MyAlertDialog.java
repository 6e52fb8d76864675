// Stand-in for the maker's UI library dialog (com.cydetec.common.ui.widget.MyAlertDialog): the same builder-style
// calls over android.app.AlertDialog.
package com.cydetec.common.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MyAlertDialog {
    private final Context context;
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private CharSequence title;
    private CharSequence subTitle;
    private CharSequence message;
    private boolean canceledOnTouchOutside = true;

    public MyAlertDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public MyAlertDialog setTitle(CharSequence title) { this.title = title; return this; }
    public MyAlertDialog setTitle(int id) { return setTitle(context.getText(id)); }
    public MyAlertDialog setSubTitle(CharSequence subTitle) { this.subTitle = subTitle; return this; }
    public MyAlertDialog setSubTitle(int id) { return setSubTitle(context.getText(id)); }
    public MyAlertDialog setMessage(CharSequence message) { this.message = message; return this; }
    public MyAlertDialog setMessage(int id) { return setMessage(context.getText(id)); }
    public MyAlertDialog setIcon(int resId) { builder.setIcon(resId); return this; }
    public MyAlertDialog setView(View view) { builder.setView(view); return this; }
    public MyAlertDialog setCancelable(boolean cancelable) { builder.setCancelable(cancelable); return this; }
    public MyAlertDialog setCanceledOnTouchOutside(boolean cancel) { canceledOnTouchOutside = cancel; return this; }

    public MyAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) { builder.setPositiveButton(text, l); return this; }
    public MyAlertDialog setPositiveButton(int id, DialogInterface.OnClickListener l) { builder.setPositiveButton(id, l); return this; }
    public MyAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) { builder.setNegativeButton(text, l); return this; }
    public MyAlertDialog setNegativeButton(int id, DialogInterface.OnClickListener l) { builder.setNegativeButton(id, l); return this; }
    public MyAlertDialog setItems(CharSequence[] items, DialogInterface.OnClickListener l) { builder.setItems(items, l); return this; }

    public MyAlertDialog show() {
        CharSequence t = subTitle == null ? title : (title == null ? subTitle : title + "\n" + subTitle);
        if (t != null) builder.setTitle(t);
        if (message != null) builder.setMessage(message);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return this;
    }

    public boolean isShowing() { return dialog != null && dialog.isShowing(); }

    public void dismiss() { if (dialog != null) dialog.dismiss(); }
}
