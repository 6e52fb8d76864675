/*
 * Holds a feed push timestamp and an unread-message count.
 */
package com.cydetec.plugin.fjhim.bean;

public class MsgPushFeedBean {

	public long time;
	public int unReadNum;

}
