package com.cydetec.alliance.common.event;

/** Posted when the open-city exam page closes, so the dialog chain that opened it goes on. */
public class OpenCityExamPageFinishEvent {
}
