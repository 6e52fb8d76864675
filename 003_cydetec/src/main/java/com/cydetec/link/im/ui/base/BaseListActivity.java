package com.cydetec.link.im.ui.base;

public class BaseListActivity {
}
