package com.cydetec.router2;

import com.cydetec.link.customer.common.bus.CustomerRouterFunction;
import com.cydetec.link.customer.detail.activity.UnFollowActivity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Route table of the customer module (com.cydetec.link.customer): its @Route screens and the
 * routed methods of CustomerRouterFunction.
 */
public class M_customerRouteTable implements RouteTable {

    @Override
    public void getClassMapping(Map<String, Class<?>> classTable) {
        classTable.put("lianjiaatom://customer/unfollow", UnFollowActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> methodTable) {
        for (Method m : CustomerRouterFunction.class.getDeclaredMethods()) {
            if (m.getName().equals("bookShowPreview")) {
                methodTable.put("lianjiaatom://bookshow/preview/sendorder", m);
            }
        }
    }
}
