/*
 * Binds each agent record to a list row, showing its trimmed name, level and organisation text
 * plus a circular avatar. The row's view lookups are cached in an ItemHolder stored in the view's
 * tag, so a row view that is bound again skips the findViewById calls.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;

public class AccompanyListAdapter extends ResourceListAdapter<AgentInfoVo> {

	public AccompanyListAdapter(Context context) {
		super(context, R.layout.cu_bookshow_accompany_list_item);
	}
	
	@Override
	public void bindView(View view, int position, AgentInfoVo data) {
		// A view bound for the first time has no tag, so a holder is built and attached. Later
		// binds of the same view reuse it.
		ItemHolder holder = (ItemHolder) view.getTag();
		if (holder == null) {
			holder = new ItemHolder(view);
			view.setTag(holder);
		}
		holder.mTvAgentName.setText(StringUtil.trim(data.name));
		holder.mTvAgentLevel.setText(StringUtil.trim(data.level));
		holder.mTvOrgName.setText(StringUtil.trim(data.orgName));
		
		// The same default avatar drawable is passed as both the loading placeholder and the error
		// image. The else branch sets it directly so a reused row never keeps the previous agent's
		// picture.
		if (!TextUtils.isEmpty(data.avatar)) {
			ImageUtil.loadCenterCropWithCircle(mContext, data.avatar, UIUtils.getDrawable(R.drawable.img_avatar_new),
					UIUtils.getDrawable(R.drawable.img_avatar_new), holder.mIvAvatar);
		} else {
			holder.mIvAvatar
					.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_avatar_new));
		}
	}

	/**
	 * Holds the four child views of one row, looked up once when the holder is created.
	 */
	static class ItemHolder {
		
		private ImageView mIvAvatar;
		private TextView mTvAgentName;
		private TextView mTvAgentLevel;
		private TextView mTvOrgName;
		
		public ItemHolder(View view) {
			initSelfView(view);
		}
		
		private void initSelfView(View view) {
			mIvAvatar = view.findViewById(R.id.iv_avatar);
			mTvAgentName = view.findViewById(R.id.tv_agent_name);
			mTvAgentLevel = view.findViewById(R.id.tv_agent_level);
			mTvOrgName = view.findViewById(R.id.tv_org_name);
		}
	}
}
