/*
 * Lets the user put the other member of a conversation into one of the local contact groups. show
 * reads the groups and the peer. It then either shows an alert that there is nothing to choose, or
 * lists the group names. Picking a row adds the peer's ucid to the group at that index.
 */
package com.cydetec.sdk.chatui.contacts.group;

import android.content.Context;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

/** Puts the peer of a single chat into one of the user's contact groups. */
public class ChangeContactGroupDialog {
    private final Context mContext;
    private final ConvBean mConvBean;

    public ChangeContactGroupDialog(Context context, ConvBean convBean) {
        mContext = context;
        mConvBean = convBean;
    }

    public void show() {
        final List<ContractGroup> groups = IM.getInstance().fetchLocalContactGroupList();
        final ShortUserInfo peer = ConvUiHelper.getPeerInfo(mConvBean);
        // When there are no groups or the peer is unknown, an alert with an OK button is shown
        // instead of the list.
        if (groups == null || groups.isEmpty() || peer == null) {
            new MyAlertDialog(mContext).setMessage(R.string.chatui_contact_group_empty)
                    .setPositiveButton(R.string.chatui_sure, null).show();
            return;
        }
        CharSequence[] names = new CharSequence[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            names[i] = groups.get(i).getGroupName();
        }
        // which is the row index. It matches groups because names was filled in the same order.
        // The add request gets a null callback, so its outcome is not reported here.
        new MyAlertDialog(mContext).setItems(names, (dialog, which) ->
                IM.getInstance().setMemberToContractGroup(groups.get(which).getGroupId(), peer.ucid, "add", null))
                .show();
    }
}
