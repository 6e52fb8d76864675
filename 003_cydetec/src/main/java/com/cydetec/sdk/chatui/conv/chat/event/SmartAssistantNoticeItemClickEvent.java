package com.cydetec.sdk.chatui.conv.chat.event;

public class SmartAssistantNoticeItemClickEvent {
    public String send_event_id;
    public int position;
    public String id;
    public String payload;
    public String massage_id;
    public String answer_type;
    public String type;
    public String msg_attr;
    public String view_type;
    public String business_id;
}
