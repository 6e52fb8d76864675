package com.cydetec.router2;

import com.telreza.fxb.share.ShareWeiboHandlerActivity;
import com.telreza.fxb.ui.MainActivity;
import com.telreza.fxb.ui.MessageListFragment;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The map passed in is filled in place; getMethodMapping leaves its map unchanged, so only class
 * routes come from here.
 */
public class AppRouteTable implements RouteTable {

  @Override
  public void getClassMapping(Map<String, Class<?>> map) {
    map.put("lianjiaatom://tab/msg", MessageListFragment.class);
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

  }
}
