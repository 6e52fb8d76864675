/*
 * Binds UserMarkItem entries to rows inflated from view_vocation_list_adapter through
 * ResourceListAdapter's bindView. The list type passed to setDatas decides whether the first row
 * shows a tip bar. Each row's background and margins depend on its position, so that consecutive
 * rows join into one card. The last row, or a single row, gets the bottom background and a bottom
 * margin.
 */
package com.cydetec.link.platform.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.model.UserMarkItem;

import java.util.List;

/**
 * 职业标签列表适配器
 */
public class VocationListAdapter extends ResourceListAdapter<UserMarkItem>{

    /**
     * Lists of this type never show the tip bar.
     */
    public static final int SELF_LIST = 0;
    // 该类型列表的首项显示提示栏
    public static final int OTHER_LIST = 1;
    /**
     * Defaults to 0, SELF_LIST, until setDatas(type, datas) sets it.
     */
    private int mListType;

    private Context mContext;

    public VocationListAdapter(Context context) {
        super(context, R.layout.view_vocation_list_adapter);
        mContext = context;
    }

    /**
     * The type is stored before the data reaches the base class, so any binding that follows uses
     * the new type.
     */
    public void setDatas(int type,List<UserMarkItem> datas) {
        mListType = type;
        super.setDatas(datas);
    }

    @Override
    public void bindView(View convertView, int position, UserMarkItem info) {
        ItemHolder holder;
        // The base class inflates the row, so the holder is created lazily on the first bind of
        // each view.
        if (convertView.getTag() == null) {
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Only row 0 of an OTHER_LIST shows tips; the other rows hide the bar, because a recycled
        // view may have shown it.
        if (mListType == OTHER_LIST && position == 0)
            holder.mLlListTips.setVisibility(View.VISIBLE);
        else
            holder.mLlListTips.setVisibility(View.GONE);
        // Blank content removes the description line rather than leaving an empty gap.
        if (StringUtil.isBlanks(info.content)) {
            holder.mTvDesc.setVisibility(View.GONE);
        } else {
            holder.mTvDesc.setVisibility(View.VISIBLE);
            holder.mTvDesc.setText(info.content);
        }
        holder.mTvTime.setText(info.createTime);
        holder.mTvTitle.setText(info.title);
        // The type line is the label, two spaces, then the type value.
        holder.mTvType.setText(UIUtils.getString(R.string.mark_type) + "  " + info.type);
        // Fresh parameters are built on every bind so that margins set for an earlier position do
        // not carry over to a recycled row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // A single row gets no negative top margin because no row above it overlaps it.
        if (getCount() == 1) {
            holder.mLayoutContainer.setBackgroundResource(R.drawable.bg_content_bottom);
            params.setMargins(0, 0, 0, UIUtils.getDimens(R.dimen.margin_18));
        } else if (position == getCount() - 1) {
            holder.mLayoutContainer.setBackgroundResource(R.drawable.bg_content_bottom);
            params.setMargins(0, -DensityUtil.dip2px(mContext, 0.7f), 0, UIUtils.getDimens(R.dimen.margin_18));
        } else {
            // Every row except the last, including row 0 when there are several, gets the middle
            // background and the same 0.7dp upward overlap.
            holder.mLayoutContainer.setBackgroundResource(R.drawable.bg_content_middle);
            params.setMargins(0, -DensityUtil.dip2px(mContext, 0.7f), 0, 0);
        }
        holder.mLayoutContainer.setLayoutParams(params);
    }

    /**
     * Holds the row's views, which bindView reads directly when it rebinds.
     */
    static class ItemHolder {
        private TextView mTvDesc;
        private TextView mTvTime;
        private TextView mTvTitle;
        private TextView mTvType;
        private LinearLayout mLayoutContainer;
        private LinearLayout mLlListTips;

        public ItemHolder(View contentView) {
            mTvDesc = contentView.findViewById(R.id.tv_mark_description);
            mTvTime = contentView.findViewById(R.id.tv_mark_time);
            mTvTitle = contentView.findViewById(R.id.tv_mark_title);
            mTvType = contentView.findViewById(R.id.tv_mark_type);
            mLayoutContainer = contentView.findViewById(R.id.ll_container);
            mLlListTips = contentView.findViewById(R.id.ll_list_tips);
        }
    }
}
