/*
 * Builds per-module service names by appending SERVICE_NAME_SUFFIX to a prefix, so "im" gives
 * "im_function_service".
 */
package com.telreza.fxb.bus.fuction;

public final class FunctionService {

    public static final String SERVICE_NAME_SUFFIX = "_function_service";

    private static String getServiceName(String moudlePefix) {
        return moudlePefix + SERVICE_NAME_SUFFIX;
    }

    public static final String IM = getServiceName("im");
    public static final String MAIN = getServiceName("main");
    public static final String Operation = getServiceName("operation");
}
