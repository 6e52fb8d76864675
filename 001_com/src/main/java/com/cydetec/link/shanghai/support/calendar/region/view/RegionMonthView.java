/*
 * Lays out one month of RegionDayView cells and turns taps into selection changes held by the
 * RegionViewManger singleton. onSelectDay maps a grid cell to its day and, when that day is in
 * limit, runs setRegionDays. In REGION mode that builds a two-ended range, and in other modes it
 * sets a single day. Other months are repainted by posting MonthRenderEvent objects (SELECT for
 * single days, BETWEEN for pairs) to the calendar view the manager holds. An optional
 * OnMonthClickEvent listener is told the chosen days, how many months to move and which day to
 * describe.
 */
package com.cydetec.link.shanghai.support.calendar.region.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cydetec.link.shanghai.support.calendar.region.OperateMode;
import com.cydetec.link.shanghai.support.calendar.region.RegionViewManger;
import com.cydetec.link.shanghai.support.calendar.region.base.AbstractMonthView;
import com.cydetec.link.shanghai.support.calendar.region.data.DayRenderData;
import com.cydetec.link.shanghai.support.calendar.region.data.RegionData;
import com.cydetec.link.shanghai.support.calendar.region.event.MonthRenderEvent;

import java.util.Calendar;

public class RegionMonthView extends AbstractMonthView<RegionDayView> {
    private OnMonthClickEvent onMonthClickEvent;

    public RegionMonthView(Context context) {
        this(context, null);
    }

    public RegionMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One instance is shared by every day view of this month and answers from this view's
     * monthRenderData, so it tracks whichever month the view currently shows.
     */
    private OnMonthRenderEvent event = new OnMonthRenderEvent() {
        @Override
        public boolean isCurrentMonth(DayRenderData dayRenderData) {
            return monthRenderData.isCurrentMonth(dayRenderData);
        }
    };

    @Override
    protected void onDrawDayView(RegionDayView dayView) {
        dayView.setOnMonthRenderEvent(event);
    }

    @Override
    protected void onSelectDay(int x, int y) {
        // The day grid is indexed row first, so y picks the week row and x the column.
        DayRenderData d = monthRenderData.getDays()[y][x];
        //日期超过某些时候就不可以选择了
        //日期超过某些值，日期背景不可点击，所以点击不触发查询
        if (RegionViewManger.getManger().isInLimit(d)) {
            // Out-of-limit taps are ignored entirely, with no selection change and no listener
            // call.
            setRegionDays(d);
            showExtraInfo(d);
        }
    }

    private boolean isInSelectLimit(DayRenderData d) {
        return RegionViewManger.getManger().isInSelectLimit(d);
    }

    /**
     * Returns the month step from the displayed month to d, folding the raw difference into -6..6
     * across the year boundary. For example, d in January while December is shown gives 1 - 12 =
     * -11, plus 12 = 1. D in December while January is shown gives 11, minus 12 = -1.
     */
    private int monthOffset(DayRenderData d) {
        int changedNum = d.getMonth() - monthRenderData.getMonth();
        if (changedNum > 6) {
            changedNum -= 12;
        } else if (changedNum < -6) {
            changedNum += 12;
        }
        return changedNum;
    }

    private void post(MonthRenderEvent event) {
        // Events go to the calendar view held by the manager rather than being handled here, so
        // month views other than this one can repaint.
        RegionViewManger.getManger().getAbstractCalendarView().onDispatchEvent(event);
    }

