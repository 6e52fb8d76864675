/*
 * Holds the comma-separated module names that RouteTableHub.initAppDefault splits and registers.
 */
package com.cydetec.router2;

public class RouterBuildInfo {
    public static final String ALL_MODULES = "app,lib_identity,lib_vr,link_shanghai,m_share,im,lib_core,module_manager,module_operation,m_login,m_platform,m_tenant,m_alliance,m_customer,m_house,newlink,pluginim,im_rtc";
}
