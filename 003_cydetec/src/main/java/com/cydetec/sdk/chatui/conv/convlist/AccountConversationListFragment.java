package com.cydetec.sdk.chatui.conv.convlist;

/**
 * Shows the conversations of type 3 through the base list.
 */
public class AccountConversationListFragment extends BaseConversationListFragment {
    @Override
    protected void initConvTypeList() {
        // Super must run first: it creates the empty list this adds to.
        super.initConvTypeList();
        mConvTypeList.add(3);
    }
}
