package com.cydetec.alliance.icon.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * describe: 切换桌面图标用的占位类
 */
public class ZhonghuanIconActivity extends FragmentActivity {
}
