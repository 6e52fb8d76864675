/*
 * Fills each row of a job list with one camera operator order: the job date and time, a relative
 * posting time, the place, the order type and an optional key tag. bindView looks up the row's
 * views once, caches them in an ItemHolder stored as the row's tag, and reuses them on later binds
 * of the same recycled row. The two static date helpers read the current clock on every call, so
 * each label is computed at the moment the row is bound. A tap on a row's content area goes to the
 * listener given to the constructor, unless the analytics bridge consumes it.
 */
package com.cydetec.link.platform.rushi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.rushi.model.CameramanOrderVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RuShiJobListAdapter extends ResourceListAdapter<CameramanOrderVo> {

    private Context mContext;
    /**
     * Called on every row tap with no null check, so the constructor must receive a non-null
     * listener.
     */
    private OnItemClickListener<CameramanOrderVo> onItemClickListener;

    public RuShiJobListAdapter(Context context,
                               OnItemClickListener onItemClickListener) {
        super(context, R.layout.view_rushi_job_item);
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(View convertView, final int position, final CameramanOrderVo item) {
        // A null tag means the row view is new and its lookups have not been cached yet; a
        // recycled row already carries its holder.
        ItemHolder itemHolder = (ItemHolder) convertView.getTag();
        if (itemHolder == null) {
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        }

        // The date label from initJobDate and the trimmed service time are joined with a single
        // space.
        itemHolder.mJobTimeText.setText(initJobDate(item.serviceDate) + " " + StringUtil.trim(item.serviceTime));
        itemHolder.mTimeStampText.setText(initCircleDate(item.orderTime));

        itemHolder.mResblockNameText.setText(StringUtil.trim(item.resblockName));
        itemHolder.mMeetPlaceText.setText(StringUtil.trim(item.meetingAddress));

        // 1 代表实勘订单，其余为实勘+测量户型订单
        itemHolder.mOrderTypeText.setText(item.orderType == 1 ? "实勘订单" : "实勘+测量户型订单");
        itemHolder.mKeyTag.setVisibility(item.hasKey ? View.VISIBLE : View.GONE);

        // The listener is set again on every bind so that it captures this bind's position and
        // item; otherwise a recycled row would report the order it showed before.
        itemHolder.mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the bridge swallows the click, and the item listener is
                // not called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onItemClickListener.onItemClick(position, item, v);
            }
        });

    }

    /**
     * 工作日期格式化
     */
    public static String initJobDate(long serviceDate) {
        // Both calendars use the default time zone and locale, so the year comparison and the
        // weekday follow the device settings.
        Calendar cCurrentCalendar = Calendar.getInstance();
        Calendar cDayStartCalendar = Calendar.getInstance();
        cCurrentCalendar.setTime(new Date());
        cDayStartCalendar.setTime(new Date(serviceDate));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the day_of_week array must list Sunday first;
        // for example, a Wednesday gives 4 and reads index 3.
        String strFormat = "%1$s(" + UIUtils.getStringArray(R.array.day_of_week)[cDayStartCalendar.get(Calendar.DAY_OF_WEEK) - 1] + ")";
        // Dates in the current year are shown as month.day only, and dates in any other year add
        // the year in front, in the same format.
        if (cCurrentCalendar.get(Calendar.YEAR) == cDayStartCalendar.get(Calendar.YEAR)) {
            return String.format(strFormat, new SimpleDateFormat("MM.dd").format(new Date(serviceDate)));
        } else {
            return String.format(strFormat, new SimpleDateFormat("yyyy.MM.dd").format(new Date(serviceDate)));
        }
    }


    /**
     * 发布时间显示格式
     */
    public static String initCircleDate(long leadTime) {
        Calendar cCurrentCalendar = Calendar.getInstance();
        Calendar cDayStartCalendar = Calendar.getInstance();
        cCurrentCalendar.setTime(new Date());
        cDayStartCalendar.setTime(new Date(leadTime));

        // Both timestamps are cut down to whole seconds before they are subtracted, so a
        // sub-second gap counts as zero.
        long ts1 = leadTime / 1000;
        long ts2 = System.currentTimeMillis() / 1000;
        if (cCurrentCalendar.get(Calendar.YEAR) == cDayStartCalendar.get(Calendar.YEAR)) {
            if (cCurrentCalendar.get(Calendar.MONTH) == cDayStartCalendar.get(Calendar.MONTH)
                    && cCurrentCalendar.get(Calendar.DAY_OF_MONTH) == cDayStartCalendar.get(Calendar.DAY_OF_MONTH)) {
                // Examples: a 150 s gap gives 150/60 = 2 minutes, and a 7300 s gap gives 7300/3600
                // = 2 hours. A future time earlier today gives a negative gap, which falls into
                // the under-60 branch.
                if (ts2 - ts1 < 60 * 60) {
                    if (ts2 - ts1 < 60) {
                        return "刚刚";
                    }
                    return (ts2 - ts1) / 60 + "分钟前";
                } else {
                    return (ts2 - ts1) / (60 * 60) + "小时前";
                }
            } else {
                return new SimpleDateFormat("MM月dd日 HH点mm分").format(new Date(leadTime));
            }
        } else {
            return new SimpleDateFormat("yyyy年MM月dd日 HH点mm分").format(new Date(leadTime));
        }
    }


    /**
     * Holds the seven views of one row, looked up once by id when the holder is built.
     */
    public static class ItemHolder {
        public TextView mJobTimeText;
        public TextView mTimeStampText;
        public TextView mResblockNameText;
        public TextView mMeetPlaceText;
        public TextView mOrderTypeText;
        public TextView mKeyTag;
        public LinearLayout mContentLayout;

        public ItemHolder(View convertView) {
            mJobTimeText = (TextView) convertView.findViewById(R.id.tv_job_time);
            mTimeStampText = (TextView) convertView.findViewById(R.id.tv_time_stamp);
            mResblockNameText = (TextView) convertView.findViewById(R.id.tv_building_name);
            mMeetPlaceText = (TextView) convertView.findViewById(R.id.tv_meet_place);
            mOrderTypeText = (TextView) convertView.findViewById(R.id.tv_order_type);
            mKeyTag = (TextView) convertView.findViewById(R.id.tv_tags_holder);
            mContentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
        }
    }


}
