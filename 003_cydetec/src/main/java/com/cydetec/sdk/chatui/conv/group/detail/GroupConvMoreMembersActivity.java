/*
 * Reads the conversation id, shows a plain ListView as the whole content, and fills it from
 * fetchConvMemberList. Unlike the delete screen, it lists the current user too and offers no
 * selection. A failed fetch shows a toast and closes the screen. The class extends
 * ChatUiBaseActivity, not GroupConvEditActivity, so it keeps its own subscription set and
 * unsubscribes it itself in onDestroy.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import com.cydetec.sdk.chatui.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member of a group conversation, one name a row, fetched again on start. Opened from the
 * group detail page when the member grid is cut short.
 */
public class GroupConvMoreMembersActivity extends ChatUiBaseActivity {
    /**
     * Same key string as the other group screens use for the conversation id.
     */
    private static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.group.convId";

    /**
     * Holds the member fetch so onDestroy can end it.
     */
    private final TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    private ArrayAdapter<String> mAdapter;

    /**
     * Returns the intent instead of starting it, so the caller chooses how to launch the screen.
     */
    public static Intent getStartIntent(Context context, ConvBean convBean) {
        Intent intent = new Intent(context, GroupConvMoreMembersActivity.class);
        intent.putExtra(EXTRA_CONV_ID, convBean.convId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.chatui_Theme_Titled);
        // 0 is the default for a missing extra, so the screen finishes before any view exists.
        long convId = getIntent().getLongExtra(EXTRA_CONV_ID, 0);
        if (convId == 0) {
            finish();
            return;
        }
        setTitle("群成员");
        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        setContentView(listView);
        mSubscriptions.add(IM.getInstance().fetchConvMemberList(convId, new CallBackListener<List<ShortUserInfo>>() {
            @Override
            public void onResponse(List<ShortUserInfo> members) {
                // The answer is skipped if the screen has ended; a null list leaves the rows
                // empty.
                if (!isAlive() || members == null) {
                    return;
                }
                // Cleared first so that a repeated answer replaces the rows instead of adding to
                // them.
                mAdapter.clear();
                for (ShortUserInfo m : members) {
                    // The name is shown, or the ucid when the name is null.
                    mAdapter.add(m.name != null ? m.name : m.ucid);
                }
            }

            @Override
            public void onError(IMException e) {
                if (!isAlive()) {
                    return;
                }
                Toast.makeText(GroupConvMoreMembersActivity.this, "获取群成员失败", Toast.LENGTH_SHORT).show();
                // The screen closes on failure because an empty list would be all it had to show.
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the pending fetch; the isAlive checks cover an answer that still arrives.
        mSubscriptions.unsubscribe();
    }
}
