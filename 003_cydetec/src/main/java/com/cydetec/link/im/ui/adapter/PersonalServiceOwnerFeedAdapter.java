/*
 * Renders owner-side service messages as cards. Each Msg's JSON content is parsed into a
 * BusinessFunctionMsgBean and its data into a MsgEntrustBean, whose type picks one of three
 * layouts. A broadcast shows its content as the reason text with no price block; a price_apply
 * shows current and expected prices formatted by PriceUtil; a price_notify shows old and new price
 * strings as given, plus an operator contact row. A time header appears on the first row and after
 * gaps over one minute, and each button or icon tap passes the parsed bean to the
 * OnItemClickListener.
 */
package com.cydetec.link.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.bean.MsgEntrustBean;
import com.cydetec.link.im.R;
import com.cydetec.link.itf.OnItemClickListener;
import com.cydetec.link.util.PriceUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.util.UIUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.msg.BusinessFunctionMsgBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.Date;

public class PersonalServiceOwnerFeedAdapter extends com.cydetec.sdk.chatui.view.BaseListAdapter<Msg> {
    private static final String TAG = "PersonalServiceOwnerFeedAdapter";
    private LayoutInflater mInflater;

    private OnItemClickListener<MsgEntrustBean> mItemClickListener;

    public PersonalServiceOwnerFeedAdapter(Context context, OnItemClickListener<MsgEntrustBean> itemClickListener) {
        super(context);
        // The row layout comes from this inflater, not from any layout resource the base class
        // holds.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        View view = convertView;
        if (null == convertView) {
            view = newView(getContext(), position, parent);
        }
        bindView(view, getContext(), position);
        return view;
    }

    public View newView(Context context, int position, ViewGroup parent) {
        // No holder is stored in the tag, so bindView looks up every view again on each bind,
        // whether the row is new or recycled.
        View view = mInflater.inflate(R.layout.view_personal_service_price_change_adapter, null);
        return view;
    }

