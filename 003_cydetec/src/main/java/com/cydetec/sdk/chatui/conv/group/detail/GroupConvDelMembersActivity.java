/*
 * Fetches the group's members when the screen is created, drops the current user, and shows the
 * rest as a list of check boxes. mMembers and the adapter are filled in the same loop, so a row
 * position indexes both. The delete button turns the ticked positions into ucids and asks IM to
 * remove them. The callback comes from closeOnSuccess, which posts a GroupConvLeaveEvent for those
 * ids and closes the screen. Both IM calls go into mSubscriptions, which the parent class
 * unsubscribes in onDestroy.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import com.cydetec.sdk.chatui.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.GroupConvLeaveEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes members from a group conversation: the members other than the current user with check
 * boxes, and a delete button that removes the ticked ones and closes the screen.
 */
public class GroupConvDelMembersActivity extends GroupConvEditActivity {
    /**
     * Same key string as the rename and full-member-list screens use for the conversation id.
     */
    private static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.group.convId";

    /**
     * Members in the adapter's row order, so mMembers.get(pos) is the member shown at row pos.
     */
    private final List<ShortUserInfo> mMembers = new ArrayList<>();
    private long mConvId;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;

    public static void startActivity(Fragment fragment, ConvBean convBean) {
        Intent intent = new Intent(fragment.getActivity(), GroupConvDelMembersActivity.class);
        intent.putExtra(EXTRA_CONV_ID, convBean.convId);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.chatui_Theme_Titled);
        // 0 is the default for a missing extra, so it means no conversation was given, and the
        // screen finishes before building any view.
        mConvId = getIntent().getLongExtra(EXTRA_CONV_ID, 0);
        if (mConvId == 0) {
            finish();
            return;
        }
        setTitle("删除群成员");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        // Multiple-choice mode makes the ListView keep the checked rows, which deleteChecked reads
        // back.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        // Height 0 with weight 1 gives the list whatever space the button leaves, which keeps the
        // button at the bottom.
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChecked();
            }
        });
        root.addView(delete);
        setContentView(root);

        // Read once, before the fetch, so the callback can leave the current user out; if it is
        // null, no member is skipped.
        final String me = ConvUiHelper.getMyUserId();
        mSubscriptions.add(IM.getInstance().fetchConvMemberList(mConvId, new CallBackListener<List<ShortUserInfo>>() {
            @Override
            public void onResponse(List<ShortUserInfo> members) {
                // The answer can arrive after the screen has ended; a null list leaves the rows as
                // they were.
                if (!isAlive() || members == null) {
                    return;
                }
                // Both lists are cleared together so that a repeated answer replaces the rows
                // instead of adding to them, and positions stay aligned.
                mMembers.clear();
                mAdapter.clear();
                for (ShortUserInfo m : members) {
                    if (m.ucid != null && m.ucid.equals(me)) {
                        continue;
                    }
                    mMembers.add(m);
                    // The name is shown, or the ucid when the name is null.
                    mAdapter.add(m.name != null ? m.name : m.ucid);
                }
            }

            @Override
            public void onError(IMException e) {
                if (!isAlive()) {
                    return;
                }
                // The list stays empty, but the screen stays open.
                Toast.makeText(GroupConvDelMembersActivity.this, "获取群成员失败", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * getCheckedItemPositions can hold rows that were ticked and then unticked, with a false
     * value, so valueAt filters them. Example: tick row 0 and row 2, then untick row 0, giving
     * {0:false, 2:true} and ids = [ucid of row 2]. When nothing is ticked, no request is sent.
     */
    private void deleteChecked() {
        List<String> ids = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; checked != null && i < checked.size(); i++) {
            int pos = checked.keyAt(i);
            // The bound check skips a checked position that has no member behind it.
            if (checked.valueAt(i) && pos < mMembers.size()) {
                ids.add(mMembers.get(pos).ucid);
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        // The event carries the conversation id and every removed ucid.
        mSubscriptions.add(IM.getInstance().delConvMembers(mConvId, ids, closeOnSuccess("删除失败",
                new GroupConvLeaveEvent(mConvId, ids))));
    }
}
