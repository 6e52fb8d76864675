package com.cydetec.alliance.common.util;

/**
 * The bus shared by the host and the plug-ins: the host's com.cydetec.alliance.util.PluginEventBusUtil
 * (the "main" binder) under the common library's name.
 */
public class PluginEventBusUtil extends com.cydetec.alliance.util.PluginEventBusUtil {
}
