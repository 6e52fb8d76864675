package com.cydetec.sdk.chatui.view;

public class PermissionActivity {
}
