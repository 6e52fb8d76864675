/* Stand-in for the router library's route table type; each part's *RouteTable implements it. */
package com.cydetec.router2;

import java.lang.reflect.Method;
import java.util.Map;

public interface RouteTable {
    void getClassMapping(Map<String, Class<?>> map);

    void getMethodMapping(Map<String, Method> map);
}
