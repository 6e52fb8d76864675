/*
 * Holds the server hosts that `LinkUri` prefixes with a scheme, each ending in "/", plus the value
 * of the Package-Channel header.
 */
package com.cydetec.link.net;

public class UriEnv {
	public static String SERVER_DOMAIN = "api.service.example/";
	public static String TEST_QA_SERVER_DOMAIN = "test.api.partner.example/";
	public static String TEST_SERVER_DOMAIN = "develop.api.partner.example/";
	public static String SERVER_PREVIEW = "preline.api.service.example/";

	public static final String PACKAGE_CHANNEL = "fjh";

}
