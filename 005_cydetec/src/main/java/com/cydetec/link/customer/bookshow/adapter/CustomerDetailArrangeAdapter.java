/*
 * Renders a customer's scheduled viewing arrangements as list rows. Each row has a time range, a
 * colored status label, the arrange time, the title, the broker name and an optional remark.
 * Button taps go to an OnItemClickListener passed in by the caller. Row views are looked up once
 * and cached in the view's tag. For status 6, the label is a countdown from the device clock to
 * the schedule start, given in hours under a day and in days otherwise. Every row gets one left
 * button tagged BTN_TYPE_LOOK_PLAN, with the right button and divider hidden.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.old.OldBookShowVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@Deprecated
public class CustomerDetailArrangeAdapter extends ResourceListAdapter<OldBookShowVo> {

    /**
     * May be null; taps are then dropped in MyClickListener.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Both constants are in seconds (ONE_DAY is 86400, ONE_HOUR is 3600) because distanceTime
     * works in epoch seconds. Of the button type codes that follow, setButton uses only
     * BTN_TYPE_LOOK_PLAN.
     */
    private static final int ONE_DAY = 3600 * 24;
    private static final short ONE_HOUR = 3600;
    /** 查看日程 */
    public static final int BTN_TYPE_LOOK_PLAN = 10;
    /** 填写带看反馈 */
    public static final int BTN_TYPE_EDIT_PLAN = 20;
    /** 重新安排 */
    public static final int BTN_TYPE_REARRANGE_PLAN = 30;
    /** 继续新增安排 */
    public static final int BTN_TYPE_CONTINUE_PLAN = 40;
    /** 删除安排 */
    public static final int BTN_TYPE_DELETE_PLAN = 50;
    /** 开始带看 */
    public static final int BTN_TYPE_START_VISIT = 60;
    /** 结束带看 */
    public static final int BTN_TYPE_FINISH_VISIT = 70;
    /** 删除草稿 */
    public static final int BTN_TYPE_DELETE_DRAFT = 80;
    /** 添加带看记录*/
    public static final int BTN_TYPE_GO_TO_ADD_GUIDE= 90;

    public CustomerDetailArrangeAdapter(Context context,OnItemClickListener onItemClickListener) {
        super(context, R.layout.cu_detail_arrange_adapter);
        this.mOnItemClickListener=onItemClickListener;
    }

    @Override
    public void bindView(View convertView, int position, OldBookShowVo bookShowVo) {
        ItemHolder itemHolder;
        // The first bind of a view builds the holder and stores it as the tag; later binds of the
        // recycled view reuse it.
        if (convertView.getTag() == null){
            itemHolder=new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        }else {
            itemHolder=(ItemHolder)convertView.getTag();
        }
        // The schedule times are epoch milliseconds, and setStatus uses the same scheduleStartTime
        // for its countdown.
        setCreateTime(bookShowVo.scheduleStartTime, bookShowVo.scheduleEndTime, itemHolder.mTvGuideTime);
        setStatus(bookShowVo.status,bookShowVo.scheduleStartTime, itemHolder.mStatus);
        itemHolder.mTvArrangeTime.setText(DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(bookShowVo.brokerActionTime)));
        itemHolder.mTvGuideHouse.setText(bookShowVo.title);
        itemHolder.mTvGuidePerson.setText(bookShowVo.brokerName);
        // The remark shows only for status 6 with a nonzero checkTime. Otherwise it is hidden, so
        // a recycled row does not keep an earlier remark.
        if (bookShowVo.checkTime!=0L && bookShowVo.status==6){
            itemHolder.mRemark.setVisibility(View.VISIBLE);
            itemHolder.mRemark.setText("客户已于"+DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(bookShowVo.checkTime))+"查看日程");
        }else {
            itemHolder.mRemark.setVisibility(View.GONE);
        }
        setButton(bookShowVo, itemHolder);
    }
    /**
     * Zero means unset for either bound. If both are zero, it shows no_data_prompt. If only the
     * start is zero, it shows the end's date, two spaces, a dash and the end's time. If only the
     * end is zero, it shows the start followed by a dash. If both are set, a start at 14:00 and an
     * end at 15:30 give the start's month-day, then "14:00—15:30", and the end's date is never
     * shown.
     */
    private void setCreateTime(long createTime, long endTime, TextView textView) {
        if (createTime==0L && endTime==0L){
            textView.setText(R.string.no_data_prompt);
        }else if (createTime==0L){
            textView.setText(DateUtil.getSafeSimpleDateFormat("MM-dd").format(new Date(endTime))+"  -"+DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(endTime)));
        }else if (endTime==0L){
            textView.setText(DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(createTime))+"-");
        }else {
            textView.setText(DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(createTime))+"—"+DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(endTime)));
        }
    }
    /**
     * Maps each status code to a label and a color; codes 44 and 45 share one label, and only code
     * 6 depends on arrangeTime.
     */
    private void setStatus(int status,long arrangeTime, TextView textView) {
        switch (status){
            case 1:
                textView.setText("草稿");
                textView.setTextColor(UIUtils.getColor(R.color.new_light_black));
                break;
            case 6:
                textView.setText(distanceTime(arrangeTime));
                textView.setTextColor(UIUtils.getColor( R.color.color_fd644b));
                break;
            case 7:
                textView.setText("带看中");
                textView.setTextColor(UIUtils.getColor( R.color.color_45a3f2));
                break;
            case 8:
                textView.setText("待录入");
                textView.setTextColor(UIUtils.getColor( R.color.color_ff8c3f));
                break;
            case 46:
                textView.setText("已过期");
                textView.setTextColor(UIUtils.getColor( R.color.new_light_black));
                break;
            case 20:
                textView.setText("已录入");
                textView.setTextColor(UIUtils.getColor( R.color.new_light_black));
                break;
            case 44:
            case 45:
                textView.setText("已取消");
                textView.setTextColor(UIUtils.getColor( R.color.new_light_black));
                break;
            // Unknown codes clear the text but leave the color unchanged, so a recycled row keeps
            // the color of its previous status.
            default:
                textView.setText("");
                break;
        }
    }
    /**
     * 距离带看时间
     */
    private String distanceTime(long createTime){
        String distanceTime="";
        // Both times are cut to whole seconds. After the subtraction, arrangeTime holds the
        // seconds until the start, negative once the start has passed.
        long nowTime=System.currentTimeMillis()/1000;
        long arrangeTime=createTime/1000;
        arrangeTime=arrangeTime-nowTime;
        // For a past start, the absolute seconds are divided by 3600 and truncated, so 5400
        // seconds late shows 1 hour and anything under 3600 shows 0.
        if (arrangeTime<0){
            arrangeTime=-arrangeTime;
            distanceTime="已过期"+arrangeTime/ONE_HOUR+"小时";
        }else if (arrangeTime<ONE_DAY){
            distanceTime="还有"+arrangeTime/ONE_HOUR+"小时";
        }else {
            // A day or more ahead counts from the end of today. At 22:00, a start 30 hours away is
            // 28 hours past tonight's midnight; 100800 / 86400 is 1, plus 1 gives 2 days.
            arrangeTime=(createTime/1000-getTodayLastTime())/ONE_DAY+1;
            distanceTime="还有"+arrangeTime+"天";
        }
        return distanceTime;
    }
    /**
     * Setting HOUR_OF_DAY to 24 on the lenient default Calendar rolls over to midnight at the
     * start of the next day, in the default time zone; Locale.CHINA only selects the locale. The
     * result is in seconds.
     */
    private long getTodayLastTime(){
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time=calendar.getTimeInMillis()/1000;
        return time;
    }
    /**
     * 是否在2小时内
     */
    private boolean isDuring2Hours(long time){
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.add(Calendar.HOUR_OF_DAY,2);
        return  time<=calendar.getTimeInMillis();
    }
    /**
     * Every row gets the same single button whatever its status; the divider and right button are
     * hidden again on each bind.
     */
    private void setButton(OldBookShowVo bookShowVo, ItemHolder itemHolder) {
        itemHolder.mIvDivider.setVisibility(View.GONE);
        itemHolder.mBtnLeft.setText("查看约看日程");
        itemHolder.mBtnRight.setVisibility(View.GONE);
        itemHolder.mBtnLeft.setOnClickListener(new MyClickListener(BTN_TYPE_LOOK_PLAN, bookShowVo));
    }

    /**
     * Fixes the button type and the row's item at bind time, so a tap reports the item the
     * listener was created for.
     */
    private class MyClickListener implements View.OnClickListener {

        public int mBtnType;
        public OldBookShowVo mBookShowVo;

        public MyClickListener(int btnType, OldBookShowVo bookShowVo) {
            mBtnType = btnType;
            mBookShowVo = bookShowVo;
        }

        @Override public void onClick(View v) {
            // A return value of 1 from the analytics bridge consumes the tap before the listener
            // is called.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(mBtnType, mBookShowVo, v);
        }
    }
    /**
     * Receives one of the BTN_TYPE_ constants, the row's item and the tapped view.
     */
    public interface OnItemClickListener {

        void onItemClick(int btnType, OldBookShowVo bookShowVo, View view);
    }
    /**
     * Holds the row's child views, looked up once per row view; the two buttons are held as
     * TextView.
     */
    protected static class ItemHolder {

        private TextView mTvGuideTime;
        private TextView mStatus;
        private TextView mTvArrangeTime;
        private TextView mTvGuideHouse;
        private TextView mTvGuidePerson;
        private TextView mRemark;
        private TextView mBtnLeft;
        private TextView mBtnRight;
        private ImageView mIvDivider;

        public ItemHolder(View view) {
            initSelfView(view);
        }

        private void initSelfView(View view) {
            mTvGuideTime=view.findViewById(R.id.tv_guide_time);
            mStatus=view.findViewById(R.id.tv_status);
            mTvArrangeTime=view.findViewById(R.id.tv_arrange_time);
            mTvGuideHouse=view.findViewById(R.id.tv_guide_house);
            mTvGuidePerson=view.findViewById(R.id.tv_guide_person);
            mRemark= view.findViewById(R.id.tv_remark);
            mBtnLeft=view.findViewById(R.id.btn_left);
            mBtnRight=view.findViewById(R.id.btn_right);
            mIvDivider=view.findViewById(R.id.iv_btn_divider);
        }

    }
}
