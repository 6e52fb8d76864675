package com.telreza.ae.mobile;

import java.io.Serializable;

public class ChatResponseData implements Serializable {
	private static final long serialVersionUID = 6615698468916245761L;
	public static final String CODE = "code";
	public static final String CHATSUCCESS = "success";
	/**
	 * Static fields, so every instance and both getters share one code and success.
	 */
	public static int code;
	public static boolean success;
	
	
	public ChatResponseData() {
		super();
		
	}
	public ChatResponseData(int code, boolean success) {
		super();
		ChatResponseData.code = code;
		ChatResponseData.success = success;
	}
	
	public static int getCode() {
		return code;
	}
	public static boolean isSuccess() {
		return success;
	}
}
