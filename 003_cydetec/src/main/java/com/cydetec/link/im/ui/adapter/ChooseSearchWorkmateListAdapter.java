package com.cydetec.link.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.link.bean.AgentInfoVo;
import com.cydetec.link.im.R;
import com.cydetec.link.itf.OnItemClickListener;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;

/**
 * The colleagues to choose from (ChooseWorkmateActivity and its search): avatar, name and the
 * organisation (with the city when known); a tap hands the colleague to the listener.
 */
public class ChooseSearchWorkmateListAdapter extends BaseListAdapter<AgentInfoVo> {
    private final OnItemClickListener<AgentInfoVo> mListener;

    public ChooseSearchWorkmateListAdapter(Context context, OnItemClickListener<AgentInfoVo> listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.latest_chat_list_item, parent, false);
        }
        final AgentInfoVo agent = getItem(position);
        ImageView avatar = findViewById(convertView, R.id.iv_avatar);
        TextView name = findViewById(convertView, R.id.tv_name);
        TextView org = findViewById(convertView, R.id.tv_desc);
        name.setText(agent == null ? "" : agent.name);
        String desc = agent == null ? null : agent.orgName;
        if (agent != null && !TextUtils.isEmpty(agent.cityName)) {
            desc = TextUtils.isEmpty(desc) ? agent.cityName : agent.cityName + " " + desc;
        }
        org.setText(desc == null ? "" : desc);
        CydetecImageLoader.loadCenterCrop(context, agent == null ? null : agent.avatar,
                R.drawable.chatui_img_default_avatar, R.drawable.chatui_img_default_avatar, avatar);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, agent, v);
                }
            }
        });
        return convertView;
    }
}
