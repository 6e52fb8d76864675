/* Stand-in for the router library's callback that a routed method answers through. */
package com.cydetec.router2;

public interface IRouterCallback {
    void callback(String callbackParam);
}
