/*
 * Has only public fields and the implicit no-argument constructor, so the poster must set each
 * field it needs.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class SmartAssistantNoticeItemClickEvent {
    public String send_event_id;
    public int position;
    public String id;
    public String payload;
    public long massage_id;
    public String answer_type;
    public int type;
    public String msg_attr;
    public int view_type;
    public String business_id;
}
