package com.cydetec.link.house.detail.bean;

/** The latest weekly report of a house was read. */
public class LatestWeeklyReportReadEvent {
}
