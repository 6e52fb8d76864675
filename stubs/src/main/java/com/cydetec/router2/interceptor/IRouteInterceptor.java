/* Stand-in for the router library's interceptor type: true when it handled the request. */
package com.cydetec.router2.interceptor;

import android.content.Context;

import com.cydetec.router2.RouteRequest;

public interface IRouteInterceptor {
    boolean intercept(Context context, RouteRequest routeRequest);
}
