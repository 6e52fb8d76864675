package com.telreza.ae.mobile;

import com.torneza.newlink.libcore.config.UriConfig;

/**
 * The older version's server addresses. WEB_PATH is the web root (pictures and shared pages are
 * paths under it); SERVER_PATH takes the JSON calls (Send2Web.httpPostJson), POST_PATH the chat
 * calls. They follow the program's domain setting: taken from UriConfig when this class loads,
 * and set again by UriConfig.setDomain through setWebPath, which hands the web root to
 * PushApplication.webPath too (the Lvjutong pages).
 */
public class HttpUtils {
	public static String WEB_PATH = "https://api.service.example";
	public static String SERVER_PATH = WEB_PATH + "/aemobile/mobile";
	public static String POST_PATH = WEB_PATH + "/aechat/post";

	static {
		setWebPath(UriConfig.getLinkUriBase());
	}

	public static void setWebPath(String webPath) {
		if (webPath.endsWith("/")) {
			webPath = webPath.substring(0, webPath.length() - 1);
		}
		WEB_PATH = webPath;
		com.telreza.app.PushApplication.webPath = webPath;
		SERVER_PATH = webPath + "/aemobile/mobile";
		POST_PATH = webPath + "/aechat/post";
	}
}
