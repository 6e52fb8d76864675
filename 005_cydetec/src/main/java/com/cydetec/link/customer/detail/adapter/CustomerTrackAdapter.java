/*
 * Serves follow-up records to an expandable list: each record is a group row showing its title,
 * time and agent, and each entry of its contentList is a child row. Rows are inflated from the two
 * layouts given at construction and reused when the list hands back a view. Child counts come from
 * getGroup, so a missing record or a null contentList gives a group with no children.
 */
package com.cydetec.link.customer.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseExpandableListDataAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.detail.model.CustomerTrackInfoVo;

/**
 * Follow-up records as groups (title, time, agent) with their content lines as children; a child
 * with a schema is shown as a link.
 */
public class CustomerTrackAdapter extends BaseExpandableListDataAdapter<CustomerTrackInfoVo> {
    private final Context mContext;
    private final int mGroupLayout;
    private final int mChildLayout;

    public CustomerTrackAdapter(Context context, int groupLayout, int childLayout) {
        mContext = context;
        mGroupLayout = groupLayout;
        mChildLayout = childLayout;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CustomerTrackInfoVo group = getGroup(groupPosition);
        // Returns zero for a null group or a null content list instead of failing; getChild reads
        // contentList without these checks, so it depends on the list asking only for positions
        // below this count.
        return group == null || group.contentList == null ? 0 : group.contentList.size();
    }

    @Override
    public CustomerTrackInfoVo.Content getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).contentList.get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mGroupLayout, parent, false);
        }
        CustomerTrackInfoVo item = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_track_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_track_time)).setText(item.time);
        ((TextView) convertView.findViewById(R.id.tv_track_agent)).setText(item.agentName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mChildLayout, parent, false);
        }
        CustomerTrackInfoVo.Content content = getChild(groupPosition, childPosition);
        TextView tv = convertView.findViewById(R.id.tv_track_content);
        tv.setText(content.content);
        // Entries with a non-empty schema are coloured blue (0xFF3072F6) to mark them as links;
        // entries whose schema is null or empty keep the dark grey 0xFF333333 body colour.
        tv.setTextColor(TextUtils.isEmpty(content.getSchema()) ? 0xFF333333 : 0xFF3072F6);
        return convertView;
    }
}
