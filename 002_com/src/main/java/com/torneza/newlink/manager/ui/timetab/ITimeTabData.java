package com.torneza.newlink.manager.ui.timetab;

/**
 * Tab keys of the manager screens' time tabs (TimeController.resetTime and TimeRequestInfo
 * read them): today, this week from Monday, this month from its first day, a custom range.
 */
public interface ITimeTabData {
    int KEY_TODAY = 0;
    int KEY_WEEK = 7;
    int KEY_MONTH = 30;
    int KEY_CUSTOM = -1;
}
