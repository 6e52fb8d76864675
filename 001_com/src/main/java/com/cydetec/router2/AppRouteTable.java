package com.cydetec.router2;

import com.telreza.fxb.share.ShareWeiboHandlerActivity;
import com.telreza.fxb.ui.MainActivity;
import com.telreza.fxb.ui.MessageListFragment;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The maps passed in are filled in place: the host's screens and home tabs, and the host's method
 * routes (lianjiaatom://main/method/...).
 */
public class AppRouteTable implements RouteTable {

  @Override
  public void getClassMapping(Map<String, Class<?>> map) {
    map.put("lianjiaatom://tab/msg", MessageListFragment.class);
    // The other home tabs: the fragments the platform's UrlSchemeUtils.getTabFragment gives them.
    map.put("lianjiaatom://tab/index", com.cydetec.link.platform.main.NewMainPageFragment.class);
    map.put("lianjiaatom://tab/house", com.torneza.newlink.fjh.activity.houselist.HouseSourceFragment.class);
    map.put("lianjiaatom://tab/customer", com.torneza.newlink.fjh.activity.customerlist.CustomerSourceFragment.class);
    map.put("lianjiaatom://tab/my", com.cydetec.link.platform.self.fragment.SelfHomePageFragment.class);
    map.put("lianjiaatom://share/weibo", ShareWeiboHandlerActivity.class);
    map.put("lianjiaatom://homepage", MainActivity.class);
    map.put("lianjiaatom://main/mainshell", com.cydetec.alliance.MainShellActivity.class);
  }

  @Override
  public void getMethodMapping(Map<String, Method> map) {
    // The keep-alive foreground service that the plug-in pages start and logout stops.
    for (Method m : com.cydetec.alliance.bus.MainMethodRouterUtil.class.getDeclaredMethods()) {
      if (m.getName().equals("startForegroundService")) {
        map.put("lianjiaatom://main/method/startForegroundService", m);
      } else if (m.getName().equals("stopForegroundService")) {
        map.put("lianjiaatom://main/method/stopForegroundService", m);
      }
    }
    // The host's methods for the plug-ins, each under its own name.
    for (Method m : com.cydetec.alliance.bus.MainRouterFunction.class.getDeclaredMethods()) {
      if (java.lang.reflect.Modifier.isPublic(m.getModifiers())) {
        map.put("lianjiaatom://main/method/" + m.getName(), m);
      }
    }
  }
}
