/*
 * Fills one non-clickable row per showing: the date and time joined and trimmed, the agent
 * followed by the companions, and the feedback text.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseShowVo;

/** Rows of the showings (带看) of a house: date and time, the agent and the companions, the feedback. */
public class HouseShowAdapter extends ResourceListAdapter<HouseShowVo> {

    public HouseShowAdapter(Context context) {
        super(context, R.layout.house_source_show_item);
    }

    /** "name(org)" of the agent and each companion, joined by "、". */
    static String agents(HouseShowVo item) {
        // Example: agent "Wang" with org "A" and companions [Li with no org] give "Wang(A)、Li". A
        // null companion list leaves only the agent.
        StringBuilder sb = new StringBuilder(person(item.name, item.orgName));
        if (item.agentInfos != null) {
            for (HouseShowVo.AgentInfo info : item.agentInfos) {
                sb.append('、').append(person(info.name, info.orgName));
            }
        }
        return sb.toString();
    }

    /**
     * A null name becomes "", and an empty org drops the parentheses, so a person with neither
     * gives "".
     */
    private static String person(String name, String org) {
        String n = name == null ? "" : name;
        return TextUtils.isEmpty(org) ? n : n + "(" + org + ")";
    }

    @Override
    public void bindView(View view, int position, HouseShowVo item) {
        // Null parts become "" before the join, and trim removes the stray space. Example: date
        // null and time "10:00" give " 10:00", shown as "10:00".
        String time = (item.showingDate == null ? "" : item.showingDate) + " " + (item.showingTime == null ? "" : item.showingTime);
        ((TextView) view.findViewById(R.id.house_show_item_time_tv)).setText(time.trim());
        ((TextView) view.findViewById(R.id.house_show_item_name_tv)).setText(agents(item));
        ((TextView) view.findViewById(R.id.house_show_item_feedback_tv)).setText(item.feedback);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows take no clicks or selection.
        return false;
    }
}
