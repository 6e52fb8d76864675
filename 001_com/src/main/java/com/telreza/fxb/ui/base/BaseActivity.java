package com.telreza.fxb.ui.base;

/**
 * The host app's screen base: the shared libbase screen (status bar, loading bars, mContext, the
 * intent's extras in mIntentData).
 */
public class BaseActivity extends com.com.homelink.newlink.libbase.base.BaseActivity {
}
