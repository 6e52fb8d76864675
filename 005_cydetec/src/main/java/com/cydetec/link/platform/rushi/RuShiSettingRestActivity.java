/*
 * Lets the user view and edit a rest (silent) period. The current setting is fetched into one
 * shared RuShiRestSwitchStatus. The switch, the all-day box and the two date pickers each write
 * straight into that object, and the title bar's right button checks it and posts it back.
 * bindViews is the one place that turns the object into widget state and fills in default times,
 * so it must run after loadData has set statusInfo. Every handler that touches statusInfo expects
 * the load to have finished, and a successful save closes the screen.
 */
package com.cydetec.link.platform.rushi;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.rushi.model.RuShiRestSwitchStatus;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class RuShiSettingRestActivity extends PluginBaseActivity implements View.OnClickListener {
    private LinkTitleBar mTitleBar;

    private CheckBox vSwitch; // 静默开关

    private CheckBox mAllDaySwitch;
    private View mAllDayDivider;
    private View mAllDayLayout;

    private TextView vStartTime;
    private TextView vEndTime;

    private View vStartTimeLayout;
    private View vEndTimeLayout;

    /**
     * Created in onCreate before any request; both the load and the save go through this one
     * service instance.
     */
    private RuShiApi service;


    /**
     * The screen's single state object. loadData replaces it with the server copy, each handler
     * then edits it in place, and save sends it as it stands.
     */
    private RuShiRestSwitchStatus statusInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = ServiceGenerator.createService(RuShiApi.class);

        setContentView(R.layout.activity_rs_setting_rest);
        bindView();
        // loadData is asynchronous, so the title bar listener below is registered before
        // statusInfo has been filled.
        loadData();
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge swallows the click before any check
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // With the switch on, a zero start or end time means that value has not been
                // picked yet. bindViews resets endTime to 0 whenever the switch is turned on, so
                // the user must pick an end time before saving.
                if (statusInfo.status && statusInfo.startTime == 0L) {
                    ToastUtilWrapper.toast(R.string.rs_setting_rest_time_error2);
                    return;
                }
                if (statusInfo.status && statusInfo.endTime == 0) {
                    ToastUtilWrapper.toast(R.string.rs_setting_rest_time_error3);
                    return;
                }
                // Allows one second of slack: a start of 10:00:00.500 against an end of
                // 10:00:00.000 passes, while a start one minute after the end is rejected. With
                // the switch off both times are 0, so this check passes.
                if (statusInfo.startTime > statusInfo.endTime + 1000) {
                    ToastUtilWrapper.toast(R.string.rs_setting_rest_time_error);
                    return;
                }
                save();
            }
        });
    }

    private void bindView() {
        vSwitch = (CheckBox) findViewById(R.id.cb_switch);
        vStartTime = (TextView) findViewById(R.id.tv_start_time);
        vEndTime = (TextView) findViewById(R.id.tv_end_time);
        vStartTimeLayout = findViewById(R.id.ll_start_time_layout);
        vEndTimeLayout = findViewById(R.id.ll_end_time_layout);
        mAllDaySwitch = findViewById(R.id.cb_time_all_day);
        mAllDayDivider = findViewById(R.id.divider_time_all_day);
        mAllDayLayout = findViewById(R.id.ll_time_all_day);
        mTitleBar = findViewById(R.id.title_bar);

        vSwitch.setOnClickListener(this);
        mAllDaySwitch.setOnClickListener(this);
        vStartTimeLayout.setOnClickListener(this);
        vEndTimeLayout.setOnClickListener(this);
    }

    /**
     * Copies the checkbox into statusInfo and rebuilds the views with isRefresh true. That resets
     * the start to now, or to today's midnight in all-day mode, and clears the end time.
     */
    private void toggleSwitch() {
        boolean selectState = vSwitch.isChecked();
        statusInfo.status = selectState;
        bindViews(true);
    }

    /**
     * Handles the all-day checkbox. It only acts while the box is visible, and bindViews shows it
     * only when the rest switch is on.
     */
    private void silentStage() {
        boolean selectState = mAllDaySwitch.isChecked();
        if (mAllDaySwitch.getVisibility() == View.VISIBLE) {
            Calendar calendar = Calendar.getInstance();
            if (selectState) {
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
                statusInfo.isAllDay = true;

                vStartTime.setText(format.format(System.currentTimeMillis()));
                Calendar calendarNow = Calendar.getInstance();
                calendarNow.setTimeInMillis(System.currentTimeMillis());
                // Builds today at 00:00:00 here and at 23:59:00 below, in local time. Calendar.set
                // leaves the milliseconds from getInstance unchanged, so both values keep the
                // current millisecond fraction.
                calendar.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                statusInfo.startTime = calendar.getTimeInMillis();
                calendar.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH), 23, 59, 0);
                statusInfo.endTime = calendar.getTimeInMillis();
                // Replaces the text set a few lines above with the start-of-day value. In all-day
                // mode only the month and day are shown.
                vStartTime.setText(format.format(statusInfo.startTime));
                vEndTime.setText(format.format(statusInfo.endTime));
            } else {
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
                statusInfo.isAllDay = false;
                calendar.setTimeInMillis(statusInfo.startTime);
                // Leaving all-day mode restarts the range at the current moment and clears the
                // end, so the save check then requires a new end time.
                statusInfo.startTime = System.currentTimeMillis();
                statusInfo.endTime = 0;
                vStartTime.setText(format.format(statusInfo.startTime));
                vEndTime.setText(R.string.rs_setting_rest_endtime_def);

            }
        }
    }


    /**
     * Sends the whole statusInfo. An errno of 0 counts as success and closes the screen; any other
     * errno shows the server's error text.
     */
    private void save() {
        final MyProgressBar prog = new MyProgressBar(this);
        prog.show();
        service.toggleRestSwitch(statusInfo)
                .enqueue(new LinkCallbackAdapter<Result>(this) {

                    @Override
                    public void onResponse(Result response, Response<?> rawResponse, Throwable t) {
                        // The reply can arrive after the activity has started finishing, so it
                        // returns before touching the dialog or showing toasts.
                        if (isFinishing()) {
                            return;
                        }
                        prog.dismiss();
                        if (response != null) {
                            if (response.errno == 0) {
                                ToastUtilWrapper.toast(R.string.save_setting_success);
                                finish();
                            } else {
                                ToastUtilWrapper.toast(response.error);
                            }
                        }
                        if (rawResponse != null) {
                            ToastUtilWrapper.toast(R.string.error_load_data_failed);
                        }

                        if (t != null) {
                            t.printStackTrace();
                            ToastUtilWrapper.toast(R.string.error_no_net);
                        }
                    }
                });
    }

    /**
     * The picker is limited to the range from now to 30 days ahead. Both flags passed after the
     * range are the negation of isAllDay, so they are true only for a timed range.
     */
    private void setStartTime() {
        Calendar now = Calendar.getInstance();
        long startDate = now.getTimeInMillis();
        long endTime = startDate + TimeUnit.DAYS.toMillis(30);

        DialogUtils.showDatePicker(this, getString(R.string.choice_start_time),
                startDate, endTime, !statusInfo.isAllDay, !statusInfo.isAllDay, new DialogUtils.DatePickerCallback() {
                    @Override
                    public void onConfirm(int year, int month, int day, int hour, int minite) {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar months are zero-based, which is why the label adds one. Seconds
                        // are set to 0, but milliseconds keep the current fraction.
                        calendar.set(year, month, day, hour, minite, 0);
                        statusInfo.startTime = calendar.getTimeInMillis();
                        StringBuilder sb = new StringBuilder();
                        sb.append(year).append("年").append(month + 1).append("月").append(day).append("日");
                        // In all-day mode the label omits hour and minute.
                        if (!statusInfo.isAllDay) {
                            sb.append(hour).append("时").append(minite).append("分");
                        }
                        vStartTime.setText(sb.toString());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    private void setEndTime() {
        Calendar now = Calendar.getInstance();
        long startDate = now.getTimeInMillis();
        long endTime = startDate + TimeUnit.DAYS.toMillis(30);

        DialogUtils.showDatePicker(this, getString(R.string.choice_end_time),
                startDate, endTime, !statusInfo.isAllDay, !statusInfo.isAllDay, new DialogUtils.DatePickerCallback() {
                    @Override
                    public void onConfirm(int year, int month, int day, int hour, int minite) {
                        Calendar calendar = Calendar.getInstance();
                        // In all-day mode the end is fixed to 23:59 of the chosen day, whatever
                        // hour the picker returns. This matches the end time that silentStage
                        // sets.
                        if (statusInfo.isAllDay) {
                            calendar.set(year, month, day, 23, 59, 0);
                        } else {
                            calendar.set(year, month, day, hour, minite, 0);
                        }
                        statusInfo.endTime = calendar.getTimeInMillis();
                        StringBuilder sb = new StringBuilder();
                        sb.append(year).append("年").append(month + 1).append("月").append(day).append("日");
                        if (!statusInfo.isAllDay) {
                            sb.append(hour).append("时").append(minite).append("分");
                        }
                        vEndTime.setText(sb.toString());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void loadData() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // The payload arrives wrapped in a Result, and the callback reads it through
        // response.data.
        service.getRestSwitch().enqueue(new LinkCallbackAdapter<Result<RuShiRestSwitchStatus>>(this) {

            @Override
            public void onResponse(Result<RuShiRestSwitchStatus> response, Response<?> rawResponse, Throwable t) {

                if (isFinishing()) {
                    return;
                }
                // dataCorrect comes from the LinkCallbackAdapter base class, and the base
                // onResponse runs before that field is read below.
                super.onResponse(response, rawResponse, t);
                progressBar.dismiss();

                // Without usable data the screen has nothing to edit, so it shows an error and
                // closes.
                if (dataCorrect && response.data != null) {
                    statusInfo = response.data;
                    bindViews(false);
                } else {
                    String errorStr = UIUtils.getString(R.string.error_no_data);
                    ToastUtilWrapper.toast(errorStr);
                    finish();
                }
            }

        });
    }

    /**
     * With isRefresh false, server times are kept and only a zero start is filled in. With
     * isRefresh true (after the switch is toggled), the start is reset to now and the end is
     * cleared. Example: turning the switch on in all-day mode gives a start of today at 00:00:00
     * and an end of 0, shown as the default end label.
     */
    private void bindViews(boolean isRefresh) {
        vSwitch.setChecked(statusInfo.status);
        mAllDaySwitch.setChecked(statusInfo.isAllDay);
        vStartTimeLayout.setClickable(statusInfo.status);
        vEndTimeLayout.setClickable(statusInfo.status);

        if (statusInfo.status) {
            // 处于静默状态
            mAllDayDivider.setVisibility(View.VISIBLE);
            mAllDayLayout.setVisibility(View.VISIBLE);
            mAllDaySwitch.setChecked(statusInfo.isAllDay);

            SimpleDateFormat format;
            if (statusInfo.isAllDay) {
                format = new SimpleDateFormat("yyyy年MM月dd日");
            } else {
                format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            }

            // In all-day mode only the hour, minute and second are zeroed, so today's date is
            // kept.
            if (statusInfo.startTime == 0 || isRefresh) {
                Calendar calendar = Calendar.getInstance();
                if (statusInfo.isAllDay) {
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                }
                statusInfo.startTime = calendar.getTimeInMillis();
            }
            vStartTime.setText(format.format(statusInfo.startTime));

            // An end of 0 is shown as the placeholder string instead of being formatted as a date.
            if (statusInfo.endTime == 0 || isRefresh) {
                statusInfo.endTime = 0L;
                vEndTime.setText(R.string.rs_setting_rest_endtime_def);
            } else {
                vEndTime.setText(format.format(statusInfo.endTime));
            }

        } else {
            // Switching off hides the all-day row and zeroes both times, so a save then sends 0
            // and 0, which the title bar check accepts.
            vEndTime.setText(null);
            vStartTime.setText(null);
            mAllDayLayout.setVisibility(View.GONE);
            mAllDayDivider.setVisibility(View.GONE);
            statusInfo.endTime = 0L;
            statusInfo.startTime = 0L;
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // Dispatches the four listeners that bindView registered on this activity.
        int id = v.getId();
        if (id == R.id.cb_switch) {
            toggleSwitch();
        } else if (id == R.id.cb_time_all_day) {
            silentStage();
        } else if (id == R.id.ll_start_time_layout) {
            setStartTime();
        } else if (id == R.id.ll_end_time_layout) {
            setEndTime();
        }
    }
}
