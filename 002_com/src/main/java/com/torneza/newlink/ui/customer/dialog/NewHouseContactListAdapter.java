/*
 * A list adapter that builds one row for each NewHouseAgentItem. Each row shows an avatar, a
 * position, an organisation and a name, plus chat and call buttons. The row layout is picked by
 * the source flag given to the constructor, and built rows are reused through a holder kept in the
 * view's tag. Taps on either button go to the supplied listener along with the row's position and
 * item.
 */
package com.torneza.newlink.ui.customer.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torneza.newlink.R;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.callback.SubItemClickListener;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;
import com.cydetec.common.ui.view.CommonTextView;

public class NewHouseContactListAdapter extends BaseListAdapter<NewHouseAgentItem> {

    /**
     * FROM_CONTACT picks the contact row layout; any other value, including FROM_HOUSE_CASEFIELD,
     * picks the casefield layout.
     */
    public static final int FROM_CONTACT = 0;
    public static final int FROM_HOUSE_CASEFIELD = 1;

    private OnItemClickListener<NewHouseAgentItem> clickListener;
    /**
     * Set once in the constructor, so every row this adapter inflates uses the same layout, and a
     * recycled convertView always matches it.
     */
    private int mFrom;

    public NewHouseContactListAdapter(Context context, OnItemClickListener<NewHouseAgentItem> clickListener, int from) {
        super(context);
        this.clickListener = clickListener;
        mFrom = from;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        final NewHouseAgentItem item = getItem(position);
        // The layout is chosen and the views are looked up only for a new row; a recycled row
        // takes its holder back from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            if (mFrom == FROM_CONTACT) {
                convertView = mInflater.inflate(R.layout.activity_newhouse_workmate_list_item,
                        null);
            } else {
                convertView = mInflater.inflate(R.layout.newhouse_workmate_list_item_from_casefield,
                        null);
            }
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The same default avatar resource is used for both the placeholder and the error image of
        // the circular load.
        int defaultRes = Tools.getDefaultAvator(item.sex, item.type);
        CydetecImageLoader.loaderCircleCenterCrop(context, item.avatar,
            defaultRes, defaultRes, holder.iv_avatar);

        // positionName is checked with isEmpty, while orgName and name only get a null check.
        // Every branch sets the text, so a recycled row never keeps the previous item's values.
        if (!TextUtils.isEmpty(item.positionName)) {
            holder.tv_org_name.setText(item.positionName.trim());
        } else {
            holder.tv_org_name.setText("");
        }
        if(item.orgName!=null){
            holder.tv_work_place.setText(item.orgName.trim());
        } else {
            holder.tv_work_place.setText("");
        }
        if(item.name!=null){
            holder.tv_agent_name.setText(item.name.trim());
        } else {
            holder.tv_agent_name.setText("");
        }
        // New listeners are built on each bind so that a recycled button reports the current
        // position and item; both buttons share the same callback.
        holder.iv_chat.setOnClickListener(new SubItemClickListener(position, item, clickListener));
        holder.iv_call.setOnClickListener(new SubItemClickListener(position, item, clickListener));
        // The chat button is hidden in this app configuration. No branch sets it visible again, so
        // otherwise it keeps the visibility from its layout.
        if (CurrentAppConfig.isFjhApp()){
            holder.iv_chat.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ItemHolder {
        public ImageView iv_avatar;
        public CommonTextView tv_org_name;
        public CommonTextView tv_agent_name;
        public ImageView iv_tag_online_state;
        public CommonTextView tv_work_place;
        public ImageView iv_chat;
        public ImageView iv_call;

        public ItemHolder(View view) {
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tv_org_name = view.findViewById(R.id.tv_org_name);
            tv_agent_name = view.findViewById(R.id.tv_agent_name);
            tv_work_place = view.findViewById(R.id.tv_work_place);
            iv_chat = (ImageView) view.findViewById(R.id.iv_chat);
            iv_call = (ImageView) view.findViewById(R.id.iv_call);
        }
    }

}
