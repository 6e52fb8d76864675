/*
 * A list adapter for the agents a manager can pick. Each row shows a selection marker, an avatar,
 * a name, a position and a usercode. Taps on the marker and on the info area both go to the
 * listener with the row's position and item. The marker follows the item's selected value at the
 * time the row is bound.
 */
package com.torneza.newlink.ui.customer.dispatch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libcore.callback.OnItemClickListener;
import com.torneza.newlink.libcore.callback.SubItemClickListener;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;

public class NewHouseManagerSelectPartnerAdapter extends BaseListAdapter<NewHouseAgentItem> {

    /**
     * Raw listener type; it is handed unchanged to each SubItemClickListener.
     */
    private OnItemClickListener onItemClickListener;

    public NewHouseManagerSelectPartnerAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final NewHouseAgentItem data = getItem(position);
        // A new row inflates the layout and binds a holder; a recycled row takes the holder back
        // from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_manager_select_partner, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both tap targets get new listeners on every bind so that recycled rows report the
        // current position and item.
        viewHolder.mCbIsChecked.setOnClickListener(new SubItemClickListener(position, data, onItemClickListener));
        viewHolder.mAgentInfoLinear.setOnClickListener(new SubItemClickListener(position, data, onItemClickListener));
        // A selected value of 0 shows the unchecked image. Any other value shows the themed
        // drawable resolved from a theme attribute through ThemeHelper.
        if (data.getSelected() == 0){
            viewHolder.mCbIsChecked.setBackgroundResource(R.drawable.cb_unchecked);
        }else {
            viewHolder.mCbIsChecked.setBackgroundDrawable(ThemeHelper.getDrawable(context, R.attr.theme_drawable_enter_customer_fargment_sex_radio));
        }
        // The name falls back to level, then to empty text; a null name with level "L2" shows
        // "L2". A non-null empty name is shown as it is and level is ignored.
        if (data.name != null) {
            viewHolder.mTvAgentName.setText(data.name);
        } else if (data.level != null){
            viewHolder.mTvAgentName.setText(data.level);
        } else {
            viewHolder.mTvAgentName.setText("");
        }
        // The default avatar from sex and type serves as both the placeholder and the error image.
        int defaultRes = Tools.getDefaultAvator(data.sex, data.type);
        CydetecImageLoader.loaderCircleCenterCrop(context, data.avatar, defaultRes, defaultRes, viewHolder.mIvAvatar);
        // Every text field is cleared when its value is empty, so a recycled row shows no stale
        // text.
        if (StringUtil.isNotEmpty(data.positionName)){
            viewHolder.mTvAgentPosition.setText(data.positionName);
        } else {
            viewHolder.mTvAgentPosition.setText("");
        }
        // The usercode is formatted into a string resource; an empty usercode clears the text.
        if (StringUtil.isNotEmpty(data.usercode)){
            viewHolder.mTvAgentUsercode.setText(context.getResources().getString(R.string.item_manager_select_usercode, data.usercode));
        } else {
            viewHolder.mTvAgentUsercode.setText("");
        }
        return convertView;
    }

    /**
     * ButterKnife fills these fields from the row view in the constructor.
     */
    public class ViewHolder {
        @BindView(R.id.cb_is_checked)
        ImageView mCbIsChecked;
        @BindView(R.id.iv_agent_avta)
        ImageView mIvAvatar;
        @BindView(R.id.tv_agent_name)
        CommonTextView mTvAgentName;
        @BindView(R.id.tv_agent_position)
        CommonTextView mTvAgentPosition;
        @BindView(R.id.tv_agent_usercode)
        CommonTextView mTvAgentUsercode;
        @BindView(R.id.ll_container)
        LinearLayout mLlContainer;
        @BindView(R.id.agent_info_linear)
        LinearLayout mAgentInfoLinear;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
