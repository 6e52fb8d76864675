/*
 * Reads the conversation id and its current name from the intent and builds, in code, a padded
 * vertical layout with a single-line edit box and a save button. save trims the text and refuses
 * an empty name. Otherwise it asks IM to set the title, with a closeOnSuccess callback. On success
 * that callback posts a GroupConvChangeTitleEvent with the new title and closes the screen. The
 * request sits in mSubscriptions, so it ends with the screen.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import com.cydetec.sdk.chatui.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.event.GroupConvChangeTitleEvent;

/**
 * Renames a group conversation: an edit box with the current name and a save button. An empty
 * name is refused; on success the screen closes with RESULT_OK.
 */
public class GroupConvModifyTitleActivity extends GroupConvEditActivity {
    /**
     * Same key string as the other group screens use for the conversation id.
     */
    private static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.group.convId";
    /**
     * Holds the current name, which may be null; setText(null) then shows an empty box.
     */
    private static final String EXTRA_TITLE = "com.cydetec.sdk.chatui.conv.group.title";

    private long mConvId;
    private EditText mTitleEdit;

    public static void startActivity(Fragment fragment, ConvBean convBean) {
        Intent intent = new Intent(fragment.getActivity(), GroupConvModifyTitleActivity.class);
        intent.putExtra(EXTRA_CONV_ID, convBean.convId);
        intent.putExtra(EXTRA_TITLE, convBean.name);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.chatui_Theme_Titled);
        // 0 is the default for a missing extra, so the screen finishes before building any view.
        mConvId = getIntent().getLongExtra(EXTRA_CONV_ID, 0);
        if (mConvId == 0) {
            finish();
            return;
        }
        setTitle("修改群名称");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels: at density 2.0 the padding is 32 pixels.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mTitleEdit = new EditText(this);
        mTitleEdit.setSingleLine(true);
        mTitleEdit.setText(getIntent().getStringExtra(EXTRA_TITLE));
        root.addView(mTitleEdit);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        // Trimmed, so a name of only spaces counts as empty and outer spaces are not saved, e.g. "
        // Team  " becomes "Team".
        final String title = mTitleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.toast(this, "群名称不能为空");
            return;
        }
        // The same trimmed title is sent to the server and put into the event.
        mSubscriptions.add(IM.getInstance().setConvTitle(mConvId, title, closeOnSuccess("修改失败",
                new GroupConvChangeTitleEvent(mConvId, title))));
    }
}
