/*
 * Report dialog built from code: a vertical column of buttons, each added by one of the setters
 * with its text resource and click handler. Buttons appear in the order the setters are called,
 * and calling a setter twice adds a second button.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** Asks why the user is reported: harassment, micro-business or a peer; each a button. */
public class ChatReportUsersDialog extends Dialog {
    private final LinearLayout mButtons;

    public ChatReportUsersDialog(Activity activity) {
        super(activity);
        mButtons = new LinearLayout(activity);
        mButtons.setOrientation(LinearLayout.VERTICAL);
        setContentView(mButtons);
    }

    /**
     * Shared by every setter below; the button takes the dialog's context and goes to the bottom
     * of the column.
     */
    private void addButton(int textId, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(listener);
        mButtons.addView(button);
    }

    public void setmBtnHarassment(int textId, View.OnClickListener listener) {
        addButton(textId, listener);
    }

    public void setmBtnMicroBusiness(int textId, View.OnClickListener listener) {
        addButton(textId, listener);
    }

    public void setmBtnPeer(int textId, View.OnClickListener listener) {
        addButton(textId, listener);
    }
}
