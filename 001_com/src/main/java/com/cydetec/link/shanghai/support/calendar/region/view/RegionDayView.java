/*
 * Draws one calendar cell for a date-range picker: the solar day number, a short lunar day label,
 * a today marker, a range background and a cover for days that cannot be picked. renderView reads
 * the day from dayRenderData and the selection state from the RegionViewManger singleton. It also
 * asks the owning RegionMonthView, through the OnMonthRenderEvent that view installs, whether the
 * day belongs to the month being shown. renderView calls that listener directly, so it must be set
 * before rendering, and onDetachedFromWindow clears it again.
 */
package com.cydetec.link.shanghai.support.calendar.region.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.shanghai.R;
import com.cydetec.link.shanghai.support.calendar.model.LunarDate;
import com.cydetec.link.shanghai.support.calendar.region.RegionViewManger;
import com.cydetec.link.shanghai.support.calendar.region.base.AbstractDayView;
import com.cydetec.link.shanghai.support.calendar.region.data.DayRenderData;

public class RegionDayView extends AbstractDayView {

    /**
     * These five child views are looked up in initView from the layout returned by getLayoutId,
     * and they stay null until initView has run.
     */
    TextView  textDay;
    TextView  textLunarDate;
    View      coverView;
    View      viewBackGround;
    View      viewStatus;

    /**
     * Builds a LunarDate from the solar year, month and day of dayRenderData and returns its short
     * lunar-day text for the second label.
     */
    private String lunarDate() {
        LunarDate ld = new LunarDate(dayRenderData.getYear(), dayRenderData.getMonth(), dayRenderData.getDay());
        return ld.getSimpleLunarDay();
    }

    public RegionDayView(Context context) {
        this(context, null);
    }

