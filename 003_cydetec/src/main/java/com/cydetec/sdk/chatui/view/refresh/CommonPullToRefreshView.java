package com.cydetec.sdk.chatui.view.refresh;

public class CommonPullToRefreshView {
}
