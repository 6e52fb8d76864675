package com.telreza.bean;

/** Keys of outside services. Readtoken is the read token of the video service (none here). */
public class Constant {
	public static String Readtoken = "";
}
