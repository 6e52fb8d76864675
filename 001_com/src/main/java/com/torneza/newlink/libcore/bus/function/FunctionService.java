/*
 * Builds the binder service names by adding one shared suffix to a module name, and looks up the
 * main module's functions by name through ServiceManager.
 */
package com.torneza.newlink.libcore.bus.function;

import com.torneza.newlink.FunctionMain;
import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.svcmanager.ServiceManager;

public final class FunctionService {
    private static final String SERVICE_NAME_SUFFIX = "_function_service";
    public static final String IM = getServiceName("im");
    public static final String MAIN = getServiceName("main");
    public static final String Operation = getServiceName("operation");
    /**
     * For example, "im" becomes "im_function_service"; all three service names are built this way
     * when the class loads.
     */
    private static String getServiceName(String name){
        return name + SERVICE_NAME_SUFFIX;
    }

    /**
     * 主业务模块提供的方法入口
     * @return binder 接口
     */
    public static FunctionMain getMainFunction() {
        return FunctionMain.Stub.asInterface(ServiceManager.getService(LibConfig.getContext(), MAIN));
    }
}
