/*
 * Lock-screen new-message prompt built in code. onCreate sets window flags so it appears over the
 * keyguard, reads title, content and conversation id from the intent extras, and lays out two text
 * lines and two buttons. The open button starts the chat for that conversation through the app's
 * jump dependency and closes the prompt; the close button only closes it.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

/**
 * The new-message prompt shown over the lock screen (opened through IMRouterActivity). The first
 * commit does not carry it; the extras read here are this project's: "title" and "content" for
 * the text (a generic line when missing) and "conv_id" for the conversation that "查看" opens.
 */
public class MsgScreenPromptActivity extends ChatUiBaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CONV_ID = "conv_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags show the window over the lock screen, turn the screen on and dismiss a
        // non-secure keyguard; they are added before the content is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Missing extras become an empty bundle, so every read below falls back to its default.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // 0 is the "no conversation" value; it disables the open button below.
        final long convId = extras.getLong(EXTRA_CONV_ID, 0);
        String title = extras.getString(EXTRA_TITLE);
        String content = extras.getString(EXTRA_CONTENT);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 24 dp turned into pixels; example: at density 2.0 the padding is 48 px on each side.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(this);
        titleView.setTextSize(18);
        // Fixed fallback text when the extra is absent; the same holds for the content line.
        titleView.setText(title != null ? title : "新消息");
        root.addView(titleView);
        TextView contentView = new TextView(this);
        contentView.setText(content != null ? content : "您有一条新消息");
        root.addView(contentView);
        Button open = new Button(this);
        open.setText("查看");
        // Without a conversation id there is nothing to open, so only closing stays possible.
        open.setEnabled(convId != 0);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat extras carry only the conversation id, so the chat screen fetches that
                // conversation by id.
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(MsgScreenPromptActivity.this,
                        ChatFragment.buildIntentExtras().convId(convId).get());
                finish();
            }
        });
        root.addView(open);
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }
}
