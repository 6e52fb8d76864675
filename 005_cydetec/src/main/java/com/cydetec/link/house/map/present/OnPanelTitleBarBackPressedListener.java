package com.cydetec.link.house.map.present;

public interface OnPanelTitleBarBackPressedListener {
}
