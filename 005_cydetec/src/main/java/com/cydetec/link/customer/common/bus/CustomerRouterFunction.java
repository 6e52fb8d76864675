/*
 * Route handler that posts a Send2CustomerEvent on the plugin event bus and finishes the calling
 * page when the context is an Activity.
 */
package com.cydetec.link.customer.common.bus;

import android.app.Activity;
import android.content.Context;

import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.plugin.alliance.event.Send2CustomerEvent;
import com.cydetec.router2.annotation.Param;
import com.cydetec.router2.annotation.Route;

/**
 * 函数路由
 */
public class CustomerRouterFunction {

    /**
     * 发送 Send2CustomerEvent，context 为 Activity 时关闭该页面
     */
    @Route("lianjiaatom://bookshow/preview/sendorder")
    public static void bookShowPreview(@Param("context") Context context) {
        // The event is posted before finishing, so it is sent even when the context is not an
        // Activity.
        PluginEventBusUtil.post(new Send2CustomerEvent());
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
