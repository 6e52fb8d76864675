package com.cydetec.link.shanghai.support.picker.interfaces;

/** An item a picker wheel shows: the text on the wheel. */
public interface IWheelData {
    String getShowText();
}
