/*
 * Shows advisory messages as rows of text with a circular avatar, using a row layout given to
 * ResourceListAdapter. bindView reuses a holder kept in the row's tag. When MathUtils finds a
 * phone number in the payload, the row shows the payload with that number replaced by the result
 * of MathUtils.hidePhoneNumber.
 */
package com.cydetec.link.customer.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.im.model.IMAdvisoryData;

public class IMAdivisoryAdapter extends ResourceListAdapter<IMAdvisoryData.IMAdivisoryListVo> {

    public IMAdivisoryAdapter(Context context) {
        super(context, R.layout.cu_item_im_adivisory);
        this.mContext = context;
    }

    @Override
    public void bindView(View convertView, int position, IMAdvisoryData.IMAdivisoryListVo data) {
        // A row with no tag is being bound for the first time, so its holder is created and stored
        // for later binds.
        IMAdivisoryViewHolder viewHolder = (IMAdivisoryViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new IMAdivisoryViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        String phoneNum = MathUtils.getPhoneNumber(data.msg_payload);
        if (!TextUtils.isEmpty(phoneNum)) {
            // String.replace swaps every occurrence of the found number, not just the first.
            viewHolder.mTextView.setText(data.msg_payload.replace(phoneNum, MathUtils.hidePhoneNumber(phoneNum)));
        } else {
            viewHolder.mTextView.setText(data.msg_payload);
        }

        // img_avatar_new is shown both while loading and if the load fails.
        ImageUtil.loadCenterCropWithCircle(mContext, data.avatar, R.drawable.img_avatar_new, R.drawable.img_avatar_new, viewHolder.mImageView);
    }

    public static class IMAdivisoryViewHolder {
        private TextView mTextView;
        private ImageView mImageView;

        public IMAdivisoryViewHolder(View convertView) {
            mTextView = (TextView) convertView.findViewById(R.id.tv_desc);
            mImageView = (ImageView) convertView.findViewById(R.id.iv_head);
        }
    }
}