    /** 填充老月数据， 包含填充变色box */
    private void renderOldMonth(DayRenderData oldDay) {
        // Acts only when the region data has a duration limit. The limit day computed from oldDay
        // becomes a new DayRenderData, and if it falls in a different month a BETWEEN event from
        // oldDay to it is posted so that month also draws the span.
        RegionData data = RegionViewManger.getManger().getRegionData();
        if (data != null && data.isDurationLimit()) {
            Calendar c = data.getSelectLimitCalendar(oldDay);
            int month = c.get(Calendar.MONTH) + 1;// 以 0 开始，所以 +1
            if (month != oldDay.getMonth()) {
                DayRenderData copy = new DayRenderData(c.get(Calendar.YEAR), month, c.get(Calendar.DAY_OF_MONTH), 0, 0);
                MonthRenderEvent event = new MonthRenderEvent(MonthRenderEvent.MONTH_EVENT_BETWEEN, new DayRenderData[]{ oldDay.copy(), copy });
                post(event);// 填充变色范围
            }
        }
    }

    private void setRegionDays(DayRenderData d) {
        // In REGION mode a tap extends or restarts a range held as the manager's first and second
        // day, while other modes store a single day as both ends.
        if (RegionViewManger.getManger().getMode() == OperateMode.REGION) {
            RegionViewManger.getManger().changeSelectDay(d);
            // 当已经有两天的时候，并且再次点选的时候，更新第二天为新点击的数据
            if (RegionViewManger.getManger().getFirstDayRenderData() != null
                && RegionViewManger.getManger().getSecondDayRenderData() != null) {

                DayRenderData firstDayRenderData = RegionViewManger.getManger().getFirstDayRenderData();

                DayRenderData secondDayRenderData = RegionViewManger.getManger().getSecondDayRenderData();
                // With only one end picked (both ends the same day) and the tap passing compareDay
                // against it, the tap becomes the second end and a BETWEEN from the tap to its
                // limit end day is posted. Otherwise both ends are cleared and a BETWEEN from the
                // old first day to its limit end lets that span repaint, and the code below
                // restarts from a null first day.
                if (RegionViewManger.getManger().isSameDay(firstDayRenderData, secondDayRenderData) && RegionViewManger.getManger().compareDay(d, firstDayRenderData)) {
                    RegionViewManger.getManger().setSecondDayRenderData(d);

                    DayRenderData c = RegionViewManger.getManger().getSelectLimitEndDay(d);
                    MonthRenderEvent event = new MonthRenderEvent(MonthRenderEvent.MONTH_EVENT_BETWEEN, new DayRenderData[]{ d, c });
                    post(event);// 填充变色范围

                } else {
                    DayRenderData f = RegionViewManger.getManger().getSelectLimitEndDay(firstDayRenderData);
                    RegionViewManger.getManger().setFirstDayRenderData(null);
                    RegionViewManger.getManger().setSecondDayRenderData(null);// 要清理

                    MonthRenderEvent event = new MonthRenderEvent(MonthRenderEvent.MONTH_EVENT_BETWEEN, new DayRenderData[]{ firstDayRenderData, f });
                    post(event);// 填充变色范围
                }
            }

            // Both ends are reread because the block above may have replaced or cleared them.
            DayRenderData f, g;
            f = RegionViewManger.getManger().getFirstDayRenderData();
            g = RegionViewManger.getManger().getSecondDayRenderData();

            // With no first end, the tap fills both ends, so a one-day range exists at once.
            if (f == null) {// 第一次点击
                f = g = d;
                RegionViewManger.getManger().setFirstDayRenderData(f);
                RegionViewManger.getManger().setSecondDayRenderData(g);// 同时存在

                if (isInSelectLimit(d)) {
                    renderOldMonth(d);// 原月也要绘图
                }

            } else if (RegionViewManger.getManger().compareDay(d, f)) {
                // A tap passing compareDay against the first end becomes the second end when it is
                // within the select limit. Otherwise the old first day is reposted as SELECT and
                // the tap becomes the new first end, leaving the second end unchanged.
                if (isInSelectLimit(d)) {

                    RegionViewManger.getManger().setSecondDayRenderData(d);// 设置 g
                    g = d;

                } else {
                    MonthRenderEvent event = new MonthRenderEvent(MonthRenderEvent.MONTH_EVENT_SELECT, new DayRenderData[]{f.copy()});
                    post(event);
                    RegionViewManger.getManger().setFirstDayRenderData(d);

                    if (isInSelectLimit(d)) {
                        renderOldMonth(d);// 原月也要绘图
                    }
                    f = d;
                }

            } else {// d < f
                // In the remaining case the tap becomes the new first end, and the old first day
                // is posted as SELECT only when the two lie in different months.
                if (!RegionViewManger.getManger().isSameMonth(f, d)) {
                    MonthRenderEvent event = new MonthRenderEvent(MonthRenderEvent.MONTH_EVENT_SELECT, new DayRenderData[]{f});
                    post(event);
                }
                RegionViewManger.getManger().setFirstDayRenderData(d);
                f = d;
            }

            // A tap on a neighbouring-month day shown in this grid asks the listener to move by
            // the folded month offset.
            if (!monthRenderData.isCurrentMonth(d) && onMonthClickEvent != null) { // 相差月数
                int changedNum = monthOffset(d);
                onMonthClickEvent.changed(changedNum);
            }
            DayRenderData[] b = null;
            // When both ends are known, the pair goes out as one BETWEEN event and two
            // onDaySelected arguments. Otherwise d alone is posted as SELECT and reported as both
            // start and end.
            if (f != null && g != null) {
                b = new DayRenderData[]{ f.copy(), g.copy() };
                post(new MonthRenderEvent(MonthRenderEvent.MONTH_EVENT_BETWEEN, b));

                if (onMonthClickEvent != null) {
                    onMonthClickEvent.onDaySelected(b);
                }
            } else {
                // 因为区间之外的点 再次单选
                MonthRenderEvent event = new MonthRenderEvent(MonthRenderEvent.MONTH_EVENT_SELECT, new DayRenderData[]{ d.copy() });
                post(event);
                if (onMonthClickEvent != null) {
                    onMonthClickEvent.onDaySelected(d.copy(), d.copy());
                }
            }

        } else {// 单天点选
            // The previous selection is read before changeSelectDay replaces it, so its month can
            // be repainted below.
            DayRenderData oldDay = RegionViewManger.getManger().getSelectDay();
            RegionViewManger.getManger().changeSelectDay(d);

            // Single-day mode still stores the day as both range ends, so code reading the range
            // sees a one-day range.
            RegionViewManger.getManger().setFirstDayRenderData(d);
            RegionViewManger.getManger().setSecondDayRenderData(d);

            // 按月刷新
            if (RegionViewManger.getManger().isSameMonth(oldDay, d)) {
                invalidate();// 相同月份，刷新界面
            } else {
                // 刷新所有
                if (onMonthClickEvent != null) {
                    // When old and new days lie in different months, the listener is told how far
                    // to move, and a SELECT event carrying both days lets each month repaint its
                    // own.
                    int changedNum = monthOffset(d);
                    onMonthClickEvent.changed(changedNum);
                }

                MonthRenderEvent event = new MonthRenderEvent(MonthRenderEvent.MONTH_EVENT_SELECT, new DayRenderData[]{ d.copy(), oldDay.copy() });
                post(event);
            }

            if (onMonthClickEvent != null) {
                onMonthClickEvent.onDaySelected(d.copy(), d.copy());
            }
        }

    }

    /**
     * The listener is optional and each call to it is guarded, so without one taps still update
     * the manager and post events.
     */
    public void setOnMonthClickEvent(OnMonthClickEvent onMonthClickEvent) {
        this.onMonthClickEvent = onMonthClickEvent;
    }

    public void showExtraInfo(DayRenderData d) {
        if (onMonthClickEvent != null) {
            onMonthClickEvent.showExtraInfo(d);
        }
    }

    public interface OnMonthClickEvent {

        /**
         * Every call made here passes exactly two days, the range start and end.
         */
        void onDaySelected(DayRenderData... days);

        void changed(int months);
        
        void showExtraInfo(DayRenderData d);
    }

    public interface OnMonthRenderEvent {

        boolean isCurrentMonth(DayRenderData dayRenderData);
    }
}
