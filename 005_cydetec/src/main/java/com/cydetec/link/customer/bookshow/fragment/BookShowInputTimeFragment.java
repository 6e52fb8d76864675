/*
 * Collects the time step of a booking form: the viewing type (buy or rent), the day (today or
 * yesterday) and the start and end clock times. Every choice is written into the form object that
 * the host activity returns from InputStepInterface.getInputData(), so the activity and the later
 * steps see the same data. onAttach must store that host as mInputListener before onViewCreated
 * runs, because onViewCreated wires the views and then refills them from the form through
 * initDraft. The next-step button copies the radio choices into the form, moves both times onto
 * the chosen day, validates the result and then asks the host to show the house step.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.dialog.DatePickerDialogBuilder;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowInputActivity;
import com.cydetec.link.customer.bookshow.activity.InputStepInterface;
import com.cydetec.link.customer.bookshow.model.BookShowInputForm;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Calendar;
import java.util.Date;

public class BookShowInputTimeFragment extends BaseFragment {
    /**
     * Values of the "type" argument: 0 shows both type buttons unchecked, 1 shows only buy and 2
     * shows only rent (see initTypeView).
     */
    private final int INPUT_UNLIMIT = 0x0;
    private final int INPUT_BUY = 0x1;
    private final int INPUT_RENT = 0x2;

    private BottomBtnsLayout mBottomBtnsLayout;
    private RadioGroup mBtnTypeGroup;
    private RadioGroup mBtnDayGroup;
    private RadioButton mBtnTypeBuy;
    private RadioButton mBtnTypeRent;
    private RadioButton mBtnToday;
    private RadioButton mBtnYesterday;
    private TextView mTvBeginTime;
    private TextView mTvEndTime;
    private InputStepInterface mInputListener;
    /**
     * One of the INPUT_* values, read from the arguments in onCreateView before initTypeView uses
     * it.
     */
    private int mInputVisitType;

    public static BookShowInputTimeFragment newInstance(int type) {
        BookShowInputTimeFragment fragment = new BookShowInputTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "type" argument falls back to INPUT_BUY, so by default only the buy button is
        // shown and it starts checked.
        mInputVisitType = getArguments().getInt("type", INPUT_BUY);
        return inflater.inflate(R.layout.cu_fragment_bookshow_input_time, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mInputListener is only set when the host is a BookShowInputActivity; every other method
        // reads the form through it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof BookShowInputActivity) {
                try {
                    mInputListener = (InputStepInterface) activity;
                } catch (ClassCastException e) {
                    throw new ClassCastException(activity.toString() + "must implement InputStepInterface listener");
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initTypeView(view);
        initTimeView(view);
        mBottomBtnsLayout = view.findViewById(R.id.button_layout);
        // The click order matters: setData moves the radio choices into the form before
        // validateData reads that form.
        mBottomBtnsLayout.addRightBtn(R.string.next_step, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click ends here, before any form data is
                // written.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                setData();
                if (validateData()) {
                    mInputListener.showHouseFragment();
                }
            }
        });
        initDraft();
    }

    private void initTimeView(View view) {
        mBtnDayGroup = view.findViewById(R.id.btn_day_group);
        mBtnToday = view.findViewById(R.id.btn_today);
        mBtnYesterday = view.findViewById(R.id.btn_yesterday);
        mTvBeginTime = view.findViewById(R.id.tv_begin_time);
        mTvBeginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Both limits are measured from this moment, and the upper limit is 30 days later:
                // 30*24*60*60 = 2,592,000 as an int, and multiplying by 1000L makes it
                // 2,592,000,000 ms as a long, which would overflow an int.
                long now = Calendar.getInstance().getTimeInMillis();
                DatePickerDialogBuilder timeDialog = new DatePickerDialogBuilder(getContext());
                timeDialog.setTitle(getContext().getString(R.string.choice_start_time))
                        .setMinDate(now)
                        .setMaxDate(now + 30 * 24 * 60 * 60 * 1000L)
                        .setCurrentTime(getStartTime())
                        .hideDate()
                        .showHour()
                        .showMinute()
                        .setClickListener(new DialogUtils.DatePickerCallback() {
                            @Override
                            public void onConfirm(int year, int month, int date, int hour, int minute) {
                                Date showTime = new Date(year - 1900, month, date, hour, minute); // Date takes years since 1900; the picker gives the full year
                                // The full timestamp is saved, but only hour and minute are shown;
                                // setDay later replaces the date part with the chosen day.
                                mInputListener.getInputData().startTime = showTime.getTime();
                                // The minute is padded to two digits but the hour is not: 9 and 5
                                // show as "9:05", 14 and 0 show as "14:00".
                                if (minute == 0) {
                                    mTvBeginTime.setText(hour + ":" + "00");
                                } else {
                                    mTvBeginTime.setText(hour + ":" + (minute < 10 ? "0" : "") + minute);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
            }
        });

        mTvEndTime = view.findViewById(R.id.tv_end_time);
        // Mirrors the start-time picker but writes endTime and opens at getEndTime().
        mTvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                long now = Calendar.getInstance().getTimeInMillis();
                DatePickerDialogBuilder timeDialog = new DatePickerDialogBuilder(getContext());
                timeDialog.setTitle(getContext().getString(R.string.choice_end_time))
                        .setMinDate(now)
                        .setMaxDate(now + 30 * 24 * 60 * 60 * 1000L)
                        .setCurrentTime(getEndTime())
                        .hideDate()
                        .showHour()
                        .showMinute()
                        .setClickListener(new DialogUtils.DatePickerCallback() {
                            @Override
                            public void onConfirm(int year, int month, int date, int hour, int minute) {
                                Date showTime = new Date(year - 1900, month, date, hour, minute); // Date takes years since 1900; the picker gives the full year
                                mInputListener.getInputData().endTime = showTime.getTime();
                                if (minute == 0) {
                                    mTvEndTime.setText(hour + ":" + "00");
                                } else {
                                    mTvEndTime.setText(hour + ":" + (minute < 10 ? "0" : "") + minute);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
            }
        });
    }

    private void initTypeView(View view) {
        mBtnTypeGroup = view.findViewById(R.id.btn_type_group);
        mBtnTypeBuy = view.findViewById(R.id.btn_buy);
        mBtnTypeRent = view.findViewById(R.id.btn_rent);
        // Sets visibility and the checked state together, so a hidden button is never left checked
        // and setType never reads a hidden choice.
        if (mInputVisitType == INPUT_UNLIMIT) {
            mBtnTypeBuy.setVisibility(View.VISIBLE);
            mBtnTypeRent.setVisibility(View.VISIBLE);
            mBtnTypeBuy.setChecked(false);
            mBtnTypeRent.setChecked(false);
        } else if (mInputVisitType == INPUT_BUY) {
            mBtnTypeRent.setVisibility(View.GONE);
            mBtnTypeRent.setChecked(false);
            mBtnTypeBuy.setVisibility(View.VISIBLE);
            mBtnTypeBuy.setChecked(true);
        } else if (mInputVisitType == INPUT_RENT) {
            mBtnTypeBuy.setVisibility(View.GONE);
            mBtnTypeBuy.setChecked(false);
            mBtnTypeRent.setVisibility(View.VISIBLE);
            mBtnTypeRent.setChecked(true);
        }
    }

    /**
     * setType must run before setDay only for readability; they write separate fields of the form.
     */
    private void setData() {
        setType();
        setDay();
    }

    /**
     * If neither button is checked, delegateType keeps its earlier value; if that value is 0,
     * validateType rejects the form.
     */
    private void setType() {
        int id = mBtnTypeGroup.getCheckedRadioButtonId();
        if (id == R.id.btn_buy) {
            mInputListener.getInputData().delegateType = 1;   //买
        } else if (id == R.id.btn_rent) {
            mInputListener.getInputData().delegateType = 2;   //租
        }
    }

    /**
     * Keeps the hour and minute of each stored time and replaces only its year, month and day with
     * today's or yesterday's date. Example: a start time of 14:30 with "yesterday" checked on the
     * 10th becomes the 9th at 14:30. When neither day button is checked, the times are written
     * back unchanged.
     */
    private void setDay() {
        int id = mBtnDayGroup.getCheckedRadioButtonId();
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeInMillis(mInputListener.getInputData().startTime);
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(mInputListener.getInputData().endTime);
        if (id == R.id.btn_today) {
            mInputListener.getInputData().day = "today";
            Calendar today = Calendar.getInstance();
            beginTime.set(Calendar.YEAR, today.get(Calendar.YEAR));
            beginTime.set(Calendar.MONTH, today.get(Calendar.MONTH));
            beginTime.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
            endTime.set(Calendar.YEAR, today.get(Calendar.YEAR));
            endTime.set(Calendar.MONTH, today.get(Calendar.MONTH));
            endTime.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        } else if (id == R.id.btn_yesterday) {
            mInputListener.getInputData().day = "yesterday";
            Calendar yesterday = Calendar.getInstance();
            // Using add instead of subtracting from the day field lets Calendar roll across month
            // and year borders, so 1 March gives the last day of February.
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            beginTime.set(Calendar.YEAR, yesterday.get(Calendar.YEAR));
            beginTime.set(Calendar.MONTH, yesterday.get(Calendar.MONTH));
            beginTime.set(Calendar.DAY_OF_MONTH, yesterday.get(Calendar.DAY_OF_MONTH));
            endTime.set(Calendar.YEAR, yesterday.get(Calendar.YEAR));
            endTime.set(Calendar.MONTH, yesterday.get(Calendar.MONTH));
            endTime.set(Calendar.DAY_OF_MONTH, yesterday.get(Calendar.DAY_OF_MONTH));
        }
        // Both times are written back even if day was not chosen, so the form always holds the
        // values that validateTime checks next.
        mInputListener.getInputData().startTime = beginTime.getTimeInMillis();
        mInputListener.getInputData().endTime = endTime.getTimeInMillis();
    }

    /**
     * Because of short-circuit evaluation, at most one toast is shown: the time checks run first
     * and validateType runs only if they all pass.
     */
    private boolean validateData() {
        // 必填项
        if (!validateTime() || !validateType()) {
            return false;
        }
        return true;
    }

    /**
     * A delegateType of 0 means no type has been chosen; setType only ever writes 1 or 2.
     */
    private boolean validateType() {
        if (mInputListener.getInputData().delegateType == 0) {
            ToastUtilWrapper.toast("请选择带看类型");
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order: a day is chosen, both times are non-zero, start is strictly
     * before end, and end is not later than the current time. Example: start 10:00 and end 10:00
     * fails the third check.
     */
    private boolean validateTime() {
        if (TextUtils.isEmpty(mInputListener.getInputData().day)) {
            ToastUtilWrapper.toast("请选择带看日期");
            return false;
        }

        if (mInputListener.getInputData().startTime == 0) {
            ToastUtilWrapper.toast("请选择开始时间");
            return false;
        }

        if (mInputListener.getInputData().endTime == 0) {
            ToastUtilWrapper.toast("请选择结束时间");
            return false;
        }

        if (mInputListener.getInputData().startTime >= mInputListener.getInputData().endTime) {
            ToastUtilWrapper.toast("带看结束时间应晚于开始时间，请修改后提交");
            return false;
        }

        if (mInputListener.getInputData().endTime > System.currentTimeMillis()) {
            ToastUtilWrapper.toast("带看结束时间应小于当前时间");
            return false;
        }
        return true;
    }

    /**
     * A stored value of 0 means the end time has not been set yet, so the picker opens at the
     * current time instead of the epoch.
     */
    private long getEndTime() {
        if (mInputListener.getInputData().endTime == 0) {
            return Calendar.getInstance().getTimeInMillis();
        }
        return mInputListener.getInputData().endTime;
    }

    private long getStartTime() {
        if (mInputListener.getInputData().startTime == 0) {
            return Calendar.getInstance().getTimeInMillis();
        }
        return mInputListener.getInputData().startTime;
    }

    /**
     * Restores the views from a form that was filled earlier. The day button is chosen by
     * comparing only the day of month of startTime with today's; any other day checks "yesterday".
     * Both times are shown as zero-padded HH:mm.
     */
    private void initDraft() {
        BookShowInputForm mInputData = mInputListener.getInputData();
        // 日期
        if (mInputData.startTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mInputData.startTime);
            if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
                mInputListener.getInputData().day = "today";
                mBtnToday.setChecked(true);
            } else {
                mInputListener.getInputData().day = "yesterday";
                mBtnYesterday.setChecked(true);
            }
            // The day radio is only restored when startTime is set, because the stored day is
            // derived from that timestamp.
            mTvBeginTime.setText(DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(mInputData.startTime)));
        }

        // 结束日期
        if (mInputData.endTime != 0) {
            mTvEndTime.setText(DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(mInputData.endTime)));
        }
    }
}
