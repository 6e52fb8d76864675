/*
 * Hosts three number wheels for hour, minute and second, and keeps their ranges chained so that
 * each lower wheel's bounds depend on the value chosen above it. setRange stores the start and end
 * bounds, then changeHour, changeMinute and changeSecond run in that order, each setting one
 * wheel's range and calling the next. When a wheel settles on an item, onItemSelected re-enters
 * the chain one level below that wheel. setMode and setIntervalFlag only change how later range
 * computations read the values, so they must be called before setRange. The styling setters fan
 * one value out to every wheel in wheelViews.
 */
package com.cydetec.sdk.chatui.view.wheelview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.TimeBean;
import com.cydetec.sdk.chatui.util.ChatDateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 时间滚轮视图布局
 */
public class TimeWheelLayout extends LinearLayout
        implements WheelView.OnWheelSelectedListener<Integer>,
        WheelView.OnWheelChangedListener {

    public interface TimeFormatter {

        String formatHour(int hour);

        String formatMinute(int minute);

        String formatSecond(int second);

    }

    /**
     * Filled in init in hour, minute, second order; every bulk setter and setEnabled loops over
     * it.
     */
    private List<WheelView> wheelViews = new ArrayList<>();

    /**
     * Both bounds stay null until setRange runs, and every change* method dereferences them, so no
     * range computation may happen before setRange.
     */
    private TimeBean startValue;
    private TimeBean endValue;

    private HourWheelView wvHour;
    private MinuteWheelView wvMinute;
    private SecondWheelView wvSecond;

    private TextView tvHourLabel;
    private TextView tvMinuteLabel;
    private TextView tvSecondLabel;

    /**
     * Only the value 6 changes behaviour here, through isDateMode; setMode overwrites this field.
     */
    private int timeMode = 4;

    private boolean displayHour = true;
    private boolean displayMinute = true;
    private boolean displaySecond = false;
    /**
     * A null selection means nothing is chosen yet, and the chain replaces it with the lower bound
     * of that wheel's range. A non-null value is kept across later setRange calls unless a new
     * default is passed.
     */
    private Integer selectedHour;
    private Integer selectedMinute;
    private Integer selectedSecond;

    /**
     * Only changes how hour values are encoded in this class; the hour wheel's own flag is set
     * separately by setMode(5).
     */
    private boolean isThirtyInterval = false; //默认时间滚轮跨度为1小时

    public TimeWheelLayout(Context context) {
        super(context);
        init(context);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, defStyleAttr);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * When a default is given, it overwrites all three selections; otherwise the earlier
     * selections stay. In interval mode the hour selection is encoded as hour * 100 + minute, so
     * 9:30 becomes 930.
     */
    private <T extends TimeBean> void changeDefaultData(T defaultValue) {
        if (defaultValue != null) {
            if (isThirtyInterval) {
                selectedHour = defaultValue.hour * 100 + defaultValue.minute;
            } else {
                selectedHour = defaultValue.hour;
            }
            selectedMinute = defaultValue.minute;
            selectedSecond = defaultValue.second;
        }

        // Runs even with a null default, so the wheels are always rebuilt from the current bounds.
        changeHour();
    }

    /**
     * Takes min and max rather than start and end, so reversed bounds still give an ascending
     * range: start 18 and end 9 yield 9 to 18. In interval mode the same hour * 100 + minute
     * encoding applies, so 9:00 to 17:30 yields 900 to 1730.
     */
    private void changeHour() {
        int min;
        int max;
        if (isThirtyInterval) {
            min = Math.min(startValue.hour * 100 + startValue.minute, endValue.hour * 100 + endValue.minute);
            max = Math.max(startValue.hour * 100 + startValue.minute, endValue.hour * 100 + endValue.minute);
        } else {
            min = Math.min(startValue.hour, endValue.hour);
            max = Math.max(startValue.hour, endValue.hour);
        }
        if (null == selectedHour) {
            selectedHour = min;
        }
        // The stored selection is passed as-is, even if it now falls outside the new range.
        wvHour.setRange(min, max, selectedHour);
        wvHour.selectCurrentItem();
        // Passes the hour value on, so the minute bounds are worked out from the hour just
        // applied.
        changeMinute(selectedHour);
    }

    /**
     * Chooses the minute bounds by whether the hour equals the start hour, the end hour, or both.
     * For 9:15 to 17:40, hour 9 gives 15 to 59, hour 17 gives 0 to 40, and hour 12 gives 0 to 59.
     * If start and end share hour 9, the range is 15 to 40.
     */
    private void changeMinute(int selectedHour) {
        int minStartMinute;
        int maxEndMinute;
        if (selectedHour == startValue.hour && selectedHour == endValue.hour) {
            minStartMinute = startValue.minute;
            maxEndMinute = endValue.minute;
        } else if (selectedHour == startValue.hour) {
            minStartMinute = startValue.minute;
            // In date mode the minute wheel spans 1 to 12 instead of 0 to 59.
            maxEndMinute = isDateMode() ? 12 : 59;
        } else if (selectedHour == endValue.hour) {
            minStartMinute = isDateMode() ? 1 : 0;
            maxEndMinute = endValue.minute;
        } else {
            minStartMinute = isDateMode() ? 1 : 0;
            maxEndMinute = isDateMode() ? 12 : 59;
        }
        if (null == selectedMinute) {
            selectedMinute = minStartMinute;
        }
        wvMinute.setRange(minStartMinute, maxEndMinute, selectedMinute);
        wvMinute.selectCurrentItem();
        // Passes the field selectedMinute, not a parameter, so a minute kept from an earlier range
        // is the one used to bound the seconds.
        changeSecond(selectedHour, selectedMinute);
    }

    /**
     * Works like changeMinute one level down: the start or end second applies only when both hour
     * and minute match that bound. For example, 9:15:20 to 9:15:50 at 9:15 gives 20 to 50.
     */
    private void changeSecond(int selectedHour, int selectedMinute) {
        int minStartSecond;
        int maxEndSecond;
        if (selectedHour == startValue.hour && selectedMinute == startValue.minute &&
                selectedHour == endValue.hour && selectedMinute == endValue.minute) {
            minStartSecond = startValue.second;
            maxEndSecond = endValue.second;
        } else if (selectedHour == startValue.hour && selectedMinute == startValue.minute) {
            minStartSecond = startValue.second;
            // In date mode the upper second bound comes from ChatDateUtil.getMaxDateWithYear,
            // using the current minute and hour values rather than the fixed 59.
            maxEndSecond = isDateMode() ? ChatDateUtil.getMaxDateWithYear(selectedMinute, selectedHour) : 59;
        } else if (selectedHour == endValue.hour && selectedMinute == endValue.minute) {
            minStartSecond = isDateMode() ? 1 : 0;
            maxEndSecond = endValue.second;
        } else {
            minStartSecond = isDateMode() ? 1 : 0;
            maxEndSecond = isDateMode() ? ChatDateUtil.getMaxDateWithYear(selectedMinute, selectedHour) : 59;
        }
        if (null == selectedSecond) {
            selectedSecond = minStartSecond;
        }
        wvSecond.setRange(minStartSecond, maxEndSecond, selectedSecond);
        wvSecond.selectCurrentItem();
    }

    /**
     * The layout must be inflated into this view before the findViewById calls can find the wheels
     * and labels.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.chatui_view_wheel_time, this);

        wvHour = findViewById(R.id.chatui_hour_wheel_view);
        wvMinute = findViewById(R.id.chatui_minute_wheel_view);
        wvSecond = findViewById(R.id.chatui_second_wheel_view);

        tvHourLabel = findViewById(R.id.chatui_tv_hour_label);
        tvMinuteLabel = findViewById(R.id.chatui_tv_minute_label);
        tvSecondLabel = findViewById(R.id.chatui_tv_second_label);

        wheelViews.addAll(Arrays.asList(wvHour, wvMinute, wvSecond));

        // Listeners are attached before any range exists. Selection events can therefore only be
        // handled safely once setRange has supplied the bounds.
        setWheelListener();
        initDefaultAttrs(context);
    }

    /**
     * Turns the stored display flags into wheel visibility. By default the hour and minute wheels
     * are shown and the second wheel is hidden. The context argument is not read.
     */
    private void initDefaultAttrs(Context context) {
        setDisplayHour(displayHour);
        setDisplayMinute(displayMinute);
        setDisplaySecond(displaySecond);
    }

    private boolean isDateMode() {
        return timeMode == 6;
    }

    private void setWheelListener() {
        wvHour.setWheelSelectedListener(this);
        wvMinute.setWheelSelectedListener(this);
        wvSecond.setWheelSelectedListener(this);

        wvHour.setWheelChangedListener(this);
        wvMinute.setWheelChangedListener(this);
        wvSecond.setWheelChangedListener(this);
    }

    /**
     * @return 获取小时文本标签视图
     */
    public final TextView getHourLabelView() {
        return tvHourLabel;
    }

    /**
     * @return 获取小时滚轮视图
     */
    public final HourWheelView getHourWheelView() {
        return wvHour;
    }

    /**
     * @return 获取分钟文本标签视图
     */
    public final TextView getMinuteLabelView() {
        return tvMinuteLabel;
    }

    /**
     * @return 获取分钟滚轮视图
     */
    public final MinuteWheelView getMinuteWheelView() {
        return wvMinute;
    }

    /**
     * @return 获取秒文本标签视图
     */
    public final TextView getSecondLabelView() {
        return tvSecondLabel;
    }

    /**
     * @return 获取秒滚轮视图
     */
    public final SecondWheelView getSecondWheelView() {
        return wvSecond;
    }

    /**
     * @return 获取当前选中的小时
     */
    public final int getSelectedHour() {
        // Reads the wheel's current item rather than the selectedHour field. In interval mode this
        // is the encoded hour * 100 + minute value.
        return wvHour.getCurrentItem();
    }

    /**
     * @return 获取当前选中的分钟
     */
    public final int getSelectedMinute() {
        return wvMinute.getCurrentItem();
    }

    /**
     * @return 获取当前选中的秒钟
     */
    public final int getSelectedSecond() {
        return wvSecond.getCurrentItem();
    }

    @Override
    public void onItemSelected(WheelView view, int position, Integer item) {
        if (view instanceof HourWheelView) {
            selectedHour = item;
            changeMinute(item);
        } else if (view instanceof MinuteWheelView) {
            selectedMinute = item;
            // Uses the stored selectedHour, so in interval mode the encoded value is what the
            // second bounds are compared against.
            changeSecond(selectedHour, item);
        } else if (view instanceof SecondWheelView) {
            selectedSecond = item;
        }
    }

    @Override
    public void onWheelScrollStateChanged(WheelView view, int state) {
        // 滚动时禁用其他滚轮，静止（state 为 0）时恢复
        setEnabled(state == 0);
        // The overridden setEnabled disables every wheel while any wheel scrolls, so this line
        // re-enables the wheel being dragged. When the wheel comes to rest, all wheels are enabled
        // again.
        view.setEnabled(true);
    }

    @Override
    public void onWheelScrolled(WheelView view, int offset) {

    }

    @Override
    public void onWheelSelected(WheelView view, int position) {

    }

    /**
     * 设置是否具有大气感
     *
     * @param hasAtmospheric 是否具有大气感
     */
    public void setAtmospheric(boolean hasAtmospheric) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setAtmospheric(hasAtmospheric);
        }
    }

    /**
     * 设置滚轮是否显示幕布
     *
     * @param hasCurtain true：显示幕布，false：不显示幕布
     */
    public void setCurtain(boolean hasCurtain) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setCurtain(hasCurtain);
        }
    }

    /**
     * 设置幕布颜色，格式：#AARRGGBB
     *
     * @param curtainColor 颜色
     */
    public void setCurtainColor(int curtainColor) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setCurtainColor(curtainColor);
        }
    }

    /**
     * 设置是否需要弯曲效果
     *
     * @param curved 是否弯曲
     */
    public void setCurved(boolean curved) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setCurved(curved);
        }
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic true 循环，false 不循环
     */
    public void setCyclic(boolean cyclic) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setCyclic(cyclic);
        }
    }

    /**
     * 设置默认选中项位置
     *
     * @param position 选中项位置
     */
    public void setDefaultItemPosition(int position) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setDefaultItemPosition(position);
        }
    }

    /**
     * 设置是否可见小时滚轮
     *
     * @param display true：显示 false：隐藏，默认true
     */
    public void setDisplayHour(boolean display) {
        this.displayHour = display;
        wvHour.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置是否可见分钟滚轮
     *
     * @param display true：显示 false：隐藏，默认true
     */
    public void setDisplayMinute(boolean display) {
        this.displayMinute = display;
        wvMinute.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置是否可见秒滚轮
     *
     * @param display true：显示 false：隐藏，默认false
     */
    public void setDisplaySecond(boolean display) {
        this.displaySecond = display;
        wvSecond.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state on to each wheel, because disabling the parent layout alone does not
        // stop the child wheels from taking touches.
        super.setEnabled(enabled);
        for (WheelView wheelView : wheelViews) {
            wheelView.setEnabled(enabled);
        }
    }

    /**
     * 设置是否显示指示器
     *
     * @param hasIndicator true：显示，false：不显示
     */
    public void setIndicator(boolean hasIndicator) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setIndicator(hasIndicator);
        }
    }

    /**
     * 设置指示器颜色，格式：#AARRGGBB
     *
     * @param indicatorColor 指示器颜色
     */
    public void setIndicatorColor(int indicatorColor) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setIndicatorColor(indicatorColor);
        }
    }

    /**
     * 设置指示器的尺寸
     *
     * @param indicatorSize 指示器的尺寸
     */
    public void setIndicatorSize(int indicatorSize) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setIndicatorSize(indicatorSize);
        }
    }

    /**
     * 设置时间格子step
     *
     * @param isThirtyInterval 是否半小时为间隔，默认false
     */
    public void setIntervalFlag(boolean isThirtyInterval) {
        // Only stores the flag; it takes effect at the next setRange, when the hour values are
        // encoded.
        this.isThirtyInterval = isThirtyInterval;
    }

    /**
     * 设置数据项的对齐方式
     *
     * @param align 对齐方式
     */
    public void setItemAlign(int align) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setItemAlign(align);
        }
    }

    /**
     * 设置数据项文本之间的间距
     *
     * @param space 数据项文本之间的间距
     */
    public void setItemSpace(int space) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setItemSpace(space);
        }
    }

    /**
     * 设置数据项的最长文本，为空时忽略
     *
     * @param maxWidthText 最长文本 {@link #setSameWidth(boolean)}
     */
    public void setMaxWidthText(String maxWidthText) {
        // Null or empty text returns early, leaving each wheel's earlier width text in place.
        if (TextUtils.isEmpty(maxWidthText)) {
            return;
        }
        for (WheelView wheelView : wheelViews) {
            wheelView.setMaxWidthText(maxWidthText);
        }
    }

    /**
     * 设置数据项的最长文本的位置
     *
     * @param position 最长文本的位置
     */
    public void setMaxWidthTextPosition(int position) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setMaxWidthTextPosition(position);
        }
    }

    /**
     * 设置选择时间模式
     *
     * @param mode -1 ：隐藏全部滚轮
     *             1 ：时
     *             2 ：时分
     *             5 ：间隔30分钟
     *             6 ：年月日时分
     */
    public void setMode(int mode) {
        // The checks are independent and only hide or show wheels. They never restore a wheel
        // hidden by an earlier call, so setMode(1) followed by setMode(2) leaves the minute wheel
        // hidden. Mode 6 is the only one that makes the second wheel visible.
        if (mode == -1) {
            wvHour.setVisibility(View.GONE);
            wvMinute.setVisibility(View.GONE);
            wvSecond.setVisibility(View.GONE);
        }

        if (mode == 1) {
            wvMinute.setVisibility(View.GONE);
            wvSecond.setVisibility(View.GONE);
        }

        if (mode == 2) {
            wvSecond.setVisibility(View.GONE);
        }

        if (mode == 5) {
            // Mode 5 switches on the hour wheel's own interval flag but leaves this class's
            // isThirtyInterval unchanged; that is set only through setIntervalFlag.
            wvHour.setIntervalFlag(true);
            wvMinute.setVisibility(View.GONE);
            wvSecond.setVisibility(View.GONE);
        }

        if (mode == 6) {
            wvMinute.setDateMode(true);
            wvSecond.setDateMode(true);
            wvSecond.setVisibility(View.VISIBLE);
        }

        // Stored last, and read by isDateMode during the next setRange, which then applies the
        // 1–12 minute limit and the date-based second bound.
        this.timeMode = mode;
    }

    /**
     * @param startValue   开始区间
     * @param endValue     结束区间
     * @param defaultValue 默认值
     * @param <T>          TimeBean 实现类
     */
    public <T extends TimeBean> void setRange(T startValue, T endValue, T defaultValue) {
        // Both bounds must be set before changeDefaultData runs, because the chain reads them to
        // compute every range.
        this.startValue = startValue;
        this.endValue = endValue;
        changeDefaultData(defaultValue);
    }

    /**
     * 设置数据项是否等宽，若设置true，最长文本为：{@link #setMaxWidthText(String)}，若设置false，最长文本为：{@link #setMaxWidthTextPosition(int)}}
     *
     * @param sameWidth 是否等宽
     */
    public void setSameWidth(boolean sameWidth) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setSameWidth(sameWidth);
        }
    }

    /**
     * 设置滚轮选中项文本颜色，格式：#AARRGGBB
     *
     * @param selectedTextColor 选中项文本颜色
     */
    public void setSelectedTextColor(int selectedTextColor) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setSelectedTextColor(selectedTextColor);
        }
    }

    /**
     * 重新应用默认属性并刷新布局
     *
     * @param styleResId 样式资源
     */
    public void setStyle(int styleResId) {
        // Reapplies only the stored display flags; the style resource is not read. Since
        // displaySecond defaults to false, this hides a second wheel that setMode(6) had made
        // visible unless setDisplaySecond(true) was called.
        initDefaultAttrs(getContext());
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置滚轮文本颜色，格式：#AARRGGBB
     *
     * @param textColor 文本颜色
     */
    public void setTextColor(int textColor) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setTextColor(textColor);
        }
    }

    /**
     * 设置滚轮文本大小
     *
     * @param textSize 文本大小
     */
    public void setTextSize(int textSize) {
        for (WheelView wheelView : wheelViews) {
            wheelView.setTextSize(textSize);
        }
    }

    /**
     * 设置自定义时间格式化接口
     *
     * @param timeFormatter 自定义时间格式化接口
     */
    public void setTimeFormatter(final TimeFormatter timeFormatter) {
        // A null formatter returns early, so formatters set earlier stay in place.
        if (timeFormatter == null) {
            return;
        }

        // Each wheel gets an adapter that sends its value to the matching TimeFormatter method.
        // With an interval-mode hour wheel, formatHour receives whatever values that wheel holds.
        wvHour.setFormatter(new NumberWheelView.NumberFormatter<Integer>() {
            @Override
            public String format(Integer value) {
                return timeFormatter.formatHour(value);
            }
        });

        wvMinute.setFormatter(new NumberWheelView.NumberFormatter<Integer>() {
            @Override
            public String format(Integer value) {
                return timeFormatter.formatMinute(value);
            }
        });

        wvSecond.setFormatter(new NumberWheelView.NumberFormatter<Integer>() {
            @Override
            public String format(Integer value) {
                return timeFormatter.formatSecond(value);
            }
        });
    }

    /**
     * 设置滚轮单位
     *
     * @param hour   小时单位
     * @param minute 分钟单位
     * @param second 秒单位
     */
    public void setTimeLabel(CharSequence hour,
                             CharSequence minute,
                             CharSequence second) {
        // Each label is passed to SensitiveDataMonitor.monitor before it is shown. Labels keep
        // their text even when their wheel is hidden.
        SensitiveDataMonitor.monitor(hour);
        tvHourLabel.setText(hour);
        SensitiveDataMonitor.monitor(minute);
        tvMinuteLabel.setText(minute);
        SensitiveDataMonitor.monitor(second);
        tvSecondLabel.setText(second);
    }

    /**
     * 设置滚轮可见的数据个数
     *
     * @param visibleItemCount 个数
     */
    public void setVisibleItemCount(int visibleItemCount) {
        // Applied to all three wheels in the same way, hidden ones included, so a wheel shown
        // later uses the same count.
        for (WheelView wheelView : wheelViews) {
            wheelView.setVisibleItemCount(visibleItemCount);
        }
    }

}
