package com.cydetec.router2;

import java.lang.reflect.Method;
import java.util.Map;

public class Lib_identityRouteTable implements RouteTable {

    /**
     * Each path is registered under both the lianjiaalliance and lianjialink schemes, so a link
     * with either scheme opens the same activity.
     */
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        // The two identity screens are not in the source, so their routes stay out:
        //(生物)活体识别
        // map.put("lianjiaalliance://motionLiveness", IdResultAndMotionLivenessActivity.class);
        // map.put("lianjialink://motionLiveness", IdResultAndMotionLivenessActivity.class);
        //身份证识别
        // map.put("lianjiaalliance://idCard", IdCardActivity.class);
        // map.put("lianjialink://idCard", IdCardActivity.class);
    }

    /**
     * This module registers no method routes.
     */
    @Override
    public void getMethodMapping(Map<String, Method> map) {

    }
}
