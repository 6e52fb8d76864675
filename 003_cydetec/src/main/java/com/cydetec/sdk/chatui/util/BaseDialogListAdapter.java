package com.cydetec.sdk.chatui.util;

public class BaseDialogListAdapter {
}
