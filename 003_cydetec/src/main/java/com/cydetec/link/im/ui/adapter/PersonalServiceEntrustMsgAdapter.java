/*
 * Renders entrust messages as cards in a chat-style list. Each Msg's content is parsed as JSON
 * into a BusinessFunctionMsgBean, and that bean's data field is parsed again into a MsgEntrustBean
 * that fills the card. A time header appears on the first row and whenever a message comes more
 * than one minute after the one before it. Cards with status valid show a five-minute countdown
 * from send_time next to an accept button; start() runs a one-second loop that redraws the whole
 * list so those countdowns tick, and stop() ends the loop at its next tick. Button taps pass the
 * parsed bean to the OnItemClickListener.
 */
package com.cydetec.link.im.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.cydetec.sdk.im.bean.msg.BusinessFunctionMsgBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.Date;

public class PersonalServiceEntrustMsgAdapter extends com.cydetec.sdk.chatui.view.BaseListAdapter<Msg> {
    private static final String TAG = "PersonalServiceEntrustMsgAdapter";
    private LayoutInflater mInflater;

    private OnItemClickListener<MsgEntrustBean> mItemClickListener;

    /**
     * Guards the refresh loop: set by start, cleared by stop, and checked on every tick.
     */
    private boolean isPlay;

    /**
     * A no-argument Handler posts to the looper of the thread that creates the adapter, so the
     * one-second redraws run on that thread.
     */
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Checking the flag before reposting is what ends the loop: after stop() the one
            // pending tick still fires, returns here, and posts nothing more.
            if (!isPlay) {
                return;
            }
            // Reposts before redrawing, so one chain of ticks keeps running every second while
            // isPlay stays true; each start() call begins its own chain.
            handler.postDelayed(this, 1000);
            notifyDataSetChanged();
        }
    };

    public PersonalServiceEntrustMsgAdapter(Context context, OnItemClickListener<MsgEntrustBean> itemClickListener) {
        super(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        View view = convertView;
        // A recycled row is reused and rebound in full, so bindView must reset every view it may
        // have changed on an earlier item.
        if (null == convertView) {
            view = newView(getContext(), position, parent);
        }
        bindView(view, getContext(), position);
        return view;
    }

    public View newView(Context context, int position, ViewGroup parent) {
        // Inflating without a parent drops the layout root's XML layout params; bindView sets
        // ll_content's params itself.
        View view = mInflater.inflate(R.layout.view_personal_service_entrust_msg_adapter, null);
        // The holder goes into the view's tag so later binds of this row skip the findViewById
        // lookups.
        ItemHolder holder = new ItemHolder(view);
        view.setTag(holder);
        return view;
    }

    public void bindView(View view, Context context, int position) {
        ItemHolder holder = (ItemHolder) view.getTag();
        Msg msg = getItem(position);

        // A null result from this parse skips the inner parse and leaves entrustBean null, which
        // leads to the blank card below.
        BusinessFunctionMsgBean bean = JsonTools.fromJson(msg.getMsgContent(), BusinessFunctionMsgBean.class);

        MsgEntrustBean entrustBean = bean == null ? null : JsonTools.fromJson(bean.data, MsgEntrustBean.class);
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
        holder.ll_content.setLayoutParams(lp);

        //显示时间
        if (position == 0 || haveTimeGap(preSendTime, curSendTime)) {
            // E.g. a message at 10:00:00 followed by one at 10:01:30 gives the second a header,
            // while 10:00:00 followed by 10:00:59 does not.
            Date sendTime = new Date(curSendTime);
            holder.view_chat_item_base_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(DateUtil.getSafeSimpleDateFormat("yyyy-MM-dd HH:mm").format(sendTime));
        } else {
            holder.view_chat_item_base_time.setVisibility(View.GONE);
        }

        if (entrustBean != null) {
            holder.tv_msg_title.setText(entrustBean.title);
            holder.tv_msg_content.setText(buildMsgContent(context, entrustBean));

            showDesc(context, entrustBean, holder.ll_countdown, holder.count_down_timer, holder.tv_desc, holder.btn_action);
            // The position passed is always 0, so the listener tells rows apart only by the bean.
            holder.btn_action.setOnClickListener(new MyClickListener(0, entrustBean));
        } else {
            // Clears every view the bean branch may set, since this row may be a recycled one.
            holder.ll_countdown.setVisibility(View.GONE);
            holder.tv_msg_title.setText("");
            holder.tv_msg_content.setText("");
            holder.tv_desc.setVisibility(View.GONE);
            holder.btn_action.setVisibility(View.GONE);
            holder.btn_action.setOnClickListener(null);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void showDesc(Context context, MsgEntrustBean msg, LinearLayout ll_countdown, TextView count_down_timer, TextView tv_desc, Button btn_action) {
        // A status other than valid, expire or done changes none of these views, so they keep what
        // the recycled row last showed.
        if ("valid".equals(msg.status)) {
            ll_countdown.setVisibility(View.VISIBLE);
            tv_desc.setVisibility(View.GONE);
            // send_time is scaled by 1000 to compare with milliseconds, and the window is 300000
            // ms; e.g. send_time 1000 and a current time of 1200000 ms leave 1000000 + 300000 -
            // 1200000 = 100000 ms, shown as 1:40.
            if (msg.send_time * 1000 + 300000 - System.currentTimeMillis() > 0) {
                btn_action.setVisibility(View.VISIBLE);
                btn_action.setText(context.getResources().getString(R.string.owner_entrust_accept_btn));
                btn_action.setBackgroundResource(R.drawable.btn_green_selector);
                btn_action.setEnabled(true);
                // The remaining time is read again here, so it can differ by a few ms from the
                // check above; the refresh loop redraws it each second.
                count_down_timer.setText(getShowCountDownTimer((msg.send_time * 1000 + 300000 - System.currentTimeMillis())));
            } else {
                btn_action.setVisibility(View.VISIBLE);
                btn_action.setBackgroundResource(R.drawable.btn_entrust_expire_selector);
                // Once the window has passed, the button stays visible but disabled and the timer
                // reads 00:00.
                btn_action.setText(R.string.owner_entrust_accept_expire_btn);
                btn_action.setEnabled(false);
                count_down_timer.setText("00:00");
                count_down_timer.setTag(null);
            }

        } else if ("expire".equals(msg.status)) {
            ll_countdown.setVisibility(View.GONE);
            btn_action.setVisibility(View.GONE);
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(context.getResources().getString(R.string.msg_card_expire_tips));
            count_down_timer.setTag(null);
        } else if ("done".equals(msg.status)) {
            // A finished entrust hides the countdown, shows desc and keeps the button enabled with
            // a different label and background.
            count_down_timer.setTag(null);
            ll_countdown.setVisibility(View.GONE);
            btn_action.setVisibility(View.VISIBLE);
            btn_action.setEnabled(true);
            btn_action.setBackgroundResource(R.drawable.btn_entrust_selector);
            btn_action.setText(context.getResources().getString(R.string.owner_cat_more));

            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(msg.desc);
        }
    }

    /**
     * Parts are joined with a full-width comma. The month clause is added only when expect_month
     * is from 1 to 12.
     */
    private String buildMsgContent(Context context, MsgEntrustBean msg) {
        // A null name or building is appended as the text null; for expect_month 5 the expect_time
        // string formatted with the six-month label follows the price, while 0 or 13 adds nothing
        // after the price.
        StringBuilder builder = new StringBuilder();
        builder.append(msg.community_name);
        builder.append("，");
        builder.append(msg.building_name);
        builder.append("，");
        builder.append(context.getResources().getString(R.string.price));
        builder.append(PriceUtil.getSecondHandHousePrice(context, msg.expect_price));
        if (msg.expect_month > 0 && msg.expect_month <= 12) {
            builder.append("，");
            String month = null;
            // Rounds up to a bucket: 1, up to 3, up to 6, up to 12 months.
            switch (msg.expect_month) {
                case 1:
                    month = context.getResources().getString(R.string.one_month_expect);
                    break;
                case 2:
                case 3:
                    month = context.getResources().getString(R.string.three_month_expect);
                    break;
                case 4:
                case 5:
                case 6:
                    month = context.getResources().getString(R.string.six_month_expect);
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    month = context.getResources().getString(R.string.twelve_month_expect);
                    break;
            }

            builder.append(context.getResources().getString(R.string.expect_time, month));
        }

        return builder.toString();
    }

    private String getShowCountDownTimer(long time) {

        // Whole minutes, then leftover seconds; only seconds are zero-padded, e.g. 65000 ms gives
        // 1:05 and 5000 ms gives 0:05.
        long min = time / (1000 * 60);
        long second = time / (1000) % 60;

        StringBuilder builder = new StringBuilder();
        builder.append(min).append(":");
        if (second < 10) {
            builder.append("0");
        }
        builder.append(second);
        return builder.toString();
    }

    public void start() {
        // The first tick runs at once on the calling thread and redraws the list there; later
        // ticks run on the handler's thread.
        isPlay = true;
        runnable.run();
    }

    public void stop() {
        // Only clears the flag; nothing is removed from the handler, so one posted tick may still
        // run before the loop stops.
        isPlay = false;
    }

    /**
     * View lookups done once per inflated row and kept in that row's tag.
     */
    private static class ItemHolder {
        //标题
        public LinearLayout ll_content;
        public LinearLayout view_chat_item_base_time;
        public TextView tv_msg_title;
        public TextView tv_msg_content;

        //撮合倒计时
        public LinearLayout ll_countdown;
        public TextView count_down_timer;

        //撮合结果、超时提醒
        public TextView tv_desc;

        public Button btn_action;

        public TextView chat_time;

        public ItemHolder(View view) {
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            view_chat_item_base_time = (LinearLayout) view.findViewById(R.id.view_chat_item_base_time);
            tv_msg_title = (TextView) view.findViewById(R.id.tv_msg_title);
            tv_msg_content = (TextView) view.findViewById(R.id.tv_msg_content);

            ll_countdown = (LinearLayout) view.findViewById(R.id.ll_count_down);
            count_down_timer = (TextView) view.findViewById(R.id.count_down_timer);

            tv_desc = (TextView) view.findViewById(R.id.tv_desc);

            btn_action = (Button) view.findViewById(R.id.btn_get_house_action);

            chat_time = (TextView) view.findViewById(R.id.tv_chat_time);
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
