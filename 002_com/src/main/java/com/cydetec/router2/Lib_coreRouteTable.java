/*
 * Registers two class routes and one method route. For the method route it finds ShareBrideg's
 * method named openShareByRouter by reflection and stores it under a fixed route string.
 */
package com.cydetec.router2;

import com.torneza.newlink.libcore.bus.ErrorUpdateDialog;
import com.torneza.newlink.libcore.ui.share.ShareBrideg;
import com.torneza.newlink.libcore.ui.share.ShareTransActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class Lib_coreRouteTable implements RouteTable {

    public void getClassMapping(Map<String, Class<?>> paramMap) {
        paramMap.put("lianjiaatom://newhouse/trans/share", ShareTransActivity.class);
        paramMap.put("local://dialog/error", ErrorUpdateDialog.class);
    }

    public void getMethodMapping(Map<String, Method> paramMap) {
        // getDeclaredMethods lists the class's own methods of any access, but not inherited ones.
        // Its order is unspecified, so if several overloads share the name, whichever comes last
        // keeps the single key.
        Method[] methods = ShareBrideg.class.getDeclaredMethods();
        int length = methods.length;
        for (int i = 0; i < length; i++) {
            Method method = methods[i];
            if (method.getName().equals("openShareByRouter")) {
                paramMap.put("lianjiaatom://newhouse/method/openShareByRouter", method);
            }
        }
    }
}
