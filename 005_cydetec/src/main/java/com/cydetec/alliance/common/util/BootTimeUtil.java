package com.cydetec.alliance.common.util;

/**
 * The plug-ins' name for the page start-time log of lib_core (pages pass their class name).
 */
public class BootTimeUtil extends com.torneza.newlink.libcore.util.BootTimeUtil {
}
