/*
 * Adapter listing brokers. Each row shows an avatar, "name · level", the organisation, an accept
 * tag and two highlighted counts, plus call and chat actions. bindView reuses a ViewHolder kept in
 * the row's tag. setData fills every field and replaces the click listeners on each bind, so they
 * always act on the broker currently shown.
 */
package com.cydetec.link.customer.input.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.input.model.SysBrokerInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class CustomerReceiverListAdapter extends ResourceListAdapter<SysBrokerInfoVo> {
    public CustomerReceiverListAdapter(Context context) {
        super(context,R.layout.cu_agent_item);
    }

    @Override
    public void bindView(View convertView, int position, SysBrokerInfoVo item) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.setData(item);
        // Shows the divider on every row except the last.
        if (position!=getCount()-1){
            viewHolder.mLayoutDiv.setVisibility(View.VISIBLE);
        }
    }
    public class ViewHolder {
        private ImageView mIvAvatar;
        private TextView mTvName;
        private TextView mTvOrg;
        private TextView mTvShowCount;
        private TextView mTvTransferCount;
        private View mViewCall;
        private View mViewMessage;
        private TextView mTag;
        private ViewGroup mLayoutDiv;

        public ViewHolder(View view) {
            initSelfView(view);
        }


        private void initSelfView(View convertView) {
            mIvAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            mTvOrg = (TextView) convertView.findViewById(R.id.tv_org);
            mTag = (TextView) convertView.findViewById(R.id.tag);
            mTvShowCount = (TextView) convertView.findViewById(R.id.tv_show_count);
            mTvTransferCount = (TextView) convertView.findViewById(R.id.tv_transfer_count);
            mLayoutDiv = (ViewGroup) convertView.findViewById(R.id.ll_div);
            mViewCall = convertView.findViewById(R.id.iv_call);
            mViewMessage = convertView.findViewById(R.id.iv_message);
        }

        public void setData(final SysBrokerInfoVo brokerInfo) {
            ImageUtil.loadCenterCrop(mContext, brokerInfo.img, R.drawable.img_avatar_new, R.drawable.img_avatar_new, mIvAvatar);
            // Name and level are joined with a middle dot, e.g. "name · level".
            mTvName.setText(brokerInfo.name + " · " +brokerInfo.level);
            mTvOrg.setText(brokerInfo.orgName);
            // canAccept chooses both the tag text and one colour, main_color or color_ff7783,
            // which is then used for the text and the border.
            mTag.setText(brokerInfo.canAccept?mContext.getString(R.string.cu_can_accept):mContext.getString(R.string.cu_cant_accept));
            int color ;
            if (brokerInfo.canAccept){
                color = mContext.getResources().getColor(R.color.main_color);
            }else {
                color =  mContext.getResources().getColor(R.color.color_ff7783);
            }
            mTag.setTextColor(color);
            // mutate() gives this view its own drawable state, so changing the stroke does not
            // recolour other views sharing the same background. The cast requires the tag's
            // background to be a GradientDrawable. The 0.5dp stroke is converted to pixels.
            GradientDrawable background = (GradientDrawable) mTag.getBackground().mutate();
            background.setStroke(DensityUtil.dip2px(mContext,0.5f),color);


            String strShowCount = UIUtils.getString(R.string.cu_show_count_30);
            // The format string is split around "%s" and the count is inserted between the halves
            // in main_color. For example, "A%sB" gives ["A", "B"]. split drops trailing empty
            // pieces, so a string ending in %s yields one piece and the text is left unset.
            String[] showCountStrings = strShowCount.split("%s");
            if (null != showCountStrings && showCountStrings.length == 2) {
                final CharSequence textShowCount = UIUtils.getColorCharSequence(showCountStrings[0], String.valueOf(brokerInfo.show30), showCountStrings[1], UIUtils.getColor(R.color.main_color));
                mTvShowCount.setText(textShowCount);
            }


            String strTransferCount = UIUtils.getString(R.string.cu_transfer_count_3);
            // Same split-and-highlight step for the transfer90 count.
            String[] transferCountStrings = strTransferCount.split("%s");
            if (null != transferCountStrings && transferCountStrings.length == 2) {
                final CharSequence textTransferCount = UIUtils.getColorCharSequence(transferCountStrings[0], String.valueOf(brokerInfo.transfer90), transferCountStrings[1], UIUtils.getColor(R.color.main_color));
                mTvTransferCount.setText(textTransferCount);
            }
            // Listeners are replaced on each bind and capture this broker's mobile and id.
            mViewCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    ContactUtil.goToCall(mContext, brokerInfo.mobile);
                }
            });
            mViewMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    CommonMethodRouterUtil.goToChat(brokerInfo.id);
                }
            });

        }
    }
}
