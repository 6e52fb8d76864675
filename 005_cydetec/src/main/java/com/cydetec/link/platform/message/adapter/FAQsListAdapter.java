/*
 * Binds FAQsQuestionVo questions to list rows that show a status tag, the title, a category pair,
 * the answer count, and the question and latest-answer dates. Rows reuse an ItemHolder stored in
 * the view's tag. Tapping a row opens the question's detailUrl in a common web view. The launch
 * bundle carries a title and a serializable map of request parameters that hold the agent id,
 * token and channel.
 */
package com.cydetec.link.platform.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.message.model.FAQsQuestionVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 问答列表适配器，点击条目打开问答详情
 */
public class FAQsListAdapter extends BaseListAdapter<FAQsQuestionVo> {

    public FAQsListAdapter(Context context) {
        super(context);
    }

    /**
     * Caches the six text views of one row, so that rebinding a recycled row skips the lookups.
     */
    public static class ItemHolder {
        public TextView mItemTag;
        public TextView mItemTitle;
        public TextView mItemSort;
        public TextView mCommentNum;
        public TextView mQuestionTime;
        public TextView mAnswerTime;

        public ItemHolder(View v) {
            mItemTag = v.findViewById(R.id.tv_item_title_tag);
            mItemTitle = v.findViewById(R.id.tv_item_title);
            mItemSort = v.findViewById(R.id.tv_item_sort);
            mCommentNum = v.findViewById(R.id.tv_comment_num);
            mQuestionTime = v.findViewById(R.id.tv_item_question_time);
            mAnswerTime = v.findViewById(R.id.tv_comment_answer_time);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ItemHolder holder;
        if (convertView != null) {
            holder = (ItemHolder) convertView.getTag();
        } else {
            // Passing the parent with false lets the row's layout parameters resolve against the
            // list without attaching the row to it.
            convertView = mInflater.inflate(R.layout.item_all_question, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        }
        final FAQsQuestionVo item = getItem(position);

        // The tag shows when either flag is 1. hasExtraQuestion wins when both are set, which
        // gives the red label with the comment text; otherwise the row gets the green label with
        // the answer text.
        if (item.hasExtraQuestion == 1||item.hasExtraAnswer == 1) {
            holder.mItemTag.setVisibility(View.VISIBLE);
            if(item.hasExtraQuestion==1){
                holder.mItemTag.setBackground(UIUtils.getDrawable(R.drawable.icon_redlabel_bg));
                holder.mItemTag.setText(UIUtils.getString(R.string.qa_item_title_tag_comment));
            }else{
                holder.mItemTag.setBackground(UIUtils.getDrawable(R.drawable.icon_green_zhuida_bg));
                holder.mItemTag.setText(UIUtils.getString(R.string.qa_item_title_tag_answer));
            }
        } else {
            // The tag is hidden explicitly so that a recycled row does not keep the previous
            // item's label.
            holder.mItemTag.setVisibility(View.GONE);

        }
        holder.mItemTitle.setText(StringUtil.trim(item.title));
        holder.mItemSort.setText(UIUtils.getString(R.string.qa_item_sort));
        // A label is followed by a black span joining the trimmed tags with a dash; for example,
        // tags "A" and "B" give "A-B".
        holder.mItemSort.append(StringUtil.getColorString(StringUtil.trim(item.tag1) + '-' + StringUtil.trim(item.tag2), UIUtils.getColor(R.color.black)));
        holder.mCommentNum.setText(UIUtils.getString(R.string.qa_item_comment_nums));
        // Concatenating with an empty string turns the numeric count into text for the black span.
        holder.mCommentNum.append(StringUtil.getColorString(item.answerCount + "", Color.BLACK));
        // One "yyyy.MM.dd" formatter serves both dates of this row.
        SimpleDateFormat sdf = DateUtil.getSafeSimpleDateFormat("yyyy.MM.dd");
        holder.mQuestionTime.setText(UIUtils.getString(R.string.qa_item_question_time));
        // A ctime of 0 counts as no date and shows dashes instead of a formatted date.
        holder.mQuestionTime.append(StringUtil.getColorString(item.ctime == 0 ? "－－" : StringUtil.trim(DateUtil.getDateString(item.ctime, sdf)), Color.BLACK));
        holder.mAnswerTime.setText(UIUtils.getString(R.string.qa_item_answer_time));
        // The same zero check applies to the newest answer time, so a question without answers
        // shows dashes here.
        holder.mAnswerTime.append(StringUtil.getColorString(item.newestAnswerTime==0?"－－":StringUtil.trim(DateUtil.getDateString(item.newestAnswerTime,sdf)), Color.BLACK));
        // A new listener is made on every bind and captures this row's item, so a recycled view
        // opens the question it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                // ucId goes in only when agent info is available, while token and channel "link"
                // are always sent.
                HashMap<String, Object> params = new HashMap<>();
                AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
                if (agentInfo != null) {
                    params.put("ucId", agentInfo.id);
                }
                params.put("token", CommonMethodRouterUtil.getToken());
                params.put("channel", "link");
                Bundle bundle = new Bundle();
                bundle.putString("title", UIUtils.getString(R.string.qa_detail_title));
                // HashMap is Serializable, which lets the whole map travel in the bundle under
                // "params".
                bundle.putSerializable("params",params);
                PlatformBusUtil.startCommonWebView(mContext,item.detailUrl,bundle);
            }
        });
        return convertView;
    }
}
