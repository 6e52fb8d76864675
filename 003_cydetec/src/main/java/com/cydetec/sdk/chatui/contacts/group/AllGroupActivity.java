/*
 * Shows the names of the contact groups stored on this device as a plain text list. The groups are
 * read once in onCreate from IM's local store, so changes made while the screen is open only
 * appear when it is created again.
 */
package com.cydetec.sdk.chatui.contacts.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.im.db.table.ContractGroup;

import java.util.ArrayList;
import java.util.List;

/** All the user's contact groups. */
public class AllGroupActivity extends ChatUiBaseActivity {

    /**
     * Builds the Intent that starts this screen. It carries no extras.
     */
    public static Intent getStartIntent(Activity activity) {
        return new Intent(activity, AllGroupActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        List<String> names = new ArrayList<>();
        // A null result is treated like having no groups, which leaves the list empty.
        List<ContractGroup> groups = IM.getInstance().fetchLocalContactGroupList();
        if (groups != null) {
            for (ContractGroup group : groups) {
                names.add(group.getGroupName());
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
