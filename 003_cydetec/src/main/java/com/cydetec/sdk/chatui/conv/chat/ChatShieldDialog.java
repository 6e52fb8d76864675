/*
 * Block-confirmation dialog built from code: a prompt text at the top of a vertical column, then
 * buttons appended below it in the order setmConfirmBtn and setmCancel are called. Each call adds
 * a new button rather than replacing one.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Confirms blocking a user: the prompt, then confirm and cancel. */
public class ChatShieldDialog extends Dialog {
    private final TextView mPrompt;
    private final LinearLayout mRoot;

    public ChatShieldDialog(Activity activity) {
        super(activity);
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mPrompt = new TextView(activity);
        // The prompt is added first so it stays above every button added later.
        mRoot.addView(mPrompt);
        setContentView(mRoot);
    }

    /**
     * Only changes the prompt's text; it can be called before or after the buttons are added.
     */
    public void setMtv_ProMtp(String prompt) {
        mPrompt.setText(prompt);
    }

    private void addButton(int textId, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(listener);
        mRoot.addView(button);
    }

    public void setmConfirmBtn(int textId, View.OnClickListener listener) {
        addButton(textId, listener);
    }

    public void setmCancel(int textId, View.OnClickListener listener) {
        addButton(textId, listener);
    }
}
