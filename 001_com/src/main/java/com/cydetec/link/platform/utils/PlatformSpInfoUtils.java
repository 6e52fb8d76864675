package com.cydetec.link.platform.utils;

/**
 * The platform's stored settings under the name the 001 platform classes use: the same keys and
 * methods as the platform plug-in's SpInfoUtils (user id, ad show time, agent-info update time).
 */
public class PlatformSpInfoUtils extends SpInfoUtils {
}
