package com.cydetec.sdk.chatui.location;

public class ChooseLocationListAdapter {
}
