/*
 * Pairs an int menu value with the dialog click listener run for it.
 */
package com.cydetec.sdk.chatui.dependency.impl;

public class MenuItem {
    public int menu;
    public android.content.DialogInterface.OnClickListener onClickListener;
}
