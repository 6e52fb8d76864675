/*
 * Shows a list of AgentAuthorityStatusBean items, each in an AgentAuthorityView switched to its
 * history style.
 */
package com.torneza.newlink.ui.agent.dispatch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.ui.agent.model.AgentAuthorityStatusBean;

/** The past dispatch-authority states, one AgentAuthorityView (in its history style) a row. */
public class AgentAuthorityHistoryAdapter extends BaseListAdapter<AgentAuthorityStatusBean> {

    public AgentAuthorityHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AgentAuthorityView view;
        // ListView hands back only views this adapter returned, so a reused AgentAuthorityView
        // already had historyListStyle applied when it was built in the else branch.
        if (convertView instanceof AgentAuthorityView) {
            view = (AgentAuthorityView) convertView;
        } else {
            view = new AgentAuthorityView(context);
            view.historyListStyle();
        }
        view.update(getItem(position), false);
        return view;
    }
}