    public void bindView(View view, Context context, int position) {
        LinearLayout ll_content, view_chat_item_base_time, ll_price_change, ll_change_reason, ll_op_contact;
        TextView tv_msg_title, tv_house_code, tv_change_reason, tv_current_price, tv_expect_price, tv_origin_price_title, tv_expect_price_title, tv_owner_name, tv_op_name, chat_time, tv_desc, reason_title;
        ImageView iv_owner_chat, iv_owner_call, iv_op_chat, iv_op_call;
        Button btn_detail_action;

        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        view_chat_item_base_time = (LinearLayout) view.findViewById(R.id.view_chat_item_base_time);
        tv_msg_title = (TextView) view.findViewById(R.id.tv_msg_title);
        tv_house_code = (TextView) view.findViewById(R.id.tv_house_code);
        ll_price_change = (LinearLayout) view.findViewById(R.id.ll_price_change);
        tv_change_reason = (TextView) view.findViewById(R.id.tv_change_reason);
        ll_change_reason = (LinearLayout) view.findViewById(R.id.ll_change_reason);
        tv_current_price = (TextView) view.findViewById(R.id.tv_current_price);
        tv_expect_price = (TextView) view.findViewById(R.id.tv_expect_price);
        tv_origin_price_title = (TextView) view.findViewById(R.id.tv_origin_price_title);
        tv_expect_price_title = (TextView) view.findViewById(R.id.tv_expect_price_title);

        tv_owner_name = (TextView) view.findViewById(R.id.tv_owner_name);
        iv_owner_chat = (ImageView) view.findViewById(R.id.iv_owner_chat);
        iv_owner_call = (ImageView) view.findViewById(R.id.iv_owner_call);

        ll_op_contact = (LinearLayout) view.findViewById(R.id.ll_op_contact);
        tv_op_name = (TextView) view.findViewById(R.id.tv_op_name);
        iv_op_chat = (ImageView) view.findViewById(R.id.iv_op_chat);
        iv_op_call = (ImageView) view.findViewById(R.id.iv_op_call);
        reason_title = (TextView) view.findViewById(R.id.reason_title);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        btn_detail_action = (Button) view.findViewById(R.id.btn_house_detail_action);

        Msg msg = getItem(position);

        // A null result here skips the inner parse and leaves entrustBean null, which leads to the
        // blank card below.
        BusinessFunctionMsgBean bean = JsonTools.fromJson(msg.getMsgContent(), BusinessFunctionMsgBean.class);

        MsgEntrustBean entrustBean = bean == null ? null : JsonTools.fromJson(bean.data, MsgEntrustBean.class);

        // Used only by the time header below.
        chat_time = (TextView) view.findViewById(R.id.tv_chat_time);
        long curSendTime = msg.getSendTime();
        // Zero when there is no earlier row; position 0 shows the header regardless.
        long preSendTime = 0;
        if (position > 0) {
            preSendTime = getItem(position - 1).getSendTime();
        }

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; every row gets side and top margins, and
        // only the last row adds a bottom margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(UIUtil.getDimens(mContext, R.dimen.dimen_15), UIUtil.getDimens(mContext, R.dimen.dimen_13), UIUtil.getDimens(mContext, R.dimen.dimen_15), 0);
        if (position == getCount() - 1) {
            lp.setMargins(UIUtil.getDimens(mContext, R.dimen.dimen_15), UIUtil.getDimens(mContext, R.dimen.dimen_13), UIUtil.getDimens(mContext, R.dimen.dimen_15), UIUtil.getDimens(mContext, R.dimen.dimen_13));
        }
        ll_content.setLayoutParams(lp);

        //显示时间
        if (position == 0 || haveTimeGap(preSendTime, curSendTime)) {
            // E.g. a message at 10:00:00 followed by one at 10:01:30 gives the second a header,
            // while 10:00:00 followed by 10:00:59 does not.
            Date sendTime = new Date(curSendTime);
            view_chat_item_base_time.setVisibility(View.VISIBLE);
            chat_time.setText(DateUtil.getSafeSimpleDateFormat("yyyy-MM-dd HH:mm").format(sendTime));
        } else {
            view_chat_item_base_time.setVisibility(View.GONE);
        }

        // These five listeners are set before the null check, so they can carry a null bean. All
        // of them report position 0, and the listener tells them apart by the clicked view.
        btn_detail_action.setOnClickListener(new MyClickListener(0, entrustBean));
        iv_op_call.setOnClickListener(new MyClickListener(0, entrustBean));
        iv_op_chat.setOnClickListener(new MyClickListener(0, entrustBean));
        iv_owner_chat.setOnClickListener(new MyClickListener(0, entrustBean));
        iv_owner_call.setOnClickListener(new MyClickListener(0, entrustBean));

        // With no bean, the texts are cleared and the card's detail parts hidden.
        if (entrustBean != null) {

            // These four texts are set for any type, but a type other than the three below changes
            // nothing else, so visibilities stay as the recycled row left them.
            tv_msg_title.setText(entrustBean.msg_title);
            tv_house_code.setText(entrustBean.house_code);
            tv_op_name.setText(entrustBean.op_name);
            tv_owner_name.setText(entrustBean.owner_name);

            if ("broadcast".equals(entrustBean.type)) {

                // Empty or null content hides the whole reason row instead of showing an empty
                // one.
                if (!TextUtils.isEmpty(entrustBean.content)) {
                    tv_change_reason.setText(entrustBean.content);
                    ll_change_reason.setVisibility(View.VISIBLE);
                } else {
                    ll_change_reason.setVisibility(View.GONE);
                }

                // A broadcast hides the price block and operator contact; tv_desc and the owner
                // call icon are INVISIBLE, so they keep their space in the layout.
                ll_op_contact.setVisibility(View.GONE);
                ll_price_change.setVisibility(View.GONE);
                tv_desc.setVisibility(View.INVISIBLE);
                btn_detail_action.setVisibility(View.VISIBLE);
                iv_owner_call.setVisibility(View.INVISIBLE);
                reason_title.setText(R.string.shout_content);

            } else if ("price_apply".equals(entrustBean.type)) {

                // Empty or null reason hides the whole reason row.
                if (!TextUtils.isEmpty(entrustBean.reason)) {
                    tv_change_reason.setText(entrustBean.reason);
                    ll_change_reason.setVisibility(View.VISIBLE);
                } else {
                    ll_change_reason.setVisibility(View.GONE);
                }

                ll_price_change.setVisibility(View.VISIBLE);

                // price_apply passes numeric prices through PriceUtil, while price_notify shows
                // ready-made strings.
                tv_current_price.setText(PriceUtil.getSecondHandHousePrice(context, entrustBean.current_price));
                tv_expect_price.setText(PriceUtil.getSecondHandHousePrice(context, entrustBean.expect_price));

                // Both titles are set on every bind because price_notify puts other labels in the
                // same two views.
                tv_expect_price_title.setText(context.getResources().getString(R.string.expect_price));
                tv_origin_price_title.setText(context.getResources().getString(R.string.current_price));

                // Only price_notify shows the operator contact row.
                ll_op_contact.setVisibility(View.GONE);
                iv_owner_call.setVisibility(View.VISIBLE);

                tv_desc.setVisibility(View.VISIBLE);
                tv_desc.setText(entrustBean.desc);
                btn_detail_action.setVisibility(View.VISIBLE);

                reason_title.setText(R.string.change_price_reason);
            } else if ("price_notify".equals(entrustBean.type)) {
                if (!TextUtils.isEmpty(entrustBean.reason)) {
                    tv_change_reason.setText(entrustBean.reason);
                    ll_change_reason.setVisibility(View.VISIBLE);
                } else {
                    ll_change_reason.setVisibility(View.GONE);
                }
                ll_price_change.setVisibility(View.VISIBLE);

                tv_current_price.setText(entrustBean.current_price_new);
                tv_expect_price.setText(entrustBean.expect_price_new);

                tv_expect_price_title.setText(context.getResources().getString(R.string.changed_price));
                tv_origin_price_title.setText(context.getResources().getString(R.string.origin_price));

                // Gives both name labels the larger of the two widths ViewHelper reports, so the
                // owner and operator labels match in width.
                int width = Math.max(ViewHelper.getWidth(tv_owner_name), ViewHelper.getWidth(tv_op_name));
                // One params object is shared by both labels; its height wraps content.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv_owner_name.setLayoutParams(layoutParams);
                tv_op_name.setLayoutParams(layoutParams);

                iv_owner_call.setVisibility(View.VISIBLE);
                ll_op_contact.setVisibility(View.VISIBLE);
                tv_op_name.setText(entrustBean.op_name);
                iv_op_call.setVisibility(View.VISIBLE);
                iv_op_chat.setVisibility(View.VISIBLE);

                // tv_desc is VISIBLE here, unlike broadcast, which only makes it INVISIBLE.
                tv_desc.setVisibility(View.VISIBLE);
                tv_desc.setText(entrustBean.desc);
                btn_detail_action.setVisibility(View.VISIBLE);

                reason_title.setText(R.string.change_price_reason);
            }
        } else {
            // Also resets visibilities, since the row may be a recycled one that showed a price
            // block or contact row.
            tv_msg_title.setText("");
            tv_house_code.setText("");
            tv_owner_name.setText("");
            ll_change_reason.setVisibility(View.GONE);
            ll_price_change.setVisibility(View.GONE);
            ll_op_contact.setVisibility(View.GONE);
            tv_desc.setVisibility(View.GONE);
            btn_detail_action.setVisibility(View.GONE);
        }
    }

    private class MyClickListener implements View.OnClickListener {
        public int mPosition;
        public MsgEntrustBean mItem;

        public MyClickListener(int mPosition, MsgEntrustBean mItem) {
            super();
            this.mPosition = mPosition;
            this.mItem = mItem;
        }

        @Override
        public void onClick(View v) {
            // A result of 1 from the analytics hook ends the click here, before the item listener
            // is called.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (mItemClickListener != null) {
                // Every listener in this adapter sends position 0, so the receiver tells taps
                // apart by the view v and the bean, which may be null.
                mItemClickListener.onItemClick(mPosition, mItem, v);
            }
        }
    }

    /**
     * The gap must be strictly over 60000 ms: exactly one minute shows no header, and neither does
     * a negative gap from messages sent out of order.
     */
    public static boolean haveTimeGap(long preTime, long curTime) {
        return curTime - preTime > 1 * 60 * 1000;
    }
}
