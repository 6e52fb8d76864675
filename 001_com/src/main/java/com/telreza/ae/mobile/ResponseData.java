/*
 * Holds a parsed server response: result maps top-level fields such as the success flag and the
 * message, and responsedata holds row maps. JsonTools.getResponseData fills both through the
 * setters. isSuccess and the lookup methods return false, "" or null instead of throwing.
 */
package com.telreza.ae.mobile;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResponseData implements Serializable {
	private static final long serialVersionUID = 6615698468916245761L;
	public static final String FLAG = "fsuccess";
	public static final String RECORD_NUM = "f_record_total_num";
	public static final String RESPONSE_MSG = "fmessage";
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	
	private Map<String, Object> result = null;
	private List<Map<String, Object>> responsedata = null;
	
	/**
	 * Seeds result with the flag as an Integer and the message. setResult later replaces the whole
	 * map and drops these entries if the new map lacks them.
	 */
	public ResponseData(int _flag, String _message) {
		result = new LinkedHashMap<String, Object>();
		result.put(FLAG, _flag);
		result.put(RESPONSE_MSG, _message);
	}
		
	public Map<String, Object> getResult() {
		return result;
	}
	
	public void setResult(Map<String, Object> result) {
		this.result = result;
	}
	
	public List<Map<String, Object>> getResponsedata() {
		return responsedata;
	}
	
	public void setResponsedata(List<Map<String, Object>> responsedata) {
		this.responsedata = responsedata;
	}
	
	/**
	 * Writes into the current result map, so a later setResult discards the count.
	 */
	public void setTotalDataSize(int totalnum) {
		result.put(RECORD_NUM, totalnum);
	}
	
	/**
	 * Expects the flag as a String, as getResponseData stores it. "1" gives true, while a missing
	 * flag, an Integer flag or non-numeric text all end in the catch and give false.
	 */
	public boolean isSuccess() {
		boolean success = false;
		if (result == null) {
			return success;
		}	
		try {
			String flag = (String)result.get(FLAG);
			
			if (Integer.valueOf(flag) == SUCCESS) {
				success = true;
			}
		}catch (Exception e) {
			System.out.println("==============e" + e);
		}
		
		return success;
	}
	
	/**
	 * Expects the flag as an Integer, as the constructor stores it. Unlike isSuccess nothing is
	 * caught here, so a String flag or a missing flag throws.
	 */
	public boolean isSuccessFul() {
		boolean success = false;
		if (result == null) {
			return success;
		}
		System.out.println("=========result:" + result);
		int flag = (Integer)result.get(FLAG);
			
		if (flag == SUCCESS) {
			success = true;
		}
		
		return success;
	}
	
	public String getFMessage() {
		String message = "";
		try {
			message = (String)result.get(RESPONSE_MSG);
		} catch (Exception e) {
		}
		return message;
	}
	
	public Object getValueInResult(String key) {
		if (result == null) {
			return null;
		}
		if (result.containsKey(key)) {
			return result.get(key);
		}
		return null;
	}
	
	/**
	 * Returns the value from the first row, in list order, that contains key. Returns null when no
	 * row has it or when responsedata was never set.
	 */
	public Object getValueByKey(String key) {
		Object value = null;
		if (responsedata == null) {
			return value;
		}
		for (Map<String, Object> map : responsedata) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (entry.getKey().equals(key)) {
					return entry.getValue();
				}
			}
		}

		return value;
	}
}