    public RegionDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_region_day;
    }

    @Override
    protected void initView() {
        // IDs and field names differ: view_select is the today marker held in viewStatus, and
        // text_solar_date is the day number.
        viewBackGround = findViewById(R.id.view_background);
        viewStatus = findViewById(R.id.view_select);
        textDay = (TextView) findViewById(R.id.text_solar_date);
        textLunarDate = (TextView) findViewById(R.id.text_lunar_date);
        coverView = findViewById(R.id.view_cover);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener on detach releases the reference to the month view, so
        // setOnMonthRenderEvent must run again before the next renderView.
        renderEvent = null;
    }

    /**
     * Supplied by RegionMonthView.onDrawDayView; it answers whether this cell's day lies in the
     * month the page displays, as opposed to leading or trailing days of neighbouring months.
     */
    private RegionMonthView.OnMonthRenderEvent renderEvent;

    @Override
    protected void renderView() {
        // Each state this method can change is first reset to a default (no background, no cover,
        // white cover colour, dark grey text), so the branches below only override what differs.
        viewBackGround.setVisibility(View.INVISIBLE);
        // String concatenation turns the day number into text, e.g. day 7 gives "7".
        String dayText = "" + dayRenderData.getDay();
        SensitiveDataMonitor.monitor(dayText);
        textDay.setText(dayText);
        String lunarText = lunarDate();
        SensitiveDataMonitor.monitor(lunarText);
        textLunarDate.setText(lunarText);
        coverView.setVisibility(GONE);
        coverView.setBackgroundColor(Color.WHITE);
        textDay.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_3c424d));
        textLunarDate.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_3c424d));
        // Days of the displayed month get the full selection styling, while days shown from
        // neighbouring months fall to the else branch.
        if (renderEvent.isCurrentMonth(dayRenderData)) {
            // The today marker is hidden by default and shown only for today, and the region block
            // below hides it again when today lies inside the range.
            viewStatus.setVisibility(View.INVISIBLE);
            if (RegionViewManger.getManger().isToday(dayRenderData)) {
                // 今天显示标记
                viewStatus.setVisibility(View.VISIBLE);
            }

            if (RegionViewManger.getManger().isSelectDay(dayRenderData)) {
                textDay.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                textLunarDate.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }

            // Later assignments win, so the order of these checks sets precedence: the cover for
            // out-of-limit days, then the pending-range tint, then the range colours, then the
            // weekend red.
            if (!RegionViewManger.getManger().isInLimit(dayRenderData)) {
                // 不可选的日期加遮罩
                coverView.setVisibility(VISIBLE);
            } else {

                // While a range is being picked outside normal region mode, in-limit days get the
                // light tint. That covers every such day when only one end is set (first and
                // second are the same day), and otherwise only days inside the current region.
                if (RegionViewManger.getManger().isInSelectLimit(dayRenderData) && !RegionViewManger.getManger().isInRegionNormal()) {
                    DayRenderData first = RegionViewManger.getManger().getFirstDayRenderData();
                    DayRenderData second = RegionViewManger.getManger().getSecondDayRenderData();
                    if (RegionViewManger.getManger().isSameDay(first, second)) {
                        coverView.setVisibility(GONE);
                        viewBackGround.setVisibility(View.VISIBLE);
                        viewBackGround.setBackgroundColor(getContext().getResources().getColor(R.color.yellow_ffb106_30));
                    } else {
                        if (RegionViewManger.getManger().isInRegion(dayRenderData)) {
                            coverView.setVisibility(GONE);
                            viewBackGround.setVisibility(View.VISIBLE);
                            viewBackGround.setBackgroundColor(getContext().getResources().getColor(R.color.yellow_ffb106_30));
                        } else {
                            viewBackGround.setVisibility(INVISIBLE);
                        }
                    }
                } else {
                    // Days outside the selectable span return to the plain state; INVISIBLE keeps
                    // the cover's layout space, unlike the GONE default.
                    coverView.setVisibility(INVISIBLE);
                    textDay.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_3c424d));
                    textLunarDate.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_3c424d));
                    viewBackGround.setVisibility(View.INVISIBLE);
                }

            }
            // Region styling runs after the limit checks and overrides them, hiding the cover
            // again even for a day the limit check covered.
            if (RegionViewManger.getManger().isInRegion(dayRenderData)) {
                // 区间内的日期显示背景色，隐藏今天标记
                coverView.setVisibility(INVISIBLE);
                viewStatus.setVisibility(INVISIBLE);
                viewBackGround.setVisibility(View.VISIBLE);

                DayRenderData first = RegionViewManger.getManger().getFirstDayRenderData();
                DayRenderData second = RegionViewManger.getManger().getSecondDayRenderData();

                // Both ends of the range get white text on solid yellow, while days strictly
                // between get dark text on the lighter 25 tint. When first and second are the same
                // day, that single day is drawn as an end.
                if ((RegionViewManger.getManger().isSameDay(first, dayRenderData)) || (RegionViewManger.getManger().isSameDay(second, dayRenderData))) {
                        // 区间起止日期
                        textDay.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        textLunarDate.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        if (RegionViewManger.getManger().isSameDay(first, second)) {
                            viewStatus.setVisibility(View.INVISIBLE);
                            viewBackGround.setVisibility(View.VISIBLE);
                            viewBackGround.setBackgroundColor(getContext().getResources().getColor(R.color.yellow_ffb106));
                        } else {
                            viewBackGround.setBackgroundColor(getContext().getResources().getColor(R.color.yellow_ffb106));
                        }
                    } else {
                        // 区间中间的日期
                        textDay.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_3c424d));
                        textLunarDate.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_3c424d));
                        viewBackGround.setBackgroundColor(getContext().getResources().getColor(R.color.yellow_ffb106_25));
                    }
            }
        } else {
            // Days from neighbouring months show no today marker and always carry the cover.
            viewStatus.setVisibility(View.INVISIBLE);
            coverView.setVisibility(VISIBLE);
        }
        // This check runs last, so weekend red overrides even the white text of a selected day or
        // a range end. Only the day number changes colour; the lunar label keeps its own.
        if (RegionViewManger.getManger().isWeekendDay(dayRenderData)) {
            // 周末日期文字标红
            textDay.setTextColor(ContextCompat.getColor(getContext(), R.color.red_f0363c));
        }
    }

    public void setOnMonthRenderEvent(RegionMonthView.OnMonthRenderEvent renderEvent) {
        this.renderEvent = renderEvent;
    }

}
