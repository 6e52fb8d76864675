package com.cydetec.common.weex;

/**
 * Supplied by the app through CommonWeexSdk.init and returned by getDependency.
 */
public interface CommonWeexSdkDependency {
    /**
     * 获取 debug 开关
     *
     * @return true 表示开启
     */
    boolean isDebug();
}
