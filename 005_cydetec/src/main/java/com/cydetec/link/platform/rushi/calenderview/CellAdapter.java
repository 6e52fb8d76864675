package com.cydetec.link.platform.rushi.calenderview;

import android.view.View;

/** Makes the day cells of a CalendarView and hears their clicks. */
public interface CellAdapter {
    /** The cell of the day (ms); view is the old cell to reuse, or null. */
    View createDayCell(CalendarView calendarView, View view, long date);

    void onDayCellClick(long date, View view);
}
