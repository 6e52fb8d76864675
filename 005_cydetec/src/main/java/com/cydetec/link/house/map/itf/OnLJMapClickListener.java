package com.cydetec.link.house.map.itf;

public interface OnLJMapClickListener {
}
