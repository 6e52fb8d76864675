/*
 * Holds the start and end of the selected range in seconds and drives the time panel views bound
 * by ButterKnife in bindEditView. bindEditView must run before resetTime, resetTimeUI,
 * clickTodayTab or changeState, since those use the bound views. Clicks on the start/end views and
 * the confirm button reach the activity through ICustomTimeAction. resetTime moves the panel
 * between preset ranges and custom edit mode according to the key of a tab position.
 */
package com.torneza.newlink.manager.ui.timetab;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libbase.util.DateUtil;
import com.torneza.newlink.manager.R;

import java.util.Calendar;

public class TimeController implements ITimeTabData{
    @BindView(R.id.mid_line)
    View midLine;
    @BindView(R.id.left_edit_view)
    ArrowEditView leftEditView;
    @BindView(R.id.btn_confirm_time)
    View btnConfirm;
    @BindView(R.id.right_edit_view)
    ArrowEditView rightEditView;
    @BindView(R.id.tv_time_hint)
    View tvTimeHint;

    private int[] mTimeKeyArr;
    /**
     * Both values are seconds. The setters divide milliseconds by 1000, and getDate and getDates
     * multiply by 1000.
     */
    private long mStartTime;
    private long mEndTime;

    private ICustomTimeAction mCustomTimeAction;

    public void setCustomTimeAction(ICustomTimeAction customTimeAction){
        mCustomTimeAction = customTimeAction;
    }

    public TimeController(int[] timeKeyArr){
        bindTimeKeyArr(timeKeyArr);
    }

    public long getStartTime(){
        return mStartTime;
    }

    public long getEndTime(){
        return mEndTime;
    }

    /**
     * Gives milliseconds; for example, 1,700,000,000 s yields 1,700,000,000,000.
     */
    public long getDate(boolean bStartTime){
        return (bStartTime ? mStartTime : mEndTime) * 1000;
    }

    public int[] getDates(boolean bStartTime){
        int[] intArr = new int[3];

        Calendar c = Calendar.getInstance();
        if(bStartTime){
            c.setTimeInMillis(mStartTime * 1000);
        }else{
            c.setTimeInMillis(mEndTime * 1000);
        }

        intArr[0] = c.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, so this stores January as 1.
        intArr[1] = getRealMonth(c.get(Calendar.MONTH));
        intArr[2] = c.get(Calendar.DAY_OF_MONTH);

        return intArr;
    }

    public static TimeController newInstance(int[] timeKeyArr){
        return new TimeController(timeKeyArr);
    }

    private void bindTimeKeyArr(int[] timeKeyArr){
        mTimeKeyArr = timeKeyArr;
    }

    /**
     * Binds the annotated fields inside the given panel. Position 0 (the left view) edits the
     * start and position 1 (the right view) the end.
     */
    public void bindEditView(View view){
        ButterKnife.bind(this, view);
        initClick(leftEditView, 0);
        initClick(rightEditView, 1);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCustomTimeAction != null){
                    mCustomTimeAction.ConfirmCustomTime();
                }
            }
        });
    }

    public boolean checkTime(){
        // Equal start and end count as valid.
        if(mEndTime >= mStartTime){
            return true;
        }else{
            return false;
        }
    }

    private void initClick(final ArrowEditView editView, final int position){
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing unless the view is in edit state, which changeState sets only
                // for the custom key.
                if(editView.isEditState() && mCustomTimeAction != null){
                    mCustomTimeAction.clickCustomTime(position);
                }
            }
        });
    }

    public int[] getTimeKeyArr(){
        return mTimeKeyArr;
    }

    public void setCustomTime(long startTime, long endTime){
        setStartTime(startTime);
        setEndTime(endTime);
    }

    public String getStartFormatTime(){
        return DateUtil.getTimeStr(mStartTime);
    }

    public String getEndFormatTime(){
        return DateUtil.getTimeStr(mEndTime);
    }

    public void setStartTime(long dateTime){
        // Drops the milliseconds: 1,700,000,123,456 becomes 1,700,000,123.
        mStartTime = dateTime / 1000;
    }

    public void setEndTime(long dateTime){
        mEndTime = dateTime / 1000;
    }

    public void resetTimeUI(){
        leftEditView.getTextView().setText(DateUtil.getTimeStr(mStartTime));
        rightEditView.getTextView().setText(DateUtil.getTimeStr(mEndTime));
    }

    public void resetTime(int position){
        // A position with no key is ignored, and the times and edit state stay as they were.
        if(mTimeKeyArr == null || mTimeKeyArr.length <= position){
            return;
        }
        // Custom key -1 enables editing and keeps the stored times for the user to change; any
        // other key turns editing off.
        changeState(mTimeKeyArr[position] == -1);
        if(mTimeKeyArr[position] == -1){
            return;
        }

        // A key other than 0, 7, 30 or -1 leaves the start unchanged, but the end is still reset
        // below.
        switch (mTimeKeyArr[position]){
            case 0:
                mStartTime = DateUtil.getCurrDayTime();
                break;
            case 7:
                mStartTime = DateUtil.getCurrMondayTime();
                break;
            case 30:
                mStartTime = DateUtil.getMinMonthTime();
                break;
        }

        // Each preset range ends at the value of DateUtil.getCurrDayTime.
        mEndTime = DateUtil.getCurrDayTime();
        resetTimeUI();
    }

    public void clickTodayTab(boolean isToday){
        // Today shows a single date: the end view and divider are hidden and the hint shown; other
        // tabs do the opposite.
        rightEditView.setVisibility(isToday ? View.GONE : View.VISIBLE);
        midLine.setVisibility(isToday ? View.GONE : View.VISIBLE);
        tvTimeHint.setVisibility(isToday ? View.VISIBLE : View.GONE);
    }

    public void changeState(boolean isEdit){
        leftEditView.changeState(isEdit);
        rightEditView.changeState(isEdit);

        btnConfirm.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    public int getRealMonth(int month){
        // Turns a 0-based Calendar month into a 1-based one, so 11 becomes 12.
        return month + 1;
    }

    /**
     * Implemented by BaseTimeTabActivity: clickCustomTime opens a picker for position 0 or 1, and
     * ConfirmCustomTime loads the custom range.
     */
    interface ICustomTimeAction{
        void clickCustomTime(int position);
        void ConfirmCustomTime();
    }
}
