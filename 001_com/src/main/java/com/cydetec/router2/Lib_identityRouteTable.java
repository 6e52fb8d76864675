package com.cydetec.router2;

import com.cydetec.alliance.identity.IdResultAndMotionLivenessActivity;
import com.cydetec.alliance.identity.idcard.IdCardActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class Lib_identityRouteTable implements RouteTable {

    /**
     * Each path is registered under both the lianjiaalliance and lianjialink schemes, so a link
     * with either scheme opens the same activity.
     */
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        //(生物)活体识别
        map.put("lianjiaalliance://motionLiveness", IdResultAndMotionLivenessActivity.class);
        map.put("lianjialink://motionLiveness", IdResultAndMotionLivenessActivity.class);
        //身份证识别
        map.put("lianjiaalliance://idCard", IdCardActivity.class);
        map.put("lianjialink://idCard", IdCardActivity.class);
    }

    /**
     * This module registers no method routes.
     */
    @Override
    public void getMethodMapping(Map<String, Method> map) {

    }
}
