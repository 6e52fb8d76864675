/*
 * Serializable holder for a chat reply's integer code and success flag. It has public fields plus
 * read-only getters.
 */
package com.telreza.ae.mobile;

import java.io.Serializable;

public class ChatResponseData implements Serializable {
	private static final long serialVersionUID = 6615698468916245761L;
	/**
	 * String constants equal to the two field names, "code" and "success".
	 */
	public static final String CODE = "code";
	public static final String CHATSUCCESS = "success";
	/**
	 * Each instance holds its own response's code and success.
	 */
	public int code;
	public boolean success;
	
	
	public ChatResponseData() {
		super();
		
	}
	/**
	 * Sets both fields; the no-argument form leaves them 0 and false.
	 */
	public ChatResponseData(int code, boolean success) {
		super();
		this.code = code;
		this.success = success;
	}
	
	public int getCode() {
		return code;
	}
	public boolean isSuccess() {
		return success;
	}
}
