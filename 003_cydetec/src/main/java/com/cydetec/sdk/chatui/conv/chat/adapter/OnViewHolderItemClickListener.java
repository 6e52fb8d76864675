package com.cydetec.sdk.chatui.conv.chat.adapter;

public interface OnViewHolderItemClickListener {
}
