/* Stand-in for the router library's generated parameter injector type. */
package com.cydetec.router2;

public interface ParamInjector {
    void inject(Object obj);
}
