package com.cydetec.router2;

import com.lanvanix.rtc.PluginApplication;

import java.lang.reflect.Method;
import java.util.Map;

public class Im_rtcRouteTable implements RouteTable {

    @Override
    public void getClassMapping(Map<String, Class<?>> router) {
    }

    @Override
    public void getMethodMapping(Map<String, Method> router) {
        //可路由的方法有哪些
        Method[] declaredMethods = PluginApplication.class.getDeclaredMethods();
        // Every check runs for every method, with no else between them; a method that matches no
        // name, such as manager or wrap, is skipped without an error.
        for (Method method : declaredMethods) {
            // Names are compared exactly, so renaming a method in PluginApplication drops its
            // route without any failure at build time or at this point.
            if (method.getName().equals("initApp1")) {
                router.put("lianjiaatom://im_rtc/initApp1", method);
            }

            if (method.getName().equals("initApp2")) {
                router.put("lianjiaatom://im_rtc/initApp2", method);
            }

            if (method.getName().equals("setRtcIMParam")) {
                router.put("lianjiaatom://im_rtc/setRtcIMParam", method);
            }

            if (method.getName().equals("setGlobalCallback")) {
                router.put("lianjiaatom://im_rtc/setGlobalCallback", method);
            }

            if (method.getName().equals("createRoomWithIdentifier")) {
                router.put("lianjiaatom://im_rtc/createRoomWithIdentifier", method);
            }

            if (method.getName().equals("joinRoomWithIdentifier")) {
                router.put("lianjiaatom://im_rtc/joinRoomWithIdentifier", method);
            }
            if (method.getName().equals("quitRoom")) {
                router.put("lianjiaatom://im_rtc/quitRoom", method);
            }
            if (method.getName().equals("enableMic")) {
                router.put("lianjiaatom://im_rtc/enableMic", method);
            }
            if (method.getName().equals("getMicState")) {
                router.put("lianjiaatom://im_rtc/getMicState", method);
            }
            if (method.getName().equals("enableSpeaker")) {
                router.put("lianjiaatom://im_rtc/enableSpeaker", method);
            }
            if (method.getName().equals("onPause")) {
                router.put("lianjiaatom://im_rtc/onPause", method);
            }
            if (method.getName().equals("onResume")) {
                router.put("lianjiaatom://im_rtc/onResume", method);
            }
            // The match is on the exact spelling "onDestory", so it must stay in step with the
            // method's declared name.
            if (method.getName().equals("onDestory")) {
                router.put("lianjiaatom://im_rtc/onDestory", method);
            }

            if (method.getName().equals("makeErrorMsg")) {
                router.put("lianjiaatom://im_rtc/makeErrorMsg", method);
            }

            if (method.getName().equals("isIdleState")) {
                router.put("lianjiaatom://im_rtc/isIdleState", method);
            }

            if (method.getName().equals("isSpeakerMode")) {
                router.put("lianjiaatom://im_rtc/isSpeakerMode", method);
            }

            // Unlike the other routes, this one is not under the im_rtc/ path.
            if(method.getName().equals("getSupportRtcVersion")){
                // Registers the version query as a route; it answers with the value of
                // SUPPORT_RTC_VERSION.
                router.put("lianjiaatom://LJIMTrtcGetVersion", method);
            }
        }

    }
}
